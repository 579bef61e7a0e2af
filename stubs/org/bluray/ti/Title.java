// Stand-in for the Blu-ray player's API: a title of the disc, known by its locator.
package org.bluray.ti;

import org.bluray.net.BDLocator;

public interface Title {
	BDLocator getLocator();
}
