/*
 * Base controller for menu screens, driving how each menu opens, closes, animates, plays panel
 * sounds and routes key presses and button actions. onLoad rebuilds controls and then dispatches
 * on the MenuEvent action type to one of the open paths; onDeactivate and onUnload share the exit
 * path through animateOut. Several static flags are shared with AnimationHelper and
 * MenuPlaybackHelper, notably hideArrowsPending, animationState and menuTransitionMap. The
 * transaction callbacks read that state to choose a sound and to detach and reattach the keyboard
 * listener around each transition. Subclasses supply the main ButtonList and may override the clip
 * rectangle, control setup and the empty event hooks.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.StringTokenizer;

public abstract class AbstractMenuController extends MenuBase {

	/**
	 * Whether this menu may play its close-panel sound; reset to true on every load and cleared
	 * for parent menus or the active menu by the disable helpers below.
	 */
	protected boolean canPlayIntroExitSound = true;

	/**
	 * The presentation starts hidden; onLoad or an open path decides when it becomes visible.
	 */
	@Override
	protected void onInit(Object sender, Object data) {
		presentation.setShown(false);
	}

	@Override
	protected void onLoad(Object sender, Object data) {
		// Controls are built and parameters reset before showAll, so the open paths below always
		// animate a freshly initialised control list.
		initControls();
		initMenuParameters();
		AnimationHelper.showAll(presentation.controls);
		// A load without a MenuEvent just shows the controls with no intro animation; unknown
		// action types are ignored the same way.
		if (data == null)
			return;
		if (data instanceof MenuEvent) {
			MenuEvent event = (MenuEvent)data;
			// 1: open from parent, 2: back from child, 3: open with draw, 4: open without draw
			if (1 == event.actionType) {
				openFromParent(sender, data);
			} else if (2 == event.actionType) {
				openFromChild(sender, data);
            } else if (3 == event.actionType) {
				openDraw(sender,data);
            } else if (4 == event.actionType) {
				openWithoutDraw(sender,data);
			}

		}
	}

	/**
	 * Intro animation for a menu opened from its parent, clipped to the subclass's open rectangle.
	 * The cast assumes the first-tier menu's controller is a FirstTierMenu.
	 */
	protected void openFromParent(Object sender, Object data) {
		SceneManager.graphics.setClip(getClipRectangle(true));
		LinkedList animationList = new LinkedList(presentation.controls);
		// In playback with a first-tier parent, the shared sub_background is faded in from alpha 0
		// with this menu unless it is already showing. With a deeper parent, the parent's controls
		// and sub_background exit first while hideArrowsPending is true.
		if (MenuPlaybackHelper.isInPlaybackState()&&presentation.getParentMenu()!=null) {
			FirstTierMenu firstTierMenu = (FirstTierMenu) AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).getController();
			if (presentation.getParentMenu().getId().equals(MenuIds.firstTierMenuId)){
				if (!firstTierMenu.sub_background.isVisible()||firstTierMenu.sub_background.getAlpha()==0) {
					firstTierMenu.sub_background.setVisible(true);
					firstTierMenu.sub_background.setAlpha(0);
					animationList.add(firstTierMenu.sub_background);
				}
			} else {
				LinkedList cl = new LinkedList(presentation.getParentMenu().controls);
				cl.add(firstTierMenu.sub_background);
				animationList.add(firstTierMenu.sub_background);
				AnimationHelper.hideAll(presentation.controls);
			    AnimationHelper.hideArrowsPending = true;
				AnimationHelper.exitAnimation(cl,presentation,false);
			    AnimationHelper.hideArrowsPending = false;
			}
		}
		// The clip is cleared afterwards so later drawing is not confined to this menu's
		// rectangle.
		AnimationHelper.introAnimation_Binge(animationList);
		SceneManager.graphics.setClip(null);
	}
	/**
	 * Same setup as openFromParent, but hideArrowsPending stays true through the intro animation
	 * and is cleared only after it.
	 */
	protected void openFromChild(Object sender, Object data) {
		SceneManager.graphics.setClip(getClipRectangle(true));
		LinkedList animationList = new LinkedList(presentation.controls);
		if (MenuPlaybackHelper.isInPlaybackState()&&presentation.getParentMenu()!=null) {
			FirstTierMenu firstTierMenu = (FirstTierMenu) AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).getController();
			if (presentation.getParentMenu().getId().equals(MenuIds.firstTierMenuId)){
				if (!firstTierMenu.sub_background.isVisible()||firstTierMenu.sub_background.getAlpha()==0) {
					firstTierMenu.sub_background.setVisible(true);
					firstTierMenu.sub_background.setAlpha(0);
					animationList.add(firstTierMenu.sub_background);
				}
			} else {
				LinkedList cl = new LinkedList(presentation.getParentMenu().controls);
				cl.add(firstTierMenu.sub_background);
				animationList.add(firstTierMenu.sub_background);
				AnimationHelper.hideAll(presentation.controls);
			    AnimationHelper.hideArrowsPending = true;
				AnimationHelper.exitAnimation(cl,presentation,false);
			}
		}
		AnimationHelper.introWithFlag(animationList, false);
        AnimationHelper.hideArrowsPending = false;
		SceneManager.graphics.setClip(null);
	}

	protected void openWithoutSelection(Object sender, Object data) {
		ButtonList mainContainer = getMainContainer(); 
		mainContainer.clearSelection();
		mainContainer.setSelectionVisible(false);
	}
	
	/**
	 * Runs only when menuTransitionMap has an entry for this menu id. It focuses the main
	 * container, preselects the mapped button if it exists, and then plays the normal parent-open
	 * animation. With no entry, nothing is drawn.
	 */
	protected void openDraw(Object sender, Object data) {
		Logger.log("openDraw: "+presentation.getId());
        if (MenuPlaybackHelper.menuTransitionMap.containsKey(presentation.getId())) {
			ButtonList mainContainer = getMainContainer();
			presentation.setFocusContainer(mainContainer);
			String targetButtonID = "";
			targetButtonID =  (String) MenuPlaybackHelper.menuTransitionMap.get(presentation.getId());
			Logger.log("openDraw targetButtonID: "+targetButtonID);

			Control targetButton = presentation.getControl(targetButtonID);
			if (targetButton != null) {
				if (mainContainer instanceof ListControl) {
					((ListControl) mainContainer).selectControl(targetButton);
				} else {
					mainContainer.selectControl(targetButton);
				} 
			}
			openFromParent(sender, data);
		}
	}
	/**
	 * A mapped button id in menuTransitionMap overrides the target id the MenuEvent arrived with.
	 * A missing control leaves the selection unchanged.
	 */
	@Override
	protected void onActivate(Object sender, Object data) {
		if (data instanceof MenuEvent) {
			MenuEvent event = (MenuEvent)data;
			ButtonList mainContainerControl = getMainContainer();
			presentation.setFocusContainer(mainContainerControl);
			if (MenuPlaybackHelper.menuTransitionMap.containsKey(presentation.getId())){
				event.targetButtonId = (String) MenuPlaybackHelper.menuTransitionMap.get(presentation.getId());
			}


			Control newControl = presentation.getControl(event.targetButtonId);
			if (newControl!=null) { 
				if (mainContainerControl instanceof ListControl) {
					((ListControl)mainContainerControl).selectControl(newControl);
				} else {
	                mainContainerControl.selectControl(newControl);
				} 
			}
		} 
		AnimationHelper.showAll(presentation.controls);
	}

	/**
	 * Deactivation follows the full unload path, so it also restarts the playback timer and
	 * animates the controls out.
	 */
	@Override
	protected void onDeactivate(Object sender, Object data) {
		onUnload(sender, data);
	}

	/**
	 * Preselects the mapped button like openDraw, but leaves the presentation invisible with no
	 * animation, whether or not a mapping exists.
	 */
	protected void openWithoutDraw(Object sender, Object data) {
		if (MenuPlaybackHelper.menuTransitionMap.containsKey(presentation.getId())) {
			ButtonList mainContainer = getMainContainer();
			presentation.setFocusContainer(mainContainer);
			String targetButtonID = "";
			targetButtonID =  (String) MenuPlaybackHelper.menuTransitionMap.get(presentation.getId());

			Logger.log("openDraw targetButtonID: "+targetButtonID);
			Control targetButton = presentation.getControl(targetButtonID);
			if (targetButton != null) {
				if (mainContainer instanceof ListControl) {
					((ListControl) mainContainer).selectControl(targetButton);
				} else {
					mainContainer.selectControl(targetButton);
				}
			}
		}
		presentation.setVisible(false);
	}
	
	@Override
	protected void onUnload(Object sender, Object data) {
		// Passing the string "no" as data skips both the timer reschedule and the exit animation.
		if (!"no".equals(data)) {
			if (MenuPlaybackHelper.isInPlaybackState()) {
				// The scheduled CodeEvent carries 10000 ms on PC when
				// DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR is off, and 30000 ms otherwise.
				if (GlobalConfig.isOnPC&&!DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
					AppContext.getInstance().scheduleEvent(presentation, new CodeEvent(10*1000));
				} else {
					Logger.log("TIMER TIMEOUT UPDATE: 30 SEC");
					AppContext.getInstance().scheduleEvent(presentation, new CodeEvent(30 * 1000));
				}
			}

			animateOut(presentation.controls);
			presentation.setVisible(false);
		}
	}
	
	/**
	 * Exit animation for the given controls. During playback, sub_background leaves with them if
	 * it is visible with alpha above 0. Otherwise the menu uses animateEntry and may fade out the
	 * first-tier top background.
	 */
	public void animateOut(LinkedList animationList) {
		Rectangle menuClip = getClipRectangle(false);
		// The close clip is widened 20 pixels upward, e.g. y=100,height=50 becomes y=80,height=70.
		// A null clip, the default, leaves drawing unclipped.
		if (menuClip != null) {
			menuClip.y -= 20;
			menuClip.height += 20;
		}
		FirstTierMenu firstTierMenu = (FirstTierMenu) AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).getController();
			if (MenuPlaybackHelper.isInPlaybackState()) {
				LinkedList cl = new LinkedList(animationList);
				if (firstTierMenu.sub_background.isVisible()&&firstTierMenu.sub_background.getAlpha()>0) {
					cl.add(firstTierMenu.sub_background);
				}
				// This branch clips to a fresh getClipRectangle(false) rather than the widened
				// menuClip.
				SceneManager.graphics.setClip(getClipRectangle(false));
				AnimationHelper.exitBinge(cl,presentation);
				SceneManager.graphics.setClip(null);
			} else {

				SceneManager.graphics.setClip(menuClip);
				AnimationHelper.animateEntry(animationList, presentation);
				SceneManager.graphics.setClip(null);
                // The top-menu background fades from 0.5 to 0.0 only under a first-tier parent and
                // only while it is visible with nonzero alpha.
                if (presentation.getParentMenu() != null && presentation.getParentMenu().getId().equals(MenuIds.firstTierMenuId))
                    if (firstTierMenu.fb_background_topMenu.isVisible()&&firstTierMenu.fb_background_topMenu.getAlpha()>0)
                 AnimationHelper.buildFade(firstTierMenu.fb_background_topMenu,false,0.5f,0.0f,null);
			}


	}
	
	/**
	 * Default gives no clip; subclasses return separate rectangles for opening (true) and closing
	 * (false).
	 */
	protected Rectangle getClipRectangle(boolean open) {
		return null;
	}
	
	protected void initMenuParameters() {
		canPlayIntroExitSound = true;
	}

    /**
     * Walks up the parent chain from the active menu, clearing canPlayIntroExitSound on each
     * ancestor. It stops at the playback menu (exclusive) or the root. Every controller on the way
     * must be an AbstractMenuController.
     */
    protected void disableExitSoundForParentMenu() {
        MenuScreen parentMenu = AppContext.getInstance().getActiveMenu().getParentMenu();
        while (parentMenu != null && !parentMenu.getId().equals(MenuIds.playbackMenuId)) {
            AbstractMenuController amc = (AbstractMenuController) parentMenu.getController();
            amc.canPlayIntroExitSound = false;
            parentMenu = parentMenu.getParentMenu();
        }
    }

    /**
     * Animation state 5 has no branch in transaction_onTransactionStart, so no panel sound plays
     * for the next transition. The playback menu is left untouched.
     */
    protected void disableExitSoundForMenu() {
        MenuScreen currMenu = AppContext.getInstance().getActiveMenu();
        if (currMenu.getId().equals(MenuIds.playbackMenuId)) {
            return;
        }
        AnimationHelper.animationState = 5;
        AbstractMenuController amc = (AbstractMenuController) currMenu.getController();
        amc.canPlayIntroExitSound = false;
    }

    /**
     * State 2 restores the close-panel sound, which then plays only if this flag is true and the
     * menu is active.
     */
    protected void enableExitSoundForMenu() {
        MenuScreen currMenu = AppContext.getInstance().getActiveMenu();
        if (currMenu.getId().equals(MenuIds.playbackMenuId)) {
            return;
        }
        AnimationHelper.animationState = 2;
        AbstractMenuController amc = (AbstractMenuController) currMenu.getController();
        amc.canPlayIntroExitSound = true;
    }

	protected void initControls() {
	}

	/**
	 * The ButtonList whose selection, paging and navigation this controller drives; may be null,
	 * in which case navigation falls back to the base class.
	 */
	protected abstract ButtonList getMainContainer();
	
	public Control navigateToControl(Control currentControl, int keyCode) {
        ButtonList mainContainerControl = getMainContainer();
		if (mainContainerControl == null) {
			return super.navigateToControl(currentControl, keyCode);
		}
        // Right moves normally only on page 0. On any later page it is refused with a bad-move
        // sound and null, meaning no focus change.
        if (keyCode == KeyEvent.VK_RIGHT) {
            if (mainContainerControl.getPageIndex() == 0)
                return super.navigateToControl(currentControl, keyCode);
            else {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                // The key listener is detached while the keyboard sound plays and reattached
                // afterwards.
                if (MenuPlaybackHelper.keyboardInputEnabled) {
                    MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.play(MenuPlaybackHelper.keyboardSound);
                    MenuPlaybackHelper.addKeyListener2();
                }
                return null;
            }
		} else if (keyCode == KeyEvent.VK_DOWN && presentation.getParentMenu() == null) {
			if (MenuPlaybackHelper.isInPlaybackState())
				return null;
			int nextIndex = ((mainContainerControl.getSelectedIndex() + 1) % mainContainerControl.getControls().size());
			if (nextIndex < 0) {
				nextIndex += mainContainerControl.getControls().size();
			}
			Control next = mainContainerControl.getControlAt(nextIndex);
			// Invisible controls are skipped by stepping from each one's own index with the same
			// modular wrap.
			while (next != null && (!next.isVisible())) {
				nextIndex = ((mainContainerControl.indexOf(next) + 1) % mainContainerControl.getControls().size());
				if (nextIndex < 0) {
					nextIndex += mainContainerControl.getControls().size();
				}
				next = mainContainerControl.getControlAt(nextIndex);
			}
			return next;
		} else
			return super.navigateToControl(currentControl, keyCode);
	}
	protected void onKeyPressed(Object sender, Object data) {
		if (!presentation.isFocusable()) {
			return; //not focusable
		}

		// Only Left is acted on; every other key is ignored here.
		switch (((KeyEvent) data).getKeyCode()) {
		case KeyEvent.VK_LEFT:
			onLeftPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * A root menu ignores this. With an active submenu, the app returns to the active menu instead
	 * of closing this one.
	 */
	protected void onDownPressed() {
		if (presentation.getParentMenu() != null) {

                if (MenuPlaybackHelper.isSubMenuActive()) {
					AppContext.getInstance().returnToMenu(AppContext.getInstance().getActiveMenu(), AppContext.getInstance().getActiveMenu(), null,false);
					return;
				}
			    AppContext.getInstance().closeMenu(presentation, presentation, null, false);

		}
	}

	/**
	 * The "back" control, if present, blinks before the menu closes or returns.
	 */
	protected void onLeftPressed() {
        Control back = presentation.getControl("back");
        if (back != null) AnimationHelper.blinkItem(back);
        onDownPressed();
    }

	protected void mainContainer_onKeyPressed(Object sender, Object data) {
		mainContainer_onKeyPressed(leftArrow, rightArrow, sender, data);
	}
	/**
	 * Only the focus check does any work, since the switch has a default case alone.
	 */
	protected void mainContainer_onKeyPressed(Control leftArrowControl, Control rightArrowControl,Object sender, Object data) {
		if (!presentation.isFocusable()) {
			return; //not focusable 
		}

		switch (((KeyEvent) data).getKeyCode()) {
		default:
			break;
		}
	}

	protected void onOK(Object sender, Object data) {

	}

	protected void onClosed(Object sender, Object data) {
			
	}

	protected void onOpened(Object sender, Object data) {
			
	}

	protected void onTimerTick(Object sender, Object data) {
			
	}

	protected void onOKTarget(Control targetControl) {
		onOKTarget(targetControl, null);
	}
	
	/**
	 * Dispatches on the underscore-separated id, with the first token compared case-insensitively.
	 * "menu_settings" starts the menu action "settings" (everything after the first underscore,
	 * original case kept). "stream_audio_2" applies audio stream "2". "playlist_sf_x" plays piece
	 * "sf_x".
	 */
	protected void onOKTarget(Control targetControl, Object seqDoneIndicator) {
		if (!(targetControl instanceof Button)) {
			return;
		}
		String controlId = targetControl.getId();
		// Non-buttons and null or empty ids do nothing. Ids with a known prefix must carry the
		// extra tokens, or StringTokenizer.nextToken throws NoSuchElementException.
		if (controlId == null || "".equals(controlId)) {
			return;
		}
		StringTokenizer st = new StringTokenizer(controlId, "_", false);
		String first = st.nextToken().toLowerCase();
		
		if (first.equals("playlist")) {
			String second = st.nextToken();
			second = second.toLowerCase();
			if (second.equals("sf")) {
				MenuPlaybackHelper.playVamPiece(controlId.substring(first.length() + 1), targetControl, null, presentation);
			}
		} else if (first.equals("menu")) {
			MenuPlaybackHelper.startMenuAction(controlId.substring(first.length() + 1), presentation, targetControl, null);
		} else if (first.equals("stream")) {				
			String typeId = st.nextToken().toLowerCase();
			if (typeId.equals("audio")) {
				// seqDoneIndicator is cast to Control here, so callers of the stream branch must
				// pass a Control or null. The boolean selects subtitle (true) versus audio
				// (false).
				MenuPlaybackHelper.applyStreamSelection(st.nextToken(), targetControl, (Control) seqDoneIndicator, false);
			} else if (typeId.equals("subtitle")) {					
				MenuPlaybackHelper.applyStreamSelection(st.nextToken(), targetControl, (Control) seqDoneIndicator, true);
			}
		} else if (first.equals("title")){
		}
	}
	
	/**
	 * Arrows are hidden only when both exist and hideArrowOnChildMenuOpened is set. The currently
	 * selected main-container entry is then refreshed, which assumes it is a Button.
	 */
	protected void childMenu_onOpened(Object sender, Object data) {
		if (hideArrowOnChildMenuOpened && leftArrow != null && rightArrow != null) {
			leftArrow.setVisible(false);
			rightArrow.setVisible(false);
		}

		MenuPlaybackHelper.updateItemState((Button) getMainContainer().getControlAt(getMainContainer().getSelectedIndex()),
				sender, data, false);
	}
	
	
	
	/**
	 * Runs under this controller's lock and chooses a sound from AnimationHelper.animationState.
	 * In states 1 and 6, a pending AO_RETURN_FROM_VAM setting or hideArrowsPending is consumed
	 * (both cleared) instead of playing the open sound. State 1 also re-shows the first-tier
	 * next_arrow.
	 */
	public void transaction_onTransactionStart(Object sender, Object data) {
       synchronized(this) {
		if (AnimationHelper.animationState == 1) {
            if  (!AppContext.getInstance().getActiveMenu().getId().equals(MenuIds.firstTierMenuId)
                    || MenuPlaybackHelper.isInPlaybackState()) {
                if (PlaybackStateMachine.getInstance().getSetting("AO_RETURN_FROM_VAM") != null ||
                        (AnimationHelper.hideArrowsPending)) {
                    PlaybackStateMachine.getInstance().putSetting("AO_RETURN_FROM_VAM", null);
                    AnimationHelper.hideArrowsPending = false;
                    AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).getControl("next_arrow").setVisible(true);
                } else
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_OPEN_PANEL);
            }
        } else if (AnimationHelper.animationState == 6) {
                if  ((!AppContext.getInstance().getActiveMenu().getId().equals(MenuIds.firstTierMenuId)
                        || MenuPlaybackHelper.isInPlaybackState())) {
                    if ((PlaybackStateMachine.getInstance().getSetting("AO_RETURN_FROM_VAM") != null ||
                            (AnimationHelper.hideArrowsPending))) {
                        PlaybackStateMachine.getInstance().putSetting("AO_RETURN_FROM_VAM", null);
                        AnimationHelper.hideArrowsPending = false;
                    }
                }
            }  else if (AnimationHelper.animationState == 2) {
			if (AppContext.getInstance().getActiveMenu().getId().equals(presentation.getId())
                    && ((AbstractMenuController)presentation.getController()).canPlayIntroExitSound)
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL);
		} else if (AnimationHelper.animationState == 3) {
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL);
		} else if (AnimationHelper.animationState == 4) {
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_OPEN_PANEL);
		}
		// Keyboard input is detached for every transition start. transaction_onTransactionEnd
		// reattaches it only when menu sounds are enabled.
		MenuPlaybackHelper.removeKeyListener2();
       }
	}
	public void transaction_onTransactionEnd(Object sender, Object data) {
       synchronized(this) {
		if (MenuPlaybackHelper.menuSoundsEnabled) {
			MenuPlaybackHelper.addKeyListener2();
		}
       }
	}
	
	
	/**
	 * Records in DiscConfig.VamsWithComm the id of each button starting with "SF_" whose playlist
	 * has at least one audio stream of type "ACOM". Ids already recorded are skipped without a
	 * playlist lookup.
	 */
	public void setVAMWithCommArray(ButtonList buttonList)
	{
		if(buttonList != null)
		{
			for(int i = 0; i<buttonList.getControls().size();i++)
			{
				Control controlId = buttonList.getControlAt(i);
				if(controlId.getId().indexOf("SF_") == 0)
				{
					String playListId=controlId.getId();
					if(!DiscConfig.VamsWithComm.contains(playListId))
					{
                       Playlist feature = PlaylistManager.getInstance().getPlaylistByName(playListId);
                       if(feature != null)
                       {
                    	   AudioStream [] audioStreams = feature.getAudioStreams();
                    	   if(audioStreams != null)
                    	   {
                    		  
                    		  for(int j=0;j<audioStreams.length;j++)
                    			  if ("ACOM".equals(audioStreams[j].streamType))
                                          DiscConfig.VamsWithComm.add(playListId);
                    	   }
                       }
					}
				}
			}
		}
	}
	/**
	 * Smallest y among the presentation's controls. With no controls, the starting value 2000 is
	 * returned.
	 */
	public int getMinimumY() {
		int minimumY = 2000;
		for(int i=0;i<presentation.controls.size();i++)
		{
			BaseControl c = (Control) presentation.controls.get(i);
			if(c.getY()<minimumY)
				minimumY=c.getY();
		}
		return minimumY;
	}

	public void exitMenuAnimation() {

	}

    /**
     * With absolute layout on, the current page of a ListControl is laid out again. Then a
     * PageFlipTransition gets the arrows and is applied with the page start as both the old and
     * the new position.
     */
    public void updateList() {
        if (DiscConfig.USE_ABS_LAYOUT) {
            if (getMainContainer() != null   && getMainContainer() instanceof ListControl) {
                ((ListControl)getMainContainer()).getLayout().layoutControls(getMainContainer().getPageControls(), getMainContainer().getPageStart());
            }
        }
		if (getMainContainer() instanceof ListControl) {

			final ListControl listControl = (ListControl) getMainContainer();
            if (listControl.getTransition()  instanceof PageFlipTransition) {
				if (rightArrow != null)
					((PageFlipTransition)listControl.getTransition()).setNextArrow(rightArrow);
				if (leftArrow != null)
					((PageFlipTransition)listControl.getTransition()).setPrevArrow(leftArrow);
				listControl.getTransition().applyTransition(getMainContainer().getPageControls(), getMainContainer().getPageStart(),
						 getMainContainer().getPageStart(), listControl.getLayout());
			}
		}
	}

	/**
	 * The final true argument is passed straight through to MenuPlaybackHelper.playPlayAll along
	 * with this menu's presentation.
	 */
	public void SF_PlayAll_onOK(Object sender, Object data){
		MenuPlaybackHelper.playPlayAll(sender,data,presentation,true);
	}
}
