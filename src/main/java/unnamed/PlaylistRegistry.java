/*
 * Indexes main-feature playlists by name and by type in one lazily created instance; init fills
 * both maps from the disc database, and the getters return null before that or for unknown keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class PlaylistRegistry {
	private static PlaylistRegistry instance;

	private HashMap playlistsByName;
	private HashMap playlistsByType;

	private PlaylistRegistry() {
		playlistsByName = new HashMap();
		playlistsByType = new HashMap();
	}

	public static PlaylistRegistry getInstance() {
		if (instance == null) {
			instance = new PlaylistRegistry();
		}
		return instance;
	}

	public void init() {
		Iterator i = DiscDatabase.objFromBin.plMap.keySet().iterator();
		while (i.hasNext()) {
			String name = (String) i.next();
			if (isMainFeatureName(name)) {
				// Create data structure and set playlist
				FeaturePlaylist featurePlaylist = new FeaturePlaylist(
						PlaylistManager.getInstance().getPlaylistByName(name), name);
				playlistsByName.put(name, featurePlaylist);
				// When two playlists share a type, the one iterated last replaces the other, and
				// HashMap iteration order is unspecified.
				playlistsByType.put(new Byte(featurePlaylist.getType()), featurePlaylist);
			}
		}
	}

	private boolean isMainFeatureName(String name) {
		return name.startsWith(FeaturePlaylist.MAIN_FEATURE_PREFIX);
	}

	public FeaturePlaylist getByName(String name) {
		return (FeaturePlaylist) playlistsByName.get(name);
	}

	public FeaturePlaylist getByType(byte type) {
		// Boxing into Byte gives the key the same equals and hashCode as the key stored by init.
		return (FeaturePlaylist) playlistsByType.get(new Byte(type));
	}
}
