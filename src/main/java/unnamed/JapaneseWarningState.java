package unnamed;

/**
 * Japanese Warning. Uses title 1.
 *
 * @see SubtitleState
 */

public class JapaneseWarningState extends SubtitleState {

	public JapaneseWarningState (String stName) {
		super(stName);
		requiredTitle = 1;
	}

	protected boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid () is for verifying if we run Japanese warning.
	 * @return True if the Japanese menu is loaded.
	 */
	public boolean isValid()
	{ 
		boolean result = false;
		
		if ("_jpn".equals(DiscConfig.currentLoadedMenuLanguage)) 
			result = true;
		return result;
	}
	
	protected Playlist getPlaylist() 
	{ 
		return PlaylistManager.getInstance().getPlaylistByName("WRN_JPN");
	}	
	
	protected void onExit()
	{
	}
	
	/**
	 * Always go back to the start of the media for this state.
	 */
	public void handleChapterPrevious()
	{
		mediaTime = 0;
		Player2.getInstance().setMediaTime(mediaTime);
	}	
}
