package unnamed;

import org.bluray.storage.DataAreaInfo;

/**
 * The binding unit storage of the disc.
 */
public class DiscStorage extends BaseStorage {

	public DataAreaInfo getDataAreaInfo() {
		return new DefaultDataAreaInfo();
	}
}
