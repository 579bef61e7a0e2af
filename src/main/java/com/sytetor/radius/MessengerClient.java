/*
 * Static helpers for a client application. They find the messenger object through the inter-Xlet
 * registry, check the messenger application's state in the applications database and start it if
 * needed, and write test log lines. The messenger reference is cached in a static field, so once a
 * lookup returns an object, later calls reuse it without going back to the registry.
 */
package com.sytetor.radius;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.io.ixc.IxcRegistry;
import org.dvb.test.DVBTest;

/**
 * Repository and utility methods
 */

public class MessengerClient {
	/**
	 * Shared by all callers and kept across calls; it stays null until a lookup returns an object.
	 */
	private static IXletMessenger messenger = null;

	public static IXletMessenger getMessenger(XletContext xletContext) throws RemoteException, NotBoundException {
		
		if (messenger == null) {
			// The lookup path is built from the messenger application id.
			String lookupPath = MessengerLookup.buildLookupPath(MessengerLookup.messengerAppId);
			messenger = (IXletMessenger) IxcRegistry.lookup(xletContext, lookupPath);
		}
		
		if (messenger == null)
			MessengerClient.log("smxMessenger is NULL!!!");
		else 
			MessengerClient.log("smxMessenger is NOT NULL!");
		return messenger;
	}

	/**
	 * Checks whether the messenger application is running. If not, it is started
	 * and false is returned.
	 */
	public static boolean ensureAppRunning() {

		// Both ids are parsed as hexadecimal strings; a malformed one makes parseInt throw
		// NumberFormatException.
		AppID movieAppID = new AppID(Integer.parseInt(MessengerLookup.orgId, 16), Integer
				.parseInt(MessengerLookup.messengerAppId, 16));
		AppProxy movieAppProxy = AppsDatabase.getAppsDatabase().getAppProxy(movieAppID);

		int SMX_State = movieAppProxy.getState();

		// Only state values 0 and 3 count as running; any other value triggers a start request and
		// returns false, so the caller can check again later.
		if ((SMX_State != 0) && (SMX_State != 3)) {
			MessengerClient.log("SMX_State != AppProxy.STARTED  " + SMX_State);
			movieAppProxy.start();
			MessengerClient.log("Called start application");
			return false;
		} else
			return true;
	}

	public static void log(String the_string) {
		// A failed log write is swallowed, so logging never throws to callers.
		try {
			DVBTest.log(the_string, 0);
		} catch (IOException e) {
		}
	}
}
