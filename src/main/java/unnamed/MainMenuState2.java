/*
 * Main-menu playback state: it prepares 3D output on entry when the disc allows it, plays the
 * "TMPL Main Menu" playlist, always reports itself invalid and sets flag register 516 once
 * presented.
 */
package unnamed;

/**
 * State that plays the main menu playlist.
 */
public class MainMenuState2 extends SubtitleState
{
    public MainMenuState2(String stateName)
    {
        super(stateName);
        requiredTitle = 0;
    }

    protected boolean onEntry()
    {
        if (DiscConfig.CAN_PLAY_3D)
        {
            DisplayManager.getInstance().prepare3D();
        }

        return super.onEntry();
    }


    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("TMPL Main Menu");

    }

    public boolean isValid()
    {
        return false;
    }

    protected void onPresented()
    {
        PlayerRegisters.setFlagReg516(true);
    }
}
