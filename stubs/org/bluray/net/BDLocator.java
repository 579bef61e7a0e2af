// Stand-in for the Blu-ray player's API: a BD locator, here only a title number.
package org.bluray.net;

public class BDLocator {
	private final int titleNum;

	public BDLocator(String disc, int titleNum, int playList) {
		this.titleNum = titleNum;
	}

	public int getTitleNumber() {
		return titleNum;
	}
}
