package unnamed;

import java.io.File;

import org.bluray.storage.DataAreaInfo;

/**
 * The application's files in persistent storage; on the PC a folder in the user's home directory.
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
		rootPath = System.getProperty("user.home") + File.separator + ".bdj_storage";
		directoryName = GlobalConfig.ORG_ID;
	}

	public String locate(String fileName, boolean isPublic) throws LocatorException, FileLocationException {
		return getFilePath(fileName, isPublic);
	}

	public String resolvePath(String fileName, boolean isPublic) throws LocatorException, FileLocationException {
		return getFilePath(fileName, isPublic);
	}

	public DataAreaInfo getDataAreaInfo() {
		return new DefaultDataAreaInfo();
	}
}
