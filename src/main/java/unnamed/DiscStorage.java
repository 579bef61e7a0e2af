package unnamed;

import org.bluray.storage.DataAreaInfo;

/**
 * The binding unit storage of the disc; on a player under the root it names (bluray.bindingunit.root).
 */
public class DiscStorage extends BaseStorage {

	public DiscStorage() {
		rootPath = System.getProperty("bluray.bindingunit.root");
		directoryName = GlobalConfig.ORG_ID;
	}

	public DataAreaInfo getDataAreaInfo() {
		return GlobalConfig.isOnPC ? new DefaultDataAreaInfo() : storageManager.getBindingunitDataAreaInfo();
	}
}
