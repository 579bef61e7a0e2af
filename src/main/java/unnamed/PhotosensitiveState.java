/*
 * Plays the photosensitive seizure warning when DiscConfig.PLAY_PHOTOSENSETIVE_SEIZURE_CARD is on.
 * It has no work on entry or exit.
 */
package unnamed;

public class PhotosensitiveState extends SubtitleState {

	/**
	 * PhotosensitiveState
	 *
	 * @param name
	 *            String
	 */
	public PhotosensitiveState(String name) {
		super(name);
		requiredTitle = 65535;
	}

	/**
	 * onEntry
	 */
	protected boolean onEntry() {
		return true;
	}

	/**
	 * setCarSubs
	 */
	private void setPhotosensetiveCarSubs() {
		String code = PlayerRegisters2.getInstance().getPsr17Code(true);
		if (PlaybackStateMachine.getInstance().getCurrentState()
				.getCurrentPLName().equals("Photosensetive")) {
			PlaybackStateMachine.getInstance().putSetting("SDLG", code);
			PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
		} else {
			PlaybackStateMachine.getInstance().putSetting("SDLG", "eng");
			PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
		}
	}

	/**
	 * isValid
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		if (DiscConfig.PLAY_PHOTOSENSETIVE_SEIZURE_CARD)// true, unless
														// disc setting
														// overrides
			return true;
		else
			return false;
	}

	/**
	 * getPlaylist
	 * 
	 * @return Playlist
	 */
	protected Playlist getPlaylist() {
		// It first tries "Photosensetive_" followed by the code from getPsr18Code, then falls back
		// to the plain "Photosensetive" playlist.
		String code = PlayerRegisters2.getInstance().getPsr18Code(true);
		Playlist photosensetive = PlaylistManager.getInstance().getPlaylistByName(
				"Photosensetive_" + code);
		if (photosensetive != null) {
			return photosensetive;
		} else {
			photosensetive = PlaylistManager.getInstance().getPlaylistByName(
					"Photosensetive");
			return photosensetive;
		}

	}

	protected void onExit() {
	}
}
