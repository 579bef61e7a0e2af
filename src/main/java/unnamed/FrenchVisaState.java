package unnamed;

/**
 * VisaState handles playing of French Visa content for discs.
 * @see SubtitleState
 */
public class FrenchVisaState extends SubtitleState {
	/**
	 * Class constructor.
	 * @param stName state name.
	 */
	public FrenchVisaState (String stName) {
		super (stName);
		requiredTitle = 2;
	}

	public boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid () is for verifying if we run Visa.
	 * @return True/False based on disc language, region and Visa setting.
	 */
	public boolean isValid()
	{
		boolean result =  false;
		
		if ("_fra".equals (DiscConfig.currentLoadedMenuLanguage) && 
			(DiscConfig.IS_VAM_ONLY_DISC || PlayerRegisters.getLongReg523() == 0) &&
			DiscConfig.PLAY_FRENCH_VISA &&
			PlayerRegisters2.getInstance().getPsr20() != GlobalConfig.REGION_A)
			result =  true;
		
		return result;
	}
	
	protected Playlist getPlaylist()
	{
		return PlaylistManager.getInstance().getPlaylistByName("WRN_FrenchVisa");
	}
	
	protected void onExit()
	{
		super.onExit();
		
		if (isCompleted)
			PlayerRegisters.setFlagReg517(true);
	}
}
