/*
 * Runs the menus and on-screen overlays that sit on top of a playback state machine. Handlers
 * named after their source react to state start, present and end, media and mark events, key
 * presses and user events: the playbackMenu_ prefix marks presentation events, playbackListener_
 * marks player events, and timer or animation names mark their own ticks and ends. Timers made in
 * playbackMenu_onLoad decide when the splash phase ends, when the resume menu opens, when VAM auto
 * play begins, when the popup menu closes and when the stream info overlay fades out. The splash,
 * resume and chapter-next paths share syncObject and the splashEnd and resumeDelayEnd flags, each
 * checked before and inside the lock. lastState carries the name of the playback state that just
 * ended into the next MAIN_MENU presentation, which uses it to choose between replaying menus,
 * arming VAM auto play and opening the first menu.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.dvb.event.UserEvent;

import com.sytetor.common.profile6.DefaultProfileController;

/**
 * Base controller for the playback states (menus). Handles key, player and
 * user events, the resume menu, splash timing, the on screen stream info and
 * the popup timer.
 */
public class PlaybackMenuController extends MenuBase {

    /**
     * String ID of OSI menu
     */
    protected static final String OSI = "OSI";

    /**
     * String ID of COMM OSI menu
     */
    private static final String OSI_COMM = "OSI_COMM";

    /**
     * ID of the control that showScenePreview fills and fades; it is hidden after resources load
     * and again by hideScenePreview.
     */
    private static final String SCENE_PREVIEW = "scenepreview";

    /**
     * Main playback listener.
     */
    PlaybackListener listener;

    /**
     * Timer that closes the popup menu.
     */
    private Timer pop_Timer;

    /**
     * Set when PRE_DUMMY ends before resources have loaded; playbackMenu_onResourceLoadingComplete
     * then moves the state machine on in place of the state end handler.
     */
    private boolean startWhenLoad;

    /**
     * Whether popup handling is active in the current state
     */
    boolean isPopupMode = false;
    /**
     * Filled with one stream object per OSI button by addSubtitleButton and addAudioButton, and
     * replaced with a new empty list by initStreamsOSI.
     */
    private ArrayList streamProperties;
    /**
     * Maps each stream object made for a button to that button's control ID.
     */
    private HashMap streamPropertiesMap;
    /**
     * The OSI button list found in initStreamsOSI; the add*Button methods append to it, so they
     * need initStreamsOSI to have found the control first.
     */
    private ButtonList streamsContainer;
    /**
     * Fade-in animations for the commentary and main OSI containers, made in startOSIAnimation;
     * hideOSI and the MAIN_MENU presentation path stop and drop them while they run.
     */
    protected ItemAnimation startCommOSIani;
    protected ItemAnimation startOSIani;
    /**
     * Fade-out animations made by the OSI timer ticks; their names match the
     * endOSIani_onAnimationEnd and endCommOSIani_onAnimationEnd handlers, which then return tone
     * mapping to dynamic.
     */
    protected ItemAnimation endOSIani;
    protected ItemAnimation endCommOSIani;

    /**
     * True while the SD warning popup opened from a VAM state is up; closePUMenus then replaces
     * the top screen instead of pushing it, and clears the flag.
     */
    private boolean warningPopupMessageEnabled = false;

    /**
     * Flags which indicate if we are in resume mode
     */

    protected boolean isResumeMode = false;

    /**
     * Finished, with the maximum_Bookmarks control set to alpha 0, when the feature ends, when the
     * popup key is pressed in popup mode and on a PlainEvent.
     */
    protected ItemAnimation maxBookmarksAnimation;

    /**
     * The scene preview fade now in use; each showScenePreview call replaces it and
     * hideScenePreview stops it.
     */
    private ItemAnimation scenePreview;

    /**
     * Name of the playback state that last ended among MAIN_FEATURE, the VAM states and
     * MAIN_FEATURE_INTRO; the MAIN_MENU presentation and the splash handlers read it to choose
     * what to show and set it back to null.
     */
    String lastState;

    /**
     * One-shot timers of 3000 ms, restarted by each startOSIAnimation call; their ticks start the
     * fade-out of the main and commentary OSI containers.
     */
    private Timer osiTimer;
    private Timer osiCommTimer;

    /**
     * Polls every 100 ms, with a count of -1 so it keeps ticking until its handler stops it, for
     * the chapter register to show the splash has moved on.
     */
    protected Timer splashTimer;

    /**
     * One-shot fallback created on each MAIN_MENU presentation with the computed splash delay;
     * when it fires it ends the splash without waiting for a chapter value.
     */
    protected Timer splashTimerDelay;
    /**
     * Polls every 100 ms like splashTimer, but ends the resume phase and may open the resume menu.
     */
    protected Timer resumeMenuTimer;
    /**
     * One-shot fallback that ends the resume phase after a fixed delay even when no chapter value
     * has been seen.
     */
    protected Timer resumeMenuDelayTimer;
    /**
     * Set once the splash phase has passed, so the splash timers and the
     * chapter next event don't end the splash more than once.
     */
    private boolean splashEnd;

    /**
     * Set once either resume timer has made the resume menu decision; only playbackMenu_onLoad
     * sets it back to false.
     */
    private boolean resumeDelayEnd;

    /**
     * Lock shared by both splash ticks, both resume ticks and onPlayerChapterNextPressed so two of
     * them cannot end the same phase at once.
     */
    Object syncObject;

    protected boolean goToSFMenuAfterEachVAM = false;

    /**
     * Timer that starts the VAM auto play.
     */
    protected Timer startPlayVAMTimer;

    /**
     * Tracks whether the BD-Live updater put the loader screen up, so the loader is shown at most
     * once and taken down only when it was shown.
     */
    private boolean loaderShown;

    /**
     * One-shot 1000 ms timer, recreated by listenOnChangesStartTimer, whose tick turns VAM audio
     * capture back on.
     */
    Timer listenOnChangeTimer = null;

    /**
     * Mark number recorded when a feature or VAM state starts; showScenePreview uses it as the
     * scene index when a feature is presented with the bonus menu flag set.
     */
    protected int lastMarkNumber = -1;

    /**
     * Number of the last chapter mark of the current feature or VAM playlist, set in
     * playbackMenu_onStateStart.
     */
    private int endChapterMarkNumber;

    protected Hashtable mControlGroupsMap = new Hashtable<>();

    protected Hashtable mControlInfoMap = new Hashtable<>();

    /**
     * Forwards the init event to the inherited onInit.
     */
    public void playbackMenu_onInit(Object source, Object arg) {
        onInit(source, arg);
    }

    /**
     * Creates the playback listener and the timers used by this controller.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onLoad(Object source, Object arg) {
        // Attaching the listener to the presentation routes player media, mark and rate events to
        // the playbackListener_ handlers below; playbackMenu_onUnload releases it.
        listener = new PlaybackListener("playbackListener");
        listener.attach(presentation);

        // Each timer name matches its _onTimerTick handler in this class; the second argument is
        // the delay in milliseconds and the third the tick count.
        osiTimer = new Timer("osiTimer", 3000, 1, false);
        osiCommTimer = new Timer("osiCommTimer", 3000, 1, false);

        // A count of -1 keeps splashTimer and resumeMenuTimer ticking until their handlers call
        // stop.
        splashTimer = new Timer("splashTimer", 100, -1, false);

        resumeMenuTimer = new Timer("resumeMenuTimer", 100, -1, false);
        // Resume menu delay: UHD discs with a splash that is not resumed over black wait
        // UHD_BLACK_DELAY, other UHD discs wait 1500 ms, and all other discs wait 500 ms.
        long initialDelay;
        if (GlobalConfig.IS_UHD_DISC && DiscConfig.HAS_SPLASH && !DiscConfig.Resume_Over_Black) {
            initialDelay = DiscConfig.UHD_BLACK_DELAY;
        } else {
            initialDelay = 1500;
        }
        if (GlobalConfig.IS_UHD_DISC) {
            resumeMenuDelayTimer = new Timer("resumeMenuDelayTimer", initialDelay, 1, false);
        } else {
            resumeMenuDelayTimer = new Timer("resumeMenuDelayTimer", 500, 1, false);
        }
        resumeDelayEnd = false;

        // VAM auto play starts 3000 ms after a finished feature on a PC and 2 × 60 × 1000 = 120000
        // ms on a player, unless a key press stops the timer first.
        if (GlobalConfig.isOnPC)
            startPlayVAMTimer = new Timer("startPlayVAMTimer", 3000, 1, false);
        else
            startPlayVAMTimer = new Timer("startPlayVAMTimer", 2 * 60 * 1000, 1, false);

        splashEnd = false;

        // Must exist before any timer tick or chapter-next press, as those handlers synchronize on
        // it.
        syncObject = new Object();
    }

    public void splashTimer_onTimerTick(Object source, Object arg) {
        // When the disc always plays the splash and the main menu state still needs it, the flag
        // is cleared so a splash that ended before can end again.
        if (DiscConfig.ALWAYS_PLAY_SPLASH && ((MainMenuState) PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU")).isSplashPlayRequired()) {
            splashEnd = false;
        }

        // Quick check outside the lock; it is repeated inside, since another handler may set the
        // flag between the two.
        if (splashEnd)
            return;

        synchronized (syncObject) {
            if (splashEnd)
                return;
            // With a black delay configured for an always-played splash, polling stops here and
            // splashTimerDelay alone ends the splash.
            if (DiscConfig.alwaysPlaySplashOnBD() && DiscConfig.BD_BLACK_DELAY > 0 && splashEnd == false) {
                splashTimer.stop();
                return;
            }
            if (DiscConfig.alwaysPlaySplashOnUHD() && DiscConfig.UHD_BLACK_DELAY > 0 && splashEnd == false) {
                splashTimer.stop();
                return;
            }

            // catch the end of the splash animation
            int chapter = PlayerRegisters2.getInstance().getCurrentChapter(true);
            // Keeps polling while the chapter register reads 65534 or a value below 1; the first
            // value from 1 upward counts as the end of the splash.
            if (chapter == 65534 || chapter < 1)
                return;
            splashTimer.stop();

            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            // Nothing more happens when the first-tier menu is already the current screen; polling
            // has been stopped either way.
            if (!splashEnd && !currentScreen.getId().equals(MenuIds.firstTierMenuId)) {
                // splash animation ended
                if (this.splashTimerDelay != null)
                    this.splashTimerDelay.stop();
                splashEnd = true; // splash animation ended

                // Order of choice: a remembered menu ID replays the menu history; a completed main
                // feature with special features restores the feature menu and arms VAM auto play
                // from index 0; a return from VAM auto play replays the menus; every other case
                // opens the first-tier menu afresh.
                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    // Went back to menu
                    Log.info("SHOW MENUS");
                    this.showMenus();
                    MenuPlaybackHelper.addKeyListener2();
                } else if (lastState != null && lastState.equals("MAIN_FEATURE")) {
                    // Ended the Main Feature

                    PlaybackState featureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

                    if (MenuPlaybackHelper.hasSpecialFeatures() && featureState.isCompleted()) {
                        MenuPlaybackHelper.resumeFeatureMenu();
                        showMenus();
                        MenuPlaybackHelper.resetPending = true;
                        ((VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay")).setStartVAMIndex(0);
                        // start_startPlayVAMTimer stops the timer before starting it, so the
                        // countdown always runs from its full length.
                        this.start_startPlayVAMTimer();
                        lastState = null;
                    } else {
                        // go to first menu
                        MenuEvent navCommand = new MenuEvent(1);
                        AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);
                    }
                } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
                    // Ended Special Features
                    this.showMenus();
                    lastState = null;
                    MenuPlaybackHelper.addKeyListener2();
                } else {
                    // go to first menu
                    MenuEvent navCommand = new MenuEvent(1);
                    AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);

                }
            }
        }
    }

    /**
     * Once the chapter register shows a value from 1 upward, polling stops and the resume phase
     * ends; the resume menu opens only when ResumeStore reports a restore in progress and the
     * first-tier menu is not already on screen.
     */
    public void resumeMenuTimer_onTimerTick(Object source, Object arg) {
        if (resumeDelayEnd)
            return;

        synchronized (syncObject) {
            if (resumeDelayEnd)
                return;
            int chapter = PlayerRegisters2.getInstance().getCurrentChapter(true);
            if (chapter == 65534 || chapter < 1)
                return;

            resumeMenuTimer.stop();
            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            if (!resumeDelayEnd && !currentScreen.getId().equals(MenuIds.firstTierMenuId)) {
                resumeMenuTimer.stop();
                resumeDelayEnd = true;
                // isResumeMode makes the state start and end handlers, the popup key and the
                // stream change handlers return early; a FlagEvent in playbackMenu_onUserEvent
                // clears it.
                if (ResumeStore.isRestoring()) {
                    Log.info(".....STARTING RESUME MENU.....");
                    this.isResumeMode = true;
                    AppContext.getInstance().navigateTo(MenuIds.resumeMenuId, (MenuScreen) null, (Object) null);
                }
            }
        }
    }

