package unnamed;

/**
 * InterpolState handles playing of Interpol content for discs.
 * @see SubtitleState
 */
public class InterpolState extends SubtitleState {

	/**
	 * Class constructor.
	 * 
	 * @param stName state name.
	 */
	public InterpolState (String stName) {
		super(stName);
		requiredTitle = 2;
	}

	protected boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid() is for verifying if we run Interpol content.
	 * @return True/False on disc language and disc attributes.
	 */
	public boolean isValid()
	{ 
		boolean result = false;
		
		if (DiscConfig.IS_VAM_ONLY_DISC) {
				
			String vamPieceName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");
			
			if (!"_jpn".equals(DiscConfig.currentLoadedMenuLanguage) && DiscConfig.PLAY_WARNINGS_AFTER.equals(vamPieceName) && DiscConfig.PLAY_INTERPOL) 
				result = true;
			
		} else {
			Logger.debug("currentLoadedMenuLanguage " + DiscConfig.currentLoadedMenuLanguage);
			Logger.debug("PLAY_INTERPOL " + DiscConfig.PLAY_INTERPOL);
			if (!"_jpn".equals(DiscConfig.currentLoadedMenuLanguage) && DiscConfig.PLAY_INTERPOL) 
				result = true;
		}
		
		return result;
	}
	
	protected Playlist getPlaylist()
	{
		return PlaylistManager.getInstance().getPlaylistByName("WRN_Interpol");
	}
		
	protected void onExit()
	{
	    if(isCompleted)
	   PlayerRegisters.setFlagReg515(true);
	}
}
