// Stand-in for the Blu-ray player's API: the video device; keeps who reserved it and the configuration set; no video here.
package org.havi.ui;

import org.davic.resources.ResourceClient;

public class HVideoDevice {
	private ResourceClient owner;
	private HVideoConfiguration configuration = new HVideoConfiguration();

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
		return new HVideoConfiguration();
	}

	public boolean reserveDevice(ResourceClient client) {
		owner = client;
		return true;
	}

	public boolean setVideoConfiguration(HVideoConfiguration config) throws HPermissionDeniedException, HConfigurationException {
		if (owner == null) {
			throw new HPermissionDeniedException("video device not reserved");
		}
		configuration = config;
		return true;
	}

	public void releaseDevice() {
		owner = null;
	}
}
