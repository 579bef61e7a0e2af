/*
 * Plays a disclaimer playlist as a subtitle state, enabled by either of two config flags that also
 * choose the playlist.
 */
package unnamed;

/**
 * @see SubtitleState
 */
public class AutoPlayDisclaimerState extends SubtitleState {

	/**
	 * Class constructor.
	 * 
	 * @param stName state name.
	 */
	public AutoPlayDisclaimerState (String stName) {
		super(stName);
		persistPlayerChanges = false;
		
		// Binge mode sets 1; every other case, rental and exclusive included, sets 2.
		if (DiscConfig.IS_BINGE_MODE) requiredTitle = 1;
		else if (DiscAttributes.isRental()) requiredTitle = 2;
		else if (DiscAttributes.isExclusive()) requiredTitle = 2;
		else requiredTitle = 2;
	}

	protected boolean onEntry () {
		// Resets 3D before superclass entry runs.
		if (DiscConfig.CAN_PLAY_3D) DisplayManager.getInstance().reset3DMode();
		return super.onEntry();
	}
	
	public boolean isValid()
	{
		if (DiscConfig.TNR_AutoPlay_Disclaimer || DiscConfig.Generic_AutoPlay_Disclaimer) 
			return true;
		
		return false;
		
	}
	
	protected Playlist getPlaylist()
	{
		// TNR is checked first, so it wins when both flags are set; null only occurs when isValid
		// returns false.
		if (DiscConfig.TNR_AutoPlay_Disclaimer) {
			return PlaylistManager.getInstance().getPlaylistByName("WRN_TNR_US_BD_TRL_Disclaimer");
		}
		else if (DiscConfig.Generic_AutoPlay_Disclaimer) {
			return PlaylistManager.getInstance().getPlaylistByName("WRN_Generic_BD_TRL_Disclaimer");
		}
		else
			return null;
		
	}
}
