package unnamed;

/**
 * IndiaCertState handles playing India Certification for discs.
 * @see SubtitleState
 */
public class IndiaCertState extends SubtitleState {
	/**
	 * Class constructor.
	 * @param stName state name.
	 */
	public IndiaCertState (String stName) {
		super(stName);	
		requiredTitle = 1;
	}

	protected boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid () is for verifying if we run India Certification.
	 * @return True/False based on disc language and certification setting.
	 */
	public boolean isValid()
	{ 
		boolean result = false;
		
		if (!"_jpn".equals(DiscConfig.currentLoadedMenuLanguage) && DiscConfig.PLAY_INDIA_CERT) 
			result = true;
		return result;
	}
	
	protected Playlist getPlaylist()
	{
		return PlaylistManager.getInstance().getPlaylistByName("WRN_India_Cert");
	}
	
	protected void onExit()
	{}	
	
}
