/*
 * A title-2 SubtitleState that plays the playlist named WRN_AntiPiracy, reports itself invalid,
 * and on exit after completion sets player flag register 514.
 */
package unnamed;

public class AntiPiracyWarningPage extends SubtitleState {
	
	public AntiPiracyWarningPage(String name) {
		super(name);
		requiredTitle = 2;
	}
	protected boolean onEntry() {
		return false;
	}

	@Override
	//base class virtual function
	protected Playlist getPlaylist() {
		return PlaylistManager.getInstance().getPlaylistByName("WRN_AntiPiracy");
	}
	@Override
	//base class virtual function
	public boolean isValid() {
		return false;
	}

	protected void onExit() {
    	// The flag is set only when the state finished; an interrupted exit leaves it unchanged.
    	if (isCompleted)
    		PlayerRegisters.setFlagReg514(true);
	}

}
