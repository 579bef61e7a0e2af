/*
 * Drives an on-screen playback timeline: it shows a progress bar, elapsed and remaining time and a
 * chapter counter, and decides when the overlay appears or hides based on playback rate changes,
 * key presses, pop-ups and timers. timeline_onLoad must run first, because it resolves the feature
 * playlist and the controls and creates the timers that the show and hide logic relies on;
 * timeline_onUnload detaches the playback listener and discards those timers. While the overlay is
 * visible, the repeating tick passes the media time to updateUI, which moves the bar and marker
 * and refreshes the text. currentRate, isPopUpDisplayed and startWaitMediaTime are shared between
 * handlers and are read and written under the lock on this controller.
 */
package unnamed;

import com.sytetor.common.profile6.DefaultProfileController;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

public class TimelineController2 extends AbstractMenuController {

    // ////////////////////////////////////////////////
    // Controls//
    // ////////////////////////////////////////////////

    private ProgressShape progressBar;
    private Timer timer;
    private TextHolder currentTimeControl;
    private Control progressMark;
    protected ListControl sceneThumbnail;
    protected FeaturePlaylist feature;
    protected int currentChapter = 0;
    protected int lastMarkNumber = -1;
    protected long lastChapterSkipTime = -1;
    protected long startWaitMediaTime = -1;
    private boolean isMediaPresentedReceived = false;
    /**
     * Number of media-time units in one second: 1,000,000,000, so media times here are in
     * nanosecond-sized steps. It serves as the period of the repeating tick timer and as the
     * one-second tolerance when pauses are compared.
     */
    protected static final long MEDIA_SECOND = 1000000000L;
    protected boolean firstPositionChange;

    /**
     * Last playback rate received from a rate change event. Exactly 1 means normal play and
     * exactly 0 means paused. Rates within ±1.5 let the overlay time out; rates outside that range
     * keep it shown.
     */
    private float currentRate;
    private Timer timeOutTimer;
    private Timer hideTimelineTimer;
    private Timer requestHideTimelineTimer;

    /**
     * Wall-clock time in milliseconds of the latest rate change, or -1 before the first one;
     * requestTimelineHide compares it with lastChapterSkipTime.
     */
    private long startTime = -1;;

    PlaybackListener listener;

    private int endChapterMarkNumber;

    /**
     * Marker x position captured at load, before any progress offset is added; updateUI adds the
     * progress offset to this base each time.
     */
    private int progressMarkInitialRelativeX = 0;
    private ButtonControl chapterNormalIndicator;
    private ButtonControl chapterSelectedIndicator;

    protected ButtonControl sceneNumber;
    protected int thumbnailBGWidth;

    // ////////////////////////////////////////////////
    // Instance Fields//
    // ////////////////////////////////////////////////

    private boolean isPopUpDisplayed = false;
    private final float fadeInOutAnimationSpeed = 1.0F;
    protected Hashtable mControlGroupsMap = new Hashtable<>();
    protected Hashtable mControlInfoMap = new Hashtable<>();

    public void timeline_onLoad(Object source, Object data) {
        firstPositionChange = true;
        isMediaPresentedReceived = false;

        // The feature has to be resolved before initialize and initControls, since both read its
        // marks and duration.
        feature = PlaylistRegistry.getInstance().getByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());
        initialize();
        presentation.setVisible(false);
        Logger.debug("Time Line Not Visible 1");
        initControls();
        initChapters();

        updateChapterNumber();

        // Captured only after initControls has found progressMark and before any updateUI call
        // moves it, so the recorded value is the marker's zero-progress position.
        progressMarkInitialRelativeX = progressMark.getX();

        listener = new PlaybackListener("playbackListener");
        listener.attach(presentation);
        // hide all the controls in the timeline
        presentation.setAllControlsVisible(false);
        // Timers are created only when null; onUnload sets them to null, so a later load builds
        // fresh ones.
        if (timer == null) {
            // Named timer1 to match the timer1_onTimerTick handler; the period is one
            // MEDIA_SECOND.
            timer = new Timer("timer1", MEDIA_SECOND, -1, true);// updates
                                                                // each
                                                                // second
        }

