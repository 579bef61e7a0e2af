/*
 * Runs the top menu. getPlaylistName picks the menu playlist by language, by iconic or motion
 * style, and by whether the intro was already shown. Reg516 carries that last fact; onPresented
 * sets it to true. onEntry sets exit and intro info first, then chooses startMark and whether the
 * splash plays. In binge mode with sub-videos and a splash, that choice depends on the pending
 * menu id and the menu history; otherwise it depends on reg516 and the splash flags. The mark
 * values are static and shared, so ResumeMenuState reads TopMenu_ExitMark too.
 */
package unnamed;

public class MainMenuState extends SubtitleState {
	public static final String TMPL_MAIN_MENU = "TMPL Main Menu";
	public static final String STATIC = "_static";
	public static final String MOTION = "_motion";

	public static final String INTRO = "_Intro";

	boolean isSplashPlayRequired;
	boolean playingWithMotionIntro;

	/**
	 * TopMenu_ExitMark is the only one of these that changes, in setExitMark, and ResumeMenuState
	 * uses it as a start mark.
	 */
	public static int TopMenu_IntroMark = 0;
	public static int TopMenu_LoopMark = 1;
	public static int TopMenu_ExitMark = 2;

	/**
	 * MainMenuState
	 * @param name
	 *            String
	 */
	public MainMenuState(String name) {
		super(name);
		requiredTitle = 0;
		isSplashPlayRequired = false;
		if (DiscConfig.IS_BINGE_MODE && DiscConfig.TOPMENU_HAS_SUB_VIDEOS && DiscConfig.HAS_SPLASH) {
			isSplashPlayRequired = true;
		}
	}

	/**
	 * isValid
	 * @return boolean
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * setExitMark
	 */
	protected void setExitMark() {
		String menuPlaylistName = getPlaylistName();
		Playlist menuPlaylist = PlaylistManager.getInstance().getPlaylistByName(
				menuPlaylistName);
		// On PC the exit mark is 1. Otherwise it is the last mark index, so a playlist with 4
		// marks gives 3.
		if (GlobalConfig.isOnPC)
			TopMenu_ExitMark = 1;
		else
			TopMenu_ExitMark = menuPlaylist.getMarkInfo().length - 1;
	}

	/**
	 * setPlayingWithMotionIntro
	 */
	private void setPlayingWithMotionIntro() {
		playingWithMotionIntro = false;
		// True only for playlists named with "_motion_Intro", such as "TMPL Main
		// Menu_motion_Intro".
		if (getPlaylistName().endsWith(MOTION + "_Intro")) {
			playingWithMotionIntro = true;
		}
	}

	/**
	 * getPlaylist
	 * @return Playlist
	 */
	protected Playlist getPlaylist() {
		String menuPlaylistName = getPlaylistName();
		Playlist menu = PlaylistManager.getInstance().getPlaylistByName(
				menuPlaylistName);

		return menu;
	}

	/**
	 * getPlaylistName
	 * @return String
	 */
	public String getPlaylistName() {
		String name = null;
		// A language-specific menu playlist always wins.
		Playlist pl = PlaylistManager.getInstance().getPlaylistByName(
				TMPL_MAIN_MENU + DiscConfig.currentLoadedMenuLanguage);
		if (pl != null)
			return pl.getName();
		// The intro versions are tried only while reg516 is false, that is, before the menu has
		// been presented. For example, with iconic menus off and reg516 true, the intro is skipped
		// and "TMPL Main Menu_motion" is used.
		if(MenuPlaybackHelper.shouldUseIconicMenus() && !PlayerRegisters.getFlagReg516()){
			pl = PlaylistManager.getInstance().getPlaylistByName(
				TMPL_MAIN_MENU + STATIC + INTRO);
		}else if(!PlayerRegisters.getFlagReg516()){					//use dynamic menus
			pl = PlaylistManager.getInstance().getPlaylistByName(
				TMPL_MAIN_MENU + MOTION + INTRO);
		}
		if (pl == null) {
			// "static"
			if(MenuPlaybackHelper.shouldUseIconicMenus()){
				pl = PlaylistManager.getInstance().getPlaylistByName(
					TMPL_MAIN_MENU + STATIC);
			}else{
			// use dynamic menus
				pl = PlaylistManager.getInstance().getPlaylistByName(
					TMPL_MAIN_MENU + MOTION);
			}
		}
		// Fallbacks go from the plain intro, tried only while reg516 is false, to plain "TMPL Main
		// Menu".
		if (pl == null && !PlayerRegisters.getFlagReg516()) {
			pl = PlaylistManager.getInstance().getPlaylistByName(
					TMPL_MAIN_MENU + INTRO);
		}
		if (pl == null) {
			pl = PlaylistManager.getInstance().getPlaylistByName(
					TMPL_MAIN_MENU);
		}

		return pl.getName();
	}

