package com.sytetor.radius;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.system.RegisterAccess;

/**
 * The purpose of TitleBoundXlet_VAM is to send Messages(title, Event)
 * to other applications using IXC mechanism. 
 * Actually, the Xlet only encodes the message and delegates the real job to MessengerClient
 */
public class TitleBoundXlet implements Xlet {
	
	static private XletContext xletContext;

	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		try {
			MessengerClient.log("destroy TitleBoundXlet_VAM called!");
			int title = getCurrentTitle();
			IXletMessenger messenger = MessengerClient.getMessenger(xletContext);
			messenger.deliverMessage(MessageCodes.destroyEvent, title);
		} catch (RemoteException e) {
			MessengerClient.log("Remote calling exception for SMX " + e);
		} catch (NotBoundException e) {
			MessengerClient.log("No such messenger in IXC" + e);
		}
	}

	public void initXlet(XletContext context) throws XletStateChangeException {
		xletContext = context;
		MessengerClient.log("In Init TitleBoundXlet_VAM!");
		MessengerLookup.orgId = xletContext.getXletProperty("dvb.org.id").toString();
	}

	public void pauseXlet() {
	}

	public void startXlet() throws XletStateChangeException {
		MessengerClient.log("This is TitleBoundXlet_VAM starting!");
		try {
			int title = getCurrentTitle();
			MessengerClient.log("+++++ VAM XLET STARTED, Current title is: " + title);
			//If the messenger application is not running, start it; only deliver once it is running.
			if (MessengerClient.ensureAppRunning()) {
				IXletMessenger the_movietime = MessengerClient.getMessenger(xletContext);
				the_movietime.deliverMessage(MessageCodes.startEvent, title);
			}

		} catch (RemoteException e) {
			MessengerClient.log("Remote calling exception for SMX " + e);
		} catch (NotBoundException e) {
			MessengerClient.log("No such messenger in IXC" + e);
		}

	}

	//Simple method to return the current title number (PSR 4)
	public int getCurrentTitle() {
		int psr = RegisterAccess.getInstance().getPSR(4);
		return psr;
	}
}
