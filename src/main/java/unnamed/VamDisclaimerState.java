/*
 * Plays the playlist named "VAM Disclaimer", resetting the display first when 3D play is possible,
 * and lets isValid gate it on disc mode, region and country.
 */
package unnamed;

public class VamDisclaimerState extends SubtitleState {
	public VamDisclaimerState(String sn) {
		super(sn);
		requiredTitle = 1;
	}

	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D) {
			
			DisplayManager.getInstance().reset();

		}		
		return super.onEntry();
	}


	protected Playlist getPlaylist() {
		String vamDisclaimerName = "VAM Disclaimer";
		return (Playlist) PlaylistManager.getInstance().getPlaylistByName(
				vamDisclaimerName);
	}	
	public boolean isValid() {
		boolean valid = true;
		boolean isFRTrailerPlaylistPresent = (DiscMode.isRental() && (PlaylistManager
				.getInstance().getPlaylistByName("SF_ForcedTrailers_FR_0") == null)) ? true
				: false;
		// Valid needs region A and a US or CA country code or a PSR19 of 0xFFFF, and fails on a
		// rental disc lacking the SF_ForcedTrailers_FR_0 playlist.
		if (isFRTrailerPlaylistPresent
				|| (PlayerRegisters2.getInstance().getPsr20() != GlobalConfig.REGION_A)
				|| !("US".equalsIgnoreCase(PlayerRegisters2.getInstance()
						.getCountryCode())
						|| ("CA".equalsIgnoreCase(PlayerRegisters2
								.getInstance().getCountryCode()))
				|| PlayerRegisters2.getInstance().getPsr19() == 0xFFFF)) {
			valid = false;
		}

		return valid;
	}

}
