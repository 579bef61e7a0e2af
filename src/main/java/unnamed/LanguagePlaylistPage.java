/*
 * Picks a language playlist from the player's audio language and always reports itself valid,
 * preparing 3D playback first when the disc allows it.
 */
package unnamed;

public class LanguagePlaylistPage extends SubtitleState {

	public LanguagePlaylistPage(String name) {
		super(name);
		requiredTitle = 1;
		
	}
	
	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().prepare3DPlayback();
		return super.onEntry();
	}
	
	protected Playlist getPlaylist() {
		// Japan forces English, Catalan and Basque map to Spanish, and Chinese in region C gets
		// its own playlist. For example, audio "eus" looks up "Private Use spa", and if that
		// playlist is absent, "Private Use eng" is used.
		String lang = PlayerRegisters2.getInstance().getAudioLanguageCode();
		if ("JP".equalsIgnoreCase(PlayerRegisters2.getInstance().getCountryCode())) {
			lang = "eng";
		}
		// Catalan and Basque fall back to Spanish
		if ("cat".equalsIgnoreCase(lang))
			lang = "spa";
		if ("eus".equalsIgnoreCase(lang))
			lang = "spa";
		Playlist playlist = null;
		if (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_C && "zho".equalsIgnoreCase(lang)) {
			playlist = PlaylistManager.getInstance().getPlaylistByName("Private Use zho C");
		} else {
			playlist = PlaylistManager.getInstance().getPlaylistByName("Private Use " + lang);
		}
		if (playlist == null) {
			playlist = PlaylistManager.getInstance().getPlaylistByName("Private Use eng");
		}
		
		return playlist;
	}

	@Override
	public boolean isValid() {
		// this page is always valid
		return true;
	}
}
