package unnamed;

/**
 * GermanFskState handles playing German FSK content for discs.
 * @see SubtitleState
 */
public class GermanFskState extends SubtitleState {
	/**
	 * Class constructor.
	 * @param stName state name.
	 */
	public GermanFskState (String stName) {
		super(stName);
		requiredTitle = 2;
	}

	protected boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid() is for verifying if we run German FSK.
	 * @return True/False based on disc language and German menu setting.
	 */
	public boolean isValid()
	{ 
		boolean result = false;
		
		if ("_deu".equals(DiscConfig.currentLoadedMenuLanguage) || DiscConfig.DISC_HAS_ONLY_GER_MENU) 
			result = true;
		return result;
	}
	
	protected Playlist getPlaylist() 
	{
		return PlaylistManager.getInstance().getPlaylistByName("WRN_GER_FSK");
	}
	
}
