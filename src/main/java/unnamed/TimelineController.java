/*
 * Drives a playback timeline overlay: it shows or hides the overlay according to the playback
 * rate, pop-ups and key presses, and while it is visible it refreshes the progress bar, time
 * labels and chapter number. timeline_onLoad must run first, since it resolves the feature, resets
 * state, looks up controls and creates the listener and the four CacheCleaner timers. Each timer's
 * tick handler is named after the name string passed when it is created (timer1, timeOutTimer,
 * hideTimelineTimer, requestHideTimelineTimer). Rate, pop-up and visibility state is read and
 * changed inside synchronized(this) blocks, so events and timer ticks see a consistent view;
 * timeline_onUnload detaches the listener and drops the timers.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.Hashtable;

public class TimelineController extends AbstractMenuController {

	private ProgressBar progressBar;

	/**
	 * Ticks once per MEDIA_SECOND, repeating, while the overlay is visible; each tick passes the
	 * media time to updateUI.
	 */
	private CacheCleaner timer;

	private LabelControl currentTimeControl;

	private Control progressMark;

	protected int currentChapter = 0;

	protected int lastMarkNumber = -1;

	/**
	 * Compared with startTime in requestTimelineHide; if the two are within 400 ms, no hide is
	 * requested.
	 */
	protected long lastChapterSkipTime = -1;

	/**
	 * Media time at which the last pause (rate 0) was seen, or -1 when none; showTimeline resets
	 * it to -1.
	 */
	protected long startWaitMediaTime = -1;

	/**
	 * Serves both as the period of timer1 and as the media-time distance a new pause must be from
	 * the previous one before the timeline is shown again.
	 */
	protected static final long MEDIA_SECOND = 1000000000L;

	protected boolean firstPositionChange;

	/**
	 * Last rate applied by playbackListener_onRateChangeEvent. Rates from -1.5 to 1.5 count as
	 * normal speed and allow the auto-hide timeout; 0 means paused.
	 */
	private float currentRate;

	private static final int TIMEOUT_TIMER = 3000;

	private boolean isPopUpDisplayed = false;

	private CacheCleaner timeOutTimer;

	private CacheCleaner hideTimelineTimer;

	private CacheCleaner requestHideTimelineTimer;

	/**
	 * Wall-clock milliseconds of the last rate change event, used only for logging and the
	 * hide-request check.
	 */
	private long startTime = -1;

	PlaybackListener listener;

	private int endChapterMarkNumber;

	/**
	 * X of the progress mark when progress is zero; updateUI offsets from it in proportion to
	 * progress.
	 */
	private int progressMarkInitialRelativeX = 0;

	private ImageControl chapterNormalIndicator;

	private ImageControl chapterSelectedIndicator;

	protected ButtonGroup sceneThumbnail;

	protected ImageControl sceneNumber;

	protected int thumbnailBGWidth;

	protected MediaTitle feature;
	
	private boolean isMediaPresentedReceived = false;

	protected Hashtable mControlGroupsMap = new Hashtable();

	protected Hashtable mControlInfoMap = new Hashtable();

	public void timeline_onLoad(Object sender, Object e) {
		firstPositionChange = true;
		isMediaPresentedReceived = false;
		// The feature must be resolved before initialize and initControls, because both read its
		// playlist and duration.
		feature = ResourceManager.getInstance().getByName(
				AudioState.getCurrentFeaturePlaylist());
		initialize();
		presentation.setVisible(false);
		Logger.debug("Time Line Not Visible 1");
		initControls();
		initChapters();
		updateChapterNumber();
		// Captured after initControls has located progressMark and before any updateUI call moves
		// it.
		progressMarkInitialRelativeX = progressMark.getX();
		listener = new PlaybackListener("playbackListener");
		listener.attach(presentation);
		presentation.setFocusEnabled(false);

		// Timers are created only when null; timeline_onUnload nulls them, so a fresh load creates
		// new ones.
		if (timer == null) {
			timer = new CacheCleaner("timer1", MEDIA_SECOND, -1, true);
		}
		if (timeOutTimer == null) {
			timeOutTimer = new CacheCleaner("timeOutTimer", TIMEOUT_TIMER, 1,
					false);
		}
		if (hideTimelineTimer == null) {
			hideTimelineTimer = new CacheCleaner("hideTimelineTimer",
					400L, 1, false);
		}

		if (requestHideTimelineTimer == null) {
			requestHideTimelineTimer = new CacheCleaner(
					"requestHideTimelineTimer",
					3000L, 1, false);
		}

		adjustSceneNumberPosition();
		// A MediaPresentedEvent with its flag set shows the timeline right away instead of waiting
		// for a rate change.
		if (e instanceof MediaPresentedEvent
				&& ((MediaPresentedEvent) e).flag) {
			isMediaPresentedReceived = true;
			showTimeline();
		}
	}

	/**
	 * Centers the scene number image horizontally within thumbnailBGWidth and then installs a
	 * clone of it; any failure, such as a missing control, is silently ignored.
	 */
	protected void adjustSceneNumberPosition() {
		try {
			Image2 mImage = (Image2) sceneNumber.getImage();
			setSceneNumberPosition(mImage);
			try {
				sceneNumber.setImage((Image2) mImage.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	private void initChapters() {
		double progressBarUnitTime = (double) progressBar.getBarWidth()
				/ feature.getDuration();
		Container2 timelineContainer = (Container2) presentation
				.findControl("timelineContainer");
	}

	
	/**
	 * Builds one thumbnail control per chapter time from the "ss_group" images, taken by the same
	 * index, so there must be at least as many images as chapters.
	 */
	protected void initScenes() {
		Image2[] ss_group = ResourceLoader.loadImages("ss_group");
		for (int i = 0; i < feature.getChapterTimes().length; ++i) {
			Control scene_thumb = new ImageControl("scene_thumbnail_" + i,
					ss_group[i].getWidth(), ss_group[i].getHeight(), ss_group[i]);
			sceneThumbnail.addItem(scene_thumb);
			scene_thumb.setManager(OptionsManager.getInstance());
		}
	}

	/**
	 * Resets per-load state. The playlist must have at least one mark, because the last mark's
	 * number is read directly; with a hidden credit chapter the end mark number is one lower.
	 */
	private void initialize() {
		ChapterMark[] marks = feature.getPlaylist()
				.getMarkInfo();
		endChapterMarkNumber = marks[marks.length - 1].number;
		if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER) {
			endChapterMarkNumber -= 1;
		}
		currentChapter = 0;
		// Holds the mark just before the start mark, e.g. start mark 1 gives 0, until a MarkEvent
		// updates it.
		lastMarkNumber = PlayerContext.getInstance().getCurrentState()
				.getStartMark() - 1;
		lastChapterSkipTime = -1;
		startWaitMediaTime = -1;
		currentRate = 1;
		isPopUpDisplayed = false;
		startTime = -1;
	}

	/**
	 * Hides without restoring dynamic tone mapping (true) and sets the flag that makes
	 * showTimeline return early while the pop-up is open.
	 */
	public void timeline_onPopUpOpening(Object sender, Object e) {
		synchronized (this) {
			if (presentation.isVisible()) {
				hideTimeline(true);
				SoundPlayer.play(
						AudioState.thumbnailSpacing);
			}
			isPopUpDisplayed = true;
		}

	}

	public void timeline_onPopUpClosed(Object sender, Object e) {
		synchronized (this) {
			isPopUpDisplayed = false;
			// After the pop-up closes, the timeline comes back only when paused or in fast trick
			// play (beyond ±1.5).
			if (currentRate == 0 || currentRate < -1.5 || currentRate > 1.5) {
				showTimeline();
				// Recorded after showTimeline, which clears startWaitMediaTime, so a later
				// identical pause is not treated as new.
				if (currentRate == 0) {
					startWaitMediaTime = PlayerContext.getInstance()
							.getCurrentState().getPlaylistMediaTime();
				}
			}
		}
	}

	/**
	 * Each control is looked up under a primary name and then a fallback name. The time labels are
	 * filled in before the overlay is first shown.
	 */
	protected void initControls() {
		progressBar = (ProgressBar) presentation.findControl("progress");
		if (progressBar == null) {
			progressBar = (ProgressBar) presentation.findControl("timeline_progress");
		}
		progressMark = presentation.findControl("timeline_arrow");
		if (progressMark == null) {
			progressMark = presentation.findControl("timeline_marker");
		}
		currentTimeControl = (LabelControl) presentation
				.findControl("current_media_time");
		if (currentTimeControl == null) {
			currentTimeControl = (LabelControl) presentation.findControl("currentTime");
		}
		updateContentDuration(PlayerContext.getInstance().getCurrentState()
				.getPlaylistMediaTime());
		currentTimeControl.setText(SoundPlayer.formatTime(
				new Long(PlayerContext.getInstance().getCurrentState()
						.getPlaylistMediaTime()), false));
		sceneThumbnail = (ButtonGroup) presentation.findControl("scene_thumbnail");
		sceneNumber = (ImageControl) presentation.findControl("timeline_arrow");
		presentation.refresh();
	}

	/**
	 * Every listed key restarts the auto-hide timeout or shows the timeline through
	 * onResetKeysPressed; UP does so only when the overlay is already visible.
	 */
	public void timeline_onKeyPressed(Object sender, Object e) {
		if (e != null && e instanceof KeyEvent) {
			if (((KeyEvent) e).getKeyCode() >= KeyEvent.VK_NUMPAD0
					&& ((KeyEvent) e).getKeyCode() <= KeyEvent.VK_NUMPAD9) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() >= KeyEvent.VK_0
					&& ((KeyEvent) e).getKeyCode() <= KeyEvent.VK_9) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_ENTER) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_DOWN) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_UP) {
				if (presentation.isVisible()) {
					onResetKeysPressed();
				}
			}
			if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_RIGHT) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyEvent.VK_LEFT) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyCodes.PLAY_KEY) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyCodes.REWIND_KEY) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyCodes.FORWARD_KEY) {
				onResetKeysPressed();
			}
			if (((KeyEvent) e).getKeyCode() == KeyCodes.PAUSE_KEY) {
				onResetKeysPressed();
			}
		}

	}

	/**
	 * Only acts while paused. If the overlay is visible, the 3000 ms timeout is restarted;
	 * otherwise the overlay is shown.
	 */
	protected void onResetKeysPressed() {
		synchronized (this) {
			if (currentRate == 0) {
				if (presentation.isVisible()) {
					Logger.debug(" Stopping Time Out Timer");
					timeOutTimer.stop();
					Logger.debug("Starting Time out Timer ");
					timeOutTimer.start(presentation);
				} else {
					showTimeline();
				}
			}
		}
	}

	public void timeline_onPrimaryAudioChange(Object sender, Object e) {
		onResetKeysPressed();
	}

	public void timeline_onSubtitleChange(Object sender, Object e) {
		onResetKeysPressed();
	}

	public void timeline_onSubtitleFlagChange(Object sender, Object e) {
		onResetKeysPressed();
	}

	public void playbackListener_onMediaStart(Object sender, Object e) {
		synchronized (this) {
			isMediaPresentedReceived = true;
		}
	}

	public void playbackListener_onMarkReached(Object sender, Object e) {
		return;
	}

	/**
	 * MarkEvent index becomes lastMarkNumber; other events change nothing.
	 */
	public void timeline_onUserEvent(Object sender, Object e) {
		if (e instanceof MarkEvent) {
			lastMarkNumber = ((MarkEvent) e)
					.getIndex();
		} else if (e instanceof PlaybackEvent) {

		}
	}

	/**
	 * e must be a Float. Only a change in rate does anything: 1 hides a visible timeline after a
	 * delay or shows a hidden one; 0 shows it unless paused within a second of media time of the
	 * previous pause; other rates within ±1.5 hide it; faster rates show it.
	 */
	public void playbackListener_onRateChangeEvent(Object sender, Object e) {
		float rate = ((Float) e).floatValue();

		if (startTime != -1) {
			Logger.log(" From Rate " + currentRate + "  to " + rate + "  In "+ (System.currentTimeMillis() - startTime), 5);
		}

		// Set before the synchronized block because requestTimelineHide compares against this new
		// value.
		startTime = System.currentTimeMillis();
		Logger.log("Rate change event to :" + rate + " @" + startTime, 88);
		synchronized (this) {
			Logger.debug("On Rate Change " + rate + "  " + currentRate);
			if (rate != currentRate) {
				currentRate = rate;
				if (rate == 1) {
					if (presentation.isVisible()) {
						requestTimelineHide();
					} else {
						showTimeline();
					}
				} else if (rate == 0) {
					long currentPlaylistMediaTime = PlayerContext.getInstance()
							.getCurrentState().getPlaylistMediaTime();
					// Example: an earlier pause at 5e9 and a new pause at 5.5e9 differ by 0.5e9,
					// which is not above MEDIA_SECOND, so the timeline stays as it is, but the
					// pause position is still updated.
					if (startWaitMediaTime == -1
							|| (Math.abs(currentPlaylistMediaTime
									- startWaitMediaTime) > MEDIA_SECOND)) {
						showTimeline();
					}
					startWaitMediaTime = currentPlaylistMediaTime;
				} else if (rate >= -1.5 && rate <= 1.5) {
					if (presentation.isVisible()) {
						hideTimeline(false);
					}
				} else {
					showTimeline();
				}
			}
		}
	}

	/**
	 * Restarts the 3000 ms request timer rather than hiding at once, so playback resuming shows
	 * the timeline briefly before it disappears.
	 */
	private void requestTimelineHide() {
		Logger.log("Request hide timeline l1", 88);
		if (lastChapterSkipTime == -1
				|| (startTime - lastChapterSkipTime > 400L)) {
			Logger.log("Request hide timeline l2", 88);
			requestHideTimelineTimer.stop();
			requestHideTimelineTimer.start(presentation);
		}
	}

	/**
	 * Pending hide timers are stopped first so that they cannot hide the overlay just after it is
	 * shown.
	 */
	private void showTimeline() {

		hideTimelineTimer.stop();
		requestHideTimelineTimer.stop();
		synchronized (this) {
			if (isPopUpDisplayed) {
				return;
			}
			startWaitMediaTime = -1;
			// If already visible, only the timeout is refreshed, and only at normal speeds, so
			// trick play keeps the overlay up.
			if (presentation.isVisible()) {
				if (currentRate >= -1.5 && currentRate <= 1.5) {
					timeOutTimer.stop();
					timeOutTimer.start(presentation);
				}
				return;
			}
			// UI values are updated before the overlay becomes visible so its first frame shows
			// the current position.
			updateUI(PlayerContext.getInstance().getCurrentState()
					.getPlaylistMediaTime());
			if(AppConfig.IS_PROFILE_6){
				com.sytetor.common.profile6.DefaultProfileController.getInstance().setToneMappingMode(com.sytetor.common.profile6.DefaultProfileController.CONSTANT_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
			}
			presentation.setVisible(true);
			AnimationHelper.fadeList(presentation.getControls(), true);
			OptionsManager.getInstance().repaint();
			startTimer();
			if (currentRate >= -1.5 && currentRate <= 1.5) {
				Logger.debug("Starting Timer Time Out");
				timeOutTimer.start(presentation);
			}
			return;
		}
	}

	/**
	 * The second visibility check inside the lock stops two callers from both fading out. Dynamic
	 * tone mapping is restored unless keepToneMapping is true, and only when the overlay was
	 * visible on entry.
	 */
	private void hideTimeline(boolean keepToneMapping) {
		if (presentation.isVisible()) {
			synchronized (this) {
				if (presentation.isVisible()) {
					AnimationHelper.fadeList(presentation.getControls(), false);
					presentation.setVisible(false);
					OptionsManager.getInstance().repaint();
					timeOutTimer.stop();
					if (timer != null) {
						timer.stop();
					}
				}
				if(AppConfig.IS_PROFILE_6){
					if(!keepToneMapping){
						com.sytetor.common.profile6.DefaultProfileController.getInstance().setToneMappingMode(com.sytetor.common.profile6.DefaultProfileController.DYNAMIC_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
					}					
				}
			}
		}
	}

	private void startTimer() {

		Logger.debug("Starting Timer 1");
		timer.start(presentation);
	}

	/**
	 * Hides only at normal speeds; if the rate moved outside ±1.5 after the timeout started, the
	 * overlay stays.
	 */
	public void timeOutTimer_onTimerTick(Object sender, Object e) {
		synchronized (this) {
			Logger.debug("Time Out Timer Tick");
			if (presentation.isVisible() && currentRate >= -1.5
					&& currentRate <= 1.5) {
				Logger.debug("Time Out Timer Hiding TimeLine");
				hideTimeline(false);
			}
		}
		Logger.debug("End Time Out Tick Handling");
		return;
	}

	public void hideTimelineTimer_onTimerTick(Object sender, Object e) {
		Logger.log("Hide timeline timer", 88);
		hideTimeline(false);
	}

	public void requestHideTimelineTimer_onTimerTick(Object sender, Object e) {
		Logger.log("request Hide Timeline Timer", 88);
		hideTimeline(false);
	}

	/**
	 * e is expected to be a Long media time; ticks that arrive while hidden are ignored.
	 */
	public void timer1_onTimerTick(Object sender, Object e) {

		synchronized (this) {
			if (presentation.isVisible()) {
				updateUI(((Long) e).longValue());
				OptionsManager.getInstance().repaint();
			}
		}

	}

	/**
	 * Updates mediaDuration control on Timeline. mediaDuration is the time left.
	 * 
	 * @param mediaTime
	 */
	private void updateContentDuration(long mediaTime) {
		LabelControl mediaDuration = (LabelControl) presentation
				.findControl("duration");
		if (mediaTime > feature.getDuration())
			mediaTime = feature.getDuration();
		long timeLeft = feature.getDuration() - mediaTime;
		String text = "- "
				+ SoundPlayer.formatTime(new Long(timeLeft), false);
		mediaDuration.setText(text);
		if (text.equals("- 00:00:00")) {
			currentTimeControl.setText(SoundPlayer.formatTime(new Long(
					feature.getDuration()), false));
		}
	}

	/**
	 * Example: duration 100000 and media time 99995 gives 0.99995, above .9999, so time is clamped
	 * to 100000, progress becomes 1.0 and the mark sits at the initial X plus the full bar width.
	 */
	private void updateUI(long mediaTime) {
		// Set progress bar
		if ((float) (mediaTime / ((double) feature.getDuration())) > .9999)
			mediaTime = feature.getDuration();
		progressBar.setProgress((float) (mediaTime / ((double) feature
				.getDuration())));

		currentTimeControl.setText(SoundPlayer.formatTime(new Long(mediaTime),
				false));

		// Set the progress mark location.
		float f = (float) (mediaTime / ((double) feature.getDuration()));
		progressMark.setX(progressMarkInitialRelativeX
				+ (int) (f * progressBar.getBarWidth()));

		updateChapterMark(mediaTime);
		updateContentDuration(mediaTime);
	}

	/**
	 * The scene number label is rewritten only when the chapter index actually changes.
	 */
	private void updateChapterMark(long mediaTime) {

		int chapter = getChapterFromMediaTime(mediaTime);

		if (chapter != currentChapter) {
			currentChapter = chapter;
			updateChapterNumber();
		}
	}

	/*
	 * Unload handler
	 */
	public void timeline_onUnload(Object sender, Object e) {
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
	 * Scans downward from the last counted chapter (one fewer with a hidden credit chapter) to
	 * index 1 and returns the first index whose chapter time passes the tolerance check against
	 * mediaTime; index 0 is the fallback.
	 */
	private int getChapterFromMediaTime(long mediaTime) {
		/**
		 * Chapters are defined by Start Marks. Chapter # = current # start mark
		 * index
		 * 
		 */
		int c = 0;
		if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER) {
			c = 1;
		}
		for (int i = feature.getChapterTimes().length - 1 - c; i > 0; --i) {
			long diff = mediaTime - feature.getChapterTimes()[i];
			if (diff >= 1001000064L
					|| diff >= -1001000064L) {
				return i;
			}
		}
		return 0;
	}

	private void updateChapterThubmnail() {
		Control group = sceneThumbnail.getItemAt(currentChapter);
		sceneThumbnail.selectItem(group);
	}

	/**
	 * Example: chapter index 0 with 12 chapter times shows "1/12", or "1/11" with a hidden credit
	 * chapter. Split-disc titles instead add MULTI_DISC_OFFSET and use TOTAL_CHAPTER_NUM as the
	 * total.
	 */
	protected void updateChapterNumber() {
		if (AppConfig.IS_PART1_AND_PART2) {
			sceneNumber.setText(""
					+ (currentChapter + 1 + AppConfig.MULTI_DISC_OFFSET) + "/"
					+ AppConfig.TOTAL_CHAPTER_NUM);
		} else {
			sceneNumber.setText("" + (currentChapter + 1) + "/"
					+ feature.getChapterTimes().length);
			if (AppConfig.HAS_HIDDEN_CREDIT_CHAPTER) {
				sceneNumber.setText("" + (currentChapter + 1) + "/"
						+ (feature.getChapterTimes().length - 1));
			}
		}
	}

	/**
	 * Integer halving of the spare width, e.g. 200 wide and 51 wide images gives left 74.
	 */
	protected void setSceneNumberPosition(Image2 mImage) {
		mImage.setLeft((thumbnailBGWidth - mImage.getWidth()) / 2);
	}

	private void highlightCurrentChapterMark() {
		if (currentChapter != 0) {
			ImageControl chapterIndicator = (ImageControl) presentation
					.findControl("chapter_indicator" + currentChapter);
			try {
				chapterIndicator.setImage((Image2) chapterSelectedIndicator.getImage()
						.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}

	private void clearCurrentChapterMark() {
		if (currentChapter != 0) {
			ImageControl chapterIndicator = (ImageControl) presentation
					.findControl("chapter_indicator" + currentChapter);
			try {
				chapterIndicator.setImage((Image2) chapterNormalIndicator.getImage().clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}

	protected Container2 getMainContainer() {
		return null;
	}

	protected void GenerateControlsInfo() {

	}

}
