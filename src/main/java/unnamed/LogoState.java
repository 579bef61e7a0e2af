package unnamed;

/**
 * Models the logo video.
 */
public class LogoState extends SubtitleState
{
    /**
     * @param stateName the name of the state
     */
    public LogoState(String stateName)
    {
        super(stateName);
        requiredTitle = 1;
    }

    protected boolean onEntry()
    {
        if (DiscConfig.CAN_PLAY_3D)
        {
            DisplayManager.getInstance().prepare3D();
        }
        return true;
    }

    public boolean isValid()
    {
        return DiscConfig.SKIP_LOGO ? false : true;
    }

    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("Logo");
    }

    protected void onExit()
    {
    }

    /**
     * Restarts the logo from the beginning.
     */
    public void handleChapterPrevious()
    {
        mediaTime = 0L;
        Player2.getInstance().setMediaTime(0L);
    }
}
