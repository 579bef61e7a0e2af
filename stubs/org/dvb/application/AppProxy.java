// Stand-in for the Blu-ray player's API: an application's state; here STARTED while it has a binding in IxcRegistry.
package org.dvb.application;

import org.dvb.io.ixc.IxcRegistry;

public class AppProxy {
	public static final int STARTED = 0;
	public static final int NOT_LOADED = 2;

	private final AppID id;

	AppProxy(AppID id) {
		this.id = id;
	}

	public int getState() {
		String prefix = "/" + Integer.toHexString(id.getOID()) + "/" + Integer.toHexString(id.getAID()) + "/";
		String[] bound = IxcRegistry.list(null);
		for (int i = 0; i < bound.length; i++) {
			if (bound[i].startsWith(prefix)) {
				return STARTED;
			}
		}
		return NOT_LOADED;
	}

	public void start() {
		System.out.println("AppProxy: no player here to start application " + Integer.toHexString(id.getOID()) + "/" + Integer.toHexString(id.getAID()));
	}
}
