// Stand-in for the Blu-ray player's API: the storage manager singleton; the data areas are the folders the player names in system properties.
package org.bluray.storage;

import java.io.File;

public class StorageManager {
	private static StorageManager instance = null;

	public static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}

	public DataAreaInfo getPersistentDataAreaInfo() {
		return areaOf("dvb.persistent.root");
	}

	public DataAreaInfo getBindingunitDataAreaInfo() {
		return areaOf("bluray.bindingunit.root");
	}

	private static DataAreaInfo areaOf(String property) {
		final File root = new File(System.getProperty(property));
		return new DataAreaInfo() {
			public long getFreeSpace() {
				return root.getUsableSpace();
			}

			public long getTotalSpace() {
				return root.getTotalSpace();
			}
		};
	}
}
