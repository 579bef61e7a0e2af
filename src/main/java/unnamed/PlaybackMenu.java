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

import org.bluray.media.PlaybackMarkEvent;
import org.dvb.event.UserEvent;

import com.sytetor.common.profile6.DefaultProfileController;

public class PlaybackMenu extends BaseScreen {

    /**
     * Created and attached to the presentation in playbackMenu_onLoad and detached in
     * playbackMenu_onUnload; the null check there lets an unload without a load pass.
     */
    PlaybackListener listener;
    /**
     * Set when the PRE_DUMMY state ends before resources are loaded, so that
     * playbackMenu_onResourceLoadingComplete advances the state machine instead; both sides touch
     * it while holding the lock on this.
     */
    private boolean startWhenLoad;
    /**
     * True while a feature, VAM, VAMAutoPlay or non-rental trailer is presented; it gates the
     * popup key, the popup timeout and its resets, and is cleared by every state end outside
     * resume mode and by a false FlagEvent.
     */
    boolean isPopupMode = false;
    /**
     * Rebuilt empty by initStreamsOSI; the add*Button helpers append one stream per button and map
     * that stream object to its button id.
     */
    private java.util.ArrayList streamProperties;
    private HashMap streamPropertiesMap;
    /**
     * The OSI control found by initStreamsOSI; it stays null when the presentation has no such
     * control, and both add*Button helpers need it set.
     */
    private ButtonList streamsContainer;
    /**
     * Fade animations for the two info panels; each is set to null after being finished early, so
     * null or not running means no fade is in progress, which startOSIAnimation and the hide-timer
     * ticks check before starting another.
     */
    private ItemAnimation startCommOSIani;
    private ItemAnimation startOSIani;
    private ItemAnimation endOSIani;
    private ItemAnimation endCommOSIani;
    private static final String OSI_COMM = "OSI_COMM";
    private static final String OSI = "OSI";
    private static final String SCENE_PREVIEW = "scenepreview";
    /**
     * Set only while the SD warning popup opened during a VAM is up; closePUMenus then takes a
     * close path instead of exiting straight back to the VAM, and each of those close paths clears
     * it again.
     */
    private boolean warningPopupMessageEnabled = false;
    /**
     * Set when the resume timer opens the resume menu; while true the state start, state end,
     * popup and stream-change handlers return at once and media presentation only refreshes the
     * key listener. A FlagEvent clears it.
     */
    protected boolean isResumeMode = false;
    /**
     * Whenever it is stopped, the maximum_Bookmarks control is also made fully transparent so no
     * half-faded message remains on screen.
     */
    private ItemAnimation maxBookmarksAnimation;
    private ItemAnimation scenePreview;
    /**
     * Name of the feature, VAM or VAMAutoPlay state that last ended; the main-menu handlers use it
     * to choose between resuming the bonus menu with autoplay, restoring the menus or opening the
     * first-tier menu, and set it back to null once acted on.
     */
    String lastState;
    /**
     * osiTimer and osiCommTimer hide the two info panels, splashTimer polls the chapter during the
     * splash, splashTimerDelay ends the splash after a computed delay and resumeTimerDelay opens
     * the resume menu.
     */
    private Timer osiTimer, osiCommTimer, splashTimer, splashTimerDelay, resumeTimerDelay;
    private Timer pop_Timer;
    /**
     * Whether the splash-to-menu handoff has run for the current main-menu pass; it is read once
     * without the lock as a fast exit and again inside syncObject, so only one of the splash
     * timers or the chapter-next key performs the handoff.
     */
    private boolean splashEnd;
    /**
     * Lock shared by the two splash tick handlers, the resume tick and the chapter-next handoff;
     * it is recreated on every load.
     */
    Object syncObject;
    protected boolean goToSFMenuAfterEachVAM = false;
    /**
     * One-shot timer that, when it fires, moves the state machine into VAMAutoPlay; it is armed
     * after returning from a finished feature and cancelled by any key press.
     */
    protected Timer startPlayVAMTimer;

    /**
     * Keeps the BD-Live loader calls paired: repeated show requests open the loader menu only
     * once, and a stop without a show does nothing.
     */
    private boolean loaderShown;

    protected void GenerateControlsInfo() {
    }

    public PlaybackMenu() {
    }

    /**
     * One-second one-shot that re-enables VAM audio capture after a popup closes; each restart
     * replaces the previous one instead of stacking.
     */
    Timer listenOnChangeTimer = null;


    public void playbackMenu_onInit(Object object, Object object1) {
        onInit(object, object1);

    }

    /**
     * Mark the current feature started from, or the VAM start mark minus one; -1 until either
     * starts. showScenePreview receives it as its mark number when the bonus menu was visible.
     */
    protected int lastMarkNumber = -1;
    /**
     * Number of the last chapter mark of the feature or VAM playlist that started most recently.
     */
    private int endChapterMarkNumber;
    protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();

    /**
     * Creates the playback listener and the fixed timers without starting any of them;
     * splashTimerDelay and pop_Timer are built later because their delays depend on the event that
     * arms them.
     */
    public void playbackMenu_onLoad(Object object, Object object1) {
        final int defaultPopUpDelay = 3000;
        listener = new PlaybackListener("playbackListener");
        listener.attach(presentation);

        // Both panel hide timers fire once, 3000 ms after each restart by startOSIAnimation.
        osiTimer = new Timer("osiTimer", defaultPopUpDelay, 1, false);
        osiCommTimer = new Timer("osiCommTimer", defaultPopUpDelay, 1, false);

        //schedule the timer every 100 ms forever
        splashTimer = new Timer("splashTimer", (long) (0.1f * 1000), -1, false);

        // Fires once after DiscConfig.SPLASH_DELAY; it is started when the RESUME state starts.
        resumeTimerDelay = new Timer("resumeSplashTimer", DiscConfig.SPLASH_DELAY, 1, false);

        // The autoplay wait is 3000 ms on the PC build and 2 * 60 * 1000 = 120000 ms, two minutes,
        // on a player.
        if (GlobalConfig.isOnPC) {
            startPlayVAMTimer = new Timer("startPlayVAMTimer", 3 * 1000, 1, false);
        } else {
            startPlayVAMTimer = new Timer("startPlayVAMTimer", (long) (2 * 60 * 1000), 1, false);
        }
        // splashEnd starts false so the first main-menu presentation can perform the handoff.
        splashEnd = false;
        syncObject = new Object();
    }

