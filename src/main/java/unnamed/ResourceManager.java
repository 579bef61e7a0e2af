package unnamed;

/**
 * gives the titles of the playlists by name
 */
public class ResourceManager {
	private static ResourceManager instance;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public MediaTitle getByName(String name) {
		return new MediaTitle(PlaylistManager.getInstance().getPlaylistByName(name), name);
	}
}
