// Stand-in for the Blu-ray player's API: gives the title (service) of a BD locator.
package javax.tv.service;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public class SIManager {
	public static SIManager createInstance() {
		return new SIManager();
	}

	public Title getService(final BDLocator locator) {
		return new Title() {
			public BDLocator getLocator() {
				return locator;
			}
		};
	}
}
