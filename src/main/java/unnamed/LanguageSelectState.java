package unnamed;

/**
 * @see SubtitleState
 */
public class LanguageSelectState extends SubtitleState {
	/**
	 * Class constructor.
	 * 
	 * @param stName state name.
	 */
	public LanguageSelectState(String stName) {
		super(stName);
		requiredTitle = 2;
		autoMoveToNextState = false;
	}

	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().reset3DMode();
		return true;
	}
	
	/**
	 * Retrieve the Playlist object defined by this state from the PlaylistManager.
	 * 
	 * @return Playlist object or null.
	 */
	protected Playlist getPlaylist() {
		return PlaylistManager.getInstance().getPlaylistByName("LANG_SELECT_BG");
	}
	
	/**
	 * Subtitle language select playback is dependent on whether or not there are going to be multiple
	 * subtitle streams available that requires user selection.
	 * 
	 * @return True - Subtitle should be displayed, False otherwise.
	 */
	public boolean isValid () {
		if (MenuPlaybackHelper.hasMultipleSubtitleTracks(PlayerRegisters2.getInstance().getPsr16Code(true))) {
			return true;
		} else {
			return false;
		}
	}
}
