package unnamed;

/**
 * Placeholder state that is only valid while restoring.
 */
public class PlaceholderState extends SubtitleState {

	/**
	 * PlaceholderState
	 * @param name String
	 */
	public PlaceholderState(String name) {
		super(name);
		requiredTitle = 2;
	}

	/**
	 * onEntry
	 */
	protected boolean onEntry() {
	    return false;
	}

	/**
	 * getPlaylist
	 * @return Playlist
	 */
	protected Playlist getPlaylist() {
		return null;
	}

	/**
	 * isValid
	 * @return boolean
	 */
	public boolean isValid() {
		return ResumeStore.isRestoring();
	}

}
