// Stand-in for the Blu-ray player's API: free and total space of a storage area.
package org.bluray.storage;

public interface DataAreaInfo {
	long getFreeSpace();

	long getTotalSpace();
}
