/*
 * Decides whether a 3D error clip has to play instead of 3D content. isValid returns true when the
 * player or display flag, captured once in the constructor, says 3D is unavailable; otherwise it
 * sets DiscConfig.CAN_PLAY_3D and returns false. getPlaylist picks the player or display error
 * playlist by adding a menu-language suffix, which is "_eng" unless the loaded menu language is
 * "_fra" or "_deu".
 */
package unnamed;

public class Check3DState extends SubtitleState {
	private static final String ERROR_PLAYER_PREFIX = "Error_Player_3D";
	private static final String ERROR_DISPLAY_PREFIX = "Error_Display_3D";
	private boolean playerNot3D;
	private boolean displayNot3D;
	private String loadedMenuLang;
	
	public Check3DState(String name) {
		super(name);
		requiredTitle = 2;
		// These values are read only once, here, so later changes to DiscConfig are not seen by
		// this state.
		playerNot3D = !DiscConfig.IS_PROFILE_5;
		displayNot3D = !DiscConfig.IS_CONNECTED_TO3D_DISPLAY;
		loadedMenuLang = DiscConfig.currentLoadedMenuLanguage;
	}

	protected Playlist getPlaylist() {
		Playlist unsupported_3d_pl = null;
		String suffix_lang = "_eng";
		if(loadedMenuLang.equals("_fra") || loadedMenuLang.equals("_deu")){
			suffix_lang = loadedMenuLang;
		}
		if (playerNot3D) {
			unsupported_3d_pl = PlaylistManager.getInstance().getPlaylistByName(ERROR_PLAYER_PREFIX + suffix_lang);//return player error playlist
		} else if (displayNot3D) {
			unsupported_3d_pl = PlaylistManager.getInstance().getPlaylistByName(ERROR_DISPLAY_PREFIX + suffix_lang);//return display error playlist
		} else {
			unsupported_3d_pl = PlaylistManager.getInstance().getPlaylistByName(ERROR_PLAYER_PREFIX + suffix_lang);//return player error playlist
		}
		return unsupported_3d_pl;
	}

	public boolean isValid() {
		Logger.progress("Checking 3D...", 50);
		
		//in case already know is not 3d for optimization
		
		if (playerNot3D)
			return true;
		if (displayNot3D)
			return true;
		DiscConfig.CAN_PLAY_3D = true;
		
		return false;
		
	}

	/**
	 * onEntry
	 */
	public boolean onEntry() {
		return true;
	}
}
