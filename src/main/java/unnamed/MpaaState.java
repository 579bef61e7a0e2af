package unnamed;

/**
 * MpaaState handles playing of MPAA content for disc.
 * @see SubtitleState
 */
public class MpaaState extends SubtitleState {

	public MpaaState (String stName) {
		super(stName);
		requiredTitle = 2;
	}

	protected boolean onEntry () {
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return true;
	}

	/**
	 * isValid () is for verifying if we run MPAA.
	 * @return True/False based on disc language, region and MPAA setting.
	 */
	public boolean isValid()
	{
		
		boolean result = false;
		
		if (DiscConfig.currentLoadedMenuLanguage.indexOf("_eng") > -1 &&	
			PlayerRegisters.getLongReg523() == 0 &&
			PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_A &&
			DiscConfig.PLAY_MPAA)
				result =  true;
		return result;
	}
	
	protected Playlist getPlaylist()
	{
		return PlaylistManager.getInstance().getPlaylistByName("MPAA");
	}
	
	protected void onExit()
	{
		super.onExit();

		if (isCompleted)
			PlayerRegisters.setFlagReg517(true);
	}
}
