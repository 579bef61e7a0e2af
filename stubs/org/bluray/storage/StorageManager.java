// Stand-in for the Blu-ray player's API: the storage manager singleton (the project only holds it).
package org.bluray.storage;

public class StorageManager {
	private static StorageManager instance = null;

	public static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}
}
