package com.sytetor.radius;

public class MessengerLookup {
	/**
	 * Application id of the messenger. The messenger is looked up in the IXC registry
	 * as /<orgid>/<appid>/Messenger
	 */
	public static final String messengerAppId = "4003";
	public static String orgId = "7fff8123";

	private static final String serviceName = "Messenger";

	public static String getServiceName() {
		return serviceName;
	}

	public static String buildLookupPath(String app) {
		String path = "/" + orgId + "/" + app + "/" + getServiceName();
		MessengerClient.log("lookup value is: " + path);		
		return path;
	}
}
