/*
 * A subtitle-type state that plays the playlist named "WRN_Europe". It counts as valid only when
 * the loaded menu language is not "_jpn" and the disc config enables the European warning. On
 * VAM-only discs, the stored "vamPieceName" setting must also equal the configured piece that
 * warnings follow. Entering the state refreshes the display's 3D mode when the disc can play 3D.
 */
package unnamed;

public class EuropeWarningState extends SubtitleState
{
    public EuropeWarningState(String name)
    {
        super(name);
        if (DiscConfig.IS_BINGE_MODE)
            requiredTitle = 1;
        else
            requiredTitle = 1;
    }
    
    protected boolean onEntry()
    {
        // The 3D refresh is skipped on discs without 3D, and entry always reports success.
        if (DiscConfig.CAN_PLAY_3D)
            DisplayManager.getInstance().refresh3DMode();
        return true;
    }
    protected void onExit() {}

    public boolean isValid()
    {
        if (DiscConfig.IS_VAM_ONLY_DISC)
        {
            String piece = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
            // The constant-first equals calls give false rather than failing when the language or
            // the piece setting is null.
            if (!"_jpn".equals(DiscConfig.currentLoadedMenuLanguage) && DiscConfig.PLAY_WARNINGS_AFTER.equals(piece) && DiscConfig.PLAY_EURO_WRN)
                return true;
            else
                return false;
        }
        else if (!"_jpn".equals(DiscConfig.currentLoadedMenuLanguage) && DiscConfig.PLAY_EURO_WRN)
            return true;
        else
            return false;
    }
    
    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("WRN_Europe");
    }
}
