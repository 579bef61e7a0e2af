/*
 * Shows the resume menu only while ResumeStore reports a restore in progress, and never moves on
 * to the next state by itself. Without its own resume playlist, it reuses the main menu's playlist
 * and start marks.
 */
package unnamed;

public class ResumeMenuState extends SubtitleState {

    public ResumeMenuState(String name)
    {
    	super(name);
        requiredTitle = 2;
		autoMoveToNextState = false;
    }

    protected boolean onEntry() {
		if(DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().prepare3DPlayback();
		// In binge mode with sub-videos and a splash, but with no "RMPL_ResumeMenu", the main menu
		// playlist is reused. So it starts at MainMenuState's exit mark, which is set on the main
		// menu's entry. Every other case starts at 0.
		if (DiscConfig.IS_BINGE_MODE && DiscConfig.TOPMENU_HAS_SUB_VIDEOS
				&& DiscConfig.HAS_SPLASH && PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu") != null) {
			startMark = 0;
		} else if (DiscConfig.IS_BINGE_MODE && DiscConfig.TOPMENU_HAS_SUB_VIDEOS
				&& DiscConfig.HAS_SPLASH) {
			startMark = MainMenuState.TopMenu_ExitMark;
		} else {
			startMark = 0;
		}
		// Clearing reg516 makes MainMenuState.getPlaylistName choose an intro playlist again.
		if (DiscConfig.RESUME_PLAYS_MENU_INTRO_VIDEO) {
			PlayerRegisters.setFlagReg516(false);
		}
		System.err.println("Resume start at Mark> " + startMark);
	    return true;
    }

    /**
     * getPlaylist
     * @return Playlist
     */
    protected Playlist getPlaylist()
    {
    	MainMenuState mainMenuState = (MainMenuState)PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU");
    	// The order is: "Resume_Menu_BG" when resuming over black outside binge mode, then
    	// "RMPL_ResumeMenu" in binge mode, then the main menu's playlist. It returns null when no
    	// "MAIN_MENU" state exists.
    	if(DiscConfig.Resume_Over_Black && !DiscConfig.IS_BINGE_MODE){
			Playlist resumeMenu = PlaylistManager.getInstance().getPlaylistByName("Resume_Menu_BG");
			if(resumeMenu != null)
				return PlaylistManager.getInstance().getPlaylistByName("Resume_Menu_BG");
		}
    	if( mainMenuState != null ){
    		if (DiscConfig.IS_BINGE_MODE && DiscConfig.TOPMENU_HAS_SUB_VIDEOS
    				&& DiscConfig.HAS_SPLASH && PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu") != null) {
    			return PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu");
    		} else
    			return PlaylistManager.getInstance().getPlaylistByName(mainMenuState.getPlaylistName());
    	}
    	return null;
    }

    public boolean isValid()
    {
        return ResumeStore.isRestoring();
    }
}
