/*
 * Resource client passed when reserving the video device: it agrees to give the device up on any
 * request and ignores release notices.
 */
package com.sytetor.pixelogic.xlet;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class ScreenReservationClient implements ResourceClient {
	final StandardMenuXlet xlet;

	ScreenReservationClient(StandardMenuXlet xlet) {
		this.xlet = xlet;
	}
	
	/**
	 * Returning true lets any other requester take the device at once.
	 */
	public boolean requestRelease(ResourceProxy proxy, Object requestData) {
		return true;
	}

	public void release(ResourceProxy proxy) {
	}

	public void notifyRelease(ResourceProxy proxy) {
	}
}
