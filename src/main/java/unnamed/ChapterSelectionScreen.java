/*
 * Runs a chapter (scene) selection timeline that lays out a list of chapters and a progress bar
 * over the current menu. On load it resolves the feature playlist, finds its controls and works
 * out the current media time and chapter. It then selects and highlights that chapter and places
 * the timeline arrow at the chapter's mark. In the main feature, a repeating timer feeds media
 * times into updateUI, which refreshes the bar, the time texts and the highlight. Choosing a
 * chapter either skips to its mark in running playback or starts the main feature at that mark,
 * then leaves the menus. The shared state is the playlist, currentChapter and progressMarkTime,
 * which onLoad must fill before any other handler runs.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.LinkedList;

public class ChapterSelectionScreen extends MenuBase 
{

	/**
	 * Holds -1 until scenesTimeline_onLoad sets it to the number of mark times; updateChapterMark
	 * rejects chapters at or above it.
	 */
	private int chapterCount = -1;

	/* Special controls. */
	private ProgressShape progressBar;
	private Timer timer;
	private TextHolder currentTimeControl;
	private Control progressMark;
	
	/**
	 * Period of the refresh timer created in scenesTimeline_onLoad.
	 */
	protected final static long MEDIA_SECOND = (long)1000000000;

	/**
	 * Time of the chapter mark the arrow points at, or the current media time while loading; it is
	 * the input for placing the arrow and for finding the chapter outside the main feature.
	 */
	private long progressMarkTime;
	private int currentChapter = 0;

	/**
	 * Thumbnails list control.
	 */
	protected ListControl sceneThumbnail;
	/**
	 * Scene list control.
	 */
	protected ListControl scene_list;
	
	protected AudioManager drawer = AudioManager.getInstance();
	private Timer keysAccelerationTimer;
	
	/**
	 * The arrow's starting x, captured on load before any move, so each placement is an offset
	 * from the start and never builds on the last move.
	 */
	private int progressMarkInitialRelativeX = 0;

	PlaybackListener listener;

	double stepFactor;

	/**
	 * Control showing the time of the selected chapter.
	 */
	protected Control sceneNumber;

	protected int thumbnailBGWidth;

	protected boolean updateScreenOnSelection;

	protected ButtonControl activationFrame;

	protected FeaturePlaylist feature;

	protected ButtonControl ss_timeline;

	protected Hashtable mControlGroupsMap = new Hashtable<>();

	protected Hashtable mControlInfoMap = new Hashtable<>();

	/**
	 * Unions the first control with the timeline and arrow, which are left out in BDLite mode
	 * because they are hidden there. With aDirection true, the box is moved up by shiftY to cover
	 * the controls' place before onInit shifted them.
	 */
	protected Rectangle getClipRectangle(boolean aDirection) 
	{
		Rectangle totalRect = new Rectangle(((Control) presentation.controls.get(0)).getBounds());
		
		// Add the bounds of the other controls
		if (!DiscConfig.BDLiteMode)
		{
			totalRect = totalRect.union(ss_timeline.getBounds()).union(progressMark.getBounds());
		}
		
		if (aDirection) {
			totalRect.y -=  shiftY;
		}
		
		if (GlobalConfig.isOnPC && GlobalConfig.USE_NEW_DRAWER) {
			return getSimulatorScaledClipRectangle(totalRect);
		} else {
			return totalRect;
		}
	}

	public void animateOut(LinkedList groups) 
	{   
		if(GlobalConfig.isOnPC) {
			 System.err.println("animateOut for> " + presentation.getId());
		}
		
        // The animation state is set while the clip is active and reset to -1 after the group is
        // started.
        AnimationHelper.animationState = 2;
        SceneManager.graphics.setClip(getClipRectangle(false));

		AnimationGroup ag = new AnimationGroup();
		ItemAnimation ia = new ItemAnimation(0.5F);

		// Offset from the first control's top to the bottom of a 1080-pixel-high screen; for
		// example, y = 700 gives 380, enough to move the controls fully off screen.
		int y = 1080 - ((Control) presentation.getControls().get(0)).getY();
		
      	ia.motion.offset.set(1.0F, y);
		
        ag.add(ia, groups);
        ag.start(AppContext.getInstance().getScreen(MenuIds.playbackMenuId));
        ag.setReverse(true); 
        AnimationHelper.animationState = -1;
        
        SceneManager.graphics.setClip(null);
	}
	
	/**
	 * "Scene thumbnail, scene selection" button handler.
	 * @param par Data for processing.
	 * @param aEvent Event to handle.
	 */
	public void scene_list_onSelectionChange(Object par, Object aEvent) 
	{      
		// The key listener is removed during handling and added back on both exits, including
		// before the null throw, so it is never left detached.
		MenuPlaybackHelper.removeKeyListener2();
		
		if (par == null) {
        	MenuPlaybackHelper.addKeyListener2();
        	throw new NullPointerException();
        }
		
		int currentIndex = ((ListControl) par).getSelectedIndex();
      
        Logger.log("SELECTED CHANGED: " + currentIndex);

		currentChapter = currentIndex;

		// Update the progress mark position and time
		updateProgressIndicator(currentIndex);
		
		// Stays false while onLoad sets the first selection, so that programmatic change plays no
		// scroll sound.
		if (true == playButtonSounds) {
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SCROLL_THUMBNAILS);
		}
		
		MenuPlaybackHelper.addKeyListener2();
	}
		
	/**
	 * "Scene thumbnail, scene selection" button handler.
	 * @param par Data for processing.
	 * @param aEvent Event to handle.
	 */
	public void scene_list_onOK(Object par, Object aEvent) {
		SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
		
		ButtonList own = (ListControl) par;
		
		PlaybackStateMachine sm = PlaybackStateMachine.getInstance();
		
		int idx = own.getSelectedIndex();
		
		Logger.log("selected item: " + idx);
		
		MenuPlaybackHelper.bonusMenuVisible = true;
		this.animateOut(presentation.controls);
		
		this.presentation.setVisible(false);
		
		((MenuBase) this.presentation.getParentScreen().getController()).exitMenuAnimation();
		
		// In running playback, jump to the chosen mark and close the timeline; otherwise reset the
		// stored media time and register to 0 and enter the main feature with the index as
		// startMark.
		if (sm.getCurrentState().getStateName().equals("MAIN_FEATURE")) {
			
			playbackController.skipToMark(idx);
			
			onCloseTimeline(idx);
		}else{
			PlaybackStateMachine.getInstance().putSetting("mediaTime", new Long(0L));
			PlayerRegisters.setLongReg523(0L);
	        
			sm.putSetting("startMark", new Integer(idx));
			
			sm.transitionToState("MAIN_FEATURE");		
		}
		
		MenuScreen firstTierMenu = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
		//Navigate directly to the submenu - return: no
		AppContext.getInstance().navigate(this.presentation, firstTierMenu, "no", false);
		AppContext.getInstance().navigate(firstTierMenu, null, "no", false);
		
	}
	
	public void scene_list_onKeyPressed(Object par, Object aEvent)
	{
		if (presentation.isActive() == false) { return; }
		
		
		// Only DOWN is handled; it navigates the screen to itself.
		switch((((KeyEvent) aEvent).getKeyCode())) 
		{		
		case KeyEvent.VK_DOWN:
			AppContext.getInstance().navigate(this.presentation, this.presentation, null, false);
			break;
		default:
		
		}
					
	}
	
	
	/**
	 * Creates the scene thumbnail controls.
	 */
	protected void initScenes() {

		ImageSprite[] thumbs_group = ResourceLoader.loadGroup("ss_group");

		// Creates one thumbnail per mark time, indexing the loaded sprites by mark index, so the
		// group needs at least as many sprites as there are marks.
		for (int i = 0; i < feature.getMarkTimes().length; i++) {

			Control c = new ButtonControl("scene_thumbnail_" + i, thumbs_group[i].getWidth(), 
					thumbs_group[i].getHeight(), thumbs_group[i]);
			sceneThumbnail.addItem(c);		
			c.setDrawer(drawer);		
		}
	}
	
	
	/**
	 * Stops the timer and unregisters the listener, then sets both to null, so the next onLoad
	 * creates fresh ones; it runs on both unload and deactivate.
	 */
	private void onClose(Object par, Object aEvent)
	{
		if (timer != null) {
			timer.stop();
			timer = null;
		}

		if (listener != null) {
			listener.unregister();
			listener = null;
		}
		
	}


	
	public void scenesTimeline_onInit(Object par, Object aEvent) 
	{
		presentation.setVisible(true);
		
		int yy1 = this.getMinimumY();
        // Used when the parent has no MenuBase controller, which lines the controls up with the
        // bottom of a 1080-pixel screen.
        int yy2 = 1080;
        
        Screen parentScreen = this.presentation.getParentScreen(); 
        
        if ((parentScreen != null) && (parentScreen.getController() instanceof MenuBase)) {
        	yy2 =  ((MenuBase) parentScreen.getController()).getMinimumY();
        }
      
        // Shift all controls so this screen lines up with the parent screen
        shiftY = yy2-yy1;
        
        for (int i = 0; i < this.presentation.controls.size(); i++) {
        	Control c = (Control) this.presentation.controls.get(i);
        	c.translate(0, shiftY);
        }
	}
	
	public void scenesTimeline_onLoad(Object par, Object aEvent) 
	{

		AudioManager.getInstance().lock();

		//Get the playlist from the name.
		feature = PlaylistRegistry.getInstance().getByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());

		// The playlist must be resolved before initControls and updateUI, which read its mark
		// times and duration.
		currentChapter = 0;
		
		/* init special controls */
		initControls();
		
		if (!DiscConfig.BDLiteMode) {
			progressMarkInitialRelativeX = progressMark.getRelativeX();
		}
		
		/* Register player registers listener. */
		if (listener == null) {
			listener = new PlaybackListener("playbackListener");
		}
		listener.register(presentation);		
		
		presentation.setActive(false);
        if (timer == null) {
        	timer = new Timer("timer1", MEDIA_SECOND , -1, true);
        }
        
        progressMarkTime = 0L;

        // Set only in the main feature, where the timer is started at the end.
        boolean skip = false;
        if("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
        	skip = true;
        	
            progressMarkTime = PlaybackStateMachine.getInstance().getCurrentState().getPlaylistMediaTime();
        	
        } else {
        	progressMarkTime = PlayerRegisters.getLongReg523();
        }

        chapterCount = feature.getMarkTimes().length;
        
        Logger.log("CHAPTER COUNT: " + chapterCount);
        

		if (!presentation.isVisible()) {
			presentation.setVisible(true);
		}

        //Update UI initialy
        updateUI(progressMarkTime);
		
        int ci = getCurrentChapter();

        
        Logger.log("CHAPTER INDEX : " + ci);
        
        // Selection is clamped to the last item below, so wrapping is turned off.
        scene_list.setWrapping(false);
        
        playButtonSounds = false;
        
    	// Chapter indexes past the end of the list select the last item.
    	if (ci >= (scene_list.getItems().size()-1)) {
    		scene_list.setSelected(scene_list.getItem(scene_list.getItems().size() - 1));
    	} 
    	else { 
    		scene_list.setSelected(scene_list.getItem(ci));
        }
        
    	scene_list.refresh();    
       
        if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
        	
        	if (ci >= (scene_list.getItems().size()-1)) {
        		MenuPlaybackHelper.makeVisibleActive(scene_list.getItem(scene_list.getItems().size() - 1));
        	} 
        	else { 
        		MenuPlaybackHelper.makeVisibleActive(scene_list.getItem(ci));
            }

        	AudioManager.getInstance().resume();
        } 
        else {
        	// Outside the main feature, a stored time of 0 makes the chosen item visible but idle
        	// rather than active.
        	if (progressMarkTime == 0) {
            	
        		MenuPlaybackHelper.makeVisibleIdle(scene_list.getItem(ci));

        	} 
        	else {
        		if (ci >= (scene_list.getItems().size()-1)) {
        			MenuPlaybackHelper.makeVisibleActive(scene_list.getItem(scene_list.getItems().size() - 1));
            	} 
            	else { 
            		MenuPlaybackHelper.makeVisibleActive(scene_list.getItem(ci));
                }
            }
                    	
        	AudioManager.getInstance().resume();
        }
        
        playButtonSounds = true;      
        
        //Updating the progress marker
        if (ci == currentChapter) {
        	updateProgressIndicator(ci);
        }  
        else {
            updateChapterMark(ci);
        }
        
        AudioManager.getInstance().setPlaybackActive(false);
        

        openFromParent(par, aEvent);
        
		// The timer runs only in the main feature, where media time advances.
		if (skip) {
            timer.start(presentation);
        }
		
	}
	
	public void scenesTimeline_onUnload(Object par, Object aEvent) {

		"no".equals(aEvent);
    	
		onClose(par, aEvent);
    	onUnload(par, aEvent);
	}

	public void scenesTimeline_onDeactivate(Object par, Object aEvent) {
		onClose(par, aEvent);
	} 

	/**
	 * 
	 * @param chapter
	 */
	private void updateChapterMark(int chapter) {
		// Ignores the current chapter and any index outside 0 to chapterCount - 1.
		if (chapter != currentChapter && chapter < chapterCount && chapter >= 0) {
			
			Logger.log("CURRENT CHAPTER UPDATED: " + chapter );
			
			currentChapter = chapter;          
            //Updating the progress marker
            updateProgressIndicator(currentChapter);        
		}		
	}
	
	private int getCurrentChapter() {

		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) 
		{
			// In the main feature, the PC build derives the chapter from media time, while the
			// player reads the chapter register and clamps it to the last mark index.
			if (GlobalConfig.isOnPC) 
			{
				
				return getChapterFromMediaTime(PlaybackStateMachine.getInstance().getCurrentState().getPlaylistMediaTime());
			} 
			else 
			{
	        	int chapter = PlayerRegisters2.getInstance().getCurrentChapter(true);
	        
	        	if (chapter >= feature.getMarkTimes().length) {
	      		  chapter =  feature.getMarkTimes().length - 1;
	      	  	}
	        
	        	return chapter;
			}			
		} 
		else 
		{			
			return getChapterFromMediaTime(progressMarkTime);			
		}
	}
	
	/**
	 * 
	 * @param mediaTime
	 */
	private void updateContentDuration(long mediaTime) {
		
		TextHolder totalTimeControl = (TextHolder) presentation.findControl("content_duration");
		
		// Clamps the time to the duration, so the remaining time is never negative; for example,
		// duration 6000 and time 6200 show zero left.
		if (mediaTime > feature.getDuration()) {
			mediaTime = feature.getDuration();
		}
		
		long m_time = feature.getDuration() - mediaTime;
		
		String contentDur = "-"+SoundPlayer.formatTime(new Long(m_time), false);
		
		totalTimeControl.setText(contentDur);
		
		// When nothing remains, the current-time text shows the full duration. This needs
		// currentTimeControl already found by updateCurrentMediaTime, which updateUI calls first.
		if (contentDur.equals("-00:00:00")){
			currentTimeControl.setText(SoundPlayer.formatTime(new Long(feature.getDuration()), false));
		}
	}


	/**
	 * 
	 * @param tenthsOfSecond
	 */
	public void updateCurrentMediaTime(long tenthsOfSecond) {
		
		// Looks the control up again on each call and keeps it in the field for
		// updateContentDuration.
		currentTimeControl = (TextHolder) presentation.findControl("current_media_time");
		currentTimeControl.setText(SoundPlayer.formatTime(new Long(tenthsOfSecond), false));
	}
	
	/**
	 * Initializes the controls.
	 */
	protected void initControls() {
		progressBar = (ProgressShape) presentation.findControl("progress");
		progressMark = presentation.findControl("timeline_arrow");
		sceneThumbnail = (ListControl) presentation.findControl("scene_thumbnail");
		
		// Points to the same control as progressMark; updateProgressIndicator writes the mark time
		// into it as button text.
		this.sceneNumber = presentation.findControl("timeline_arrow");
		ss_timeline = (ButtonControl) presentation.findControl("ss_timeline");
		
		Widget totalTimeControl = presentation.findControl("content_duration");
		Widget curTimeControl = presentation.findControl("current_media_time");

		scene_list = (ListControl) presentation.findControl("scene_list");
		rightArrow = presentation.findControl("right_arrow");
		leftArrow = presentation.findControl("left_arrow");
        
		// In BDLite mode, every timeline-related control that exists is both hidden and given zero
		// opacity.
		if (DiscConfig.BDLiteMode) {
			
			if (progressBar!=null) {
	        	progressBar.setVisible(false);
	        	progressBar.setOpacity(0F);
	    	}
			
			if (progressMark!=null) {
				progressMark.setVisible(false);
				progressMark.setOpacity(0F);
			}
			
			if (sceneThumbnail!=null) {
				sceneThumbnail.setVisible(false);
				sceneThumbnail.setOpacity(0F);
			}
			
			if (this.sceneNumber!=null) {
				sceneNumber.setVisible(false);
				sceneNumber.setOpacity(0F);
			}
			
			if (ss_timeline !=null) {
				ss_timeline.setVisible(false);
				ss_timeline.setOpacity(0F);
			}
			
			
			if (totalTimeControl!=null) {
				totalTimeControl.setVisible(false);
				totalTimeControl.setOpacity(0F);
			}
			if (curTimeControl!=null) {
				curTimeControl.setVisible(false);
				curTimeControl.setOpacity(0F);
			} 
		}

	}

	/**
	 * Hides the screen unless the unload event is "no"; in playback it also
	 * schedules the timeout event.
	 */
	protected void onUnload(Object par, Object aEvent) {
		
		// The event "no" leaves the screen visible and schedules nothing.
		if ("no".equals(aEvent) == false) {	
		
			if (MenuPlaybackHelper.isInPlaybackState()) {
				
				// The timeout is 10000 on the simulator unless full time is configured, and 30000
				// otherwise.
				if (GlobalConfig.isOnPC &&  !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR){
					
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");	
					AppContext.getInstance().schedule(presentation, new CodeEvent(10000));
					
				}else  {
					
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC");		

					AppContext.getInstance().schedule(presentation, new CodeEvent(30000));	
				}
			}	
			
			animateOut(presentation.controls);

			presentation.setVisible(false);		
		}
		
		
	}
	
	private void onCloseTimeline(int chapt) {
		
		AudioManager.getInstance().lock();	
		
		// Schedules a CountEvent carrying the chapter, then notifies with "no", the same value
		// onUnload skips hiding for. The audio lock brackets both calls.
		AppContext.getInstance().schedule(presentation, new CountEvent(chapt));
		
		AppContext.getInstance().notify(presentation, "no", true);
		
		AudioManager.getInstance().unlock();
	}

	
	/**
	 * @param par Data for processing.
	 * @param aEvent Event to handle.
	 */
	
	public void timeline_arrow_onKeyPressed(Object par, Object aEvent) {
		
		if (aEvent == null || !(aEvent instanceof KeyEvent)) {
			return;
		}
		
		switch ((((KeyEvent) aEvent).getKeyCode())) {			
		case KeyEvent.VK_DOWN:
			close();
			break;
		default:
		}
	}
	
	/**
	 * Animates the controls out and hides the screen before navigating away from the current
	 * screen.
	 */
	private void close() {
				
		animateOut(presentation.controls);
		presentation.setVisible(false);
		AppContext.getInstance().navigate(AppContext.getInstance().getCurrentScreen(),
				null, false);	
		
	}
	
	private int getChapterFromMediaTime(long mediaTime) {
		
		// Any time at or before every later mark's window returns chapter 0, since index 0 is
		// never tested in the loop.
		int chapterIndex = 0;
		
		// Latest chapter whose mark is at most about one second ahead of the media time
		for (int i = feature.getMarkTimes().length - 1; i > 0; i--) {
			
			long dif = mediaTime - feature.getMarkTimes()[i];
		
			// The test passes once dif is at least -1001000064, so a mark up to that far ahead
			// still counts. For example, marks {0, 5000000000} and time 4500000000 give dif =
			// -500000000, which picks chapter 1.
			if (dif >= 1001000064L || dif >= -1001000064L) {
            	
				chapterIndex = i;
				break;
			}
		}
		
		return chapterIndex;
	}

	public void timer1_onTimerTick(Object par, Object aEvent) {
		
		if (!presentation.isVisible()) {
			return;
		}

		// The event carries the media time as a Long, which is passed on to updateUI.
		long seconds = ((Long) aEvent).longValue();				
		updateUI(seconds);
		AudioManager.getInstance().resume();
	}

	/**
	 * Updates the UI (progress bar, media time, highlighted chapter) after media time has been changed
	 */
	private void updateUI(long aSecs) {

		if (!DiscConfig.BDLiteMode) {
			
			//Update progress bar 
			if ((float)((double) aSecs/feature.getDuration()) > 0.9999) {
				progressBar.setHorizontalProgress(1F);
			} else {
				progressBar.setHorizontalProgress((float)((double) aSecs/feature.getDuration()));
			}
			
			updateCurrentMediaTime(aSecs);

			updateContentDuration(aSecs);
		}


		// Clears every highlight, then highlights currentChapter, clamped to the last item; both
		// state branches do the same.
		currentChapter = getChapterFromMediaTime(aSecs);	
		
		for (int i = 0; i < scene_list.getItems().size(); i++) {
			scene_list.getItem(i).setHighlighted(false);
		}
		
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
        	
        	if (currentChapter >= scene_list.getItems().size()) {
        		scene_list.getItem(scene_list.getItems().size() - 1).setHighlighted(true);
        	} 
        	else { 
        		scene_list.getItem(currentChapter).setHighlighted(true);
            }
        } 
        else {
        	if (currentChapter >= scene_list.getItems().size()) {
        		scene_list.getItem(scene_list.getItems().size() - 1).setHighlighted(true);
        	} 
        	else { 
        		scene_list.getItem(currentChapter).setHighlighted(true);
            }
        }		
	}
	
	
	/**
	 * Calculate the progress mark position based on chapter number. When the
	 * media time is 0 the relative position of the mark is 0 as well, which is
	 * the first marker. When the media time is the last chapter then the
	 * relative position of the mark is the right position of the progress bar.
	 * 
	 * 
	 * @param chapter
	 *            - the index of the chapter
	 */
	protected void updateProgressIndicator(int chapter) {

		// The chapter must be a valid mark index, or the array access throws.
		progressMarkTime = feature.getMarkTimes()[chapter];
		
		// For example, a mark at 600 of 6000 gives 0.1; with a filled width of 800 the arrow moves
		// 80 pixels right of its start.
		float perc = (float)((double) progressMarkTime/feature.getDuration());


		if (!DiscConfig.BDLiteMode) {
			progressMark.setRelativeX(progressMarkInitialRelativeX + (int)(perc * progressBar.getFilledWidth()));		
			((ButtonControl)this.sceneNumber).setText(SoundPlayer.formatTime(progressMarkTime, false));
		}	  	
	}

	@Override
	protected ButtonList getMainContainer() {
		// Gives the scene list to the base class as this screen's main container.
		return scene_list;
	}

	protected void GenerateControlsInfo() {}

}
