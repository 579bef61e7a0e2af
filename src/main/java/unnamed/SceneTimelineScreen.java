/*
 * Drives a chapter timeline screen: it shows a progress bar, elapsed and remaining time, a marker
 * at the selected chapter's mark, and a list with one item per chapter mark of the current feature
 * playlist. scenesTimeline_onLoad resolves the playlist, looks up the controls, reads the current
 * media time from the playback state machine or a player register, and starts a repeating timer
 * only while the main feature plays. Each tick calls updateUI, which redraws the bar, the time
 * labels and the chapter highlight. Selection changes move the marker through
 * updateProgressIndicator. Confirming a chapter plays a blink animation, runs the menu exit
 * sequence, then either skips within the main feature or starts it at that chapter.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.LinkedList;

public class SceneTimelineScreen extends BaseScreen {
	private ProgressShape progressBar;
	private Timer timer;
	private TextHolder currentTimeControl;
	private Control progressMark;
	/**
	 * Used as the tick period of the timeline timer created in scenesTimeline_onLoad.
	 */
	protected static final long MEDIA_SECOND = 1000000000;
	/**
	 * Stays -1 until scenesTimeline_onLoad sets it to the number of mark times, so
	 * updateChapterMark rejects every chapter before the first load.
	 */
	private int chapterCount = -1;
	private long progressMarkTime;
	private int currentChapter = 0;
	protected ListControl sceneThumbnail;
	protected ListControl scene_list;

	protected AudioManager drawer = AudioManager.getInstance();

	private Timer keysAccelerationTimer;
	/**
	 * Captured once per load, before the marker is moved, so updateProgressIndicator can offset
	 * from the layout position instead of accumulating moves.
	 */
	private int progressMarkInitialRelativeX = 0;
	PlaybackListener listener;

	double stepFactor;

	protected Control sceneNumber;

	protected int thumbnailBGWidth;

	protected boolean updateScreenOnSelection;

	protected ButtonControl activationFrame;

	protected FeaturePlaylist feature;

	protected ButtonControl ss_timeline;

	private void resetVisibility() {
		// Every control gets opacity 0 so nothing flashes before the entry animation, while the
		// presentation itself is made visible.
		LinkedList list = this.presentation.getControls();
		for (int i = 0; i < list.size(); i++) {
			((Control) list.get(i)).setOpacity(0.0f);
		}
		if (!this.presentation.isVisible()) {
			this.presentation.setVisible(true);
		}
	}

	public void scenesTimeline_onInit(Object sender, Object context) {
		resetVisibility();
		onInit(sender, context);

		// getMainContainer returns scene_list, which only initControls assigns, so the cast below
		// would fail on null without this lookup.
		if (getMainContainer() == null) {
			initControls();
		}

		if (((ListControl) getMainContainer()).getNavigator() instanceof ScrollNavigator) {
			((ScrollNavigator) ((ListControl) getMainContainer()).getNavigator()).setGlobalSpeed(0.3f);
			((ScrollNavigator) ((ListControl) getMainContainer()).getNavigator()).alwaysShowArrows(true);
		}
	}

	public void updateList() {
		super.updateList();
	}

	public void scenesTimeline_onLoad(Object sender, Object context) {
		// be safe
		resetVisibility();
		AudioManager.getInstance().pause();

		feature = PlaylistRegistry.getInstance().getByName(
				MenuPlaybackHelper.getCurrentFeaturePlaylist());
		this.currentChapter = 0;

		// Must run before progressMark is read below and before any updateUI call, since those use
		// the controls found here.
		initControls();

		initMenuParameters();

		if (!DiscConfig.BDLiteMode) {
			this.progressMarkInitialRelativeX = this.progressMark.getRelativeX();
		}

		// The listener and timer are created lazily because onClose nulls both, so a screen
		// reopened after unload or deactivate gets fresh ones.
		if (listener == null) {
			listener = new PlaybackListener("playbackListener");
		}
		listener.attach(presentation);

		presentation.setLocked(false);

		if (timer == null) {
			timer = new Timer("timer1", MEDIA_SECOND, -1, true);
		}

		this.progressMarkTime = 0;
		boolean playing = false;

		// In the main feature the live playlist time is used; otherwise the time comes from
		// register 523, which scene_list_onOK zeroes before starting the feature.
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
			playing = true;
			progressMarkTime = PlaybackStateMachine.getInstance().getCurrentState()
					.getPlaylistMediaTime();
		} else {
			progressMarkTime = PlayerRegisters.getLongReg523();
		}

		chapterCount = feature.getMarkTimes().length;

		Logger.log("CHAPTER COUNT: " + chapterCount);

		// Also rewrites the currentChapter field from the media time, so the comparison further
		// down checks the local value against that result.
		updateUI(progressMarkTime);

		int currentChapter = getCurrentChapter();
		Logger.log("CHAPTER INDEX : " + currentChapter);
		this.scene_list.setAnimationEnabled(false);
		this.scene_list.setWrapAround(false);

		// Hack to prevent sound when the load method is calling the
		// list.
		playButtonSounds = false;
		this.scene_list.setSelectedItem(this.scene_list.getItem(currentChapter));
		updateList();
		this.scene_list.refresh();
		playButtonSounds = true;
		// The local shadows the field; when they match the marker is just repositioned, otherwise
		// updateChapterMark applies its range check first.
		if (currentChapter == this.currentChapter) {
			updateProgressIndicator(currentChapter);
		} else {
			updateChapterMark(currentChapter);
		}

		AudioManager.getInstance().setMuted(false);

		presentation.setFocused(true);

		openFromParent(sender, context);

		if (playing) {
			// tick only while the main feature is playing
			timer.start(presentation);
		}
	}

	protected Rectangle getClipRectangle(boolean childContainer) {
		return null;
	}

	public void animateOut(LinkedList animationSequence) {
		if (GlobalConfig.isOnPC) {
			System.err.println("animateOut for> " + presentation.getId());
		}

		FirstTierMenu ftm = ((FirstTierMenu) AppContext.getInstance()
				.getScreen(MenuIds.firstTierMenuId).getController());
		if (MenuPlaybackHelper.isInPlaybackState()) {
			// The copy lets the first-tier sub_background join the exit animation without adding
			// it to the presentation's own sequence.
			LinkedList listToRemove = new LinkedList(animationSequence);
			if (ftm.sub_background.isVisible()
					&& ftm.sub_background.getOpacity() > 0.0f) {
				listToRemove.add(ftm.sub_background);
			}

			// getClipRectangle returns null here, so the clip is null both during and after the
			// exit animation.
			SceneManager.graphics.setClip(getClipRectangle(false));
			AnimationHelper.exitBinge(listToRemove, this.presentation);
			SceneManager.graphics.setClip(null);

		} else {
			SceneManager.graphics.setClip(getClipRectangle(false));
			AnimationHelper.exitBinge(animationSequence, this.presentation);
			SceneManager.graphics.setClip(null);
		}

	}

	// for scene_list onSelectionchange event
	public void scene_list_onSelectionChange(Object sender, Object selectDownContext) {
		MenuPlaybackHelper.removeKeyListener2();
		// The key listener is re-added before throwing so a bad sender does not leave key input
		// disabled.
		if ((ListControl) sender == null) {
			MenuPlaybackHelper.addKeyListener2();
			throw new NullPointerException();
		}
		int selected = ((ListControl) sender).getSelectedIndex();
		Logger.log("SELECTED CHANGED: " + selected);
		currentChapter = selected;
		updateProgressIndicator(selected);
		if (playButtonSounds) {
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SCROLL_THUMBNAILS);
		}
		MenuPlaybackHelper.addKeyListener2();

	}

	public void scene_list_onOK(Object sender, Object OKcontext) {
		MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL);
		// The short sleep lets the close sound start before the blocking animation and navigation
		// work below.
		SoundPlayer.sleep(MenuPlaybackHelper.shortDelayMs);

		final ListControl selectionList = (ListControl) sender;
		PlaybackStateMachine psm = PlaybackStateMachine.getInstance();

		int selected = selectionList.getSelectedIndex();
		Logger.log("selected item: " + selected);
		MenuPlaybackHelper.bonusMenuVisible = true;
		disableExitSoundForParentMenu();

		Button selectedButton = (Button) selectionList.getSelectedItem();

		// Animation Blink
		if (selectedButton.isSelected()
				&& selectedButton.hasSelectedShape()) {
			Control2 selectedItem = selectedButton.getSelectedShape();

			if (selectedItem instanceof CompositeShape) {
				CompositeShape s = (CompositeShape) selectedItem;
				System.out.println("********************"
						+ s.getChildren().size());
				ImageSprite start = (ImageSprite) s.getChildren().getFirst();
				Control2 frame1 = null;
				try {
					frame1 = (ImageSprite) start.clone();
					// The clones are detached from their old parent so they can be placed as
					// layers of the new composite.
					frame1.setParent(null);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}

				ImageSprite end = (ImageSprite) s.getChildren().getLast();
				Control2 frame2 = null;
				try {
					frame2 = (ImageSprite) end.clone();
					frame2.setParent(null);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}

				CompositeShape comp2 = new CompositeShape(selectedButton.getSize().width,
						selectedButton.getSize().height);
				comp2.addLayer("Layer_1", frame1);
				comp2.addLayer("Layer_2", frame2);
				ButtonControl temp = new ButtonControl("tempControl2",
						selectedButton.getSize().width,
						selectedButton.getSize().height, comp2);
				// The temporary button sits at the same position as the selected item, drawing a
				// static copy over it while blinkItem runs.
				selectionList.addChild(temp);
				temp.setPosition(selectedButton.getX(), selectedButton.getY());
				selectedButton.setFocused(false);
				selectedButton.setHighlighted(false);

				temp.setDrawer(this.drawer);
				AnimationHelper.blinkItem(selectedButton);
			}
		} else {
			ImageSprite start = (ImageSprite) ((CompositeShape) selectedButton
					.getNormalShape()).getChildren().getFirst();
			Control2 frame1 = null;
			try {
				frame1 = (ImageSprite) start.clone();
				frame1.setParent(null);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			CompositeShape comp2 = new CompositeShape(selectedButton.getSize().width,
					selectedButton.getSize().height);
			comp2.addLayer("Layer_1", frame1);
			ButtonControl temp = new ButtonControl("tempControl2",
					selectedButton.getSize().width,
					selectedButton.getSize().height, comp2);
			selectionList.addChild(temp);
			temp.setPosition(selectedButton.getX(), selectedButton.getY());
			selectedButton.setFocused(false);

			temp.setDrawer(this.drawer);
			AnimationHelper.blinkItem(selectedButton);
		}

		AnimationHelper.hideArrowsPending = true;

		FirstTierMenu controller = (FirstTierMenu) presentation.getParentScreen()
				.getController();

		if (!MenuPlaybackHelper.isInPlaybackState()) {
			controller.featuredBonusContainer.setVisible(false);
			if (DiscConfig.IS_BINGE_MODE && !MenuPlaybackHelper.isInPlaybackState()) {
				if (controller.nextArrow != null) {

					controller.nextArrow.setVisible(false);
				}
			}
		}

		animateOut(presentation.animationSequence);
		this.presentation.setVisible(false);

		AnimationHelper.hideArrowsPending = true;

		if (!MenuPlaybackHelper.isInPlaybackState()) {
			DiscConfig.WAIT_FOR_MARK = true;
			if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS) {
				Player2.getInstance().skipToMark(MainMenuState.TopMenu_ExitMark);
			}

			// wait up to 3 seconds for the exit mark
			MenuPlaybackHelper.removeKeyListener2();
			// Key input stays off during the wait; the loop ends early once WAIT_FOR_MARK is
			// cleared, otherwise after 30 sleeps of 100.
			for (int i = 0; DiscConfig.WAIT_FOR_MARK && i < 30; i++) {
				SoundPlayer.sleep(100);
			}
			MenuPlaybackHelper.addKeyListener2();
		}

		SoundPlayer.sleep(350);

		if (DiscConfig.IS_BINGE_MODE && !MenuPlaybackHelper.isInPlaybackState()) {
			controller.exitMenuAnimation(controller.fb_background_topMenu);
		} else {
			controller.exitMenuAnimation();
		}

		// Inside the main feature the player jumps straight to the chapter mark; otherwise
		// settings are staged so the feature transition begins at the chosen mark with media time
		// and register 523 at zero.
		if (psm.getCurrentState().getStateName().equals("MAIN_FEATURE")) {
			playbackController.skipToMark(selected);
			this.onCloseTimeline(selected);
		} else {
			// start the main feature at the selected chapter
			PlaybackStateMachine.getInstance().putSetting(
					"mediaTime", new Long(0));
			PlayerRegisters.setLongReg523(0);
			psm.putSetting("startMark", new Integer( selected));
			psm.transitionToState("MAIN_FEATURE");
		}

		MenuScreen firstMenu = AppContext.getInstance().getScreen(
				MenuIds.firstTierMenuId);
		// Navigates from this screen to the first-tier menu, then from that menu onward with a
		// null target, both with context "no".
		AppContext.getInstance().navigate(this.presentation, firstMenu, "no", false);

		AppContext.getInstance().navigate(firstMenu, null, "no", false);

		AnimationHelper.hideArrowsPending = false;
	}

	public void scene_list_onKeyPressed(Object sender, Object ScalingMultiplePresentKeyPressedContext) {
		// Key presses are ignored while the screen is not active; LEFT navigates the presentation
		// to itself.
		if (!presentation.isActive())
			return;
		KeyEvent event = (KeyEvent) ScalingMultiplePresentKeyPressedContext;
		switch (event.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			AppContext.getInstance().navigate(this.presentation, this.presentation, null, false);
			break;
		}
	}

	protected void initScenes() {
		Control temp;
		// Assumes the ss_group image array holds at least one image per mark time; a shorter array
		// throws ArrayIndexOutOfBoundsException.
		ImageSprite[] images = ResourceLoader.getImages("ss_group");
		for (int i = 0; i < feature.getMarkTimes().length; i++) {
			temp = new ButtonControl("scene_thumbnail_" + i,
					images[i].getWidth(), images[i].getHeight(), images[i]);
			this.sceneThumbnail.addChild(temp);
			temp.setDrawer(this.drawer);
		}
	}

	/**
	 * Shared by unload and deactivate: stops and drops the timer and detaches the listener so no
	 * tick reaches a hidden screen.
	 */
	private void onClose(Object sender, Object context) {
		if (timer != null) {
			timer.stop();
			timer = null;
		}

		if (listener != null) {
			listener.detach();
			listener = null;
		}
	}

	public void scenesTimeline_onUnload(Object sender, Object context) {
		if (!"no".equals(context)) {
		}

		onClose(sender, context);

		onUnload(sender, context);
	}

	public void scenesTimeline_onDeactivate(Object sender, Object context) {
		onClose(sender, context);
	}

	private void updateChapterMark(int chapter) {
		// Example: with 12 marks and currentChapter 3, chapter 5 is applied, while 3, 12 or -1
		// leave the marker untouched.
		if (chapter != currentChapter && chapter < chapterCount && chapter >= 0) {
			Logger.log("CURRENT CHAPTER UPDATED: " + chapter);
			currentChapter = chapter;
			updateProgressIndicator(chapter);
		}
	}

	private int getCurrentChapter() {
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
			// On the PC build the chapter comes from the live media time instead of the player
			// register.
			if (GlobalConfig.isOnPC) {
				return getChapterFromMediaTime(PlaybackStateMachine.getInstance()
						.getCurrentState().getPlaylistMediaTime());
			}

			int chapter = PlayerRegisters2.getInstance().getCurrentChapter(true);

			// The register value is clamped to the last mark index; with 12 marks, a reported 14
			// becomes 11.
			if (chapter >= feature.getMarkTimes().length) {
				chapter = feature.getMarkTimes().length - 1;
			}

			return chapter;
		}
		return getChapterFromMediaTime(progressMarkTime);
	}

	private void updateContentDuration(long mediaTime) {
		TextHolder mLabel = (TextHolder) this.presentation
				.findControl("content_duration");

		// Clamping keeps the remaining time non-negative. Example: duration 3600 s and time 1200 s
		// show "- " plus 2400 s formatted.
		if (mediaTime > feature.getDuration()) {
			mediaTime = feature.getDuration();
		}

		mediaTime =  feature.getDuration() - mediaTime;

		String displayDuration = "- " + SoundPlayer.formatTime(new Long(mediaTime), false);

		mLabel.setText(displayDuration);

		// When nothing remains, the elapsed label is forced to the full duration; this relies on
		// currentTimeControl, which updateCurrentMediaTime assigns and updateUI calls first.
		if (displayDuration.equals("- 00:00:00")) {
			currentTimeControl.setText(SoundPlayer.formatTime(new Long(feature.getDuration()), false));
		}
	}

	public void updateCurrentMediaTime(long mediaTime) {
		this.currentTimeControl = (TextHolder) this.presentation
				.findControl("current_media_time");
		this.currentTimeControl.setText(SoundPlayer.formatTime(new Long(mediaTime), false));
	}

	protected void initControls() {
		this.progressBar = (ProgressShape) this.presentation
				.findControl("progress");//$NON-NLS-1$

		this.progressMark = this.presentation
				.findControl("timeline_arrow");//$NON-NLS-1$

		this.sceneThumbnail = (ListControl) this.presentation
				.findControl("scene_thumbnail");//$NON-NLS-1$
		// Looked up under the same id as progressMark, and cast to ButtonControl when
		// updateProgressIndicator sets its text.
		this.sceneNumber = this.presentation
				.findControl("timeline_arrow");//$NON-NLS-1$

		this.ss_timeline = (ButtonControl) this.presentation
				.findControl("ss_timeline");//$NON-NLS-1$

		Control2 durationView = presentation.findControl("content_duration");//$NON-NLS-1$
		Control2 mediaTimeView = presentation.findControl("current_media_time");//$NON-NLS-1$

		// In BDLite mode the timeline visuals are hidden, and updateUI, updateProgressIndicator
		// and scenesTimeline_onLoad skip them, leaving only the scene list active.
		if (DiscConfig.BDLiteMode) {
			if (this.progressBar != null) {
				this.progressBar.setVisible(false);
				this.progressBar.setOpacity(0.0f);
			}
			if (this.progressMark != null) {
				this.progressMark.setVisible(false);
				this.progressMark.setOpacity(0.0f);
			}
			if (this.sceneThumbnail != null) {
				this.sceneThumbnail.setVisible(false);
				this.sceneThumbnail.setOpacity(0.0f);
			}
			if (this.sceneNumber != null) {
				this.sceneNumber.setVisible(false);
				this.sceneNumber.setOpacity(0.0f);
			}
			if (this.ss_timeline != null) {
				this.ss_timeline.setVisible(false);
				this.ss_timeline.setOpacity(0.0f);
			}

			if (durationView != null) {
				durationView.setVisible(false);
				durationView.setOpacity(0.0f);
			}
			if (mediaTimeView != null) {
				mediaTimeView.setVisible(false);
				mediaTimeView.setOpacity(0.0f);
			}

		}

		// the scene list
		this.scene_list = (ListControl) this.presentation
				.findControl("scene_list");//$NON-NLS-1$
		// Wrap-around set here is switched off again by scenesTimeline_onLoad right after it calls
		// this method.
		this.scene_list.setWrapAround(true);

		// the arrows
		this.rightArrow = this.presentation
				.findControl("down_Arrow_Search");//$NON-NLS-1$
		this.leftArrow = this.presentation
				.findControl("up_Arrow_Search");//$NON-NLS-1$
	}

	protected void onUnload(Object sender, Object context) {
		// Context "no", passed by onCloseTimeline and the onOK navigation, skips both the timeout
		// event and the exit animation.
		if (!"no".equals(context)) {
			if (MenuPlaybackHelper.isInPlaybackState()) {
				// The CodeEvent value posted is 10000 on the simulator unless full timing is
				// configured, and 30000 otherwise.
				if (GlobalConfig.isOnPC
						&& !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
					AppContext.getInstance().postEvent(this.presentation, new CodeEvent(10000));
				} else {
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC");
					AppContext.getInstance().postEvent(this.presentation, new CodeEvent(30000));
				}
			}
			animateOut(presentation.animationSequence);
			this.presentation.setVisible(false);
		}
	}

	private void onCloseTimeline(int selected) {
		AudioManager.getInstance().pause();
		
		// Audio is paused around posting the chosen chapter and closing, then resumed once the
		// close call returns.
		AppContext.getInstance().postEvent(this.presentation, new CountEvent(selected));
		AppContext.getInstance().closeScreen(this.presentation, "no", true);
		AudioManager.getInstance().resume();

	}

	public void timeline_arrow_onKeyPressed(Object sender,Object keyContext) {
		// Any context that is null or not a KeyEvent is ignored; LEFT animates out and closes the
		// active screen.
		if (null == keyContext)
			return;
		if (!(keyContext instanceof KeyEvent))
			return;

		final KeyEvent e = (KeyEvent) keyContext;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			close();
			break;
		}
	}

	private void close() {
		animateOut(this.presentation.animationSequence);
		presentation.setVisible(false);
		AppContext.getInstance().closeScreen(
				AppContext.getInstance().getActiveScreen(), null, false);

	}

	// last chapter whose mark is at most about one second after the given time
	private int getChapterFromMediaTime(long currentTime) {
		// Walks down from the last index to 1, so index 0 is never tested and is the fallback,
		// also when there are zero or one mark times.
		for (int i = feature.getMarkTimes().length - 1; i > 0; i--) {
			long diff = currentTime - feature.getMarkTimes()[i];
			if (diff < 1001000064 && diff < -1001000064) {
				continue;
			}
			return i;
		}
		return 0;
	}

	public void timer1_onTimerTick(Object arg0, Object mediaTimeObj) {
		// Ticks are dropped while hidden; the timer passes the media time as a Long.
		if (presentation.isVisible()) {
			updateUI(((Long) mediaTimeObj).longValue());

			// give some longer opportunity to key events processor.
			AudioManager.getInstance().yieldToInput();
		}
	}

	private void updateUI(long mediaTime) {
		if (!DiscConfig.BDLiteMode) {
			// Ratios above 0.9999 snap to a full bar. Example: duration 100 s and time 99.995 s
			// give 0.99995, drawn as 1.0.
			if (((float) ((double) mediaTime / this.feature.getDuration())) > 0.9999) {
				this.progressBar.setHorizontalProgress(1.0f);
			} else {
				this.progressBar.setHorizontalProgress((float) ((double) mediaTime / this.feature.getDuration()));
			}
			this.updateCurrentMediaTime(mediaTime);
			this.updateContentDuration(mediaTime);
		}
		this.updateCurrentChapterIndicator(mediaTime);
	}

	public void updateCurrentChapterIndicator() {
		long time = 0;
		// Takes the time from the same two sources as scenesTimeline_onLoad, then updates the
		// highlight.
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance()
				.getCurrentState().getStateName())) {
			time = PlaybackStateMachine.getInstance()
					.getCurrentState().getPlaylistMediaTime();
		} else {
			time = PlayerRegisters.getLongReg523();
		}

		updateCurrentChapterIndicator(time);
	}

	private void updateCurrentChapterIndicator(long mediaTime) {
		this.currentChapter = getChapterFromMediaTime(mediaTime);

		// highlight only the current chapter's item
		for (int i = 0; i < scene_list.getItems().size(); i++) {
			scene_list.getItem(i).setHighlighted(false);
		}
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance()
				.getCurrentState().getStateName())) {
			// In the main feature the test uses the stored marker time, but outside it a media
			// time of zero leaves no item highlighted.
			if ((this.progressMarkTime >= 0)) {
				if (scene_list.getItem(this.currentChapter) != null)
					scene_list.getItem(this.currentChapter).setHighlighted(true);
			}
		} else {
			if ((mediaTime > 0)) {
				if (scene_list.getItem(this.currentChapter) != null)
					scene_list.getItem(this.currentChapter).setHighlighted(true);
			}
		}
	}

	protected void updateProgressIndicator(int currentChapter) {
		// Also updates progressMarkTime, so later highlight checks in the main feature compare
		// against the chapter's mark rather than the live time.
		this.progressMarkTime = feature.getMarkTimes()[currentChapter];
		float factor = (float) ((double) progressMarkTime / feature.getDuration());
		if (!DiscConfig.BDLiteMode) {
			// Example: mark 900 s, duration 3600 s, filled width 400 gives factor 0.25 and an x of
			// the initial position plus 100.
			this.progressMark.setRelativeX(this.progressMarkInitialRelativeX + (int) (factor * this.progressBar.getFilledWidth()));
			((ButtonControl) sceneNumber).setText(SoundPlayer.formatTime(progressMarkTime, false));
		}

	}

	protected void GenerateControlsInfo() {
	}

	protected  Hashtable mControlGroupsMap = new Hashtable();
	protected  Hashtable mControlInfoMap = new Hashtable();

	/**
	 * Returns null until initControls has run.
	 */
	protected ContainerControl getMainContainer() {
		return scene_list;
	}

}
