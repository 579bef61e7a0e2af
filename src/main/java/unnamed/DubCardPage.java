/*
 * A title-2 SubtitleState that plays a dub-card playlist chosen from the main feature's current
 * audio stream. It is valid only when such a playlist exists. On entry it prepares 3D output when
 * the disc can play 3D.
 */
package unnamed;

public class DubCardPage extends SubtitleState {

    public DubCardPage(String name) {
        super(name);
        requiredTitle = 2;
    }
    
    protected boolean onEntry() {
        if (DiscConfig.CAN_PLAY_3D)
            DisplayManager.getInstance().prepare3DPlayback();
        return super.onEntry();
    }

    @Override
    //base class virtual function
    protected Playlist getPlaylist() {
    	return getDubCardPlaylist();
    }
    @Override
    //base class virtual function
    public boolean isValid() {
    	if (getDubCardPlaylist() != null)
    		return true;
    	else
    		return false;
    }
    private Playlist getDubCardPlaylist() {
    	PlaybackState pbs = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
    	String streamCountry = pbs.getCurrentAudioStreamObject().streamLanguageRegion;
    	String streamLang = pbs.getCurrentAudioStreamObject().language;
    	// The lookup tries language plus region first, then language alone. For example, language
    	// eng and region US tries Dub_eng_US, then Dub_eng, and returns null when neither exists.
    	Playlist playlist = PlaylistManager.getInstance().getPlaylistByName("Dub_"+streamLang+"_"+streamCountry);
    	if (playlist == null) {
    		playlist = PlaylistManager.getInstance().getPlaylistByName("Dub_"+streamLang);
    		if (playlist == null)
        		return null;
    		else return playlist;
    	}
    	else return playlist;
    }
}
