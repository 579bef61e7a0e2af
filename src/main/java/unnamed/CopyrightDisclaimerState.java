/*
 * Plays the playlist named "SF_DS_Copyright", resetting the display first when 3D playback is
 * possible, and returns to the state stored in the "previousState" setting. Entry succeeds only
 * when the "vamPieceName" setting equals "SF_Play All".
 */
package unnamed;

/**
 * Plays the copyright notice; only entered when "SF_Play All" is the selected VAM piece.
 */
public class CopyrightDisclaimerState extends SubtitleState
{
	Playlist playlist;
	
	public CopyrightDisclaimerState(String stateName)
	{
		super(stateName);
		requiredTitle = 3;
	}
	
	/**
	 * The looked-up playlist is also kept in the playlist field.
	 */
	protected Playlist getPlaylist()
	{
		playlist = (Playlist)PlaylistManager.getInstance().getPlaylistByName("SF_DS_Copyright");
		return playlist;
	}
	
	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D) {
			
			DisplayManager.getInstance().reset();

		}		
		// Any other piece name makes onEntry return false.
		return ((String) PlaybackStateMachine.getInstance().getSetting(
				"vamPieceName")).equals("SF_Play All");
	}
	
	public boolean isValid() {
		return true;
	}
	
	public String getPreferredNextState()
	{
		return (String)PlaybackStateMachine.getInstance().getSetting("previousState");
	}
}
