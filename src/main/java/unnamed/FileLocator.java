package unnamed;

import java.io.File;

import org.bluray.storage.DataAreaInfo;

/**
 * The application's files in persistent storage; on the PC a folder in the user's home directory, on a player the
 * persistent storage root the player names (dvb.persistent.root).
 */
public class FileLocator extends BaseStorage {

	private static FileLocator instance;

	public static FileLocator getInstance() {
		if (instance == null) {
			instance = new FileLocator();
		}
		return instance;
	}

	private FileLocator() {
		rootPath = GlobalConfig.isOnPC ? System.getProperty("user.home") + File.separator + ".bdj_storage" : System.getProperty("dvb.persistent.root");
		directoryName = GlobalConfig.ORG_ID;
	}

	public String locate(String fileName, boolean isPublic) throws LocatorException, FileLocationException {
		return getFilePath(fileName, isPublic);
	}

	public String resolvePath(String fileName, boolean isPublic) throws LocatorException, FileLocationException {
		return getFilePath(fileName, isPublic);
	}

	public DataAreaInfo getDataAreaInfo() {
		return GlobalConfig.isOnPC ? new DefaultDataAreaInfo() : storageManager.getPersistentDataAreaInfo();
	}
}
