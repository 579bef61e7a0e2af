// Stand-in for the Blu-ray player's API: gives the AppProxy of an application id.
package org.dvb.application;

public class AppsDatabase {
	private static AppsDatabase instance = null;

	public static AppsDatabase getAppsDatabase() {
		if (instance == null) {
			instance = new AppsDatabase();
		}
		return instance;
	}

	public AppProxy getAppProxy(AppID id) {
		return new AppProxy(id);
	}
}
