package unnamed;

import java.util.Hashtable;

/**
 * The playlists of the project database by name; one Playlist object per name.
 */
public class PlaylistManager {

	private static PlaylistManager instance;
	private Hashtable cache = new Hashtable();
	private String languageSuffix = "";

	public static PlaylistManager getInstance() {
		if (instance == null) {
			instance = new PlaylistManager();
		}
		return instance;
	}

	/**
	 * The playlist of that name, preferring its variant for the language suffix; null if none.
	 */
	public synchronized Playlist getPlaylistByName(String name) {
		if (name == null) {
			return null;
		}
		Playlist pl = null;
		if (languageSuffix.length() > 0) {
			pl = loadPlaylist(name + languageSuffix, 0);
		}
		return pl != null ? pl : loadPlaylist(name, 0);
	}

	public synchronized Playlist loadPlaylist(String name, int discIndex) {
		Playlist pl = (Playlist) cache.get(name);
		if (pl == null && DiscDatabase.objFromBin != null) {
			PlayListInfo info = (PlayListInfo) DiscDatabase.objFromBin.plMap.get(name);
			if (info != null && discIndex < DiscDatabase.objFromBin.Disc.length) {
				pl = new Playlist(info);
				cache.put(name, pl);
			}
		}
		return pl;
	}

	public synchronized void setLanguageSuffix(String suffix) {
		languageSuffix = suffix != null ? suffix : "";
	}

	public synchronized void reloadPlaylists(String suffix) {
		setLanguageSuffix(suffix);
		cache.clear();
	}
}
