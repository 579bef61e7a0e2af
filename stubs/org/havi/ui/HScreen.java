// Stand-in for the Blu-ray player's API: the one screen of this machine and its video device.
package org.havi.ui;

public class HScreen {
	private static HScreen instance = null;
	private final HVideoDevice videoDevice = new HVideoDevice();

	public static HScreen getDefaultHScreen() {
		if (instance == null) {
			instance = new HScreen();
		}
		return instance;
	}

	public HVideoDevice getDefaultHVideoDevice() {
		return videoDevice;
	}
}
