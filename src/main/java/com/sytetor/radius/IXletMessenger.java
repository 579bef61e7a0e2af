/*
 * Remote interface for delivering an integer event and title to another application.
 */
package com.sytetor.radius;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IXletMessenger extends Remote {
	public void deliverMessage(int event, int title) throws RemoteException;
}
