/*
 * A yes/no prompt that offers to resume earlier playback. Choosing yes sets flag register 516 and
 * restores saved settings from ResumeStore. It then attaches a playback listener, may resize the
 * video, adjusts the resume time and re-forces the live state. After that it returns to the
 * current menu and posts FlagEvent(true). Choosing no stops the current state, posts
 * FlagEvent(false), starts a new playback record and forces POST_RESUME_DUMMY. The playback
 * callbacks share currentMark and isMediaPresented under a lock on this menu. The saved graphics
 * size written by resumeLastPoint is restored once by resume().
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Properties;

import org.bluray.media.PlaybackMarkEvent;

public class ResumeMenu extends MenuBase {
    /**
     * Created and attached in resumeLastPoint; released and cleared in resumeMenu_onUnload.
     */
    PlaybackListener listener;
    /**
     * Mark index derived as chapter times two, so chapter 3 gives mark 6; written only while
     * holding this object's lock.
     */
    protected int currentMark = 0;
    /**
     * Set true on the first media-presented callback and never cleared here; until then, mark
     * events overwrite currentMark and rate events are ignored.
     */
    protected boolean isMediaPresented = false;

    /**
     * Set when resumeLastPoint resizes the video; resume() clears it and restores the size held in
     * the three fields below.
     */
    private boolean resetGraphicsOnExit;
    private int lastWidth;
    private int lastHeight;
    private boolean lastIsWideScreen;

    /**
     * When true, the media-presented handler skips the menu switching and resumes straight away,
     * clearing the flag.
     */
    private boolean cameFromTitle = false;

    /**
     * Selection is disabled on resumeContainer, so its buttons don't show a selection state while
     * the prompt starts.
     */
    public void resumeMenu_onInit(Object from, Object param) {
        ((ButtonList) presentation.getControlByName(
            "resumeContainer")).setSelectionEnabled(false);
    }

    /**
     * The container is made non-interactive and the presentation is shown.
     */
    public void resumeMenu_onLoad(Object from, Object param) {
        getMainContainer().setInteractive(false);
        presentation.setVisible(true);
    }

    public void resumeMenu_onMediaPresented(Object from, Object param) {
    }

    /**
     * Restores the saved state into the playback state machine; only yesButton_onOK calls it, with
     * adjust true.
     */
    private void resumeLastPoint(boolean adjust) {
        Properties saved = ResumeStore.getStateProperties();

        // vamPieceName is carried over only when the disc enables stop-resume for VAM.
        if (saved.containsKey("vamPieceName") &&
            DiscConfig.VAM_HAS_STOP_RESUME_FUNCTIONALITY) {

            String vamPieceName = (String) saved.get("vamPieceName");
            PlaybackStateMachine.getInstance().putSetting("vamPieceName",
                vamPieceName);
        }
        
        // With saveSettingsOnPressYES, every saved key is copied as is; later steps may overwrite
        // AREG keys.
        if (DiscConfig.saveSettingsOnPressYES) {
            Iterator iter = saved.keySet().iterator();
            String tmp;
            while (iter.hasNext()) {
                tmp = (String) iter.next();

                PlaybackStateMachine.getInstance().putSetting(tmp, saved.get(tmp));
            }
        }
        // LSM_AREG is copied to every saved key ending in "AREG", itself included; with keys
        // AUDIO_AREG and LSM_AREG=x, both are set to x. With no LSM_AREG, nothing changes.
        String lsm = (String) saved.getProperty("LSM_AREG");
        String newAreg = null;
        if (lsm != null) {
            newAreg = (String) lsm;
        }
        Iterator iter = saved.keySet().iterator();

        String tmp;
        while (iter.hasNext()) {
            tmp = (String) iter.next();
            if (tmp.endsWith(("AREG")) && newAreg != null) {
                PlaybackStateMachine.getInstance().putSetting(tmp, newAreg);
            }

        }

        if ("YES".equals(PlaybackStateMachine.
            getInstance().getSetting("deletedScenesCommentary"))) {
            MenuPlaybackHelper.setDeletedScenesCommentary(true);
        }

        // The VAM state, if one exists, gets the current subFlag setting as a stream override.
        PlaybackState2 st = PlaybackStateMachine.getInstance().getStateByName("VAM");
        if (st  != null) {
            st.addStateSpecificStreamOverride("subFlag", (String)PlaybackStateMachine.getInstance().getSetting("subFlag"));
        }
        
        listener = new PlaybackListener("playbackListener");
        listener.attach(this.presentation);

        Player2.getInstance().setForceSDScaling(true);
        // The current playback's state name must resolve to a state, because its resolution is
        // read without a null check.
        PlaybackState2 stLivePlay = PlaybackStateMachine.getInstance().getStateByName(PlaybackController.
            getCurrentPlayback().getStateName());
        int resol = stLivePlay.getResolution();

        // Resizing happens only when fullScreenSD is off and the resolution is nonzero; the
        // dimensions are kept so resume() can restore them.
        if (SceneManager.fullScreenSD == false && resol != 0) {
            Dimension d = Player2.getInstance().getGraphicResolutionDimensions(resol);
            boolean isls2 = Player2.getInstance().isResolutionWideScreen(resol);
            lastWidth = d.width;
            lastHeight = d.height;
            lastIsWideScreen = isls2;
            resetGraphicsOnExit = true;
            Rectangle r = new Rectangle(d);
            Player2.getInstance().resizeVideo(r, VideoScaler.getInstance().
                                              computeRect(r.width, r.height,
                isls2));
        }

        if (adjust) {
            ResumeStore.adjustResumeTime();
            PlaybackStateMachine.getInstance().forceStateByName(stLivePlay.
                getStateName());
        }
    }

    /**
     * Up and down never move focus: they play the bad-move sound and, with keyboard input enabled,
     * an audio cue, then return the same control. Other directions use the base navigation.
     */
    public Control navigateToControl(Control from, int direction) {
        if (!(direction == KeyEvent.VK_DOWN || direction ==
              KeyEvent.VK_UP)) {
            return super.navigateToControl(from, direction);
        }

        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
        if (MenuPlaybackHelper.keyboardInputEnabled) {
            // The second key listener is detached for the duration of the cue and then
            // re-attached.
            MenuPlaybackHelper.removeKeyListener2();

            // notify the user
            SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);

            MenuPlaybackHelper.addKeyListener2();
        }
        return from;
    }

    /**
     * Records the starting mark, then takes one of three exits: direct resume, a first-tier menu
     * detour when in MAIN_MENU, or plain activation of the resume menu.
     */
    public void playbackListener_onMediaPresented(Object from, Object param) {
        Logger.info("playbackListener_onMediaPresented !!!!!!!!!!!");
        synchronized (this) {
            currentMark = PlayerRegisters2.getInstance().
                getCurrentChapter(true) * 2;
            isMediaPresented = true;
        }

        if (this.cameFromTitle) {
            AppContext.getScreenManager().switchTo(AppContext.getScreenManager().getCurrentMenu(),
                null, false);
            AppContext.getScreenManager().postEvent(presentation, new FlagEvent(true));
            cameFromTitle = false;
            return;
        }

        if ("MAIN_MENU".equals(PlaybackStateMachine.
            getInstance().getCurrentState().getStateName())) {

            // The first-tier menu is entered with MenuEvent(5) before the resume menu is switched
            // to and shown, so the prompt is the last one activated.
            AppContext.getScreenManager().postEvent(presentation, null, null, false);
            MenuEvent ev = new MenuEvent(5);
            AppContext.getScreenManager().switchTo(MenuIds.firstTierMenuId,
                                                   null, ev);
            presentation.setVisible(true);
            AppContext.getScreenManager().switchTo(MenuIds.resumeMenuId,
                                                   null, false);
        } else {
            Logger.info("ACTIVATING RESUME MENU!!!!!!!!!");
            presentation.setVisible(true);
            AppContext.getScreenManager().switchTo(MenuIds.resumeMenuId,
                                                   null, false);
        }
    }

    /**
     * Releases the listener so a later resumeLastPoint starts from a fresh one, then hides the
     * prompt.
     */
    public void resumeMenu_onUnload(Object from, Object param) {
        if (listener != null) {
            listener.release();
            listener = null;
        }
        presentation.setVisible(false);
    }

    /**
     * Does nothing once the prompt is hidden, so a second confirmation after hiding has no effect.
     */
    private void resume() {
        if (!presentation.isShowing()) {
            return;
        }

        // resume
        AppContext.getScreenManager().switchTo(AppContext.getScreenManager().getCurrentMenu(),
                                               null, false);
        // The saved graphics size is applied at most once per resize.
        if (resetGraphicsOnExit) {
            resetGraphicsOnExit = false;
            VideoScaler.getInstance().applySize(lastWidth, lastHeight,
                lastIsWideScreen);
        }
        AppContext.getScreenManager().postEvent(presentation, new FlagEvent(true));
    }


    /**
     * Same resume sequence as resume(), but it forces MAIN_MENU and doesn't check visibility or
     * restore graphics.
     */
    public void resumeToTopMenu() {
        // resume
        AppContext.getScreenManager().switchTo(AppContext.getScreenManager().getCurrentMenu(),
                                               null, false);
        PlaybackStateMachine.getInstance().forceStateByName("MAIN_MENU");
        AppContext.getScreenManager().postEvent(presentation, new FlagEvent(true));
    }


    /**
     * The parameter must be a Float; events arriving before media is presented are dropped.
     */
    public void playbackListener_onRateChangeEvent(Object from, Object param) {
        synchronized (this) {
            if (!isMediaPresented) {
                return;
            }

            float newRate = ( (Float) param).floatValue();
        }
    }

    /**
     * Marks are applied only before media is presented; after that, currentMark keeps the
     * chapter-based value.
     */
    public void playbackListener_onMarkReached(Object from, Object param) {
        synchronized (this) {
            PlaybackMarkEvent mE = (PlaybackMarkEvent) param;
            int newMark = mE.getMark();
            //protection in case there is event processed before mediaPresented... thus.. override currentMark playback
            if (!isMediaPresented) {
                currentMark = newMark;
            }

        }
    }

    protected ButtonList getMainContainer() {
        return (ButtonList) presentation.getControlByName("resumeContainer");
    }

    /**
     * The order matters: the register and item state are set first, then settings are restored
     * with time adjustment before resume() leaves the menu.
     */
    public void yesButton_onOK(Object from, Object param) {
        PlayerRegisters.setFlagReg516(true);
        MenuPlaybackHelper.updateItemState((Control) from, from, param, false);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        resumeLastPoint(true);
        resume();
    }

    /**
     * From MAIN_MENU the prompt is hidden and the first-tier menu entered first; in every case
     * playback then stops and a new record begins.
     */
    public void noButton_onOK(Object from, Object param) {
        MenuPlaybackHelper.updateItemState((Control) from, from, param, false);
        if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().
            equals("MAIN_MENU")) {
            SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
            presentation.setVisible(false);
            AppContext.getScreenManager().switchTo(
                AppContext.getScreenManager().getMenuById(MenuIds.firstTierMenuId),
                null, null, false);


        }

        AppContext.getScreenManager().switchTo(presentation, null, null, false);
        PlaybackStateMachine.getInstance().stopCurrentState();

        AppContext.getScreenManager().postEvent(presentation, new FlagEvent(false));
        ResumeStore.beginNewPlayback();
        PlaybackStateMachine.getInstance().forceStateByName("POST_RESUME_DUMMY");

    }

    public void resumeContainer_onSelectionChange(Object from, Object param) {
        if (playButtonSounds) {
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
        }
    }

    /**
     * Ignored while hidden. Left and right are rejected with the same cue as navigateToControl
     * unless the container is a ListControl; down and enter do nothing here.
     */
    public void resumeMenu_onKeyPressed(Object from, Object param) {

        if (!presentation.isShowing()) {
            return;
        }

        KeyEvent evt = (KeyEvent) param;
        switch (evt.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:

            if (MenuPlaybackHelper.keyboardInputEnabled) {

                ButtonList menu = getMainContainer();

                if (!(menu instanceof ListControl)) {

                    MenuPlaybackHelper.removeKeyListener2();

                    // notify the user
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);

                    MenuPlaybackHelper.addKeyListener2();
                }
            }
            // right/left is not allowed
            return;
        case KeyEvent.VK_DOWN:
            break;
        case KeyEvent.VK_ENTER:
            break;
        }
    }



}