        if (timeOutTimer == null) {
            // Single-shot 3000 timeout that hides the overlay after inactivity at normal-range
            // rates.
            timeOutTimer = new Timer("timeOutTimer", 3000, 1, false);
        }
        if (hideTimelineTimer == null) {
            hideTimelineTimer = new Timer("hideTimelineTimer", 400, 1, false);
        }

        if (requestHideTimelineTimer == null) {
            requestHideTimelineTimer = new Timer("requestHideTimelineTimer", 3000, 1, false);
        }

        adjustSceneNumberPosition();

        // A FlagEvent whose flag is true means media is already presented at load, so the overlay
        // is shown straight away instead of waiting for a rate change.
        if ((data) instanceof FlagEvent) {
            if (((FlagEvent) (data)).flag == true) {
                isMediaPresentedReceived = true;
                showTimeline();
            }
        }
    }

    /**
     * Centres the scene number sprite horizontally and stores a clone of it back on the control.
     * Any exception, such as a missing control or an image that is not an ImageSprite, is
     * swallowed, so loading continues without the adjustment.
     */
    protected void adjustSceneNumberPosition() {
        try
        {
            ImageSprite sceneNumberImage = (ImageSprite) (sceneNumber.getImage());
            setSceneNumberPosition(sceneNumberImage);
            try {
                sceneNumber.setImage((ImageSprite) (sceneNumberImage.clone()));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        catch(Exception ex)
        {

        }
    }

    private void initChapters() {

        double chapterXPos = ((double) progressBar.getFilledWidth())
                / ((double) (feature.getDuration()));

        ButtonList timelineContainer = (ButtonList) presentation.findControl("timelineContainer");
    }

    /**
     * Adds one thumbnail button per chapter mark, each taking its size and image from the matching
     * "ss_group" sprite, so the sprite array must hold at least as many images as there are mark
     * times.
     */
    protected void initScenes() {
        ImageSprite[] sprites = ResourceLoader.loadImages("ss_group");

        for (int i = 0; i < feature.getMarkTimes().length; i++) {
            // create and add the scene thubnail control
            Control thumbnailControl = new ButtonControl("scene_thumbnail_" + i,
                    sprites[i].getWidth(), sprites[i].getHeight(), sprites[i]);

            sceneThumbnail.addControl(thumbnailControl);

            thumbnailControl.setNavigationSound(AudioManager.getInstance());
        }

    }

    /**
     * Resets per-load state from the feature playlist. This requires at least one chapter mark,
     * because the last mark is read at index length - 1. lastMarkNumber starts one below the state
     * machine's start mark.
     */
    private void initialize() {
        ChapterMark[] chapters = feature.getPlaylist().getMarkInfo();
        endChapterMarkNumber = chapters[chapters.length - 1].number;
        currentChapter = 0;
        lastMarkNumber = PlaybackStateMachine.getInstance().getCurrentState().getStartMark() - 1;
        lastChapterSkipTime = -1;
        startWaitMediaTime = -1;
        currentRate = 1;
        isPopUpDisplayed = false;
        startTime = -1;;
    }

    /**
     * Hides the overlay with forPopUp set to true, which leaves the tone mapping mode unchanged
     * while the pop-up is open, then sets the flag that makes showTimeline return early.
     */
    public void timeline_onPopUpOpening(Object o, Object data) {
        synchronized (this) {
            if (presentation.isVisible()) {
                hideTimeline(true);
                SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
            }

            isPopUpDisplayed = true;
        }
    }

    /**
     * On close, the overlay comes back only when paused or scanning faster than ±1.5.
     * startWaitMediaTime is recorded after showTimeline, because showTimeline resets it to -1.
     */
    public void timeline_onPopUpClosed(Object o, Object data) {
        synchronized (this) {
            isPopUpDisplayed = false;

            if (currentRate == 0 || currentRate < -1.5 || currentRate > 1.5) {
                showTimeline();
                if (currentRate == 0) {
                    startWaitMediaTime = PlaybackStateMachine.getInstance()
                            .getCurrentState().getPlaylistMediaTime();
                }
            }
        }
    }

    protected void initControls() {
        // Each lookup tries one control id and falls back to a second id, so presentations using
        // either naming work.
        progressBar = (ProgressShape) presentation.findControl("progress");
        if (progressBar == null) {
            progressBar = (ProgressShape) presentation.findControl("timeline_progress");

        }

        progressMark = presentation.findControl("timeline_arrow");
        if (progressMark == null) {
            progressMark = presentation.findControl("timeline_marker");
        }
        currentTimeControl = (TextHolder) presentation.findControl("current_media_time");
        if (currentTimeControl == null) {
            currentTimeControl = (TextHolder) presentation.findControl("currentTime");
        }
        // Runs after currentTimeControl is found, because updateContentDuration may write the full
        // duration into it.
        updateContentDuration(PlaybackStateMachine.getInstance().getCurrentState().getPlaylistMediaTime());

        currentTimeControl.setText(SoundPlayer.formatTime(
                new Long(PlaybackStateMachine.getInstance().getCurrentState().getPlaylistMediaTime()),
                false));

        sceneThumbnail = (ListControl) presentation.findControl("scene_thumbnail");

        // This uses the same id that progressMark tries first, so both fields can refer to one
        // control.
        sceneNumber = (ButtonControl) presentation.findControl("timeline_arrow");

        presentation.refresh();
    }

    /**
     * Digits, arrows, Enter and the four coloured keys all count as user activity; Up counts only
     * while the overlay is shown. Other keys are ignored.
     */
    public void timeline_onKeyPressed(Object o, Object data) {
        if (data != null && data instanceof KeyEvent) {

            if (((KeyEvent) data).getKeyCode() >= KeyEvent.VK_NUMPAD0 &&
                    ((KeyEvent) data).getKeyCode() <= KeyEvent.VK_NUMPAD9){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() >= KeyEvent.VK_0 &&
                    ((KeyEvent) data).getKeyCode() <= KeyEvent.VK_9){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyEvent.VK_ENTER){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyEvent.VK_DOWN){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyEvent.VK_UP
                    && presentation.isVisible()){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyEvent.VK_RIGHT){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyEvent.VK_LEFT){
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyCodes.COLORED_KEY_0) {
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyCodes.COLORED_KEY_3)
            {
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyCodes.COLORED_KEY_2)
            {
                onResetKeysPressed();
            }
            if (((KeyEvent) data).getKeyCode() == KeyCodes.COLORED_KEY_1)
            {
                onResetKeysPressed();
            }
        }
    }

    /**
     * Has an effect only while paused. A visible overlay gets a fresh 3000 timeout by stopping and
     * restarting it, and a hidden overlay is shown.
     */
    protected void onResetKeysPressed() {
        synchronized (this) {
            if (currentRate == 0) {
                if (presentation.isVisible()) {
                    Logger.debug(" Stopping Time Out Timer");
                    timeOutTimer.stop();
                    Logger.debug("Starting Time out Timer ");
                    timeOutTimer.start(presentation);
                }
                else {
                    showTimeline();
                }
            }
        }
    }

    public void timeline_onPrimaryAudioChange(Object o, Object data) {
        onResetKeysPressed();
    }

    public void timeline_onSubtitleChange(Object o, Object data) {
        onResetKeysPressed();

    }

    public void timeline_onSubtitleFlagChange(Object o, Object data) {
        onResetKeysPressed();
    }

    public void playbackListener_onMediaStart(Object o, Object data) {
        synchronized (this) {

            isMediaPresentedReceived = true;
        }
    }

    public void playbackListener_onMarkReached(Object o, Object data) {
    }

    /**
     * An IndexEvent overwrites lastMarkNumber with its index; an EmptyEvent is accepted and
     * changes nothing.
     */
    public void timeline_onUserEvent(Object sender, Object data) {
        if (data instanceof IndexEvent) {
            lastMarkNumber = ((IndexEvent) data).getIndex();
        } else if (data instanceof EmptyEvent) {

        }
    }

    /**
     * The elapsed-time log and the startTime update happen before the lock is taken, so
     * requestTimelineHide sees the time of this event.
     */
    public void playbackListener_onRateChangeEvent(Object o, Object data) {

        float newRate = ((Float) data).floatValue();
        if (startTime != -1) {
            Logger.log(" From Rate " + currentRate + "  to " + newRate + "  In "
                    + (System.currentTimeMillis() - startTime), 5);
        }
        startTime = System.currentTimeMillis();
        Logger.log("Rate change event to :" + newRate + " @" + startTime, 88);

        synchronized (this) {
            Logger.debug("On Rate Change " + newRate + "  "
                    + currentRate);
            // A repeated event with the same rate is ignored, so an overlay already shown is not
            // re-shown and its timers are not reset.
            if (newRate != currentRate) {
                currentRate = newRate;
                // When returning to normal speed, a visible overlay is hidden after the request
                // delay. A hidden one is shown, and showTimeline then starts the timeout, so it
                // hides again afterwards.
                if (currentRate == 1) {
                    if (presentation.isVisible()) {
                        // hide if we go to a normal speed
                        requestTimelineHide();
                    } else {
                        showTimeline();
                    }

                } else if (currentRate == 0) {
                    long currentPlayListMediaTime = PlaybackStateMachine.getInstance().getCurrentState()
                            .getPlaylistMediaTime();

                    // The overlay is shown on pause unless this pause lands within one
                    // MEDIA_SECOND of the previous pause position. For example, pausing at 10.0 s
                    // and again at 10.5 s gives a difference of 0.5e9, which is not greater than
                    // 1e9, so it stays hidden.
                    boolean condition = true;
                    if (startWaitMediaTime == -1) {
                        condition = true;
                    } else if (Math.abs(currentPlayListMediaTime - startWaitMediaTime) > MEDIA_SECOND)
                    {
                        condition = true;
                    } else {
                        condition = false;
                    }

                    if (condition) {
                        showTimeline();
                    }

                    startWaitMediaTime = currentPlayListMediaTime;

                } else if (currentRate >= -1.5 && currentRate <= 1.5) {

                    if (presentation.isVisible()) {
                        hideTimeline(false);
                    }

                } else {

                    // Fast scan outside ±1.5 shows the overlay, and showTimeline starts no timeout
                    // for such rates, so it stays up until the rate changes.
                    showTimeline();
                }

            }

        }
    }

    private void requestTimelineHide() {

        Logger.log("Request hide timeline l1", 88);

        // lastChapterSkipTime is only set to -1 in this class. If it is set to a time on the same
        // millisecond clock as startTime, a hide is requested only when more than 400 ms have
        // passed since that skip.
        if ((lastChapterSkipTime == -1) ||
                (startTime - lastChapterSkipTime > 400)
                ) {
            Logger.log("Request hide timeline l2", 88);
            requestHideTimelineTimer.stop();
            requestHideTimelineTimer.start(presentation);
        }

    }

    /**
     * The pending hide timers are stopped first so a delayed hide cannot undo this show. An open
     * pop-up blocks showing entirely and leaves startWaitMediaTime untouched.
     */
    private void showTimeline() {
        hideTimelineTimer.stop();
        requestHideTimelineTimer.stop();
        synchronized (this) {
            if (isPopUpDisplayed) {
                return;
            }

            startWaitMediaTime = -1;

            // When the overlay is already visible, only the inactivity timeout is restarted, and
            // only for rates within ±1.5.
            if (presentation.isVisible()) {
                if (currentRate >= -1.5 && currentRate <= 1.5) {
                    // await 3 seconds and hide
                    timeOutTimer.stop();
                    timeOutTimer.start(presentation);
                }
                return;
            }

            // Values are refreshed before the overlay becomes visible so the first frame already
            // shows the current time rather than stale text.
            updateUI(PlaybackStateMachine.getInstance().getCurrentState().getPlaylistMediaTime());

            if (DiscConfig.IS_PROFILE_6) {
                DefaultProfileController.getInstance().setToneMappingMode(
                        DefaultProfileController.CONSTANT_TONE_MAPPING_MODE,
                        DiscConfig.TONE_MAPPING_TRANSITION_DURATION);
            }

            presentation.setVisible(true);

            AnimationHelper.fadeList(presentation.getControls(), true, 1);

            AudioManager.getInstance().update();

            startTimer();

            if (currentRate >= -1.5 && currentRate <= 1.5) {

                Logger.debug("Starting Timer Time Out");
                // await 3 seconds and hide
                timeOutTimer.start(presentation);
            }

        }
    }

    /**
     * Visibility is checked again inside the lock so that two concurrent hides fade out only once.
     * Tone mapping switches back to dynamic unless the hide was for a pop-up.
     */
    private void hideTimeline(boolean forPopUp) {
        if (presentation.isVisible()) {
            synchronized (this) {
                if (presentation.isVisible()) {
                    AnimationHelper.fadeList(presentation.getControls(), false, 1);
                    presentation.setVisible(false);

                    AudioManager.getInstance().update();
                    timeOutTimer.stop();

                    // The repeating tick is stopped while hidden, and showTimeline restarts it.
                    if (timer != null) {
                        timer.stop();
                    }
                }

                if (DiscConfig.IS_PROFILE_6 && !forPopUp) {
                    DefaultProfileController.getInstance().setToneMappingMode(
                            DefaultProfileController.DYNAMIC_TONE_MAPPING_MODE,
                            DiscConfig.TONE_MAPPING_TRANSITION_DURATION);
                }
            }
        }
    }

    private void startTimer() {
        Logger.debug("Starting Timer 1");
        timer.start(presentation);
    }

    /**
     * Hides only at rates within ±1.5, so a timeout that fires after the rate has moved into fast
     * scan leaves the overlay shown.
     */
    public void timeOutTimer_onTimerTick(Object o, Object data) {
        synchronized (this) {
            Logger.debug("Time Out Timer Tick");
            if (presentation.isVisible()) {
                if (currentRate >= -1.5 && currentRate <= 1.5) {
                    Logger.debug("Time Out Timer Hiding TimeLine");
                    hideTimeline(false);
                }
            }
        }
        Logger.debug("End Time Out Tick Handling");
    }

    /**
     * Unlike the timeout tick, both delayed-hide ticks hide regardless of the current rate.
     */
    public void hideTimelineTimer_onTimerTick(Object o, Object data) {
        Logger.log("Hide timeline timer", 88);
        hideTimeline(false);
    }

    public void requestHideTimelineTimer_onTimerTick(Object o, Object data) {
        Logger.log("request Hide Timeline Timer", 88);
        hideTimeline(false);
    }

    /**
     * The tick data is the media time as a Long; it is applied only while the overlay is visible.
     */
    public void timer1_onTimerTick(Object o, Object data) {
        synchronized (this) {
            if (presentation.isVisible()) {
                updateUI(((Long) data).longValue());
                AudioManager.getInstance().update();
            }
        }
    }

    /**
     * Shows the remaining time as "- " plus the formatted duration minus the clamped current time.
     * When the remaining time formats as zero, the elapsed text is pinned to the full duration so
     * the two displays agree at the end.
     */
    private void updateContentDuration(long currentTime) {
        TextHolder totalTime = (TextHolder) presentation.findControl("duration");

        if (currentTime > feature.getDuration()) {
            currentTime = feature.getDuration();
        }
        long remmaining = feature.getDuration() - currentTime;
        String remmainingString = "- " + SoundPlayer.formatTime(new Long(remmaining), false);
        totalTime.setText(remmainingString);

        if (remmainingString.equals("- " + "00:00:00")) {
            currentTimeControl.setText(SoundPlayer.formatTime(new Long(feature.getDuration()), false));
        }
    }

    /**
     * Converts media time to a fraction of the feature duration. Past 0.9999 the time is snapped
     * to the full duration so the bar, marker and text all reach the end. Example: duration 100 s,
     * time 25 s and filled width 400 give progress 0.25, with the marker 100 pixels right of its
     * base.
     */
    private void updateUI(long currentMediaTime) {
        float progressPercent = (float) (((double) currentMediaTime) /
                ((double) feature.getDuration()));
        if (progressPercent > 0.9999) {
            currentMediaTime = feature.getDuration();
        }

        progressBar.setProgress((float) (((double) currentMediaTime) / ((double)
                feature.getDuration())));

        currentTimeControl.setText(SoundPlayer.formatTime(new Long(currentMediaTime), false));
        float progressX = (float) (((double) currentMediaTime) / ((double)
                feature.getDuration()));
        progressMark.setX(progressMarkInitialRelativeX +
                (int) (((float) progressX) * (float) progressBar.getFilledWidth()));

        updateChapterMark(currentMediaTime);

        updateContentDuration(currentMediaTime);
    }

    /**
     * Rewrites the chapter label only when the computed chapter differs from the stored one.
     */
    private void updateChapterMark(long currentTime) {
        int i = 0;
        int newCurrentChapter = getChapterFromMediaTime(currentTime);
        if (newCurrentChapter != currentChapter) {

            currentChapter = newCurrentChapter;
            updateChapterNumber();
        }
    }

    /**
     * After this runs, the listener and timers are null, so handlers that start timers must not
     * run until the next onLoad.
     */
    public void timeline_onUnload(Object o, Object data) {
        // stop the listener
        if (listener != null) {
            listener.detach();
            listener = null;
        }

        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (timeOutTimer != null) {
            timeOutTimer.stop();
            timeOutTimer = null;
        }

        if (hideTimelineTimer != null) {
            hideTimelineTimer.stop();
            hideTimelineTimer = null;
        }

        if (requestHideTimelineTimer != null) {
            requestHideTimelineTimer.stop();
            requestHideTimelineTimer = null;
        }
    }

    /**
     * Scans from the last mark down to index 1 and returns the first index whose mark time is at
     * most 1001000064 units after mediaTime, which is just over one MEDIA_SECOND. Index 0 is never
     * tested and is the fallback. Example: marks at 0, 60 s and 120 s with a time of 119.5 s give
     * -0.5e9 for index 2, so 2 is returned.
     */
    private int getChapterFromMediaTime(long mediaTime) {
        for (int i = feature.getMarkTimes().length - 1; i > 0; i--) {
            long diff = mediaTime - feature.getMarkTimes()[i];
            if (diff >= 1001000064 || diff >= -1001000064) {
                return i;
            }
        }

        return 0;
    }

    private void updateChapterThubmnail() {
        Control selectedElement = sceneThumbnail.getControlAt(currentChapter);
        sceneThumbnail.select(selectedElement);
    }

    /**
     * The label is one-based against the total mark count; for example, chapter index 2 of 10
     * marks shows "3 / 10".
     */
    protected void updateChapterNumber() {
        sceneNumber.setText(String.valueOf(currentChapter + 1) + " / " + feature.getMarkTimes().length);
    }

    /**
     * Centres the sprite in thumbnailBGWidth using integer halving; for example, a width of 200
     * and a sprite of 50 place it at x = 75.
     */
    protected void setSceneNumberPosition(ImageSprite seceneNumber) {
        seceneNumber.setX( (thumbnailBGWidth - seceneNumber.getWidth() ) /2);
    }

    /**
     * Chapter 0 has no indicator control. Other chapters look up "chapter_indicator" plus the
     * chapter index and receive a clone of the selected image rather than the shared sprite.
     */
    private void highlightCurrentChapterMark() {
        if (currentChapter != 0) {
            ButtonControl currentChapterIndicator = (ButtonControl) presentation
                    .findControl("chapter_indicator" + currentChapter);
            try {
                currentChapterIndicator.setImage((ImageSprite) (chapterSelectedIndicator
                        .getImage().clone()));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearCurrentChapterMark() {
        if (currentChapter != 0) {
            ButtonControl currentChapterIndicator = (ButtonControl) presentation
                    .findControl("chapter_indicator" + currentChapter);
            try {
                currentChapterIndicator.setImage((ImageSprite) (chapterNormalIndicator
                        .getImage().clone()));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void GenerateControlsInfo() {
        // empty implementation, sub classes should provide handy implementation
        // if required
    }

    /**
     * Default hook that returns null, so callers must handle a missing main container.
     */
    protected ButtonList getMainContainer() {
        return null;
    }
}