    /**
     * Fires once after the delay chosen in playbackMenu_onLoad and makes the same decision as
     * resumeMenuTimer without waiting for a chapter, but does nothing once the splash has ended.
     */
    public void resumeMenuDelayTimer_onTimerTick(Object source, Object arg) {
        if (resumeDelayEnd)
            return;
        synchronized (syncObject) {
            if (splashEnd)
                return;
            // Stops the polling timer so it cannot make the decision a second time.
            resumeMenuTimer.stop();
            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            if (!resumeDelayEnd && !currentScreen.getId().equals(MenuIds.firstTierMenuId)) {
                resumeDelayEnd = true;
                if (ResumeStore.isRestoring()) {
                    Log.info(".....STARTING RESUME MENU.....");
                    this.isResumeMode = true;
                    AppContext.getInstance().navigateTo(MenuIds.resumeMenuId, (MenuScreen) null, (Object) null);
                }
            }
        }
    }

    /**
     * The null check covers calls made before playbackMenu_onLoad has created the timer; a timer
     * that is not running is left alone.
     */
    public void stop_stopVamTimer() {
        if (this.startPlayVAMTimer != null) {
            if (this.startPlayVAMTimer.isRunning()) {
                this.startPlayVAMTimer.stop();
            }
        }
    }

    /**
     * Stopping first means a second call restarts the countdown from its full length.
     */
    public void start_startPlayVAMTimer() {
        this.stop_stopVamTimer();
        if (this.startPlayVAMTimer != null) {
            this.startPlayVAMTimer.start(presentation);
        }
    }

    /**
     * Unlocks menu transitions, then, when a valid VAMAutoPlay state exists and a screen other
     * than this presentation is on top, passes that screen as both arguments of replaceScreen
     * before asking the state machine to enter VAMAutoPlay.
     */
    public void startPlayVAMTimer_onTimerTick(Object source, Object arg) {
        MenuPlaybackHelper.setMenuTransitionLocked(false);
        this.stop_stopVamTimer();
        PlaybackState featureState = PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");

        if (featureState != null && featureState.isValid() && !AppContext.getInstance().getCurrentScreen().getId().equals(presentation.getId())) {
            AppContext.getInstance().replaceScreen(AppContext.getInstance().getCurrentScreen(), AppContext.getInstance().getCurrentScreen(), null, true);
        }

        if (PlaybackStateMachine.getInstance().transitionToState("VAMAutoPlay")) {
            return;
        }

    }

