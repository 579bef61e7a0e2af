package unnamed;

import com.sytetor.common.profile6.DefaultProfileController;

public class Uhd4kWarningState extends SubtitleState {

	/**
	 * Uhd4kWarningState
	 *
	 * @param name
	 *            String
	 */
	public Uhd4kWarningState(String name) {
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
	 * Warning card should only show on UHD discs without an HDR capable display
	 * @return boolean
	 */
	public boolean isValid() {
		if (GlobalConfig.IS_UHD_DISC && !DiscConfig.SKIP_NONE4K_WARNING) {
			if (DiscConfig.IS_PROFILE_6 && DefaultProfileController.getInstance().isDisplayHDRCapable()) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * getPlaylist
	 * 
	 * @return Playlist
	 */
	@Override
	protected Playlist getPlaylist() {
		Playlist no4KPlalist = PlaylistManager.getInstance().getPlaylistByName("NONE_4K_Environment");
		return no4KPlalist;
	}

	@Override
	protected void onExit() {
	}
}