	/**
	 * onPresented
	 */
	protected void onPresented() {
		// After this, getPlaylistName skips intro playlists and non-binge entries start at mark 1.
		PlayerRegisters.setFlagReg516(true);
	}

	/**
	 * onEntry
	 */
	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().prepare3DPlayback();
		setExitMark();
		setPlayingWithMotionIntro();

		if (DiscConfig.IS_BINGE_MODE && DiscConfig.TOPMENU_HAS_SUB_VIDEOS && DiscConfig.HAS_SPLASH) {
			if (MenuPlaybackHelper.pendingMenuId != null) {
				// Coming back from a VAM piece, the menu jumps to the button named by
				// "vamPieceName", which FeatureIntroState stores.
				if (MenuPlaybackHelper.pendingMenuId.equals("VAM") || MenuPlaybackHelper.pendingMenuId.equals("VAM_PLAY_ALL") || MenuPlaybackHelper.pendingMenuId.equals("VAMAutoPlay")) {
					MenuPlaybackHelper.jumpToButton((String)PlaybackStateMachine.getInstance().getSetting("vamPieceName"));
				}
			
				// With no menu history, this is the first entry, so the intro and splash play.
				if (MenuPlaybackHelper.menuHistory == null || MenuPlaybackHelper.menuHistory.size() == 0) {

					// enter first time
					startMark = TopMenu_IntroMark;
					isSplashPlayRequired = true;
				} else {
					// returning by menu buttons.
					PlaybackState mainFeatureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
					// The intro also replays after a completed main feature. With more than one
					// history entry, the menu starts at the exit mark with no splash.
					if (MenuPlaybackHelper.pendingMenuId.equals("MAIN_FEATURE") && mainFeatureState.isCompleted()) {
						startMark = TopMenu_IntroMark;
						isSplashPlayRequired = true;
					} else if (MenuPlaybackHelper.menuHistory.size() > 1) {
						startMark = TopMenu_ExitMark;
						isSplashPlayRequired = false;	
					} else {
						// When a destination button was saved for the first-tier menu, its
						// position in the featured bonus container decides the start. Positions 0
						// to 2 replay the intro; later positions start at the exit mark.
						String menuDestBtnId = (String) MenuPlaybackHelper.menuTransitionMap.get(
										MenuIds.firstTierMenuId);
						if (menuDestBtnId != null) {
							MenuScreen firstTier = AppContext.getInstance().getMenu(MenuIds.firstTierMenuId);
							FirstTierMenu controller = (FirstTierMenu) firstTier.getController();
							Control button = firstTier.findControl(menuDestBtnId);
							ButtonList containor = controller.getFeaturedBonusContainer();

							if (containor != null && button != null) {
								int indexOfButton = MenuPlaybackHelper.indexOfItem(containor, button);
								if (indexOfButton < 3) {
									startMark = TopMenu_IntroMark;
									isSplashPlayRequired = true;
								} else {
									startMark = TopMenu_ExitMark;
									isSplashPlayRequired = false;
								}
							} else {
								startMark = TopMenu_IntroMark;
								isSplashPlayRequired = true;
							}
						} else {
							// no destination button saved for the first tier menu
							startMark = TopMenu_IntroMark;
							isSplashPlayRequired = true;
						}
					}					
				} //else
			} else {
				startMark = TopMenu_IntroMark;
				isSplashPlayRequired = true;
			} //if (MenuPlaybackHelper.pendingMenuId != null)
		} else {
			
			isSplashPlayRequired = false;
			startMark = 0;

			// If the menu was already presented and ALWAYS_PLAY_SPLASH is off, it starts at mark 1
			// and skips the splash; otherwise the splash plays.
			if (DiscConfig.HAS_SPLASH) {
				if (PlayerRegisters.getFlagReg516()
						&& !DiscConfig.ALWAYS_PLAY_SPLASH) {
					startMark = 1; // Start at the main mark.
				} else
					isSplashPlayRequired = true;
				// This check comes second, so it overrides the one above. With the feature loaded
				// and the first-tier menu visible, it starts at mark 0 without the splash, even
				// when ALWAYS_PLAY_SPLASH is on.
				if (MenuPlaybackHelper.featureLoaded
						&& DiscConfig.ALWAYS_PLAY_SPLASH
						&& AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).isVisible()) {
					isSplashPlayRequired = false;
					startMark = 0;
				}
			}
		}//else ends
		Logger.log("Main Menu start at Mark > " + startMark);
		return true;
	}

	/**
	 * isPlayingWithMotionIntro
	 * @return boolean
	 */
	public boolean isPlayingWithMotionIntro() {
		return playingWithMotionIntro;
	}

	public boolean isSplashPlayRequired() {
		return isSplashPlayRequired;
	}

	public void setSplashRequired(boolean isSplashPlayRequired) {
		this.isSplashPlayRequired = isSplashPlayRequired;
	}

}
