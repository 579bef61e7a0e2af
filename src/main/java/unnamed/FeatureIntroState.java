/*
 * Plays the feature-intro playlist as a VAM piece. getPlaylist first records the playlist's name
 * under "vamPieceName", which MainMenuState later uses to jump back to the matching button. The
 * null next state stops auto play after the piece.
 */
package unnamed;

public class FeatureIntroState extends VamFeatureState {
	public FeatureIntroState(String name) {
		super(name);
		requiredTitle = 3;
	}

	/**
	 * getPlaylist
	 * @return Playlist
	 */
	protected Playlist getPlaylist() {
		PlaybackStateMachine.getInstance().putSetting("vamPieceName",
			DiscConfig.FEATRE_INTRO_PLAYLLIST_NAME);
		Playlist bonusPlaylist = PlaylistManager.getInstance().getPlaylistByName(
			DiscConfig.FEATRE_INTRO_PLAYLLIST_NAME);
		return bonusPlaylist;
	}

	/**
	 * getPreferredNextState
	 * @return String
	 */
	public String getPreferredNextState() {
		return null; // abandon auto play
	}

}