    /**
     * Fallback end of the splash: the same choice as splashTimer_onTimerTick, without the chapter
     * check or the black-delay stop, so it ends the splash once the configured delay has passed.
     */
    public void splashTimerDelay_onTimerTick(Object source, Object arg) {
        if (DiscConfig.ALWAYS_PLAY_SPLASH && ((MainMenuState) PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU")).isSplashPlayRequired()) {
            splashEnd = false;
        }

        if (splashEnd)
            return;

        synchronized (syncObject) {
            if (splashEnd)
                return;

            // Stopping the polling timer keeps it from running the same choice after this one.
            splashTimer.stop();

            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            if (!splashEnd && !currentScreen.getId().equals(MenuIds.firstTierMenuId)) {
                // splash animation ended
                splashEnd = true; // splash animation ended

                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    // Went back to menu
                    Log.info("SHOW MENUS");
                    this.showMenus();
                    MenuPlaybackHelper.addKeyListener2();
                } else if (lastState != null && lastState.equals("MAIN_FEATURE")) {
                    // Ended the Main Feature

                    PlaybackState featureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

                    if (MenuPlaybackHelper.hasSpecialFeatures() && featureState.isCompleted()) {
                        MenuPlaybackHelper.resumeFeatureMenu();
                        showMenus();
                        MenuPlaybackHelper.resetPending = true;
                        ((VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay")).setStartVAMIndex(0);
                        this.start_startPlayVAMTimer();
                        lastState = null;
                    } else {
                        // go to first menu
                        MenuEvent navCommand = new MenuEvent(1);
                        AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);
                    }
                } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
                    // Ended Special Features
                    this.showMenus();
                    lastState = null;
                    MenuPlaybackHelper.addKeyListener2();
                } else {
                    // go to first menu
                    MenuEvent navCommand = new MenuEvent(1);
                    AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);

                }
            }
        }
    }

    /**
     * Releases the listener attached in playbackMenu_onLoad; the null check covers an unload that
     * had no load before it.
     */
    public void playbackMenu_onUnload(Object source, Object arg) {
        if (listener != null) {
            listener.release();
        }
    }

    /**
     * This method is the event handler for the media start event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackListener_onMediaStart(Object source, Object arg) {
        // On 3D-capable discs the feature gets the 3D feature offset sequence and MAIN_MENU,
        // RESUME and LANG_SELECT get the top menu sequence; any other state leaves the sequence as
        // it was.
        Log.info("######### playbackListener_onMediaStart ###########");
        // Get the current state
        String stateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        // If we are in a 3D-enabled state, switch the display manager to the
        // proper sequence based on the current state

        if (DiscConfig.CAN_PLAY_3D) {
            if ("MAIN_FEATURE".equals(stateName)) {
                DisplayManager.getInstance().setSequence(DiscConfig.OFFSET_SEQUENCEID_3D_FEATURE);
            } else if ("MAIN_MENU".equals(stateName) || "RESUME".equals(stateName) || "LANG_SELECT".equals(stateName)) {
                DisplayManager.getInstance().setSequence(DiscConfig.OFFSET_SEQUENCEID_3D_TOPMENU);
            }
        }
    }

    /**
     * This method is the event handler for the state start event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onStateStart(Object source, Object arg) {

        // Every state start is ignored while the resume menu decision is in force.
        if (this.isResumeMode) {
            return;
        }

        Log.info(new StringBuffer("STATE Started ").append(arg).toString());

        // MAIN_FEATURE records the start mark and the last mark number of the feature playlist
        // and, outside lite mode, opens the timeline menu.
        if ("MAIN_FEATURE".equals(arg)) {
            // Reset the menu state and read the start and end marks of the
            // feature playlist.
            MenuPlaybackHelper.resetMenuState();

            Playlist m_info = PlaylistManager.getInstance().getPlaylistByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());

            ChapterMark[] index = m_info.getMarkInfo();

            lastMarkNumber = PlaybackStateMachine.getInstance().getCurrentState().getStartMark();

            // Precondition: the feature playlist has at least one mark, since the last element of
            // the mark array is read without a length check.
            endChapterMarkNumber = index[index.length - 1].number;

            if (!DiscConfig.BDLiteMode) {
                AppContext.getInstance().navigateTo(MenuIds.timelineMenuId, null, arg);
            }

            if ("".equals(MenuPlaybackHelper.currentMenuId)) {
                MenuPlaybackHelper.resetMenuState();
            }

            Log.info(new StringBuffer("MARK NUMBER: ").append(this.lastMarkNumber).toString());
        } else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg)) {
            // For VAM states, lastMarkNumber is one less than the start mark (a start mark of 3
            // stores 2); a piece whose state type is 1 and whose playlist has no items, or that
            // plays in full-screen SD, gets the VAM timeline.
            Playlist vamPL = PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"));

            // If we are in a VAM state, set the mark number of the next
            // chapter mark and the end chapter mark.

            ChapterMark[] marks = vamPL.getMarkInfo();

            // the playlist may have no marks
            if (marks != null && marks.length > 0) {
                lastMarkNumber = PlaybackStateMachine.getInstance().getCurrentState().getStartMark() - 1;

                endChapterMarkNumber = marks[marks.length - 1].number;
            }
            // If we are playing a movie VAM piece, bring up the VAM timeline
            if (PlaybackStateMachine.getInstance().getCurrentState().getType() == 1 && (!MenuPlaybackHelper.hasPlaylistItems(vamPL) || SceneManager.fullScreenSD)) {
                AppContext.getInstance().navigateTo(MenuIds.vamTimelineId, null, arg);
            }
        } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {
            // start trailers
            PlayerKeyListener.getInstance().addKey(424);
            // Trailer states listen for codes 424 and 415; playbackMenu_onPlayerKeyEvent turns 415
            // into a play and pause toggle in trailer and FSK states.
            PlayerKeyListener.getInstance().addKey(415);
            PlayerKeyListener.getInstance().start();
        } else if ("MAIN_MENU".equals(arg)) {
            // listen for chapter next
            PlayerKeyListener.getInstance().addKey(425);
            // Code 425 reaches onPlayerChapterNextPressed, which can skip the splash while it is
            // still playing.
            PlayerKeyListener.getInstance().start();
        } else if ("FSK_CARD".equals(arg)) {
            // The FSK card only listens for code 415, the play and pause toggle.
            PlayerKeyListener.getInstance().addKey(415);
            PlayerKeyListener.getInstance().start();
        }

    }

    /**
     * Builds the global resource repository once: picks an XML file for the menu language, parses
     * it into a ResourceStore, records the language that actually loaded, then loads the
     * repository; a repository that already exists makes the whole method a no-op.
     */
    private void loadResources() {
        if (GlobalConfig.resourceRepo == null) {
            ResourceStore store = new ResourceStore();

            try {
                // The stored language already carries its underscore: with "_fra" the first file
                // tried is resources_fra.xml.
                String menuLang = DiscConfig.currentLoadedMenuLanguage;
                String localizedLoc = new StringBuffer(String.valueOf(GlobalConfig.RESOURCES_PATH)).append("resources").append(menuLang).append(".xml").toString();

                File f = new File(localizedLoc);

                if (!f.exists()) {
                    // When that file is missing and a default language is set, say "deu",
                    // resources_deu.xml is tried next and, when found, the recorded language
                    // becomes "_deu".
                    if (DiscConfig.defaultMenuLangIfEngNotExist != null && !DiscConfig.defaultMenuLangIfEngNotExist.equals("")) {
                        localizedLoc = new StringBuffer(String.valueOf(GlobalConfig.RESOURCES_PATH)).append("resources").append("_").append(DiscConfig.defaultMenuLangIfEngNotExist).append(".xml").toString();
                        f = new File(localizedLoc);

                        if (f.exists()) {
                            DiscConfig.currentLoadedMenuLanguage = new StringBuffer("_").append(DiscConfig.defaultMenuLangIfEngNotExist).toString();
                            XmlParser.parse(new BufferedInput(new InputStreamReader(new FileInputStream(localizedLoc), "UTF-8")), store, "");
                        } else {
                            // Fall back to resources.xml
                            localizedLoc = new StringBuffer(String.valueOf(GlobalConfig.RESOURCES_PATH)).append("resources.xml").toString();
                            // This fallback loads resources.xml but keeps the requested language
                            // value in currentLoadedMenuLanguage.
                            f = new File(localizedLoc);

                            if (f.exists()) {
                                XmlParser.parse(new BufferedInput(new InputStreamReader(new FileInputStream(localizedLoc), "UTF-8")), store, "");
                            }
                        }
                    } else {
                        // In this branch no default language is configured, so a found
                        // resources.xml records "_eng", or "_jpn" on Japanese-only discs.
                        localizedLoc = new StringBuffer(String.valueOf(GlobalConfig.RESOURCES_PATH)).append("resources.xml").toString();
                        f = new File(localizedLoc);
                        if (f.exists()) {
                            // Loaded default storyboard
                            DiscConfig.currentLoadedMenuLanguage = "_eng";

                            // Japanese-only discs load the Japanese menu language
                            if (DiscConfig.JPN_DISC_ONLY) {
                                DiscConfig.currentLoadedMenuLanguage = "_jpn";
                            } else if (DiscConfig.defaultMenuLangIfEngNotExist != null && !DiscConfig.defaultMenuLangIfEngNotExist.equals("")) {
                                DiscConfig.currentLoadedMenuLanguage = new StringBuffer("_").append(DiscConfig.defaultMenuLangIfEngNotExist).toString();
                            }

                            XmlParser.parse(new BufferedInput(new InputStreamReader(new FileInputStream(localizedLoc), "UTF-8")), store, "");
                        }
                    }
                } else {
                    // Loaded the storyboard of the target language
                    XmlParser.parse(new BufferedInput(new InputStreamReader(new FileInputStream(localizedLoc), "UTF-8")), store, "");
                }
            } catch (FileNotFoundException e1) {

                // Parse and file errors are only printed; the repository below is still built from
                // whatever the store holds.
                e1.printStackTrace();
            } catch (ConfigException configException) {
                configException.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            Log.debug(new StringBuffer("loaded Menu Language is> ").append(DiscConfig.currentLoadedMenuLanguage).toString());

            GlobalConfig.resourceRepo = new ResourceRepository(store);

            // In full-screen mode resources load with true and no loader screen; otherwise the
            // loader screen is shown before loading with false, and the ASSET_LOADER state end
            // takes it down.
            if (SceneManager.fullScreenFlag) {
                GlobalConfig.resourceRepo.load(true);
            } else {
                AppContext.getInstance().navigateTo("loader", (MenuScreen) null, (Object) null);
                GlobalConfig.resourceRepo.load(false);
            }
        }
    }

    /**
     * This method is the event handler for the state end event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onStateEnd(Object source, Object arg) {

        // nothing to do in resume mode
        if (this.isResumeMode)
            return;

        // Every state end is ignored in resume mode; for the others, popup handling is switched
        // off until playbackMenu_onStatePresented turns it on again for the next playback state.
        isPopupMode = false;

        Log.info(new StringBuffer("STATED ENDED ").append(arg).toString());

        if ("MAIN_FEATURE".equals(arg)) {
            // Kept for the next MAIN_MENU presentation, which decides from it between special
            // features and the first menu.
            lastState = (String) arg;

            this.hideOSI();

            if (this.maxBookmarksAnimation != null) {
                this.maxBookmarksAnimation.finish();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }

            if (!DiscConfig.BDLiteMode) {
                // Takes down the timeline menu that playbackMenu_onStateStart opened, outside lite
                // mode only.
                AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen(MenuIds.timelineMenuId), null, null, false);
            }

            // A screen other than this presentation left on top is pushed when a menu ID is
            // remembered and replaced otherwise, in both cases with the argument "no" and with
            // audio muted around the change.
            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            if (!currentScreen.getId().equals(presentation.getId())) {
                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    AudioManager.getInstance().mute();

                    AppContext.getInstance().pushScreen(currentScreen, currentScreen, "no", true);

                    AudioManager.getInstance().unmute();
                } else {
                    AudioManager.getInstance().mute();

                    AppContext.getInstance().replaceScreen(currentScreen, currentScreen, "no", true);

                    AudioManager.getInstance().unmute();
                }
            }

            // Passing false skips the playback rate check in setToneMappingToDynamic, so leaving
            // the feature always restores dynamic tone mapping on profile 6 discs.
            setToneMappingToDynamic(false);
        } else if ("PRE_DUMMY".equals(arg)) {
            // Locks on this, as playbackMenu_onResourceLoadingComplete does, so the resourceLoaded
            // check and startWhenLoad cannot interleave: with resources ready the machine moves on
            // now, otherwise the loader shows and the completion handler moves on later.
            synchronized (this) {
                if (DiscConfig.resourceLoaded) {
                    if (SceneManager.fullScreenFlag) {
                        AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen("loader"), null, null, false);
                    }
                    PlaybackStateMachine.getInstance().moveToNextState();
                } else {
                    startWhenLoad = true;
                    AppContext.getInstance().navigateTo("loader", (MenuScreen) null, (Object) null);
                }
            }
        } else if ("ASSET_LOADER".equals(arg)) {
            // Resources load synchronously here; outside full-screen mode the loader screen shown
            // during loading is then taken down before the machine moves on.
            this.loadResources();
            if (!SceneManager.fullScreenFlag) {
                AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen("loader"), null, null, false);
            }

            // Move to the next state
            PlaybackStateMachine.getInstance().moveToNextState();
        } else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg) || "MAIN_FEATURE_INTRO".equals(arg)) {
            // Removes AppContext as a key listener of the scene before taking down the VAM
            // timeline and any screen left on top.
            SceneManager.getScene().removeKeyListener(AppContext.getInstance());
            lastState = (String) arg;

            AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen(MenuIds.vamTimelineId), null, null, false);

            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
            if (!currentScreen.getId().equals(presentation.getId())) {
                AudioManager.getInstance().mute();

                AppContext.getInstance().pushScreen(currentScreen, currentScreen, "no", true);

                AudioManager.getInstance().unmute();
            }

            setToneMappingToDynamic(false);
        } else if ("RESUME".equals(arg)) {

        } else if ("MAIN_MENU".equals(arg)) {
            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();

            // A menu screen that is on screen means the feature was loaded
            if (currentScreen != null && !currentScreen.getId().equals(presentation.getId()) && ((Control) currentScreen.getControls().get(0)).getY() < 1080) {
                MenuPlaybackHelper.featureLoaded = true;
                return;
            }

            // With a remembered menu the top screen is pushed, otherwise it is replaced; both
            // happen only when the top screen is not this presentation.
            if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                if (!AppContext.getInstance().getCurrentScreen().getId().equals(presentation.getId())) {
                    // Went back to menu
                    AudioManager.getInstance().mute();

                    AppContext.getInstance().pushScreen(AppContext.getInstance().getCurrentScreen(), AppContext.getInstance().getCurrentScreen(), "no", true);
                    AudioManager.getInstance().unmute();

                }
            } else {
                if (!AppContext.getInstance().getCurrentScreen().getId().equals(presentation.getId())) {
                    AudioManager.getInstance().mute();
                    AppContext.getInstance().replaceScreen(AppContext.getInstance().getCurrentScreen(), AppContext.getInstance().getCurrentScreen(), "no", true);
                    AudioManager.getInstance().unmute();
                }
            }
        } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {
            // stop trailers
            PlayerKeyListener.getInstance().stop();

            // Stops the key listener started with the trailer, then takes down any screen left on
            // top with audio muted.
            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();

            if (!currentScreen.getId().equals(presentation.getId())) {
                AudioManager.getInstance().mute();

                AppContext.getInstance().replaceScreen(currentScreen, currentScreen, "no", true);

                AudioManager.getInstance().unmute();
            }

            setToneMappingToDynamic(false);

        }
    }

    /**
     * This method is the event handler for the media present event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackListener_onMediaPresented(Object source, Object arg) {
        // In resume mode only the key listener is refreshed; a FlagEvent with its flag set calls
        // this method again after clearing resume mode.
        if (this.isResumeMode) {
            MenuPlaybackHelper.refreshKeyListener();
            return;
        }

        // Get the current state
        String s = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        // Starts both resume timers together; whichever decides first sets resumeDelayEnd and the
        // other returns early.
        if ("RESUME".equals(s)) {

            resumeMenuDelayTimer.start(presentation);
            resumeMenuTimer.start(presentation);
        } else if ("LANG_SELECT".equals(s)) {
            // Launch the language select menu
            AppContext.getInstance().navigateTo(MenuIds.languageSelectMenuId, (MenuScreen) null, (Object) null);
        } else if ("MAIN_MENU".equals(s)) {

            // set the splash delay timer
            MainMenuState mms = (MainMenuState) PlaybackStateMachine.getInstance().getCurrentState();

            // Worked example with UHD_BLACK_DELAY 2000 and SPLASH_DELAY 3000 on a UHD
            // always-splash disc with standard menus and a motion intro: 2000 + 3000 = 5000 ms;
            // without an always-splash setting the delay is SPLASH_DELAY alone.
            long totalSplashDelay = DiscConfig.SPLASH_DELAY;
            if (DiscConfig.alwaysPlaySplashOnUHD()) {
                totalSplashDelay = DiscConfig.UHD_BLACK_DELAY;
                // standard menus with a motion intro wait one more splash delay
                if (!MenuPlaybackHelper.shouldUseIconicMenus() && mms.isPlayingWithMotionIntro()) {
                    totalSplashDelay += DiscConfig.SPLASH_DELAY;
                }
            } else if (DiscConfig.alwaysPlaySplashOnBD()) {
                totalSplashDelay = DiscConfig.BD_BLACK_DELAY;
                // standard menus with a motion intro wait one more splash delay
                if (!MenuPlaybackHelper.shouldUseIconicMenus() && mms.isPlayingWithMotionIntro()) {
                    totalSplashDelay += DiscConfig.SPLASH_DELAY;
                }
            }
            Log.info(new StringBuffer("Creating splash delay timer with duration: ").append(totalSplashDelay).toString());
            // A new timer is built on each presentation because the delay depends on the current
            // menu state; the field then refers only to this one.
            this.splashTimerDelay = new Timer("splashTimerDelay", totalSplashDelay, 1, false);

            // Decides from the state that just ended; any lastState other than the two checked
            // below, and a feature that did not complete with special features, falls through
            // after lastState is set to null.
            if (lastState != null) {
                if (lastState.equals("MAIN_FEATURE")) {
                    PlaybackState featureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

                    // With the splash required, the splash timers take over the flow; otherwise
                    // the feature menu is restored, menus are replayed and VAM auto play is armed
                    // from index 0 at once.
                    if (MenuPlaybackHelper.hasSpecialFeatures() && featureState.isCompleted()) {
                        PlaybackStateMachine.getInstance().putSetting("vamPieceName", null);

                        if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {
                            Log.info("SPLASH ANI");
                            this.splashTimer.start(presentation);
                            this.splashTimerDelay.start(presentation);
                            MenuPlaybackHelper.featureLoaded = false;
                            MenuPlaybackHelper.refreshKeyListener();
                        } else {
                            MenuPlaybackHelper.resumeFeatureMenu();
                            showMenus();
                            MenuPlaybackHelper.resetPending = true;
                            ((VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay")).setStartVAMIndex(0);
                            this.start_startPlayVAMTimer();
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                            MenuPlaybackHelper.featureLoaded = false;
                        }

                        return;
                    }
                } else if (lastState.equals("VAMAutoPlay")) {
                    MenuPlaybackHelper.featureLoaded = false;

                    VamAutoPlayState vamAutoPlayState = ((VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay"));
                    int vamIndex = vamAutoPlayState.getCurrentVAMIndex();

                    // A VAM index other than -1 keeps the piece name; -1 also clears it. Both
                    // cases either run the splash or restore the feature menu and replay the menus
                    // at once.
                    if (vamIndex != -1) {

                        if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {
                            MenuPlaybackHelper.resumeFeatureMenu();
                            Log.info("SPLASH ANI");
                            this.splashTimer.start(presentation);
                            this.splashTimerDelay.start(presentation);
                            MenuPlaybackHelper.featureLoaded = false;
                            MenuPlaybackHelper.refreshKeyListener();
                        } else {
                            MenuPlaybackHelper.resumeFeatureMenu();
                            showMenus();
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                        }
                    } else {
                        PlaybackStateMachine.getInstance().putSetting("vamPieceName", null);

                        if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {
                            Log.info("SPLASH ANI");
                            MenuPlaybackHelper.resumeFeatureMenu();
                            this.splashTimer.start(presentation);
                            this.splashTimerDelay.start(presentation);
                        } else {
                            MenuPlaybackHelper.resumeFeatureMenu();
                            showMenus();
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                        }
                    }
                    return;
                }
                lastState = null;
            }

            // With a remembered menu, the splash runs first when required and returns early;
            // otherwise the menu history is replayed.
            if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {
                    Log.info("SPLASH ANI");
                    this.splashTimer.start(presentation);
                    this.splashTimerDelay.start(presentation);
                    MenuPlaybackHelper.featureLoaded = false;
                    MenuPlaybackHelper.refreshKeyListener();
                    return;
                } else {
                    // Went back to menu
                    Log.info("SHOW MENUS");
                    this.showMenus();
                    MenuPlaybackHelper.addKeyListener2();
                }
            } else {
                // With no remembered menu, running OSI fades are stopped and dropped; fades that
                // have already finished stay referenced.
                if (this.startOSIani != null && this.startOSIani.isRunning()) {
                    this.startOSIani.stop();
                    this.startOSIani = null;
                }
                if (this.startCommOSIani != null && this.startCommOSIani.isRunning()) {
                    this.startCommOSIani.stop();
                    this.startCommOSIani = null;
                }

                if (this.endOSIani != null && this.endOSIani.isRunning()) {
                    this.endOSIani.stop();
                    this.endOSIani = null;
                }
                if (this.endCommOSIani != null && this.endCommOSIani.isRunning()) {
                    this.endCommOSIani.stop();
                    this.endCommOSIani = null;
                }

                // featureLoaded, set by the MAIN_MENU state end, suppresses both the splash and
                // the first-menu navigation once and is then cleared.
                if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {
                    if (MenuPlaybackHelper.featureLoaded) {
                        MenuPlaybackHelper.featureLoaded = false;
                    } else {
                        Log.info("SPLASH ANI");

                        this.splashTimer.start(presentation);
                        this.splashTimerDelay.start(presentation);
                    }
                } else {
                    if (MenuPlaybackHelper.featureLoaded) {

                        MenuPlaybackHelper.featureLoaded = false;
                    } else {
                        // go to first menu
                        MenuEvent navCommand = new MenuEvent(1);
                        AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);
                    }
                }
            }
            // Reached by every path that does not return early above; the early returns keep the
            // menu state for the splash timers to replay.
            MenuPlaybackHelper.featureLoaded = false;
            MenuPlaybackHelper.resetMenuState();

        } else if ("FORCED_TRAILER".equals(s) || "INTL_FORCED_TRAILER".equals(s)) {

        } else if ("MAIN_FEATURE".equals(s)) {
            // A pending audio override shows the main OSI, otherwise a pending subtitle override
            // shows the commentary OSI; each flag is cleared once it has been used.
            if (MenuPlaybackHelper.audioOverrideActive) {
                MenuPlaybackHelper.audioOverrideActive = false;
                showOSI();
            } else if (MenuPlaybackHelper.subtitleOverrideActive) {
                MenuPlaybackHelper.subtitleOverrideActive = false;
                showCOMMOSI();
            }

            // A bonus menu left visible shows the scene preview for the mark recorded at state
            // start.
            if (MenuPlaybackHelper.bonusMenuVisible) {
                MenuPlaybackHelper.bonusMenuVisible = false;
                showScenePreview(lastMarkNumber);
            }

        } else if ("THREE_D_ERROR_CARD".equals(s)) {
            Log.info("SHOW 3D ERROR CARD MENU");

            AppContext uiManager = AppContext.getInstance();

            // The error screen is created only once; the screen is notified on every presentation.
            if (!uiManager.hasScreen("threeDErrorMenu")) {
                AppContext.getInstance().showErrorScreen(new ThreeDErrorMenu2(), new EmptyScreen(), new ThreeDErrorMenu());
            }

            uiManager.notifyScreen("threeDErrorMenu", null);
        }
        // Reached by every state except the early returns in the MAIN_MENU branch.
        MenuPlaybackHelper.refreshKeyListener();
    }

    /**
     * Skipped while a VAM start is requested; otherwise capture goes off, the player gets the
     * subtitle flag from the state machine, and listenOnChangeTimer turns capture back on 1000 ms
     * later.
     */
    protected void restorePreviousSubtitleFlag() {
        if (MenuPlaybackHelper.vamStartRequested) {
            return;
        }
        MenuPlaybackHelper.vamAudioCaptureEnabled = false;

        boolean subFlag = PlaybackStateMachine.getInstance().getSubtitleFlag();
        Player2.getInstance().setSubtitleFlag(subFlag);

        this.listenOnChangesStartTimer();

    }

    /**
     * Acts only when a feature-flow menu is open and a top screen exists: a VAM state without the
     * SD warning pushes the top screen, every other case clears the warning flag and replaces it;
     * tone mapping then goes dynamic, subject to the rate check.
     */
    private void closePUMenus() {
        MenuScreen topScreen = AppContext.getInstance().getCurrentScreen();
        if (MenuPlaybackHelper.isMenuInFeatureFlow() && topScreen != null) {
            if (MenuPlaybackHelper.isVamState() && !this.warningPopupMessageEnabled) {
                AppContext.getInstance().pushScreen(topScreen, topScreen, null, true);
            } else {
                this.warningPopupMessageEnabled = false;
                AppContext.getInstance().replaceScreen(topScreen, topScreen, null, true);
            }
            setToneMappingToDynamic(true);
        }
    }

    /**
     * Only profile 6 discs change tone mapping; on other discs this returns at once.
     */
    private void setToneMappingToConstant() {
        if (!DiscConfig.IS_PROFILE_6) {
            return;
        }

        DefaultProfileController.getInstance().setToneMappingMode(DefaultProfileController.CONSTANT_TONE_MAPPING_MODE, DiscConfig.TONE_MAPPING_TRANSITION_DURATION);

    }

    public void setToneMappingToDynamic(boolean isPopupClosing) {
        if (!DiscConfig.IS_PROFILE_6) {
            return;
        }

        // A normal rate is nonzero and within -1.5 to 1.5: 1.0 and -1.0 pass, 0 and 2.0 do not.
        float rate = this.playbackController.getRate();
        boolean isNormalRate = !(rate == 0) && !(rate < -1.5) && !(rate > 1.5);

        // When a popup closes during the main feature at a rate that is not normal, tone mapping
        // stays as it is; other callers pass false to skip this check.
        if (isPopupClosing && MenuPlaybackHelper.isMainFeatureState() && !isNormalRate) {
            return;
        }

        DefaultProfileController.getInstance().setToneMappingMode(DefaultProfileController.DYNAMIC_TONE_MAPPING_MODE, DiscConfig.TONE_MAPPING_TRANSITION_DURATION);

    }

    /**
     * This method is the event handler for resource complete event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onResourceLoadingComplete(Object source, Object arg) {
        // Marks resources loaded under the same lock as the PRE_DUMMY check, rebuilds the
        // presentation from them, sets up the OSI and hides the scene preview before any state can
        // move on.
        synchronized (this) {
            DiscConfig.resourceLoaded = true;

            presentation.reset();
            presentation.init();
            presentation.refreshLayout();
            presentation.applyPendingChanges();

            initOnScreenMessages();

            Control2 control = presentation.findControl(SCENE_PREVIEW);

            if (control != null)
                control.setVisible(false);

            // Wait for 2 seconds.
            try {
                // The sleep holds the lock for 2000 ms, so a PRE_DUMMY state end arriving now
                // waits until it is over.
                Thread.sleep(2000);
            } catch (Throwable f) {

            }

            // Set only when PRE_DUMMY ended before loading finished; then this handler, not the
            // state end, takes down the loader and advances the state machine.
            if (startWhenLoad) {
                if (SceneManager.fullScreenFlag) {
                    AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen("loader"), null, null, false);
                }
                PlaybackStateMachine.getInstance().moveToNextState();
            }
        }
    }

    /**
     * Shows the loader at most once per show and stop pair of BD-Live updater events.
     */
    public void playbackMenu_onBDLiveUpdaterShowLoader(Object source, Object arg) {
        // display the loader once
        if (loaderShown == false) {

            AppContext.getInstance().navigateTo("loader", (MenuScreen) null, (Object) null);
            loaderShown = true;
        }
    }

    public void playbackMenu_onBDLiveUpdaterStopLoader(Object source, Object arg) {
        // Only a loader this controller put up is taken down.
        if (loaderShown == true) {
            AppContext.getInstance().replaceScreen(AppContext.getInstance().findScreen("loader"), null, null, false);
            loaderShown = false;
        }
    }

    /**
     * Any old popup timer is stopped before it is replaced so it cannot fire later; the new timer
     * is built but not started.
     */
    protected void initpop_Timer_Timer(long delayInMillis) {
        if (pop_Timer != null)
            pop_Timer.stop();
        pop_Timer = new Timer("pop_Timer", delayInMillis, 1, false);
    }

    /**
     * The timer is null after closePUTimer until initpop_Timer_Timer runs again; then nothing
     * starts.
     */
    protected void startPUTimer() {
        if (this.pop_Timer != null)
            this.pop_Timer.start(this.presentation);
    }

    /**
     * Stops and drops the popup timer, so later resets and starts do nothing until a new one is
     * built.
     */
    private void closePUTimer() {
        if (this.pop_Timer != null) {
            this.pop_Timer.stop();
            this.pop_Timer = null;
        }
    }

    /**
     * Replaces any pending timer, so only the latest restore turns capture back on.
     */
    private void listenOnChangesStartTimer() {
        this.closelistenOnChangeTimer();
        this.listenOnChangeTimer = new Timer("listenOnChangeTimer", 1000, 1, false);
        this.listenOnChangeTimer.start(this.presentation);
    }

    private void closelistenOnChangeTimer() {
        if (this.listenOnChangeTimer != null) {
            this.listenOnChangeTimer.stop();
            this.listenOnChangeTimer = null;
        }
    }

    /**
     * Ends the 1000 ms window that restorePreviousSubtitleFlag opens with capture switched off.
     */
    public void listenOnChangeTimer_onTimerTick(Object source, Object arg) {
        MenuPlaybackHelper.vamAudioCaptureEnabled = true;
    }

    /**
     * Restarts the popup countdown on user activity, only while the presentation is visible and a
     * timer exists; trailer states rebuild it with 30000 ms, or 10000 ms on the simulator unless
     * full time is configured, and other states keep the current delay.
     */
    private void resetPUTimer() {
        // Restart the popup timer while the presentation is visible.
        synchronized (this) {
            if (this.presentation.isVisible() && this.pop_Timer != null) {
                this.pop_Timer.stop();
                String stateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();

                if ("FORCED_TRAILER".equals(stateName) || "INTL_FORCED_TRAILER".equals(stateName)) {
                    int popUtimerTime = 30000;
                    if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                        Log.info("PU TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                        popUtimerTime = 10 * 1000;
                    } else {
                        Log.info("PU TIMEOUT UPDATE: 30 SEC");
                    }
                    this.initpop_Timer_Timer(popUtimerTime);
                }
                this.pop_Timer.start(this.presentation);
            }
        }
    }

    /**
     * This method is the event handler for the popup timer. It closes the
     * menu that popped up.
     * 
     * @param source
     * 
     * @param arg
     */
    public void pop_Timer_onTimerTick(Object source, Object arg) {
        // Clear the menu that popped up
        if (isPopupMode && MenuPlaybackHelper.isMenuInFeatureFlow()) {
            // On timeout, with popup mode on and a feature-flow menu open, the menu closes, the
            // timer is dropped and the subtitle flag is restored; otherwise the tick does nothing.
            closePUMenus();
            this.closePUTimer();
            this.restorePreviousSubtitleFlag();
        }
    }

    /**
     * Key listener for this state controller.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onKeyPressed(Object source, Object arg) {

        // Every key press stops the VAM auto-play countdown; the shared key logic then runs, and
        // up during playback with no feature-flow menu open acts as the popup key.
        switch (((KeyEvent) arg).getKeyCode()) {
        case KeyEvent.VK_ENTER:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
            this.stop_stopVamTimer();
            break;
        }

        // Turn off the vam timer, if the user presses a key.
        this.stop_stopVamTimer();
        // Invoke all the main playback menu state event handlers
        onKeyPressed(source, arg);

        // The up arrow opens the popup during playback
        if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_UP && MenuPlaybackHelper.isInPlaybackState() && (!MenuPlaybackHelper.isMenuInFeatureFlow())) {
            this.playbackMenu_onPopUpPressed(source, arg);
        }

        // Debug builds log the current playlist, subtitle and audio streams on key 3, one level
        // above minLogLevel.
        if (GlobalConfig.DEBUG_BUILD && ((KeyEvent) arg).getKeyCode() == KeyEvent.VK_3) {
            boolean flag = PlayerRegisters2.getInstance().isSubtitleDisplayOn();
            StreamInfo subs = getCurrentSubsStream();
            StreamInfo audio = getCurrentAudioStream();
            String playlist = getCurrentPLName();

            if (playlist != null)
                Log.log(new StringBuffer("Playlist: ").append(playlist).toString(), GlobalConfig.minLogLevel + 1);
            if (subs != null) {
                Log.log(new StringBuffer("Subs: ").append(subs.name).append(" , ID: ").append(subs.number).append(" , Lang: ").append(subs.language).toString(), GlobalConfig.minLogLevel + 1);
                Log.log(new StringBuffer("Subs Flag: ").append(flag).toString(), GlobalConfig.minLogLevel + 1);
            }

            if (audio != null)
                Log.log(new StringBuffer("Audio: ").append(audio.name).append(" , ID: ").append(audio.number).append(" , Lang: ").append(audio.language).toString(), GlobalConfig.minLogLevel + 1);

        }
    }

    /**
     * Looks up the player's current playlist ID in the first disc's playlist table and returns its
     * name; null when nothing matches or the lookup throws.
     */
    public String getCurrentPLName() {
        int discIndex = 0;
        try {
            int pl_id = Player2.getInstance().getPlaylist();
            PlayListInfo[] pls = DiscDatabase.objFromBin.Disc[discIndex].PlayList;
            for (int i = 0; i < pls.length; i++) {
                if (pls[i].id == pl_id)
                    return pls[i].name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the primary audio stream of the first angle of the first play item of the current
     * playlist whose number equals the value read from getPsr1; null when none matches, the
     * playlist has no play items or the lookup throws.
     */
    public AudioStream getCurrentAudioStream() {

        try {
            int a_number = PlayerRegisters2.getInstance().getPsr1();
            // match by stream number
            int pl_id = Player2.getInstance().getPlaylist();
            PlayListInfo[] pls = DiscDatabase.objFromBin.Disc[0].PlayList;

            for (int i = 0; i < pls.length; i++) {
                if (pls[i].id == pl_id && pls[i].PlayItem.length > 0) {
                    AudioStream[] a_s = pls[i].PlayItem[0].Angle[0].PrimaryAudioStream;

                    for (int j = 0; j < a_s.length; j++) {
                        if (a_s[j].number == a_number)
                            return a_s[j];
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getCurrentAudioStream, but the number comes from getPsr2Low and is matched
     * against the subtitle streams.
     */
    public SubtitleStream getCurrentSubsStream() {
        try {
            int s_number = PlayerRegisters2.getInstance().getPsr2Low();
            // match by stream number
            int pl_id = Player2.getInstance().getPlaylist();
            PlayListInfo[] pls = DiscDatabase.objFromBin.Disc[0].PlayList;

            for (int i = 0; i < pls.length; i++) {
                if (pls[i].id == pl_id && pls[i].PlayItem.length > 0) {
                    SubtitleStream[] s_s = pls[i].PlayItem[0].Angle[0].PGtextSTStream;

                    for (int j = 0; j < s_s.length; j++) {
                        if (s_s[j].number == s_number)
                            return s_s[j];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slides are counted from 0: with 5 marks and the current chapter 3 it jumps to 4; at 4
     * nothing happens.
     */
    private void moveToNextSlide() {
        int chapters = PlaybackStateMachine.getInstance().getCurrentState().getMarkInfo().length;
        int current = getCurrentChapter();

        if (current < chapters - 1)
            jumpToMark(current + 1);
    }

    /**
     * At slide 0 there is no earlier slide, so nothing happens.
     */
    private void moveToPreviousSlide() {
        int current = getCurrentChapter();

        if (current > 0)
            jumpToMark(current - 1);
    }

    private void jumpToMark(int index) {
        this.playbackController.skipToMark(index);
    }

    /**
     * Reads the chapter register and clamps values above 0xFF to 0, so a value of 300 counts as
     * slide 0.
     */
    private int getCurrentChapter() {
        int current = 0;

        current = PlayerRegisters2.getInstance().getCurrentChapter(true);
        if (current > 0xFF)
            current = 0;
        return current;
    }

    /**
     * This method handles all key events for the playback state controller.
     * 
     * @param source
     * 
     * @param arg
     */
    protected void onKeyPressed(Object source, Object arg) {

        // Navigation keys in popup mode restart the popup countdown, keeping an open popup up
        // longer.
        if (isPopupMode && MenuPlaybackHelper.isNavigationKeyEvent(presentation, arg)) {
            this.resetPUTimer();
        }

        String stateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();

        String piece_name = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");

        // Enter on the NO4K_WARNING card moves the state machine on.
        if ("NO4K_WARNING".equals(stateName) && ((KeyEvent) arg).getKeyCode() == KeyEvent.VK_ENTER) {
            PlaybackStateMachine.getInstance().moveToNextState();
        }

        if ("VAM".equals(stateName) || "VAM_PLAY_ALL".equals(stateName) || "VAMAutoPlay".equals(stateName)) {

            // Gallery pieces, whose names contain SF_Gallery but not Inst, use right and left as
            // next and previous slide; precondition: vamPieceName is set in VAM states.
            if (piece_name.indexOf("SF_Gallery") >= 0 && piece_name.indexOf("Inst") < 0) {
                if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_RIGHT) {
                    moveToNextSlide();
                } else if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_LEFT) {
                    moveToPreviousSlide();
                }
            }
        }

    }

    /**
     * Closing the popup drops its timer and restores the subtitle flag saved when it opened.
     */
    public void playbackMenu_onPopUpClosed(final Object source, final Object arg) {
        this.closePUTimer();
        this.restorePreviousSubtitleFlag();
    }

    /**
     * This method is the event handler for the popup pressed event. This method
     * controls all switching to menu.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onPopUpPressed(final Object source, final Object arg) {

        // Ignored in resume mode; the warning states jump to MAIN_MENU and the DUB_CARD state
        // ignores the key.
        if (this.isResumeMode)
            return;

        String stateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        // Warning states jump straight to the main menu
        if ("INTERPOL".equals(stateName) || "WARNING_EUR".equals(stateName) || "WARNING_LAM".equals(stateName) || "WARNING_ASIA".equals(stateName)) {
            PlaybackStateMachine.getInstance().forceStateByName("MAIN_MENU");
            return;
        }
        if ("DUB_CARD".equals(stateName)) {
            return;
        }

        // Outside popup mode the key does nothing; inside it the key toggles: an open feature-flow
        // menu is closed, otherwise a menu is opened.
        if (isPopupMode) {
            // Clear the menu that popped up
            if (this.maxBookmarksAnimation != null) {
                this.maxBookmarksAnimation.finish();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }
            if (MenuPlaybackHelper.isMenuInFeatureFlow()) {
                // PUMenu
                closePUMenus();
                this.closePUTimer();
                this.restorePreviousSubtitleFlag();

            } else {

                this.warningPopupMessageEnabled = false;

                // Default popup timeout of 30000 ms, cut to 10000 ms on the simulator unless full
                // time is configured.
                int popUtimerTime = 30000;
                if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                    Log.info("PU TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                    popUtimerTime = 10 * 1000;
                } else {
                    Log.info("PU TIMEOUT UPDATE: 30 SEC");
                }

                // With a remembered menu the OSI is hidden and the first-tier menu opens, except
                // for the VAM and intro cases handled below.
                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    this.hideOSI();
                    if ("VAM".equals(stateName) || stateName.equals("MAIN_FEATURE_INTRO")) {

                        Playlist vamPL = PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"));

                        // A VAM or intro playlist with items, not in full-screen SD, gets the SD
                        // warning popup with a fixed 10000 ms timeout instead of the menu;
                        // warningPopupMessageEnabled makes closePUMenus replace it rather than
                        // push it.
                        if (MenuPlaybackHelper.hasPlaylistItems(vamPL) && !SceneManager.fullScreenSD) {
                            MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                            // Subtitles go off while the popup is up; the previous flag is saved
                            // as the string subFlag setting, "true" or "false".
                            boolean flag = Player2.getInstance().getSubtitleFlag();
                            Player2.getInstance().setSubtitleFlag(false);

                            MenuEvent navCommand = new MenuEvent(1);
                            AppContext.getInstance().navigateTo(MenuIds.sdWarningPopupMenuId, null, navCommand);

                            PlaybackStateMachine.getInstance().putSetting("subFlag", (flag ? "true" : "false"));

                            MenuPlaybackHelper.vamAudioCaptureEnabled = true;
                            popUtimerTime = 10 * 1000;
                            this.warningPopupMessageEnabled = true;

                            this.initpop_Timer_Timer(popUtimerTime);
                            this.startPUTimer();
                            return;
                        }
                    } else if ("VAMAutoPlay".equals(stateName)) {
                        // In VAMAutoPlay the menu opens only while auto-play menus are enabled.
                        if (!MenuPlaybackHelper.vamAutoPlayEnabled)
                            return;
                    }
                    // Tone mapping goes constant before the first-tier menu opens; the timer
                    // dropped here is rebuilt at the end with the chosen timeout.
                    setToneMappingToConstant();
                    this.closePUTimer();
                    MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                    boolean flag = Player2.getInstance().getSubtitleFlag();
                    Player2.getInstance().setSubtitleFlag(false);

                    MenuEvent navCommand = new MenuEvent(1);
                    AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);

                    PlaybackStateMachine.getInstance().putSetting("subFlag", (flag ? "true" : "false"));
                    MenuPlaybackHelper.vamAudioCaptureEnabled = true;

                } else {
                    // With no remembered menu, the OSI and scene preview are hidden and subtitles
                    // switched off before the menu opens.
                    MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                    boolean flag = Player2.getInstance().getSubtitleFlag();
                    Player2.getInstance().setSubtitleFlag(false);
                    this.hideOSI();
                    this.hideScenePreview();

                    MenuEvent navCommand = new MenuEvent(1);

                    // Trailer states open the forced trailers menu and keep the 30000 ms timeout
                    // (10000 ms on the simulator).
                    if ("FORCED_TRAILER".equals(stateName) || "INTL_FORCED_TRAILER".equals(stateName)) {
                        popUtimerTime = 30000;
                        if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                            Log.info("PU TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                            popUtimerTime = 10 * 1000;
                        } else {
                            Log.info("PU TIMEOUT UPDATE: 30 SEC");
                        }
                        setToneMappingToConstant();
                        AppContext.getInstance().navigateTo(MenuIds.forcedTrailersMenuId, (MenuScreen) null, (Object) null);
                    } else {
                        // Other states first dispatch an EmptyEvent to the presentation, then open
                        // the first-tier menu.
                        AppContext.getInstance().dispatchEvent(this.presentation, new EmptyEvent());

                        setToneMappingToConstant();
                        AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);
                    }

                    PlaybackStateMachine.getInstance().putSetting("subFlag", (flag ? "true" : "false"));
                    MenuPlaybackHelper.vamAudioCaptureEnabled = true;
                }

                // Every path that opens a menu without returning early ends here, building and
                // starting the popup timer with the chosen timeout.
                this.initpop_Timer_Timer(popUtimerTime);
                this.startPUTimer();
            }
        }

    }

    /**
     * A missing control is skipped, so hiding works before resources load.
     */
    private void hide(String layer_id) {
        Control2 layer = presentation.findControl(layer_id);
        if (layer != null) {
            layer.setVisible(false);
        }
    }

    /**
     * Hides both OSI containers, stops both hide timers and stops and drops any running fade;
     * fades that have already finished stay referenced.
     */
    private void hideOSI() {
        this.hide(OSI_COMM);
        this.hide(OSI);

        if (osiTimer != null)
            osiTimer.stop();

        if (osiCommTimer != null)
            osiCommTimer.stop();

        if (this.startOSIani != null && this.startOSIani.isRunning()) {
            this.startOSIani.stop();
            this.startOSIani = null;
        }
        if (this.startCommOSIani != null && this.startCommOSIani.isRunning()) {
            this.startCommOSIani.stop();
            this.startCommOSIani = null;
        }

        if (this.endOSIani != null && this.endOSIani.isRunning()) {
            this.endOSIani.stop();
            this.endOSIani = null;
        }
        if (this.endCommOSIani != null && this.endCommOSIani.isRunning()) {
            this.endCommOSIani.stop();
            this.endCommOSIani = null;
        }
    }

    /**
     * This method re-plays all the menu screens.
     * 
     */
    protected void showMenus() {

        // Selects the button for the current VAM piece (any name containing SF_PlayAll maps to
        // SF_PlayAll), sends every menu in the history, in list order, one command with the
        // remembered menu and button IDs, then clears the remembered state.
        Log.info("ShowMenus");
        Log.info(new StringBuffer("lastMenuOpenedID: ").append(MenuPlaybackHelper.currentMenuId).toString());
        Log.info(new StringBuffer("lastVAMButtonID: ").append(MenuPlaybackHelper.currentSelectedId).toString());

        String piece = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");

        if (piece != null && piece.indexOf("SF_PlayAll") > -1) {
            piece = "SF_PlayAll";
        }
        MenuPlaybackHelper.jumpToButton(piece);

        MenuEvent menuCommand = new MenuEvent(MenuPlaybackHelper.currentMenuId, 3, MenuPlaybackHelper.currentSelectedId, null);
        int size = MenuPlaybackHelper.menuHistory.size();
        for (int i = 0; i < size; i++) {
            String menuId = (String) MenuPlaybackHelper.menuHistory.get(i);
            Log.info(new StringBuffer("showMenus: ").append(menuId).toString());

            AppContext.getInstance().notifyScreen(menuId, menuCommand);
        }

        MenuPlaybackHelper.resetMenuState();
    }

    /**
     * This method is the event handler for the state present event. It gets
     * called after the media is presented.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackMenu_onStatePresented(Object source, Object arg) {
        // Popup mode is on for the feature, the VAM states and the intro, and for trailers unless
        // the disc is a rental; every other state turns it off.
        if ("MAIN_FEATURE".equals(arg)) {
            isPopupMode = true;
        } else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg) || "MAIN_FEATURE_INTRO".equals(arg)) {
            isPopupMode = true;
        } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {
            if (!DiscInfo.isRental()) {
                isPopupMode = true;
            }
        } else {
            isPopupMode = false;
        }
    }

    /**
     * Hides the preview control and stops its fade; scenePreview_onAnimationEnd then finds it
     * hidden and leaves tone mapping as it is.
     */
    private void hideScenePreview() {
        this.hide(SCENE_PREVIEW);

        if (this.scenePreview != null)
            this.scenePreview.stop();
    }

    /**
     * Lite mode shows no scene preview at all.
     */
    protected void showScenePreview(int scene_index) {

        if (DiscConfig.BDLiteMode) {
            return;
        }

        ButtonControl scenePreviewReference = (ButtonControl) presentation.findControl(SCENE_PREVIEW);
        // Show bonus menu screen
        String scene_name = "ss_";

        Control2 scene_layer;
        // Scene ID is index + 1 + MULTI_DISC_OFFSET, padded to two digits: index 3 with offset 0
        // gives ss_04, with offset 20 gives ss_24. The ss_group array is indexed by scene_index
        // without the offset, so it must hold more than scene_index entries.
        int scene_id = scene_index + 1 + DiscConfig.MULTI_DISC_OFFSET;
        // pad the scene name with a 0 if ID < 10
        if (scene_id < 10)
            scene_name = new StringBuffer(scene_name).append("0").toString();

        scene_name += Integer.toString(scene_id);

        ImageSprite[] groupObj;

        //
        // check whether layer exists. If not check its normal counterpart
        // if exists use that.
        //
        if ((scene_layer = ResourceLoader.loadControl(scene_name)) == null) {
            // Lookup order: ss_NN, then ss_NN_nor, then the ss_group images, then a name built
            // from the current preview image.
            scene_layer = ResourceLoader.loadControl(new StringBuffer(scene_name).append("_nor").toString());
        }

        if (scene_layer == null) {
            // attempt to load an animated image group instead

            if ((groupObj = ResourceLoader.loadImages("ss_group")) == null) {
                // Try a language variant: take the name of the current preview
                // image, replace its last 2 characters with the scene id and
                // load that layer.
                Control2 previewControl = scenePreviewReference.getCurrentContent();
                // The preview image name, say title_eng_03, loses its last two characters and
                // takes the scene ID: title_eng_04 for ID 4; names of two characters or fewer load
                // nothing.
                String previewName;
                if (previewControl instanceof ImageSprite) {
                    previewName = ((ImageSprite) previewControl).getName();
                    // slicing off the 2 characters at the end...
                    if (previewName.length() > 2) {
                        previewName = previewName.substring(0, previewName.length() - 2);

                        if (scene_id < 10)
                            previewName = new StringBuffer(previewName).append("0").toString();
                        previewName += Integer.toString(scene_id);

                        if ((scene_layer = ResourceLoader.loadControl(previewName)) == null) {
                            Log.log("SCENE PREVIEW: language specific layer is null!", 100);
                            return;
                        }
                    }
                }
                if (scene_layer == null) {
                    Log.log("SCENE PREVIEW: ss_group is null!", 100);
                    return;
                }
            } else {
                // grab the resource from the returned array
                scene_layer = groupObj[scene_index];
            }
        }

        if (scene_layer == null) {
            Log.log("SCENE PREVIEW: layer is null!", 100);
            return;
        }

        // Centres the image on a 1920 by 1080 screen: a 400 by 300 image sits at 760, 390.
        int x_pos = (1920 - scene_layer.getWidth()) / 2;
        int y_pos = (1080 - scene_layer.getHeight()) / 2;
        int w = scene_layer.getWidth();
        int h = scene_layer.getHeight();

        scenePreviewReference.setContent(scene_layer);
        scenePreviewReference.setBounds(x_pos, y_pos, w, h);
        scenePreviewReference.setVisible(true);
        scenePreviewReference.setAlpha(0.0f);

        // Starting from alpha 0, the keyframes raise alpha to 1 by a quarter of the run, hold it
        // to three quarters and bring it back to 0 at the end; the name routes the end to
        // scenePreview_onAnimationEnd.
        this.scenePreview = new ItemAnimation(4.0f, scenePreviewReference);
        this.scenePreview.setName("scenePreview");

        this.scenePreview.keyframes.addKeyframe(0.25f, 1.0f);
        this.scenePreview.keyframes.addKeyframe(0.75f, 1.0f);
        this.scenePreview.keyframes.addKeyframe(1.0f, 0.0f);

        this.scenePreview.attachTo(this.presentation);
        this.scenePreview.start(false);
    }

    /**
     * A visible control means the fade ran to its end, so tone mapping can go dynamic; a hidden
     * one means the popup opened and hid it.
     */
    public void scenePreview_onAnimationEnd(Object source, Object arg) {
        Control2 previewControl = (ButtonControl) presentation.findControl(SCENE_PREVIEW);
        if (previewControl != null && previewControl.isVisible()) {
            Log.debug("scenePreview_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
        } else {
            Log.debug("scenePreview_onAnimationEnd - from popup open");
        }
    }

    /**
     * Same rule as the scene preview: only a fade that ran to its end with the OSI still visible
     * restores dynamic tone mapping.
     */
    public void endOSIani_onAnimationEnd(Object source, Object arg) {
        Control2 previewControl = (ButtonList) presentation.findControl(OSI);
        if (previewControl != null && previewControl.isVisible()) {
            Log.debug("endOSIani_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
        } else {
            Log.debug("endOSIani_onAnimationEnd - from popup open");
        }
    }

    /**
     * Same check for the commentary OSI container.
     */
    public void endCommOSIani_onAnimationEnd(Object source, Object arg) {
        Control2 previewControl = (ButtonList) presentation.findControl(OSI_COMM);
        if (previewControl != null && previewControl.isVisible()) {
            Log.debug("endCommOSIani_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
        } else {
            Log.debug("endCommOSIani_onAnimationEnd - from popup open");
        }
    }

    /**
     * Lite mode shows no OSI; otherwise every audio and subtitle button is hidden, the ones for
     * the current player streams are shown, and the container fades in.
     */
    protected void showOSI() {
        if (DiscConfig.BDLiteMode)
            return;

        ButtonList osiContainer = (ButtonList) presentation.findControl(OSI);
        osiContainer.setAlpha(0.0f);
        osiContainer.setVisible(true);
        ButtonList audioList = (ButtonList) presentation.findControl("audioOSIStreams");
        ButtonList subList = (ButtonList) presentation.findControl("subtitleOSIStreams");
        // Player stream numbers start at 1 and list positions at 0: audio stream 2 shows item 1.
        int audioPos = Player2.getInstance().getAudio() - 1;
        int subPos = Player2.getInstance().getSubtitle() - 1;
        boolean subsOn = Player2.getInstance().getSubtitleFlag();
        Control2 audioObj = null;
        Control2 subObj = null;

        // An audio number past the list end falls back to the first item; a subtitle number past
        // the end, or subtitles switched off, uses the last item.
        if (audioPos >= audioList.getItems().size())
            audioObj = audioList.getItemAt(0);
        else
            audioObj = audioList.getItemAt(audioPos);

        if (subPos >= subList.getItems().size()) {
            subObj = (Control) subList.getItems().getLast();
        } else {
            subObj = subList.getItemAt(subPos);
        }

        if (!subsOn) {
            subObj = (Control) subList.getItems().getLast();
        }

        SubtitleState state = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

        ButtonList commentaryList = (ButtonList) presentation.findControl(OSI_COMM);

        if (commentaryList != null)
            commentaryList.setVisible(false);

        audioList.setAlpha(1.0f);
        audioList.setVisible(true);

        subList.setAlpha(1.0f);
        subList.setVisible(true);

        // Hides every item first, so only the chosen audio and subtitle buttons end up visible.
        Iterator temp = audioList.getItems().iterator();

        while (temp.hasNext()) {
            ((Control) temp.next()).setVisible(false);
        }

        temp = subList.getItems().iterator();

        while (temp.hasNext()) {
            ((Control) temp.next()).setVisible(false);
        }

        if (audioObj != null) {
            audioObj.setAlpha(1.0f);
            audioObj.setVisible(true);
        }

        if (subObj != null) {
            subObj.setAlpha(1.0f);
            subObj.setVisible(true);
        }

        this.startOSIAnimation(osiContainer, commentaryList);
    }

    /**
     * True for a list of at most two items whose IDs contain "on" and "off" in either order,
     * ignoring case, such as sub_on and sub_off; precondition: the list is not empty.
     */
    private boolean isOnOffPair(LinkedList temp) {
        boolean answer;
        if (temp.size() > 2) {
            answer = false;
        } else {
            Control obj1 = (Control) temp.getFirst();
            Control obj2 = (Control) temp.getLast();
            answer = (((obj1.getId().toLowerCase().indexOf("on") >= 0) && (obj2.getId().toLowerCase().indexOf("off") >= 0)) || ((obj1.getId().toLowerCase().indexOf("off") >= 0) && (obj2.getId().toLowerCase().indexOf("on") >= 0)));
        }
        return answer;
    }

    /**
     * Uses the main OSI instead when USE_OSI_FOR_COMMOSI is set; otherwise shows the commentary
     * overlay only when the feature has an English ACOM audio stream and its container exists.
     */
    protected void showCOMMOSI() {
        if (DiscConfig.BDLiteMode)
            return;

        if (DiscConfig.USE_OSI_FOR_COMMOSI) {
            showOSI();
            return;
        }

        boolean subsOn = Player2.getInstance().getSubtitleFlag();
        ButtonList osiContainer = (ButtonList) presentation.findControl(OSI);
        osiContainer.setAlpha(0.0f);
        osiContainer.setVisible(false);
        ButtonList commentaryList = null;
        boolean soundTrackAvailable = false;
        SubtitleState state = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

        if (state.hasAudioStream("eng", "ACOM")) {
            soundTrackAvailable = true;
        }

        commentaryList = (ButtonList) presentation.findControl(OSI_COMM);

        if (commentaryList != null)
            commentaryList.setVisible(false);

        Control2 comm_on = presentation.findControl("comm_confirmation_on");
        Control2 comm_off = presentation.findControl("comm_confirmation_off");

        if (comm_on != null)
            comm_on.setVisible(false);

        if (comm_off != null)
            comm_off.setVisible(false);

        // The on or off confirmation follows whether commentary audio is active; both controls
        // must exist once the commentary list is shown.
        if (soundTrackAvailable && commentaryList != null) {
            ButtonList audioList = (ButtonList) presentation.findControl("audioOSIStreamsComm");
            audioList.setAlpha(1.0f);
            audioList.setVisible(true);
            commentaryList.setVisible(true);
            commentaryList.setAlpha(0.0f);

            if (MenuPlaybackHelper.isCommentaryAudioActive()) {
                comm_on.setAlpha(1.0f);
                comm_on.setVisible(true);
                comm_off.setAlpha(0.0f);
                comm_off.setVisible(false);
            } else {
                comm_off.setAlpha(1.0f);
                comm_off.setVisible(true);
                comm_on.setAlpha(0.0f);
                comm_on.setVisible(false);
            }

            ButtonList commentaryListSub = (ButtonList) presentation.findControl("subtitleOSIStreamsComm");

            // Subtitle buttons appear only when the disc has commentary subtitles and the list
            // exists; all are hidden before one is chosen.
            if (MenuPlaybackHelper.hasCommentarySubtitles() && commentaryListSub != null) {
                ButtonList subList = (ButtonList) presentation.findControl("subtitleOSIStreamsComm");
                subList.setAlpha(1.0f);
                subList.setVisible(true);

                Iterator temp = subList.getItems().iterator();

                while (temp.hasNext()) {
                    ((Control) temp.next()).setVisible(false);
                }

                StreamInfo subObject = state.getCurrentSubtitleObject();
                Control obj = null;

                // With subtitles on and an SCOM stream, the _on button of an on/off pair is shown,
                // or the button whose ID ends with the stream language, such as subtitle_eng for
                // eng; no match shows no button.
                if (subsOn && subObject.streamType.equals("SCOM")) {

                    if (isOnOffPair(subList.getItems())) {
                        // If we have a pair of on/off subtitle buttons, grab
                        // the first if it is _on, grab the last one otherwise
                        obj = (Control) subList.getItems().getFirst();

                        if (obj.getId().toLowerCase().indexOf("_on") <= -1) {
                            obj = (Control) subList.getItems().getLast();
                        }
                    } else {
                        // find the button that ends with the subtitle language
                        for (int i = 0; i < subList.getItems().size(); i++) {
                            obj = subList.getItemAt(i);

                            if (obj.getId().toLowerCase().endsWith(subObject.language.toLowerCase()))
                                break;
                            else
                                obj = null;
                        }
                    }

                    if (obj != null) {
                        obj.setAlpha(1.0f);
                        obj.setVisible(true);
                    }
                } else {
                    // Otherwise the _off button is shown: the last item, or the first when the
                    // last is not _off.
                    obj = (Control) subList.getItems().getLast();

                    if (obj.getId().toLowerCase().indexOf("_off") <= -1) {
                        obj = (Control) subList.getItems().getFirst();
                    }

                    obj.setAlpha(1.0f);
                    obj.setVisible(true);
                }
            }
        }

        this.startOSIAnimation(osiContainer, commentaryList);
    }

    /**
     * In the feature, any audio change away from ACOM clears disableFeatureCommentary; in VAM
     * states with more than one audio stream, each change toggles commentary audio.
     */
    private void onPrimaryAudioChange() {
        if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
            if (!"ACOM".equals(PlaybackStateMachine.getInstance().getSetting("audioSetting"))) {
                PlaybackStateMachine.getInstance().putSetting("disableFeatureCommentary", null);
            }
        } else if ("VAM".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()) || "VAM_PLAY_ALL".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()) || "VAMAutoPlay".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
            // handle playlists which have commentary as a primary audio stream
            if ((PlaybackStateMachine.getInstance().getCurrentState().getNumberOfAudioStreams() > 1)) {
                MenuPlaybackHelper.toggleCommentaryAudio();
            }
        }

    }

    private void onSubtitleChange(boolean didFlagChange) {
        // Subtitle changes need no handling; the state name is only queried.
        "MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName());
    }

    protected void startOSIAnimation(ButtonList osiContainer, ButtonList commentaryList) {
        if (osiContainer != null) {
            // A new one-second fade to full alpha is made only when the current fade-in is not
            // running; any fade-out is finished first.
            if ((!this.osiTimer.isRunning() && startOSIani == null) || !startOSIani.isRunning()) {
                if (this.endOSIani != null) {
                    this.endOSIani.finish();
                }

                if (osiContainer != null) {
                    this.startOSIani = new ItemAnimation(1.0f, osiContainer);
                    this.startOSIani.keyframes.addKeyframe(1.0f, 1.0f);
                    this.startOSIani.start(false);
                }
            }

            // Restarting the 3000 ms hide timer on every call means repeated shows push the
            // fade-out back.
            this.osiTimer.stop();
            this.osiTimer.start(presentation);
        }

        if (osiContainer != null) {

            // The commentary fade-in is made only for a visible commentary list; its hide timer
            // restarts either way.
            if ((!this.osiCommTimer.isRunning() && startCommOSIani == null) || (startCommOSIani != null && !startCommOSIani.isRunning())) {
                if (this.endCommOSIani != null)
                    this.endCommOSIani.finish();

                if (commentaryList != null && commentaryList.isVisible()) {
                    this.startCommOSIani = new ItemAnimation(1.0f, commentaryList);
                    this.startCommOSIani.keyframes.addKeyframe(1.0f, 1.0f);
                    this.startCommOSIani.start(false);
                }
            }

            this.osiCommTimer.stop();
            this.osiCommTimer.start(presentation);
        }
    }

    /**
     * Our custom OSI timer.
     * 
     */
    public void osiTimer_onTimerTick(Object source, Object arg) {
        // 3000 ms after the last show, fades the OSI container to alpha 0 over one second, unless
        // a fade-out is already running.
        ButtonList osiContainer = (ButtonList) presentation.findControl(OSI);

        if (osiContainer != null) {
            if (this.endOSIani == null || !this.endOSIani.isRunning()) {
                this.endOSIani = new ItemAnimation(1.0f, osiContainer);
                this.endOSIani.setName("endOSIani");
                this.endOSIani.keyframes.addKeyframe(1.0f, 0.0f);

                this.endOSIani.attachTo(this.presentation);
                this.endOSIani.start(false);
            }
        }
    }

    /**
     * Our custom COMM OSI timer.
     * 
     */
    public void osiCommTimer_onTimerTick(Object source, Object arg) {
        // Fades the commentary container only when it is visible and no fade-out is running.
        ButtonList OSIContainerComm = (ButtonList) presentation.findControl(OSI_COMM);

        if (OSIContainerComm != null) {
            if (OSIContainerComm.isVisible()) {
                if (this.endCommOSIani == null || !this.endCommOSIani.isRunning()) {
                    this.endCommOSIani = new ItemAnimation(1.0f, OSIContainerComm);
                    this.endCommOSIani.setName("endCommOSIani");
                    this.endCommOSIani.keyframes.addKeyframe(1.0f, 0.0f);

                    this.endCommOSIani.attachTo(this.presentation);
                    this.endCommOSIani.start(false);
                }
            }
        }
    }

    /**
     * This method is the even handler for mark reached event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackListener_onMarkReached(Object source, Object arg) {

        // Marks are ignored outside popup mode; on a PC, a special-feature VAM piece pauses at any
        // mark past 0.
        if (!isPopupMode)
            return;

        // On the PC, pause special feature VAM pieces after the first mark.
        if (GlobalConfig.isOnPC && "VAM".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()) && MenuPlaybackHelper.isSpecialFeaturePlaylist((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName")) && ((MarkEvent) arg).getMark() > 0) {
            Player2.getInstance().setRate(0.0f);

        }

    }

    /**
     * This method is the even handler for rate change event.
     * 
     * @param source
     * 
     * @param arg
     */
    public void playbackListener_onRateChangeEvent(Object source, Object arg) {
        // reset the timer on rate change
        if (isPopupMode)
            resetPUTimer();
    }

    public void playbackMenu_onPrimaryAudioChange(final Object source, final Object arg) {
        // Ignored in resume mode; in popup mode an audio change counts as activity and restarts
        // the popup countdown.
        if (this.isResumeMode)
            return;

        // Reset the timeout on use interaction with the listener
        if (isPopupMode)
            resetPUTimer();

        onPrimaryAudioChange();
    }

    public void playbackMenu_onSubtitleChange(final Object source, final Object arg) {
        // Same rule as audio changes: ignored in resume mode, and restarts the popup countdown in
        // popup mode.
        if (this.isResumeMode)
            return;

        // Reset the timeout on use interaction with the listener
        if (isPopupMode)
            resetPUTimer();

        onSubtitleChange(false);
    }

    public void playbackMenu_onSubtitleFlagChange(final Object source, final Object arg) {
        // A subtitle on or off change is handled like a subtitle stream change.
        if (this.isResumeMode)
            return;

        // Reset the timeout on use interaction with the listener
        if (isPopupMode)
            resetPUTimer();

        onSubtitleChange(true);
    }

    protected ButtonList getMainContainer() {
        return null;
    }

    /**
     * Errors are printed and leave the OSI set up only as far as it got.
     */
    private void initOnScreenMessages() {
        try {
            this.initStreamsOSI();
            this.hideOSI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renews the stream lists; without an OSI control it returns early and streamsContainer stays
     * null.
     */
    private void initStreamsOSI() {
        this.streamProperties = new ArrayList<Object>();
        this.streamPropertiesMap = new HashMap<Object, Object>();
        this.streamsContainer = (ButtonList) presentation.findControl(OSI);
        if (this.streamsContainer == null)
            return;
        this.streamsContainer.setLooping(true);
        this.streamsContainer.setAlpha(1.0f);
        this.streamsContainer.setVisible(false);
    }

    /**
     * The stream object is built from the full ID and the lower-cased text before its first
     * underscore: ENG_sub gives eng, and an ID with no underscore uses the whole ID.
     */
    private void addSubtitleButton(Control b) {
        this.streamsContainer.addItem(b);
        String controlName = b.getId();

        StringTokenizer tokenizer = new StringTokenizer(controlName, "_", false);

        String name = tokenizer.nextToken();

        SubtitleStream old = new SubtitleStream(controlName, name.toLowerCase());

        this.streamProperties.add(old);

        this.streamPropertiesMap.put(old, b.getId());
    }

    /**
     * A button with ID none joins the list but gets no stream object or map entry.
     */
    private void addAudioButton(Control b) {
        this.streamsContainer.addItem(b);
        String controlName = b.getId();

        if (!controlName.equals("none")) {
            StringTokenizer tokenizer = new StringTokenizer(controlName, "_", false);

            String name = tokenizer.nextToken();

            AudioStream old = new AudioStream(controlName, name.toLowerCase());

            this.streamProperties.add(old);

            this.streamPropertiesMap.put(old, controlName);
        }
    }

    public void playbackMenu_onUserEvent(Object source, Object arg) {

        // Handles one event type per branch: scene count, stream change, resume flag, popup
        // timeout code, bookmark clear and subtitle restore.
        if (arg instanceof CountEvent) {

            CountEvent countEvent = (CountEvent) arg;

            if (MenuPlaybackHelper.bonusMenuVisible) {
                MenuPlaybackHelper.bonusMenuVisible = false;
                showScenePreview(countEvent.count);
            }
        } else if (arg instanceof StreamEvent) {

            // Stream events show an overlay only during MAIN_FEATURE after its media is presented.
            if (MenuPlaybackHelper.isInPlaybackState()) {
                PlaybackState state = (SubtitleState) PlaybackStateMachine.getInstance().getCurrentState();
                if (state.getStateName().equals("MAIN_FEATURE") && ((MainFeatureState) state).isMediaPresented()) {
                    StreamEvent streamEvent = (StreamEvent) arg;

                    if ("commentary_extras".equals(streamEvent.getStreamType())) {
                        // A commentary event shows nothing when commentary subtitles exist,
                        // commentary audio is active and the event is not buffered; otherwise it
                        // shows the commentary OSI.
                        if (MenuPlaybackHelper.hasCommentarySubtitles() && MenuPlaybackHelper.isCommentaryAudioActive() && !streamEvent.isBuffered()) {
                            return;
                        } else {
                            showCOMMOSI();
                        }

                    } else {
                        showOSI();
                    }
                }
            }
        } else if (arg instanceof FlagEvent) {
            FlagEvent ev = (FlagEvent) arg;

            // A true flag ends resume mode and, except in MAIN_MENU, replays the media presented
            // logic and reopens the timeline for the current state.
            if (ev.flag) {
                this.isResumeMode = false;
                String baseState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();

                if ("MAIN_MENU".equals(baseState)) {
                    return;
                }

                playbackListener_onMediaPresented(null, arg);

                if ("MAIN_FEATURE".equals(baseState)) {
                    if (!DiscConfig.BDLiteMode) {
                        AppContext.getInstance().navigateTo(MenuIds.timelineMenuId, null, arg);
                    }
                } else if ("VAM".equals(baseState) || "VAM_PLAY_ALL".equals(baseState) || "VAMAutoPlay".equals(baseState)) {
                    // If we are playing a movie VAM piece, bring up the VAM
                    // timeline
                    if (PlaybackStateMachine.getInstance().getCurrentState().getType() == 1 && (!MenuPlaybackHelper.hasPlaylistItems(PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"))) || SceneManager.fullScreenSD)) {
                        AppContext.getInstance().navigateTo(MenuIds.vamTimelineId, null, arg);
                    }
                }
            } else {
                // A false flag ends resume mode and switches popup handling off.
                this.isPopupMode = false;
                this.isResumeMode = false;
            }

        } else if (arg instanceof CodeEvent) {
            // The event code becomes the popup timeout in milliseconds and the timer starts at
            // once.
            this.initpop_Timer_Timer(((CodeEvent) arg).getCode());
            this.startPUTimer();
        } else if (arg instanceof PlainEvent) {
            if (this.maxBookmarksAnimation != null) {
                this.maxBookmarksAnimation.finish();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }
        } else if (arg instanceof SimpleEvent) {
            // Restores the subtitle flag saved when the popup opened and returns tone mapping to
            // dynamic, subject to the rate check.
            this.restorePreviousSubtitleFlag();
            setToneMappingToDynamic(true);
        }
    }

    public void playbackMenu_onPlayerKeyEvent(Object source, Object arg) {
        if (arg instanceof UserEvent) {
            UserEvent ev = (UserEvent) arg;
            // Only key presses are handled
            if (ev.getType() == KeyEvent.KEY_PRESSED) {
                // Only key presses count; 425 may skip the splash, 424 triggers nothing further,
                // and 415 toggles play and pause.
                if (ev.getCode() == 425) {
                    PlaybackStateMachine.getInstance().getCurrentState();
                    onPlayerChapterNextPressed();
                } else if (ev.getCode() == 424) {
                    PlaybackStateMachine.getInstance().getCurrentState();
                } else if (ev.getCode() == 415) {
                    // The toggle works only in trailer and FSK states: a rate of exactly 1.0
                    // pauses, and any other rate, including fast forward, resumes at 1.0.
                    PlaybackState state = PlaybackStateMachine.getInstance().getCurrentState();
                    if (state instanceof ForcedTrailerPage || state instanceof GermanFskState) {
                        // toggle between play and pause
                        if (Player2.getInstance().getRate() == 1.0f) {
                            Player2.getInstance().setRate(0.0f);
                        } else {
                            Player2.getInstance().setRate(1.0f);
                        }
                    }
                }
            }
        }
    }

    protected void onPlayerChapterNextPressed() {
        // Acts only in MAIN_MENU while the splash is still running and required: advances the
        // player to its next entry mark, stops both splash timers, marks the splash ended and
        // opens the first-tier menu.
        if ("MAIN_MENU".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
            // Once the splash has ended, chapter next has nothing to do.
            if (splashEnd)
                return;

            synchronized (syncObject) {
                if (splashEnd == false) {
                    // A chapter next during the splash skips it and opens the
                    // first menu.
                    if ("MAIN_MENU".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
                        MainMenuState mms = (MainMenuState) PlaybackStateMachine.getInstance().getCurrentState();

                        // Checked again inside the lock, as a splash timer tick may have ended the
                        // splash meanwhile.
                        if (DiscConfig.HAS_SPLASH && mms.isSplashPlayRequired()) {

                            MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
                            if (!splashEnd && !currentScreen.getId().equals(MenuIds.firstTierMenuId)) {

                                Player2.getInstance().nextEntryMark();
                                splashTimer.stop();
                                if (this.splashTimerDelay != null)
                                    this.splashTimerDelay.stop();
                                splashEnd = true; // splash animation ended

                                // go to first menu
                                MenuEvent navCommand = new MenuEvent(1);
                                AppContext.getInstance().navigateTo(MenuIds.firstTierMenuId, null, navCommand);

                            }
                        }
                    }
                }
            }
        }
    }

    protected void GenerateControlsInfo() {

    }
}