    /**
     * Polls the current chapter; once playback reports a chapter of 1 or more other than 0xFFFE,
     * it stops polling and performs the splash-to-menu handoff a single time.
     */
    public void splashTimer_onTimerTick(Object object, Object object1) {
        // On discs whose top menu plays sub-videos or always replays the splash, a main menu that
        // again needs its splash reopens the handoff by clearing splashEnd.
        if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS || DiscConfig.ALWAYS_PLAY_SPLASH) {
            MainMenuState mainMenuState = (MainMenuState) PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU");
            if (mainMenuState.isSplashPlayRequired()) {
                splashEnd = false;
            }
        }
        if (splashEnd) {
            return;
        }
        synchronized (syncObject) {
            if (splashEnd) {
                return;
            }
            // When the splash is always played with a positive black delay, polling is abandoned
            // and the handoff is left to splashTimerDelay, whose delay
            // playbackListener_onMediaPresented built from that same black delay.
            if (DiscConfig.alwaysPlaySplashOnBD() && DiscConfig.BD_BLACK_DELAY > 0) {
                splashTimer.stop();
                return;
            } else if (DiscConfig.alwaysPlaySplashOnUHD() && DiscConfig.UHD_BLACK_DELAY > 0) {
                splashTimer.stop();
                return;
            }

            // Chapter 0 or 0xFFFE means the splash has not yet reached a chapter, so the timer
            // keeps polling.
            int chapter = PlayerRegisters2.getInstance().getCurrentChapter(true);
            if ((chapter != 0xFFFE) && (chapter >= 1)) {
                splashTimer.stop();
                MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
                // If the first-tier menu is already current, the timer still stops but splashEnd
                // stays false and nothing else happens.
                boolean firstTierMenuCondition = (menuScreen.getId().equals(MenuIds.firstTierMenuId));
                if (!(splashEnd || firstTierMenuCondition)) {
                    if (splashTimerDelay != null) {
                        splashTimerDelay.stop();
                    }
                    splashEnd = true;
                    // A remembered menu id means the user left from inside the menus, so their
                    // history is replayed instead of opening the top menu.
                    if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                        Logger.debug("SHOW MENUS");
                        showMenus();
                        MenuPlaybackHelper.addKeyListener2();
                    } else {
                        // After a completed main feature on a disc with special features, the
                        // bonus menu is resumed and the autoplay wait armed from the first VAM; an
                        // uncompleted feature just opens the first-tier menu.
                        if (lastState != null && lastState.equals("MAIN_FEATURE")) {
                            PlaybackState playbackState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
                            if (MenuPlaybackHelper.hasSpecialFeatures() &&
                                    playbackState.isCompleted()) {
                                MenuPlaybackHelper.resumeFeaturedBonusMenu();
                                showMenus();
                                MenuPlaybackHelper.resetPending = true;
                                //start vam play
                                VamAutoPlayState vamState = (VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
                                vamState.setStartVAMIndex(0);
                                start_startPlayVAMTimer();
                                lastState = null;
                            } else {
                                MenuEvent menuEvent = new MenuEvent(1);
                                AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                            }
                        } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
                            // Back from autoplay, the remembered menus are shown again and the key
                            // listener is re-added.
                            showMenus();
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                        } else {
                            MenuEvent menuEvent = new MenuEvent(1);
                            AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                        }
                    }
                }
            }
        }

    }

    /**
     * Stops its own one-shot first; the resume menu opens only while ResumeStore reports a
     * restore, and isResumeMode then silences the state handlers.
     */
    public void resumeSplashTimer_onTimerTick(Object object, Object object1) {
        synchronized (syncObject) {
            resumeTimerDelay.stop();
            if (ResumeStore.isRestoring()) {
                isResumeMode = true;
                AppContext.getInstance().openMenu(MenuIds.resumeMenuId, (MenuScreen) null, (Object) null);
            }
        }
    }

    public void stop_stopVamTimer() {
        // The null check lets key presses that arrive before playbackMenu_onLoad pass through.
        if (startPlayVAMTimer != null && startPlayVAMTimer.isRunning()) {
            startPlayVAMTimer.stop();
        }
    }

    public void start_startPlayVAMTimer() {
        // Stopping first makes a restart begin the wait from zero when the timer was already
        // running.
        stop_stopVamTimer();
        if (startPlayVAMTimer != null)
            startPlayVAMTimer.start(presentation);
    }

    /**
     * Stops the timer, closes any menu showing over this presentation when VAMAutoPlay is a valid
     * state, then asks the state machine to enter VAMAutoPlay.
     */
    public void startPlayVAMTimer_onTimerTick(Object object, Object object1) {
        stop_stopVamTimer();
        PlaybackState playbackState = PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
        if (playbackState != null && playbackState.isValid()
                && !AppContext.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
            AppContext.getInstance().closeMenu(AppContext.getInstance().getCurrentMenu(), AppContext.getInstance().getCurrentMenu(), null, true);
        }
        if (PlaybackStateMachine.getInstance().transitionToState("VAMAutoPlay")) {
            return;
        }
    }

    /**
     * Fires once after the delay computed in playbackListener_onMediaPresented and performs the
     * same handoff as splashTimer_onTimerTick, but without waiting for a chapter and without the
     * black-delay exit; whichever handler sets splashEnd first wins and the other returns.
     */
    public void splashTimerDelay_onTimerTick(Object object, Object object1) {
        if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS || DiscConfig.ALWAYS_PLAY_SPLASH) {
            MainMenuState mainMenuState = (MainMenuState) PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU");
            if (mainMenuState.isSplashPlayRequired()) {
                splashEnd = false;
            }
        }
        if (splashEnd) {
            return;
        }
        synchronized (syncObject) {
            if (splashEnd) {
                return;
            }

            // Stops the chapter polling so it cannot start the handoff a second time.
            splashTimer.stop();
            MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
            boolean firstTierMenuCondition = (menuScreen.getId().equals(MenuIds.firstTierMenuId));
            if (!(splashEnd || firstTierMenuCondition)) {
                splashEnd = true;
                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    Logger.debug("SHOW MENUS");
                    showMenus();
                    MenuPlaybackHelper.addKeyListener2();
                } else {
                    if (lastState != null && lastState.equals("MAIN_FEATURE")) {
                        PlaybackState playbackState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
                        if (MenuPlaybackHelper.hasSpecialFeatures() &&
                                playbackState.isCompleted()) {
                            MenuPlaybackHelper.resumeFeaturedBonusMenu();
                            showMenus();
                            MenuPlaybackHelper.resetPending = true;
                            //start vam play
                            VamAutoPlayState vamState = (VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
                            vamState.setStartVAMIndex(0);
                            start_startPlayVAMTimer();
                            lastState = null;
                        } else {
                            MenuEvent menuEvent = new MenuEvent(1);
                            AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                        }
                    } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
                        showMenus();
                        lastState = null;
                        MenuPlaybackHelper.addKeyListener2();
                    } else {
                        MenuEvent menuEvent = new MenuEvent(1);
                        AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                    }
                }
            }
        }

    }

    public void playbackMenu_onUnload(Object object, Object object1) {
        if (listener != null) {
            listener.detach();
        }
    }

    /**
     * On 3D-capable discs, picks the frame sequence offset for the state whose media just started:
     * the feature offset for MAIN_FEATURE, the top-menu offset for MAIN_MENU, RESUME and
     * LANG_SELECT, and no change for any other state.
     */
    public void playbackListener_onMediaStart(Object object, Object object1) {
        Logger.debug("######### playbackListener_onMediaStart ###########");
        PlaybackState currentState = PlaybackStateMachine.getInstance().getCurrentState();
        String currentStateName = currentState.getStateName();
        //setting the sequence ID for start the frames for 3D content
        if (DiscConfig.CAN_PLAY_3D) {
            if ("MAIN_FEATURE".equals(currentStateName)) {
                DisplayManager.getInstance().setSequenceIdOffset(DiscConfig.OFFSET_SEQUENCEID_3D_FEATURE);
            } else if ("MAIN_MENU".equals(currentStateName) || "RESUME".equals(currentStateName) || "LANG_SELECT".equals(currentStateName)) {
                DisplayManager.getInstance().setSequenceIdOffset(DiscConfig.OFFSET_SEQUENCEID_3D_TOPMENU);
            }
        }
    }

    /**
     * Prepares per-state overlays when a playback state starts; object1 carries the state name,
     * compared with equals so a null name matches no branch.
     */
    public void playbackMenu_onStateStart(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }
        Logger.debug(new StringBuffer("STATE Started ").append(object1).toString());

        if ("RESUME".equals(object1)) {
            // The resume menu itself opens later, in resumeSplashTimer_onTimerTick.
            resumeTimerDelay.start(presentation);
        } else if ("MAIN_FEATURE".equals(object1)) {
            MenuPlaybackHelper.resetMenuState();

            //calculate max marks
            Playlist currentPlaylist = PlaylistManager.getInstance().getPlaylistByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());
            // Expects the feature playlist to have at least one mark; lastMarkNumber takes the
            // state's start mark unchanged and endChapterMarkNumber the number of the final mark.
            ChapterMark[] chapterMarks = currentPlaylist.getMarkInfo();
            lastMarkNumber = PlaybackStateMachine.getInstance().getCurrentState().getStartMark();
            endChapterMarkNumber = chapterMarks[chapterMarks.length - 1].number;

            // In BD-Lite mode no timeline menu opens; playbackMenu_onStateEnd closes it under the
            // same condition.
            if (!DiscConfig.BDLiteMode)
                AppContext.getInstance().openMenu(MenuIds.timelineMenuId, null, (Object) object1);

            if ("".equals(MenuPlaybackHelper.currentMenuId)) {
                MenuPlaybackHelper.resetMenuState();
            }

            Logger.debug(new StringBuffer("MARK NUMBER: ").append(lastMarkNumber).toString());
        } else if ("VAM".equals(object1) || "VAMAutoPlay".equals(object1)) {
            // For VAMs the start mark is stored minus one, so a VAM starting at mark 3 gives
            // lastMarkNumber 2; both values keep their old contents when the piece has no marks.
            Playlist piece = PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"));
            ChapterMark[] chapterMarks = piece.getMarkInfo();
            if (chapterMarks != null && chapterMarks.length > 0) {
                lastMarkNumber = PlaybackStateMachine.getInstance().getCurrentState().getStartMark() - 1;
                endChapterMarkNumber = chapterMarks[chapterMarks.length - 1].number;
            }
            // Type 1 VAMs get the VAM timeline unless the piece has playlist items while the
            // screen is not full-screen SD.
            if (PlaybackStateMachine.getInstance().getCurrentState().getType() == 1) {
                if (!MenuPlaybackHelper.hasPlaylistItems(piece) || SceneManager.fullScreenSD) {
                    AppContext.getInstance().openMenu(MenuIds.vamTimelineId, null, object1);
                }
            }

        } else if ("FORCED_TRAILER".equals(object1) || "INTL_FORCED_TRAILER".equals(object1)) {
            // Registers player key codes and starts the key listener; these are the codes
            // playbackMenu_onPlayerKeyEvent acts on, 424 and 415 for trailers, 425 for the main
            // menu and 415 for the FSK card.
            PlayerKeyListener.getInstance().addKey(424);
            PlayerKeyListener.getInstance().addKey(415);
            PlayerKeyListener.getInstance().start();
        } else if ("MAIN_MENU".equals(object1)) {
            PlayerKeyListener.getInstance().addKey(425);
            PlayerKeyListener.getInstance().start();
        } else if ("FSK_CARD".equals(object1)) {
            PlayerKeyListener.getInstance().addKey(415);
            PlayerKeyListener.getInstance().start();
        }
    }

    /**
     * Builds the global resource repository once, while it is still null, from the XML file for
     * the current menu language, falling back to the configured default language and then to the
     * plain resources.xml.
     */
    private void loadResources() {

        if (GlobalConfig.resourceRepo == null) {

            // load resources before the loaders terminates.
            ResourceStore resourceStore = new ResourceStore();

            try {
                String currentLoadedMenuLanguage = DiscConfig.currentLoadedMenuLanguage;
                //the file of the current menu language
                String fileRoute;
                // The language value carries its own leading underscore, as the fallback
                // assignments below show: "_fra" gives resources_fra.xml, while the
                // default-language branch adds the underscore itself.
                fileRoute = GlobalConfig.RESOURCES_PATH + "resources" + currentLoadedMenuLanguage + ".xml";
                File file;
                file = new File(fileRoute);
                if (file.exists()) {
                    //now loading the language
                    XmlParser.parse(
                            new BufferedInput(new InputStreamReader(
                                    new FileInputStream(fileRoute), "UTF-8")), resourceStore, "");
                } else {
                    //language file missing, falling back to the default menu language if there is one
                    if (DiscConfig.defaultMenuLangIfEngNotExist != null && (!DiscConfig.defaultMenuLangIfEngNotExist.equals(""))) {

                        fileRoute = GlobalConfig.RESOURCES_PATH + "resources_" + DiscConfig.defaultMenuLangIfEngNotExist + ".xml";
                        file = new File(fileRoute);
                        // When the default-language file exists the loaded language is recorded
                        // with an underscore, so a default of "deu" becomes "_deu".
                        if (file.exists()) {
                            DiscConfig.currentLoadedMenuLanguage = "_" + DiscConfig.defaultMenuLangIfEngNotExist;
                            //now loading the language
                            XmlParser.parse(
                                    new BufferedInput(new InputStreamReader(
                                            new FileInputStream(fileRoute), "UTF-8")), resourceStore, "");
                        } else {
                            //resorting to default language files
                            fileRoute = GlobalConfig.RESOURCES_PATH + "resources.xml";
                            // This last fallback loads resources.xml without changing the recorded
                            // language.
                            file = new File(fileRoute);
                            if (file.exists()) {
                                //now loading the language
                                XmlParser.parse(
                                        new BufferedInput(new InputStreamReader(
                                                new FileInputStream(fileRoute), "UTF-8")), resourceStore, "");
                            }
                        }
                    } else {
                        //resorting to default language files
                        fileRoute = GlobalConfig.RESOURCES_PATH + "resources.xml";
                        file = new File(fileRoute);
                        if (file.exists()) {
                            // The plain resources.xml is labelled _eng, or _jpn on Japanese-only
                            // discs.
                            DiscConfig.currentLoadedMenuLanguage = "_eng";
                            if (DiscConfig.JPN_DISC_ONLY) {
                                DiscConfig.currentLoadedMenuLanguage = "_jpn";
                            } else if (DiscConfig.defaultMenuLangIfEngNotExist != null && !DiscConfig.defaultMenuLangIfEngNotExist.equals("")) {
                                DiscConfig.currentLoadedMenuLanguage = "_" + DiscConfig.defaultMenuLangIfEngNotExist;

                            }
                            //now loading the language
                            XmlParser.parse(
                                    new BufferedInput(new InputStreamReader(
                                            new FileInputStream(fileRoute), "UTF-8")), resourceStore, "");
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ConfigException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Parse and I/O failures above are only printed; logging and repository creation still
            // run on whatever the store gathered, possibly nothing.
            Logger.info(new StringBuffer("loaded Menu Language is> ").append(DiscConfig.currentLoadedMenuLanguage).toString());
            GlobalConfig.resourceRepo = new ResourceRepository(resourceStore);

            // Without the full-screen flag the loader menu opens here; the ASSET_LOADER branch of
            // playbackMenu_onStateEnd closes it right after this method returns.
            if (SceneManager.fullScreenFlag) {
                GlobalConfig.resourceRepo.setFullScreen(true);
            } else {
                AppContext.getInstance().openMenu("loader", (MenuScreen)null, (Object)null);
                GlobalConfig.resourceRepo.setFullScreen(false);
            }

        }

    }

    /**
     * Tidies up after a playback state ends and, for the loader states, advances the state
     * machine; object1 carries the name of the ending state.
     */
    public void playbackMenu_onStateEnd(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }

        // Remembers which playback state the menus belong to; leaving the main menu forgets it and
        // other states leave it unchanged.
        if ("MAIN_FEATURE".equals(object1)
                || "VAM".equals(object1)
                || "VAMAutoPlay".equals(object1)) {
            MenuPlaybackHelper.pendingMenuId = (String) object1;
        } else if ("MAIN_MENU".equals(object1)) {
            MenuPlaybackHelper.pendingMenuId = null;
        }
        // Every non-resume state end leaves popup mode until the next state is presented.
        isPopupMode = false;
        Logger.debug(new StringBuffer("STATED ENDED ").append(object1).toString());

        // Resources load synchronously, the loader opened by loadResources is closed again, then
        // the state machine moves on.
        if ("ASSET_LOADER".equals(object1)) {
            // load resources
            loadResources();
            if (!SceneManager.fullScreenFlag) {
                AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu("loader"), null, null, false);
            }
            PlaybackStateMachine.getInstance().moveToNextState();
        } else if ("PRE_DUMMY".equals(object1)) {
            // Locks this like playbackMenu_onResourceLoadingComplete, so either resources are
            // already loaded and the state advances now, or startWhenLoad is set and the
            // completion handler advances it; a completion between the check and the flag cannot
            // slip past.
            synchronized (this) {
                if (DiscConfig.resourceLoaded) {
                    if (SceneManager.fullScreenFlag) {
                        AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu("loader"), null, null, false);
                    }
                    PlaybackStateMachine.getInstance().moveToNextState();
                } else {
                    startWhenLoad = true;
                    AppContext.getInstance().openMenu("loader", (MenuScreen)null, (Object)null);
                }
            }
        } else if ("MAIN_FEATURE".equals(object1)) {
            // lastState is set before the menus close so the main-menu handlers can act on the
            // return from the feature.
            lastState = (String) object1;
            hideOSI();
            if (maxBookmarksAnimation != null) {
                maxBookmarksAnimation.stop();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }
            if (!DiscConfig.BDLiteMode)
                AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu(MenuIds.timelineMenuId), null, null, false);

            // Any menu still over the presentation is dismissed with sounds suspended around the
            // call: exitMenu when a menu was remembered, closeMenu otherwise.
            MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
            if (!menuScreen.getId().equals(presentation.getId())) {

                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    AudioManager.getInstance().suspendSounds();
                    AppContext.getInstance().exitMenu(menuScreen, menuScreen, "no", true);
                    AudioManager.getInstance().resumeSounds();
                } else {
                    AudioManager.getInstance().suspendSounds();
                    AppContext.getInstance().closeMenu(menuScreen, menuScreen, "no", true);
                    AudioManager.getInstance().resumeSounds();
                }
            }
            // Passing false makes the switch to dynamic tone mapping unconditional on profile 6
            // discs.
            setToneMappingToDynamic(false);
        } else if ("VAM".equals(object1) || "VAMAutoPlay".equals(object1)) {
            // The app's key listener is removed when a VAM ends; the menu paths re-add it through
            // addKeyListener2.
            SceneManager.getInstance().removeKeyListener(AppContext.getInstance());
            lastState = (String) object1;
            AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu(MenuIds.vamTimelineId), null, null, false);

            MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
            if (!menuScreen.getId().equals(presentation.getId())) {
                AudioManager.getInstance().suspendSounds();
                AppContext.getInstance().exitMenu(menuScreen, menuScreen, "no", true);
                AudioManager.getInstance().resumeSounds();
            }
            setToneMappingToDynamic(false);
        } else if ("RESUME".equals(object1)) {
        } else if ("MAIN_MENU".equals(object1)) {
            // A menu over the presentation whose first control has a positive offset is left open,
            // and featureLoaded is set so the next main-menu presentation skips opening the
            // first-tier menu once.
            MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
            boolean firstTierMenuCondition = (menuScreen != null && !menuScreen.getId().equals(presentation.getId()));
            if (firstTierMenuCondition && ((Control) menuScreen.getControls().get(0)).getOffset() > 0) {
                MenuPlaybackHelper.featureLoaded = true;
                return;
            }
            if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                if (!AppContext.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
                    AudioManager.getInstance().suspendSounds();
                    AppContext.getInstance().exitMenu(AppContext.getInstance().getCurrentMenu(), AppContext.getInstance().getCurrentMenu(), "no", true);
                    AudioManager.getInstance().resumeSounds();
                }
            } else {
                if (!AppContext.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
                    AudioManager.getInstance().suspendSounds();
                    AppContext.getInstance().closeMenu(AppContext.getInstance().getCurrentMenu(), AppContext.getInstance().getCurrentMenu(), "no", true);
                    AudioManager.getInstance().resumeSounds();
                }
            }
        } else if ("FORCED_TRAILER".equals(object1) || "INTL_FORCED_TRAILER".equals(object1)) {
            // Stops the player key listener started for trailers before dismissing any menu.
            PlayerKeyListener.getInstance().stop();
            MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
            if (!menuScreen.getId().equals(presentation.getId())) {
                AudioManager.getInstance().suspendSounds();
                AppContext.getInstance().closeMenu(menuScreen, menuScreen, "no", true);
                AudioManager.getInstance().resumeSounds();
            }
            setToneMappingToDynamic(false);
        }
    }

    /**
     * Opens the menu that belongs to the newly presented media; in resume mode it only refreshes
     * the key listener so the resume menu keeps input.
     */
    public void playbackListener_onMediaPresented(Object object, Object object1) {
        if (isResumeMode) {
            MenuPlaybackHelper.refreshKeyListener();
            return;
        }
        PlaybackState currentPlaybackState = PlaybackStateMachine.getInstance().getCurrentState();
        final String state_name = currentPlaybackState.getStateName();

        if ("LANG_SELECT".equals(state_name)) {
            AppContext.getInstance().openMenu(MenuIds.languageSelectMenuId, (MenuScreen) null, (Object) null);
        } else if ("MAIN_MENU".equals(state_name)) {

            // Splash delay is SPLASH_DELAY normally; when the splash is always played it becomes
            // the UHD or BD black delay, plus SPLASH_DELAY when a motion intro plays without
            // iconic menus. A black delay of 2000 with a splash delay of 3000 gives 5000, and UHD
            // is checked before BD.
            MainMenuState mainMenuState = (MainMenuState) PlaybackStateMachine.getInstance().getCurrentState();
            long delay = DiscConfig.SPLASH_DELAY;

            if (DiscConfig.alwaysPlaySplashOnUHD()) {
                delay = DiscConfig.UHD_BLACK_DELAY;
                if (!MenuPlaybackHelper.shouldUseIconicMenus() && mainMenuState.isPlayingWithMotionIntro()) {
                    delay += DiscConfig.SPLASH_DELAY;
                }
            } else if (DiscConfig.alwaysPlaySplashOnBD()) {
                delay = DiscConfig.BD_BLACK_DELAY;
                if (!MenuPlaybackHelper.shouldUseIconicMenus() && mainMenuState.isPlayingWithMotionIntro()) {
                    delay += DiscConfig.SPLASH_DELAY;
                }
            }

            Logger.debug(new StringBuffer("Creating splash delay timer with duration: ").append(delay).toString());
            // A new one-shot is built on every main-menu presentation but started only in the
            // splash branches below; the tick handler and chapter-next stop whichever one is
            // current.
            splashTimerDelay = new Timer("splashTimerDelay", delay, 1, false);

            if (lastState != null) {

                if (lastState.equals("MAIN_FEATURE")) {//returning from the feature

                    PlaybackState playbackState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
                    if (MenuPlaybackHelper.hasSpecialFeatures() &&
                            playbackState.isCompleted()) {

                        // Forgets the last VAM piece before the bonus menu is rebuilt.
                        PlaybackStateMachine.getInstance().putSetting("vamPieceName", null);

                        // With a splash to play the handoff is deferred to the two splash timers;
                        // otherwise the bonus menu resumes at once, playback jumps to the top-menu
                        // loop mark and the autoplay wait starts from the first VAM.
                        if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                            Logger.debug("SPLASH ANI");
                            splashTimer.start(presentation);
                            splashTimerDelay.start(presentation);
                            MenuPlaybackHelper.featureLoaded = false;
                            MenuPlaybackHelper.refreshKeyListener();
                        } else {
                            MenuPlaybackHelper.resumeFeaturedBonusMenu();
                            showMenus();
                            Player2.getInstance().skipToMark(MainMenuState.TopMenu_LoopMark);
                            MenuPlaybackHelper.resetPending = true;

                            //start vam play
                            VamAutoPlayState vamState = (VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
                            vamState.setStartVAMIndex(0);
                            start_startPlayVAMTimer();

                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                            MenuPlaybackHelper.featureLoaded = false;
                        }
                        // Returning here skips the shared tail below, so its featureLoaded and
                        // menu-state resets do not run on this path.
                        return;
                    }
                } else if (lastState.equals("VAMAutoPlay")) {//returning from auto play
                    MenuPlaybackHelper.featureLoaded = false;
                    VamAutoPlayState vamState = (VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
                    // A current VAM index other than -1 keeps the piece name and restores the
                    // menus; -1 clears the piece name and also resumes the bonus menu.
                    if (vamState.getCurrentVAMIndex() != -1) {
                        if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                            Logger.debug("SPLASH ANI");
                            splashTimer.start(presentation);
                            splashTimerDelay.start(presentation);
                            MenuPlaybackHelper.featureLoaded = false;
                            MenuPlaybackHelper.refreshKeyListener();
                        } else {
                            showMenus();
                            Player2.getInstance().skipToMark(MainMenuState.TopMenu_LoopMark);
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                        }
                    } else {
                        PlaybackStateMachine.getInstance().putSetting("vamPieceName", null);

                        if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                            Logger.debug("SPLASH ANI");
                            splashTimer.start(presentation);
                            splashTimerDelay.start(presentation);
                        } else {
                            MenuPlaybackHelper.resumeFeaturedBonusMenu();

                            showMenus();
                            Player2.getInstance().skipToMark(MainMenuState.TopMenu_LoopMark);
                            lastState = null;
                            MenuPlaybackHelper.addKeyListener2();
                        }
                    }

                    return;
                }
                // Any other previous state, including an uncompleted feature, is forgotten and
                // handled like a fresh arrival.
                lastState = null;
            }

            // Remembered menus are restored now, or after the splash when one must play.
            if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                    Logger.debug("SPLASH ANI");
                    splashTimer.start(presentation);
                    splashTimerDelay.start(presentation);
                    MenuPlaybackHelper.featureLoaded = false;
                    MenuPlaybackHelper.refreshKeyListener();
                    return;
                }
                Logger.debug("SHOW MENUS");
                showMenus();
                Player2.getInstance().skipToMark(MainMenuState.TopMenu_LoopMark);
                MenuPlaybackHelper.addKeyListener2();
            } else {
                //stop the OSI animations
                if (startOSIani != null && startOSIani.isRunning()) {
                    startOSIani.finish();
                    startOSIani = null;
                }
                if (startCommOSIani != null && startCommOSIani.isRunning()) {
                    startCommOSIani.finish();
                    startCommOSIani = null;
                }
                if (endOSIani != null && endOSIani.isRunning()) {
                    endOSIani.finish();
                    endOSIani = null;
                }
                if (endCommOSIani != null && endCommOSIani.isRunning()) {
                    endCommOSIani.finish();
                    endCommOSIani = null;
                }
                // featureLoaded, set by the MAIN_MENU end branch, suppresses opening the
                // first-tier menu exactly once.
                if (MenuPlaybackHelper.featureLoaded) {
                    MenuPlaybackHelper.featureLoaded = false;
                } else {
                    if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                        Logger.debug("SPLASH ANI");
                        splashTimer.start(presentation);
                        splashTimerDelay.start(presentation);
                    } else {
                        MenuEvent menuEvent = new MenuEvent(1);
                        AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                    }
                }
            }
            // The shared tail resets featureLoaded and the menu state for each main-menu path that
            // did not return early.
            MenuPlaybackHelper.featureLoaded = false;
            MenuPlaybackHelper.resetMenuState();
        } else if ("FORCED_TRAILER".equals(state_name) || "INTL_FORCED_TRAILER".equals(state_name)) {
        } else if ("MAIN_FEATURE".equals(state_name)) {
            // A pending audio override shows the audio/subtitle panel, otherwise a pending
            // subtitle override shows the commentary panel; at most one per presentation, and the
            // flag used is consumed.
            if (MenuPlaybackHelper.audioOverrideActive) {
                MenuPlaybackHelper.audioOverrideActive = false;
                showOSI();
            } else if (MenuPlaybackHelper.subtitleOverrideActive) {
                MenuPlaybackHelper.subtitleOverrideActive = false;
                showCOMMOSI();
            }
            // A visible bonus menu shows the scene preview for the mark the feature started from,
            // then is marked hidden.
            if (MenuPlaybackHelper.bonusMenuVisible) {
                MenuPlaybackHelper.bonusMenuVisible = false;
                showScenePreview(this.lastMarkNumber);
            }
        } else if ("THREE_D_ERROR_CARD".equals(state_name)) {
            Logger.debug("SHOW 3D ERROR CARD MENU");

            AppContext appContext = AppContext.getInstance();
            // The 3D error menu is registered only the first time, then shown on every
            // presentation of that state.
            if (!appContext.hasMenu("threeDErrorMenu")) {
                AppContext.getInstance().registerMenu(new ThreeDErrorMenu2(), new EmptyScreen(), new ThreeDErrorMenu());
            }
            appContext.showMenu("threeDErrorMenu", null);
        }
        // Reached by every non-resume presentation that did not return early.
        MenuPlaybackHelper.refreshKeyListener();
    }

    /**
     * Undoes the subtitle blanking done when the popup opened, unless a VAM start was requested:
     * audio capture pauses, the subtitle flag comes back from the state machine and the one-second
     * timer re-enables capture.
     */
    private void restorePreviousSubtitleFlag() {
        if (MenuPlaybackHelper.vamStartRequested) {
            return;
        }
        MenuPlaybackHelper.vamAudioCaptureEnabled = false;

        final boolean subtitleFlag = PlaybackStateMachine.getInstance().getSubtitleFlag();
        Player2.getInstance().setSubtitleFlag(subtitleFlag);

        listenOnChangesStartTimer();
    }

    private void closePUMenus() {
        // Does nothing beyond the sound setting unless a feature-flow menu is open and a current
        // menu exists.
        disableExitSoundForParentMenu();

        MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
        if (MenuPlaybackHelper.isMenuInFeatureFlow() && menuScreen != null) {
            // In a VAM, unless the SD warning popup is up, the menu is exited so playback resumes
            // directly.
            if (MenuPlaybackHelper.isVamState() && !warningPopupMessageEnabled) {
                AppContext.getInstance().exitMenu(menuScreen, menuScreen, null, true);
            } else {
                if (menuScreen.getId().equals(MenuIds.firstTierMenuId) || menuScreen.getId().equals(MenuIds.forcedTrailersMenuId)) {
                    warningPopupMessageEnabled = false;
                    AppContext.getInstance().closeMenu(menuScreen, menuScreen, null, true);
                } else {
                    // Deeper menus first play the exit animations for their own items plus the
                    // first-tier sub_background, then for the first-tier items, before the menu
                    // closes.
                    MenuScreen firstTier = AppContext.getInstance().getMenu(MenuIds.firstTierMenuId);

                    FirstTierMenu controller = (FirstTierMenu) firstTier.getController();
                    LinkedList children = new LinkedList(menuScreen.items);
                    children.add(controller.sub_background);
                    AnimationHelper.exitBinge(children, menuScreen);
                    AnimationHelper.exitBinge(firstTier.items, firstTier);
                    warningPopupMessageEnabled = false;
                    AppContext.getInstance().closeMenu(menuScreen, menuScreen, "no", true);
                }
            }
            // Passing true leaves tone mapping unchanged while a paused or trick-playing main
            // feature is on screen.
            setToneMappingToDynamic(true);

            MenuPlaybackHelper.addKeyListener2();

            Logger.log("closePUMenus", 50);
        }
    }

    /**
     * On profile 6 discs only, switches to constant tone mapping with the configured transition;
     * the popup paths call it before opening a menu.
     */
    private void setToneMappingToConstant() {
        if (!DiscConfig.IS_PROFILE_6) {
            return;
        }
        DefaultProfileController.getInstance().setToneMappingMode(DefaultProfileController.CONSTANT_TONE_MAPPING_MODE, DiscConfig.TONE_MAPPING_TRANSITION_DURATION);
    }

    private void setToneMappingToDynamic(boolean arePopupsAllowed) {
        if (!DiscConfig.IS_PROFILE_6) {
            return;
        }
        float rate = playbackController.getRate();
        // isStopped means paused or fast: rate 0, below -1.5 or above 1.5. Rate 2.0 counts as
        // stopped while 1.0 and -1.0 do not. Only arePopupsAllowed true in the main feature with
        // isStopped keeps the current mode; every other case switches to dynamic.
        boolean isStopped = rate == 0f || rate < -1.5 || rate > 1.5;

        //popups are allowed, state is main feature, but movie is stopped, don't update tone mapping (don't return to dynamic)
        if (!arePopupsAllowed || !MenuPlaybackHelper.isMainFeatureState() || !isStopped) {
            DefaultProfileController.getInstance().setToneMappingMode(DefaultProfileController.DYNAMIC_TONE_MAPPING_MODE, DiscConfig.TONE_MAPPING_TRANSITION_DURATION);
        }
    }

    /**
     * Rebuilds the presentation now that resources exist, prepares the info panels and hides the
     * scene preview, then keeps the lock on this through the sleep, so a PRE_DUMMY end waiting on
     * that lock proceeds only afterwards.
     */
    public void playbackMenu_onResourceLoadingComplete(Object object, Object object1) {
        synchronized (this) {
            DiscConfig.resourceLoaded = true;
            presentation.reset();
            presentation.init();
            presentation.prepare();
            presentation.layout();

            initOnScreenMessages();
            Control2 c = presentation.findControl("scenepreview");
            if (c != null) {
                c.setVisible(false);
            }
            try { // loader time
                // The 2000 ms wait ignores interruption and any other throwable.
                Thread.sleep(2000);
            } catch (Throwable t) {
            }

            // Advances only when PRE_DUMMY ended first and left startWhenLoad set.
            if (startWhenLoad) {
                if (SceneManager.fullScreenFlag) {
                    AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu("loader"), null, null, false);
                }
                PlaybackStateMachine.getInstance().moveToNextState();
            }
        }
    }

    /**
     * Opens the loader menu on the first show request only; loaderShown stays true until a stop
     * request closes it.
     */
    public void playbackMenu_onBDLiveUpdaterShowLoader(Object object, Object object1) {
        if (!loaderShown) {//first time show
            AppContext.getInstance().openMenu("loader", (MenuScreen)null, (Object)null);

            loaderShown = true;
        }
    }

    public void playbackMenu_onBDLiveUpdaterStopLoader(Object object, Object object1) {
        if (loaderShown) {
            AppContext.getInstance().closeMenu(AppContext.getInstance().getMenu("loader"), null, null, false);
            loaderShown = false;
        }

    }

    /**
     * Replaces the popup timeout with a fresh, unstarted one-shot of the given delay, stopping the
     * old one so it cannot fire later.
     */
    private void initpop_Timer_Timer(long delay) {
        if (pop_Timer != null)
            pop_Timer.stop();
        pop_Timer = new Timer("pop_Timer", delay, 1, false);
    }

    private void startPUTimer() {
        if (pop_Timer != null)
            pop_Timer.start(presentation);

    }

    /**
     * Nulling the timer also turns resetPUTimer and startPUTimer into no-ops until a new one is
     * created.
     */
    private void closePUTimer() {
        if (pop_Timer != null) {
            pop_Timer.stop();
            pop_Timer = null;
        }
    }

    /**
     * Any pending re-enable is cancelled first, so only the latest call's one second counts.
     */
    private void listenOnChangesStartTimer() {
        final int defaultPopUpDelay = 1000;
        closelistenOnChangeTimer();
        listenOnChangeTimer = new Timer("listenOnChangeTimer", defaultPopUpDelay, 1, false);

        listenOnChangeTimer.start(presentation);
    }

    private void closelistenOnChangeTimer() {
        if (listenOnChangeTimer != null) {
            listenOnChangeTimer.stop();
            listenOnChangeTimer = null;
        }
    }

    /**
     * Re-enables the VAM audio capture that restorePreviousSubtitleFlag paused.
     */
    public void listenOnChangeTimer_onTimerTick(Object object, Object object1) {
        MenuPlaybackHelper.vamAudioCaptureEnabled = true;
    }

    /**
     * Restarts the popup timeout while the presentation is visible and a timeout exists; in
     * trailers and VAMs it is replaced by a new one, elsewhere the existing timer restarts with
     * its own delay.
     */
    private void resetPUTimer() {
        synchronized (this) {
            if (presentation.isVisible() && pop_Timer != null) {

                pop_Timer.stop();

                PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
                final String currentStateName = playbackState.getStateName();

                if ("FORCED_TRAILER".equals(currentStateName) || "INTL_FORCED_TRAILER".equals(currentStateName) ||
                        ("VAM".equals(currentStateName))) {
                    // 29 * 1000 gives 29000 ms, cut to 9000 ms on the PC simulator unless the full
                    // popup time is configured there.
                    long delay = 29 * 1000;

                    if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                        //shorter popup timeout on the simulator
                        Logger.debug("PU TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                        delay = 9 * 1000;
                    } else {
                        Logger.debug("PU TIMEOUT UPDATE: 30 SEC");
                    }
                    initpop_Timer_Timer(delay);
                }
                pop_Timer.start(presentation);
            }
        }
    }

    /**
     * On timeout in popup mode with a feature-flow menu open, the menus close, the timeout is
     * dropped and the subtitle flag restored, the same steps as a second popup press.
     */
    public void pop_Timer_onTimerTick(Object object, Object object1) {
        if (isPopupMode && MenuPlaybackHelper.isMenuInFeatureFlow()) {
            closePUMenus();
            closePUTimer();
            restorePreviousSubtitleFlag();
        }
    }

    public void playbackMenu_onKeyPressed(Object object, Object object1) {
        switch (((KeyEvent) object1).getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                stop_stopVamTimer();

                break;
            default:
                break;
        }
        // Any key press cancels a pending VAM autoplay start before the key itself is handled.
        stop_stopVamTimer();

        onKeyPressed(object, object1);

        // In playback with no feature-flow menu open, UP acts like the popup key.
        if (((KeyEvent) object1).getKeyCode() == KeyEvent.VK_UP) {
            if (MenuPlaybackHelper.isInPlaybackState() && !MenuPlaybackHelper.isMenuInFeatureFlow()) {
                playbackMenu_onPopUpPressed(object, object1);
            }
        }

        // The key 3 stream dump below runs only in debug builds.
        if (!GlobalConfig.DEBUG_BUILD) {
            return;
        }

        // Logs the current playlist, subtitle stream with the subtitle flag, and audio stream,
        // each skipped when it is not found.
        if (((KeyEvent) object1).getKeyCode() == KeyEvent.VK_3) {
            boolean subs_flag = PlayerRegisters2.getInstance().isSubtitleDisplayOn();
            StreamInfo currentSubs = getCurrentSubsStream();
            StreamInfo currentAudio = getCurrentAudioStream();
            String pl = getCurrentPLName();
            if (pl != null) {
                Logger.log(new StringBuffer("Playlist: ").append(pl).toString(), GlobalConfig.minLogLevel + 1);
            }
            if (currentSubs != null) {
                Logger.log(new StringBuffer("Subs: ").append(currentSubs.name).append(" , ID: ").append(currentSubs.number).append(" , Lang: ").append(currentSubs.language).toString(), GlobalConfig.minLogLevel + 1);
                Logger.log(new StringBuffer("Subs Flag: ").append(subs_flag).toString(), GlobalConfig.minLogLevel + 1);
            }
            if (currentAudio != null) {
                Logger.log(new StringBuffer("Audio: ").append(currentAudio.name).append(" , ID: ").append(currentAudio.number).append(" , Lang: ").append(currentAudio.language).toString(), GlobalConfig.minLogLevel + 1);
            }
        }
    }

    /**
     * Looks up the name of the playing playlist by id in the first disc's playlist table; returns
     * null when no id matches or any lookup step throws.
     */
    public String getCurrentPLName() {
        final int discNum = 0;
        String result = null;
        try {
            int currentPLNum = Player2.getInstance().getPlaylist();
            PlayListInfo[] list = DiscDatabase.objFromBin.Disc[discNum].PlayList;
            for (int i = 0; i < list.length; i++) {
                PlayListInfo pl = list[i];
                if (pl.id == currentPLNum) {
                    result = pl.name;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds the audio stream whose number equals getPsr1() among the first angle of the first play
     * item of the playing playlist; null when none matches, the playlist has no play items or any
     * step throws.
     */
    public AudioStream getCurrentAudioStream() {
        final int discNum = 0;
        AudioStream result = null;
        try {
            int audioNum = PlayerRegisters2.getInstance().getPsr1();

            int currentPLNum = Player2.getInstance().getPlaylist();
            PlayListInfo[] list = DiscDatabase.objFromBin.Disc[discNum].PlayList;
            for (int i = 0; i < list.length; i++) {
                PlayListInfo pl = list[i];
                if (pl.id == currentPLNum) {
                    if (pl.PlayItem.length > 0) {
                        AudioStream[] audioList = pl.PlayItem[0].Angle[0].PrimaryAudioStream;
                        for (int j = 0; j < audioList.length; j++) {
                            AudioStream audio = audioList[j];
                            if (audio.number == audioNum) {
                                result = audio;
                                break;
                            }
                        }
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup for subtitles, matching getPsr2Low() against the PGtextSTStream list.
     */
    public SubtitleStream getCurrentSubsStream() {
        final int discNum = 0;
        SubtitleStream result = null;
        try {
            int subsNum = PlayerRegisters2.getInstance().getPsr2Low();

            int currentPLNum = Player2.getInstance().getPlaylist();
            PlayListInfo[] list = DiscDatabase.objFromBin.Disc[discNum].PlayList;
            for (int i = 0; i < list.length; i++) {
                PlayListInfo pl = list[i];
                if (pl.id == currentPLNum) {

                    if (pl.PlayItem.length > 0) {
                        SubtitleStream[] subList = pl.PlayItem[0].Angle[0].PGtextSTStream;
                        for (int j = 0; j < subList.length; j++) {
                            SubtitleStream subs = subList[j];
                            if (subs.number == subsNum) {
                                result = subs;
                                break;
                            }
                        }
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Steps to the next mark of the current state and stays on the last: with 5 marks, chapter 3
     * jumps to 4 and chapter 4 does nothing.
     */
    private void moveToNextSlide() {
        //get next slide number
        PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
        ChapterMark[] marks = playbackState.getMarkInfo();
        int totalMarks = marks.length;

        int currentMark = getCurrentChapter();
        if (currentMark < totalMarks - 1) {
            jumpToMark(currentMark + 1);
        }
    }

    /**
     * Steps back one mark and stays on mark 0.
     */
    private void moveToPreviousSlide() {
        //get previous slide number
        int currentMark = getCurrentChapter();
        if (currentMark > 0) {
            jumpToMark(currentMark - 1);
        }
    }

    private void jumpToMark(int number) {
        playbackController.skipToMark(number);
    }

    /**
     * Register values above 255 are read as chapter 0, so slide navigation then treats playback as
     * on the first mark.
     */
    private int getCurrentChapter() {
        int number = PlayerRegisters2.getInstance().getCurrentChapter(true);
        if (number > 255) {
            number = 0;
        }
        return number;

    }

    /**
     * Key handling run from playbackMenu_onKeyPressed after the autoplay wait is cancelled;
     * navigation keys in popup mode restart the popup timeout.
     */
    protected void onKeyPressed(Object object, Object object1) {
        if (isPopupMode) {
            if (MenuPlaybackHelper.isNavigationKeyEvent(presentation, object1)) {
                resetPUTimer();
            }
        }

        String playbackStateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        String vamName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");
        // On the NO4K_WARNING card, ENTER moves to the next state.
        if ("NO4K_WARNING".equals(playbackStateName)) {
            if (((KeyEvent) object1).getKeyCode() == KeyEvent.VK_ENTER) {
                PlaybackStateMachine.getInstance().moveToNextState();
            }

        } else if ("VAM".equals(playbackStateName) || "VAMAutoPlay".equals(playbackStateName)) {
            // In VAM states vamPieceName must be set; pieces whose name contains SF_Gallery and
            // not Inst are stepped as slides with RIGHT and LEFT.
            if (vamName.indexOf("SF_Gallery") >= 0 && vamName.indexOf("Inst") < 0) {
                if (((KeyEvent) object1).getKeyCode() == KeyEvent.VK_RIGHT) {
                    moveToNextSlide();
                } else if (((KeyEvent) object1).getKeyCode() == KeyEvent.VK_LEFT) {
                    moveToPreviousSlide();
                }

            }
        }
    }


    /**
     * A popup closed elsewhere drops the timeout and restores the subtitle flag.
     */
    public void playbackMenu_onPopUpClosed(Object object, Object object1) {
        closePUTimer();
        restorePreviousSubtitleFlag();
        Logger.log("playbackMenu_onPopUpClosed", 50);
    }

    /**
     * Toggles the popup menus. Interpol and regional warning states jump straight to the main
     * menu, DUB_CARD ignores the key, and other states act only in popup mode: with no
     * feature-flow menu open it opens one and arms the timeout, otherwise it closes them.
     */
    public void playbackMenu_onPopUpPressed(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }
        PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
        String playbackStateName = playbackState.getStateName();
        if ("INTERPOL".equals(playbackStateName) ||
                "WARNING_EUR".equals(playbackStateName) ||
                "WARNING_LAM".equals(playbackStateName) ||
                "WARNING_ASIA".equals(playbackStateName)) {
            //force menu state
            PlaybackStateMachine.getInstance().forceStateByName("MAIN_MENU");
            return;
        }
        if ("DUB_CARD".equals(playbackStateName)) {
            Logger.log("******************************", 100);
            return;
        }
        if (isPopupMode) {
            if (maxBookmarksAnimation != null) {
                maxBookmarksAnimation.stop();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }
            if (!MenuPlaybackHelper.isMenuInFeatureFlow()) {
                warningPopupMessageEnabled = false;
                // 29000 ms, or 9000 ms on the PC simulator unless the full popup time is
                // configured; the timer is started before the branches below.
                long delay = 29 * 1000;

                if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                    //shorter popup timeout on the simulator
                    Logger.debug("PU TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                    delay = 9 * 1000;
                } else {
                    Logger.debug("PU TIMEOUT UPDATE: 30 SEC");
                }
                initpop_Timer_Timer(delay);

                startPUTimer();
                //start the Menu System
                if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                    hideOSI();
                    //show the SD warning popup, if popup is pressed during a VAM
                    if ("VAM".equals(playbackStateName)) {
                        Playlist piece = PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"));
                        if (MenuPlaybackHelper.hasPlaylistItems(piece) && !SceneManager.fullScreenSD) {
                            MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                            // Subtitles are blanked while the menu is up and the previous flag is
                            // stored as "true" or "false" under subFlag; audio capture is paused
                            // around the switch.
                            final boolean subtitleFlag = Player2.getInstance().getSubtitleFlag();
                            Player2.getInstance().setSubtitleFlag(false);

                            MenuEvent menuEvent = new MenuEvent(1);
                            AppContext.getInstance().openMenu(MenuIds.sdWarningPopupMenuId, null, menuEvent);

                            PlaybackStateMachine.getInstance().putSetting("subFlag", subtitleFlag ? "true" : "false");
                            MenuPlaybackHelper.vamAudioCaptureEnabled = true;

                            warningPopupMessageEnabled = true;

                            initpop_Timer_Timer(10 * 1000);
                            startPUTimer();
                            return;
                        }
                    } else if ("VAMAutoPlay".equals(playbackStateName)) {
                        // VAMAutoPlay with autoplay disabled returns without opening a menu.
                        if (!MenuPlaybackHelper.vamAutoPlayEnabled) {
                            return;
                        }
                    }

                    setToneMappingToConstant();
                    // Outside VAMs the timeout is dropped, so the menu stays until closed; in a
                    // VAM it keeps running and closes the menu by itself.
                    if (!"VAM".equals(playbackStateName)) {
                        closePUTimer();
                    }
                    MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                    final boolean subtitleFlag = Player2.getInstance().getSubtitleFlag();
                    Player2.getInstance().setSubtitleFlag(false);

                    MenuEvent menuEvent = new MenuEvent(1);
                    AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);

                    PlaybackStateMachine.getInstance().putSetting("subFlag", subtitleFlag ? "true" : "false");
                    MenuPlaybackHelper.vamAudioCaptureEnabled = true;
                } else {
                    // Without a remembered menu the info panels and scene preview are hidden
                    // first; trailers open the forced-trailers menu, and other states send an
                    // EmptyEvent to the presentation before opening the first-tier menu.
                    MenuPlaybackHelper.vamAudioCaptureEnabled = false;
                    final boolean subtitleFlag = Player2.getInstance().getSubtitleFlag();
                    Player2.getInstance().setSubtitleFlag(false);

                    hideOSI();
                    hideScenePreview();

                    MenuEvent menuEvent = new MenuEvent(1);
                    if ("FORCED_TRAILER".equals(playbackStateName) || "INTL_FORCED_TRAILER".equals(playbackStateName)) {

                        setToneMappingToConstant();
                        AppContext.getInstance().openMenu(MenuIds.forcedTrailersMenuId, (MenuScreen) null, (Object) null);
                    } else {
                        AppContext.getInstance().sendEvent(presentation, new EmptyEvent());

                        setToneMappingToConstant();
                        AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                    }

                    PlaybackStateMachine.getInstance().putSetting("subFlag", subtitleFlag ? "true" : "false");
                    MenuPlaybackHelper.vamAudioCaptureEnabled = true;
                }
            } else {
                // A second press while a feature-flow menu is open closes it.
                closePUMenus();
                closePUTimer();
                restorePreviousSubtitleFlag();
            }
        }
    }

    private void hide(String id) {
        // Missing controls are ignored.
        Control2 c = presentation.findControl(id);
        if (c != null) {
            c.setVisible(false);
        }
    }

    /**
     * Hides both info panels, stops their hide timers so no fade-out starts later, and finishes
     * any running fade, clearing its field.
     */
    private void hideOSI() {
        hide(OSI_COMM);
        hide(OSI);

        //stop timers
        if (osiTimer != null) {
            osiTimer.stop();
        }
        if (osiCommTimer != null) {
            osiCommTimer.stop();
        }

        //stop animations
        if (startOSIani != null && startOSIani.isRunning()) {
            startOSIani.finish();
            startOSIani = null;
        }
        if (startCommOSIani != null && startCommOSIani.isRunning()) {
            startCommOSIani.finish();
            startCommOSIani = null;
        }
        if (endOSIani != null && endOSIani.isRunning()) {
            endOSIani.finish();
            endOSIani = null;
        }
        if (endCommOSIani != null && endCommOSIani.isRunning()) {
            endCommOSIani.finish();
            endCommOSIani = null;
        }
    }

    /**
     * Rebuilds the menu stack from menuHistory in order after selecting the button for the last
     * VAM piece; every show carries the remembered menu id and selected button, and
     * MenuPlaybackHelper.resetMenuState runs once all are shown.
     */
    private void showMenus() {
        Logger.debug("ShowMenus");
        Logger.debug(new StringBuffer("lastMenuOpenedID: ").append(MenuPlaybackHelper.currentMenuId).toString());
        Logger.debug(new StringBuffer("lastVAMButtonID: ").append(MenuPlaybackHelper.currentSelectedId).toString());
        String pieceName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");
        MenuPlaybackHelper.jumpToButton(pieceName);


        //show menus
        int count = MenuPlaybackHelper.menuHistory.size();
        for (int i = 0; i < count; i++) {
            String menuID = (String) MenuPlaybackHelper.menuHistory.get(i);
            Logger.debug(new StringBuffer("showMenus: ").append(menuID).toString());
            // The first-tier menu and the topmost history entry are shown with event kind 3,
            // intermediate entries with kind 4.
            if (menuID.equals(MenuIds.firstTierMenuId) || i == count - 1) {
                MenuEvent menuEvent = new MenuEvent(MenuPlaybackHelper.currentMenuId,
                        3,
                        MenuPlaybackHelper.currentSelectedId, (Object) null);
                AppContext.getInstance().showMenu(menuID, menuEvent);
            } else {
                MenuEvent menuEvent = new MenuEvent(MenuPlaybackHelper.currentMenuId,
                        4,
                        MenuPlaybackHelper.currentSelectedId, (Object) null);
                AppContext.getInstance().showMenu(menuID, menuEvent);
            }

        }
        MenuPlaybackHelper.resetMenuState();
    }

    /**
     * Popup mode is on for feature, VAM and autoplay presentations, for trailers only on
     * non-rental discs, and off for every other state.
     */
    public void playbackMenu_onStatePresented(Object object, Object object1) {
        if ("MAIN_FEATURE".equals(object1)) {
            isPopupMode = true;
        } else if ("VAM".equals(object1) || "VAMAutoPlay".equals(object1)) {
            isPopupMode = true;
        } else if ("FORCED_TRAILER".equals(object1) || "INTL_FORCED_TRAILER".equals(object1)) {
            if (!DiscAttributes.isRental()) {
                isPopupMode = true;
            }
        } else {
            isPopupMode = false;
        }
    }

    private void hideScenePreview() {
        // The control is hidden before the animation is finished, so scenePreview_onAnimationEnd
        // finds it invisible and takes the popup branch.
        hide(SCENE_PREVIEW);
        if (scenePreview != null) {
            scenePreview.finish();
        }
    }

    /**
     * Shows a chapter still for the given mark as a centred fading overlay. The name is ss_ plus
     * chapter = number + 1 + MULTI_DISC_OFFSET padded to two digits: number 4 with offset 0 gives
     * ss_05, number 11 gives ss_12. Lookup tries that name, then with _nor, then entry number of
     * the ss_group images, then the current preview image's name with its last two characters
     * replaced by the chapter.
     */
    private void showScenePreview(int number) {
        ButtonControl c = (ButtonControl) presentation.findControl(SCENE_PREVIEW);
        String name = "ss_";
        int chapter = number + 1 + DiscConfig.MULTI_DISC_OFFSET;
        //add leading zero to chapter number, as resources are stored with name with lead zero
        if (chapter < 10) {
            name += "0";
        }
        name += Integer.toString(chapter);
        Control2 layer = ResourceLoader.getImage(name);
        if (layer == null) {
            //try the "_nor" variant as well
            layer = ResourceLoader.getImage(name + "_nor");
        }

        if (layer == null) {
            //try getting ss_group related to this button
            ImageSprite[] group = ResourceLoader.getImageGroup("ss_group");
            if (group == null) {
                //fall back to a layer named after the current preview image
                Control2 c2 = c.getImage();
                if (c2 instanceof ImageSprite) {
                    String base = ((ImageSprite) c2).getName();
                    // A current image named preview_03 is trimmed to preview_ and, for chapter 5,
                    // becomes preview_05; names of two characters or fewer are skipped and end in
                    // the null-layer log.
                    if (base.length() > 2) {
                        base = base.substring(0, base.length() - 2);
                        //add leading zero to chapter number, as resources are stored with name with lead zero
                        if (chapter < 10) {
                            base += "0";
                        }
                        layer = ResourceLoader.getImage(base + Integer.toString(chapter));
                        if (layer == null) {
                            Logger.log("SCENE PREVIEW: language specific layer is null!", 100);
                            return;
                        }
                    }
                }
                if (layer == null) {
                    Logger.log("SCENE PREVIEW: ss_group is null!", 100);
                    return;
                }
            } else {
                layer = group[number];
            }
        }

        if (layer == null) {
            Logger.log("SCENE PREVIEW: layer is null!", 100);
            return;
        }

        // Centred on a 1920 by 1080 screen: an 800 by 450 image gets margins 560 and 315.
        final int marginH = (1920 - layer.getWidth()) / 2;
        final int marginV = (1080 - layer.getHeight()) / 2;

        final int width = layer.getWidth();
        final int height = layer.getHeight();

        c.setImage(layer);
        c.setBounds(marginH,
                marginV,
                width,
                height);

        c.setVisible(true);
        c.setAlpha(0);

        // Four-second animation starting from alpha 0: it reaches 1 at the quarter point, holds
        // until three quarters and fades back to 0 at the end.
        scenePreview = new ItemAnimation(4.0f, c);
        scenePreview.setName("scenePreview");

        scenePreview.timeline.addKeyFrame(0.25f, 1.0f);
        scenePreview.timeline.addKeyFrame(0.75f, 1.0f);
        scenePreview.timeline.addKeyFrame(1.0f, 0.0f);

        // The name and the presentation as listener lead its end to scenePreview_onAnimationEnd.
        scenePreview.setListener(presentation);
        scenePreview.start(false);
    }

    /**
     * WARNING!!! this is not the only callback for animation, this can be executed if a local popup is requested, so the whole thing will work this way
     */
    public void scenePreview_onAnimationEnd(Object object, Object object1) {
        // A still visible control means the preview ran its course, so tone mapping may return to
        // dynamic and the key listener is re-added; hideScenePreview hides it before finishing,
        // which sends a popup open down the logging branch.
        Control2 c = (ButtonControl) presentation.findControl(SCENE_PREVIEW);
        if (c != null && c.isVisible()) {
            Logger.info("scenePreview_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
            MenuPlaybackHelper.addKeyListener2();
        } else {
            Logger.info("scenePreview_onAnimationEnd - from popup open");
        }
    }

    /**
     * WARNING!!! this is not the only callback for animation, this can be executed if a local popup is requested, so the whole thing will work this way
     */
    public void endOSIani_onAnimationEnd(Object object, Object object1) {
        // Same test for the audio/subtitle panel: hideOSI hides OSI before finishing endOSIani, so
        // only a natural fade-out restores tone mapping and keys.
        Control2 c = (ButtonList) presentation.findControl(OSI);
        if (c != null && c.isVisible()) {//is it a normal animation end
            Logger.info("endOSIani_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
            MenuPlaybackHelper.addKeyListener2();
        } else {
            Logger.info("endOSIani_onAnimationEnd - from popup open");
        }
    }

    /**
     * WARNING!!! this is not the only callback for animation, this can be executed if a local popup is requested
     */
    public void endCommOSIani_onAnimationEnd(Object object, Object object1) {
        // Same test for the commentary panel, hidden by hideOSI before endCommOSIani is finished.
        Control2 c = (ButtonList) presentation.findControl(OSI_COMM);
        if (c != null && c.isVisible()) {//is it a normal animation end
            Logger.info("endCommOSIani_onAnimationEnd - from normal animation end");
            setToneMappingToDynamic(true);
            MenuPlaybackHelper.addKeyListener2();
        } else {
            Logger.info("endCommOSIani_onAnimationEnd - from popup open");
        }
    }

    /**
     * Shows the audio/subtitle panel with only the active audio and subtitle buttons visible.
     * Player numbers are one-based, so audio 3 selects child 2; an audio number past the list
     * falls back to the first button.
     */
    private void showOSI() {
        if (DiscConfig.BDLiteMode)
            return;

        ButtonList mainContainer = (ButtonList) presentation.findControl(OSI);
        mainContainer.setAlpha(0);
        mainContainer.setVisible(true);

        ButtonList audioContainer = (ButtonList) presentation.findControl("audioOSIStreams");
        ButtonList subtitleContainer = (ButtonList) presentation.findControl("subtitleOSIStreams");

        int audioSetting = Player2.getInstance().getAudio() - 1;
        int subsSetting = Player2.getInstance().getSubtitle() - 1;
        boolean subFlag = Player2.getInstance().getSubtitleFlag();
        Control2 activeAudio;
        if (audioSetting >= audioContainer.getChildren().size()) {
            activeAudio = audioContainer.getChild(0);
        } else {
            activeAudio = audioContainer.getChild(audioSetting);
        }

        // A subtitle number past the list, or the subtitle flag off, selects the last button.
        Control2 activeSubtitle;
        if (subsSetting >= subtitleContainer.getChildren().size()) {//if there are more subtitles than supported highlight last subtitle (off)
            activeSubtitle = (Control) subtitleContainer.getChildren().getLast();
        } else {
            activeSubtitle = subtitleContainer.getChild(subsSetting);
        }
        if (!subFlag) {//subtitle flag off, then off active
            activeSubtitle = (Control) subtitleContainer.getChildren().getLast();
        }

        SubtitleState playbackState = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

        // The commentary panel is hidden so the two panels never show together, and
        // startOSIAnimation then skips its fade because it is invisible.
        ButtonList osicomm = (ButtonList) presentation.findControl(OSI_COMM);
        if (osicomm != null) {
            osicomm.setVisible(false);
        }

        audioContainer.setAlpha(1);
        audioContainer.setVisible(true);

        subtitleContainer.setAlpha(1);
        subtitleContainer.setVisible(true);

        // Every button is hidden first so only the active pair remains.
        Iterator it = audioContainer.getChildren().iterator();
        while (it.hasNext()) {
            Control btn = (Control) it.next();
            btn.setVisible(false);
        }
        it = subtitleContainer.getChildren().iterator();
        while (it.hasNext()) {
            Control btn = (Control) it.next();
            btn.setVisible(false);
        }

        activeAudio.setAlpha(1);
        activeAudio.setVisible(true);

        activeSubtitle.setAlpha(1);
        activeSubtitle.setVisible(true);

        startOSIAnimation(mainContainer, osicomm);

    }

    /**
     * Shows the commentary panel instead of the main one, unless configured to reuse the main
     * panel. Its contents appear only when the feature has an English ACOM audio stream, with the
     * on or off confirmation following whether commentary audio is active.
     */
    private void showCOMMOSI() {
        if (DiscConfig.BDLiteMode)
            return;
        if (DiscConfig.USE_OSI_FOR_COMMOSI) {
            showOSI();
            return;
        }
        boolean subFlag = Player2.getInstance().getSubtitleFlag();

        ButtonList mainContainer = (ButtonList) presentation.findControl(OSI);
        mainContainer.setAlpha(0);
        mainContainer.setVisible(false);

        boolean hasCommentary = false;
        SubtitleState playbackState = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
        if (playbackState.hasAudioStream("eng", "ACOM")) {//check for english commentary
            hasCommentary = true;
        }

        ButtonList osiCommComponent = (ButtonList) presentation.findControl(OSI_COMM);
        if (osiCommComponent != null) {
            osiCommComponent.setVisible(false);
        }
        Control2 confirmationOn = presentation.findControl("comm_confirmation_on");
        Control2 confirmationOff = presentation.findControl("comm_confirmation_off");

        if (confirmationOn != null) {
            confirmationOn.setVisible(false);
        }
        if (confirmationOff != null) {
            confirmationOff.setVisible(false);
        }

        if (hasCommentary) {
            if (osiCommComponent != null) {
                ButtonList audioContainer = (ButtonList) presentation.findControl("audioOSIStreamsComm");
                audioContainer.setAlpha(1);
                audioContainer.setVisible(true);

                osiCommComponent.setVisible(true);
                osiCommComponent.setAlpha(0);

                if (MenuPlaybackHelper.isCommentaryAudioActive()) {
                    confirmationOn.setAlpha(1);
                    confirmationOn.setVisible(true);
                    confirmationOff.setAlpha(0);
                    confirmationOff.setVisible(false);
                } else {
                    confirmationOff.setAlpha(1);
                    confirmationOff.setVisible(true);
                    confirmationOn.setAlpha(0);
                    confirmationOn.setVisible(false);
                }

                if (MenuPlaybackHelper.hasCommentarySubtitles()) {
                    ButtonList subtitleContainer = (ButtonList) presentation.findControl("subtitleOSIStreamsComm");
                    subtitleContainer.setAlpha(1);
                    subtitleContainer.setVisible(true);

                    Iterator it = subtitleContainer.getChildren().iterator();
                    while (it.hasNext()) {
                        Control btn = (Control) it.next();
                        btn.setVisible(false);
                    }

                    // get current subtitle
                    // set proper flag for button
                    StreamInfo currentStream = playbackState.getCurrentSubtitleObject();

                    // Commentary subtitles count as on when the flag is set and the current
                    // subtitle is SCOM; the on button is the one whose id contains _on, tried
                    // first then last, and the off button the one containing _off, tried last then
                    // first.
                    if (subFlag && currentStream.streamType.equals("SCOM")) {
                        Control on = (Control) subtitleContainer.getChildren().getFirst();
                        if (on.getId().toLowerCase().indexOf("_on") <= -1) {
                            on = (Control) subtitleContainer.getChildren().getLast();
                        }

                        on.setAlpha(1);
                        on.setVisible(true);
                    } else {
                        Control off = (Control) subtitleContainer.getChildren().getLast();
                        if (off.getId().toLowerCase().indexOf("_off") <= -1) {
                            off = (Control) subtitleContainer.getChildren().getFirst();
                        }
                        off.setAlpha(1);
                        off.setVisible(true);
                    }
                }
            }

        }

        // Even without commentary the hide timers restart; the main panel passed here was hidden
        // above, so it stays invisible.
        startOSIAnimation(mainContainer, osiCommComponent);

    }

    /**
     * In the feature, any audio choice other than ACOM clears disableFeatureCommentary; in VAMs
     * with more than one audio stream a change toggles commentary audio.
     */
    private void onPrimaryAudioChange() {
        String currentState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();

        if ("MAIN_FEATURE".equals(currentState)) {
            Object audioSetting = PlaybackStateMachine.getInstance().getSetting("audioSetting");
            if (!"ACOM".equals(audioSetting)) {
                PlaybackStateMachine.getInstance().putSetting("disableFeatureCommentary", null);
            }
        } else if ("VAM".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()) ||
                "VAMAutoPlay".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()) ) {
            if (PlaybackStateMachine.getInstance().getCurrentState().getNumberOfAudioStreams() > 1) {
                MenuPlaybackHelper.toggleCommentaryAudio();
            }
        }
    }

    private void onSubtitleChange(boolean subtitle_Flag) {//will be called if flag or number change

        String currentState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        if ("MAIN_FEATURE".equals(currentState)) {
        }
    }

    /**
     * Fades the panels in unless a fade-in is already running, stops any fade-out in progress, and
     * restarts both 3000 ms hide timers on every call so repeated stream changes keep the panels
     * up; it needs the timers from playbackMenu_onLoad.
     */
    private void startOSIAnimation(ButtonList component, ButtonList osiCommComp) {
        MenuPlaybackHelper.addKeyListener2();
        if (component != null) {
            //only put the animation back in, if it is not running
            if (!osiTimer.isRunning() && startOSIani == null || !startOSIani.isRunning()) {
                //stop the existing out animation, if there
                if (endOSIani != null) {
                    endOSIani.stop();
                }
                if (component != null) {
                    startOSIani = (new ItemAnimation(1f, component));
                    startOSIani.timeline.addKeyFrame(1, 1.0f);
                    startOSIani.start(false);
                }
            }
            //restart the timer that hides the OSI component
            osiTimer.stop();
            osiTimer.start(presentation);
        }

        if (component != null) {
            //only put the animation back in, if it is not running
            if (!osiCommTimer.isRunning() && startCommOSIani == null || startCommOSIani != null && !startCommOSIani.isRunning()) {
                //stop the existing out animation, if there
                if (endCommOSIani != null) {
                    endCommOSIani.stop();
                }

                // The commentary fade runs only when that panel was made visible by the caller.
                if (osiCommComp != null && osiCommComp.isVisible()) {
                    startCommOSIani = (new ItemAnimation(1f, osiCommComp));
                    startCommOSIani.timeline.addKeyFrame(1, 1.0f);
                    startCommOSIani.start(false);
                }
            }
            //restart the timer that hides the OSI component
            osiCommTimer.stop();
            osiCommTimer.start(presentation);
        }

    }

    /**
     * Fades the OSI panel to alpha 0 unless a fade-out is already running; the name and listener
     * lead its end to endOSIani_onAnimationEnd.
     */
    public void osiTimer_onTimerTick(Object object, Object object1) {
        ButtonList component = (ButtonList) presentation.findControl(OSI);

        if (component != null) {
            //only put the animation back in, if the animation is not present
            if (!(endOSIani != null && endOSIani.isRunning())) {
                endOSIani = (new ItemAnimation(1, component));
                endOSIani.setName("endOSIani");
                endOSIani.timeline.addKeyFrame(1, 0);
                endOSIani.setListener(presentation);
                endOSIani.start(false);
            }

        }

    }

    public void osiCommTimer_onTimerTick(Object object, Object object1) {
        ButtonList component = (ButtonList) presentation.findControl(OSI_COMM);

        // Only a visible commentary panel is faded out.
        if (component != null && component.isVisible()) {
            //only put the animation back in, if the animation is not present
            if (!(endCommOSIani != null && endCommOSIani.isRunning())) {
                endCommOSIani = (new ItemAnimation(1, component));
                endCommOSIani.setName("endCommOSIani");
                endCommOSIani.timeline.addKeyFrame(1, 0);
                endCommOSIani.setListener(presentation);
                endCommOSIani.start(false);
            }

        }
    }

    /**
     * In the main menu while DiscConfig.WAIT_FOR_MARK is set, reaching the top-menu exit mark
     * clears the flag.
     */
    public void playbackListener_onMarkReached(Object object, Object object1) {
        if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_MENU")
                && DiscConfig.WAIT_FOR_MARK && ((PlaybackMarkEvent) object1).getMark() == MainMenuState.TopMenu_ExitMark) {
            DiscConfig.WAIT_FOR_MARK = false;
            return;
        }
        if (!isPopupMode) {
            return;
        }
    }

    /**
     * Rate changes count as activity and restart the popup timeout.
     */
    public void playbackListener_onRateChangeEvent(Object object, Object object1) {
        //reset popup timer if popup is active
        if (isPopupMode) {
            resetPUTimer();
        }
    }

    /**
     * Audio changes restart the popup timeout before the commentary settings are updated.
     */
    public void playbackMenu_onPrimaryAudioChange(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }
        //reset popup timer if popup is active
        if (isPopupMode) {
            resetPUTimer();
        }

        onPrimaryAudioChange();
    }

    /**
     * onSubtitleChange receives false for a stream change and true for a flag change.
     */
    public void playbackMenu_onSubtitleChange(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }
        //reset popup timer if popup is active
        if (isPopupMode) {
            resetPUTimer();
        }

        onSubtitleChange(false);
    }

    public void playbackMenu_onSubtitleFlagChange(Object object, Object object1) {
        if (isResumeMode) {
            return;
        }
        //reset popup timer if popup is active
        if (isPopupMode) {
            resetPUTimer();
        }

        onSubtitleChange(true);
    }


    protected ButtonList getMainContainer() {
        return null;
    }

    /**
     * Failures are printed so resource loading completion carries on.
     */
    private void initOnScreenMessages() {
        try {
            initStreamsOSI();
            hideOSI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the stream lists and lays out the OSI panel, opaque but hidden until showOSI.
     */
    private void initStreamsOSI() {
        streamProperties = new ArrayList();
        streamPropertiesMap = new HashMap();
        streamsContainer = (ButtonList) presentation.findControl(OSI);

        if (streamsContainer == null) {
            return;
        }

        streamsContainer.setAutoLayout(true);
        streamsContainer.setAlpha(1);
        streamsContainer.setVisible(false);

    }

    /**
     * The stream language is the first underscore-separated part of the id, lower-cased, so
     * ENG_SDH gives eng; an id without underscores uses the whole id, and an empty id makes
     * nextToken throw.
     */
    private void addSubtitleButton(Control button) {
        streamsContainer.addChild(button);
        String sicID = button.getId();
        StringTokenizer st = new StringTokenizer(sicID, "_", false);
        StreamInfo stream = new SubtitleStream(sicID, st.nextToken().toLowerCase());
        streamProperties.add(stream);
        streamPropertiesMap.put(stream, button.getId());

    }

    /**
     * A button with id none is added to the panel but gets no stream entry.
     */
    private void addAudioButton(Control button) {
        streamsContainer.addChild(button);
        String sicID = button.getId();
        if (!sicID.equals("none")) {
            StringTokenizer st = new StringTokenizer(sicID, "_", false);
            StreamInfo stream = new AudioStream(sicID, st.nextToken().toLowerCase());
            streamProperties.add(stream);
            streamPropertiesMap.put(stream, sicID);
        }
    }


    /**
     * Dispatches on the class of the user event.
     */
    public void playbackMenu_onUserEvent(Object object, Object object1) {

        // A count shows the scene preview for that mark when the bonus menu was visible, consuming
        // the flag.
        if (object1 instanceof CountEvent) {
            CountEvent countEvent = ((CountEvent) object1);
            if (MenuPlaybackHelper.bonusMenuVisible) {
                MenuPlaybackHelper.bonusMenuVisible = false;

                showScenePreview(countEvent.count);
            }

        } else if (object1 instanceof StreamEvent) {
            // Acts only in MAIN_FEATURE once media is presented, and the current state must be a
            // SubtitleState for the cast.
            if (MenuPlaybackHelper.isInPlaybackState()) {
                PlaybackState playbackState = (SubtitleState) PlaybackStateMachine.getInstance().getCurrentState();
                if (playbackState.getStateName().equals("MAIN_FEATURE")) {
                    if (((MainFeatureState) playbackState).isMediaPresented()) {
                        StreamEvent streamEvent = ((StreamEvent) object1);
                        // Commentary stream events show the commentary panel, except an unbuffered
                        // one while commentary subtitles and commentary audio are both active;
                        // other streams show the main panel.
                        if ("commentary_extras".equals(streamEvent.getStreamType())) {
                            if (MenuPlaybackHelper.hasCommentarySubtitles() && MenuPlaybackHelper.isCommentaryAudioActive() && !streamEvent.isBuffered()) {
                                return;
                            }
                            showCOMMOSI();
                        } else {
                            showOSI();
                        }

                    }
                }
            }
        } else if (object1 instanceof FlagEvent) {
            // A true flag ends resume mode and, outside the main menu, replays the media-presented
            // handling and reopens the feature timeline or the type 1 VAM timeline under the same
            // conditions as at state start. A false flag only clears popup and resume mode.
            if (((FlagEvent) object1).flag) {
                isResumeMode = false;
                String currentStateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
                if ("MAIN_MENU".equals(currentStateName)) {
                    //do nothing
                } else {
                    playbackListener_onMediaPresented(null, object1);

                    if ("MAIN_FEATURE".equals(currentStateName)) {
                        if (!DiscConfig.BDLiteMode)
                            AppContext.getInstance().openMenu(MenuIds.timelineMenuId, null, object1);
                    } else if (("VAM".equals(currentStateName) || "VAMAutoPlay".equals(currentStateName))) {
                        if (PlaybackStateMachine.getInstance().getCurrentState().getType() == 1) {
                            Playlist piece = PlaylistManager.getInstance().getPlaylistByName((String) PlaybackStateMachine.getInstance().getSetting("vamPieceName"));
                            if (!MenuPlaybackHelper.hasPlaylistItems(piece) || SceneManager.fullScreenSD) {
                                AppContext.getInstance().openMenu(MenuIds.vamTimelineId, null, object1);
                            }
                        }
                    }
                }
            } else {
                isPopupMode = false;
                isResumeMode = false;
            }
        } else if (object1 instanceof CodeEvent) {
            // The event's code becomes the delay of a new popup timeout that starts at once.
            initpop_Timer_Timer(((CodeEvent) object1).getCode());
            startPUTimer();
        } else if (object1 instanceof PlainEvent) {
            // Hides the maximum bookmarks message if its animation exists.
            if (maxBookmarksAnimation != null) {
                maxBookmarksAnimation.stop();
                presentation.findControl("maximum_Bookmarks").setAlpha(0.0f);
            }
        } else if (object1 instanceof SimpleEvent) { //menu closed
            // A closed menu restores the subtitle flag, tone mapping and the key listener.
            restorePreviousSubtitleFlag();
            setToneMappingToDynamic(true);
            MenuPlaybackHelper.addKeyListener2();
        }

    }

    /**
     * Handles player key events of type 401: 425 goes to onPlayerChapterNextPressed, and 415
     * toggles pause on ForcedTrailerPage and GermanFskState.
     */
    public void playbackMenu_onPlayerKeyEvent(Object object, Object object1) {
        if (object1 instanceof UserEvent) {
            UserEvent keyEvent = (UserEvent) object1;
            if (keyEvent.getType() == 401) {
                if (keyEvent.getCode() == 424) {
                    PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
                } else if (keyEvent.getCode() == 425) { //skip
                    PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();

                    onPlayerChapterNextPressed();
                } else if (keyEvent.getCode() == 415) { //toggle pause on forced trailers and FSK card

                    PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
                    if (playbackState instanceof ForcedTrailerPage || playbackState instanceof GermanFskState) {
                        // Any rate other than 1.0, paused or otherwise, returns to 1.0.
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

    /**
     * Chapter-next in the main menu with a splash required jumps to the next entry mark and
     * performs the splash handoff at once, using the same splashEnd check and lock as the timers.
     */
    protected void onPlayerChapterNextPressed() {
        if ("MAIN_MENU".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {

            if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS) {

                MainMenuState mainMenuState = (MainMenuState) PlaybackStateMachine.getInstance().getStateByName("MAIN_MENU");
                if (mainMenuState.isSplashPlayRequired()) {
                    splashEnd = false;
                }
            }
            if (splashEnd) {
                return;
            }
            synchronized (syncObject) {
                if (splashEnd) {
                    return;
                }

                boolean condition = "MAIN_MENU".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName());
                if (condition) {
                    MainMenuState mainMenuState = (MainMenuState) PlaybackStateMachine.getInstance().getCurrentState();

                    if (DiscConfig.HAS_SPLASH && mainMenuState.isSplashPlayRequired()) {
                        MenuScreen menuScreen = AppContext.getInstance().getCurrentMenu();
                        boolean firstTierMenuCondition = (menuScreen.getId().equals(MenuIds.firstTierMenuId));
                        // Playback moves to the next entry mark first, then both splash timers
                        // stop so neither repeats the handoff.
                        if (!(splashEnd || firstTierMenuCondition)) {
                            //moving chapter
                            Player2.getInstance().nextEntryMark();

                            //stop timers
                            splashTimer.stop();
                            if (splashTimerDelay != null) {
                                splashTimerDelay.stop();
                            }
                            splashEnd = true;
                            if (!"".equals(MenuPlaybackHelper.currentMenuId)) {
                                Logger.debug("SHOW MENUS");
                                showMenus();
                                MenuPlaybackHelper.addKeyListener2();
                            } else {
                                if (lastState != null && lastState.equals("MAIN_FEATURE")) {
                                    PlaybackState playbackState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
                                    if (MenuPlaybackHelper.hasSpecialFeatures() &&
                                            playbackState.isCompleted()) {
                                        MenuPlaybackHelper.resumeFeaturedBonusMenu();
                                        showMenus();
                                        MenuPlaybackHelper.resetPending = true;
                                        //start vam play
                                        VamAutoPlayState vamState = (VamAutoPlayState) PlaybackStateMachine.getInstance().getStateByName("VAMAutoPlay");
                                        vamState.setStartVAMIndex(0);
                                        start_startPlayVAMTimer();
                                        lastState = null;
                                    } else {
                                        MenuEvent menuEvent = new MenuEvent(1);
                                        AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                                    }
                                } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
                                    showMenus();
                                    lastState = null;
                                    MenuPlaybackHelper.addKeyListener2();
                                } else {
                                    MenuEvent menuEvent = new MenuEvent(1);
                                    AppContext.getInstance().openMenu(MenuIds.firstTierMenuId, null, menuEvent);
                                }
                            }
                        }
                    }
                }

            }

        }
    }

}
