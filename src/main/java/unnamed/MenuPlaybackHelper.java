package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

public class MenuPlaybackHelper
{
	//Event data constants
	public static String ACTION_SELECT = "select";
	public static String ACTION_ACTIVATE = "activate"; 
	public static String ACTION_BAD_MOVE = "badmove";
	public static String ACTION_SCROLL_THUMBNAILS = "scrollthumbnails";
	public static String ACTION_OPEN_PANEL = "openpanel";
	public static String ACTION_CLOSE_PANEL = "closepanel";
	public static String ACTION_TOOLBAR_UP = "toolbarup";
	public static String ACTION_TOOLBAR_DOWN = "toolbardown";
	
	//Miscellaneous constants
	public static boolean keyboardInputEnabled = true;
	public static int thumbnailSpacing = 140;
	/**
	 * This copies the value of thumbnailSpacing (140) once, when the class loads. Later changes to
	 * thumbnailSpacing do not reach it.
	 */
	public static int keyboardSound = thumbnailSpacing;
	public static int shortDelayMs = 500;
	public static int longDelayMs = 1000;
	public static String pendingMenuId = null;
	public static final float defaultScale = 1.0f;
	public static final float defaultAlpha = 1.0f;
	public static final int maxAttempts = 100;
	public static final float zoomFactor = 2;
	public static boolean vamStartRequested = false;
	
	//roll event types
	public static final String ACTIVATE_SKIN_EVENT = "activateSkin";
	
	//roll skin names
	public static final String DEFAULT_SKIN = "default"; 
	
	//current menu and selection information
	public static String currentMenuId = ""; //stores the last menu transition (not the current highlighted button id)
	public static String currentSelectedId = ""; //stores the last selected button
	public static String lastEpisodeId = "";
	public static HashMap menuTransitionMap = new HashMap(); //stores menu id's and selected ids
	public static LinkedList menuHistory = new LinkedList(); //stores the menu hierarchy
	public static boolean streamChangeApplied = false;
	public static Properties skinProperties = null; 
	public static ArrayList recentPlaylistIds;
	public static boolean resetPending = false;
	public static boolean vamAutoPlayEnabled = true;
	public static boolean menuSoundsEnabled = true;
	public static String savedAudioSetting;
	public static String savedAudioLanguage;
	public static String savedAudioRegion;
	public static String savedAudioCodec;
	public static String savedSubType;
	public static String savedSubLanguage;
	public static String savedSubRegion;
	public static String savedSubSetting;
	public static String savedSubFlag;
	public static boolean applySubtitleOverride = true;
	public static boolean resetCommentaryOverrides = true;
	public static String vamAudioLanguage = null;
	public static String vamAudioStreamType = null;
	public static String vamAudioRegion = null;
	public static String vamSubLanguage = null;
	public static String vamSubStreamType = null;
	public static String vamSubRegion = null;
	public static boolean vamSubtitleFlag = false;
	public static String pendingAudioKey = null;
	public static String pendingSubKey = null;
	public static String savedStateId = null;
	public static String lastCommentaryLanguage = null;
	public static String lastCommentaryRegion = null;
	public static String pendingPlaylistId = null;
	private static long lastSeekTime = 0L;
	private static Playlist cachedMainFeaturePlaylist;
	private static boolean menuTransitionLocked = false;
	private static boolean binaryExitPending = false;
	public static boolean audioOverrideActive = false;
	public static boolean subtitleOverrideActive = false;
	public static boolean bonusMenuVisible = false;
	public static boolean featureLoaded = false;
	public static String pendingStateName = null;
	public static boolean resumeSuppressed = false;
	public static int failedAttemptCount = 0;
	
	/**
	 * Change this through setCurrentFeaturePlaylist so the cached playlist is cleared too.
	 */
	private static String currentFeaturePlaylist = DiscConfig.Theatrical_Feature;
	private static boolean firstPlay = true;
	static String pendingTargetMenuId = null;
	static String pendingTargetPlaylistId = null;
	public static boolean vamAudioCaptureEnabled = true;
	
	/**
	 * plays a sound resource
	 * @param resourceName
	 */
	public static void playSound(String resourceName)
	{
		 GlobalConfig.resourceRepo.prepare();
		 SoundEffects.play(resourceName);
	}
	
	/**
	 * plays a button's sound
	 * @param resourceName
	 * @param callerDescription
	 */
	public static void playButtonSound(String resourceName, String callerDescription)
	{
		Logger.debug("playButtonSound: " + callerDescription);
		GlobalConfig.resourceRepo.prepare();
		SoundEffects.play(resourceName);
	}
	
	public static void clearSavedAudioLanguage()
	{
		savedAudioSetting = null;
		savedAudioLanguage = null;
		savedAudioRegion  = null;
		savedAudioCodec = null;
	}

	public static void clearSavedSettings()
	{
		savedAudioSetting = null;
		savedAudioLanguage = null;
		savedAudioRegion  = null;
		savedAudioCodec = null;
		savedSubType = null;
		savedSubLanguage = null;
		savedSubRegion = null;
		savedSubSetting = null;
		savedSubFlag = null;
	}

	/**
	 * Pairs with applySavedSettings. clearSavedSettings empties the same nine fields.
	 */
	public static void captureSettings()
	{
		savedAudioSetting = PlaybackStateMachine.getInstance().getAudioSettingKey();
		savedAudioLanguage = PlaybackStateMachine.getInstance().getAudioSettingValue();
		savedAudioRegion  = PlaybackStateMachine.getInstance().getAudioRegion();
		savedAudioCodec = PlaybackStateMachine.getInstance().getAudioCodec();
		savedSubType = (String)PlaybackStateMachine.getInstance().getSetting("subType");
		savedSubLanguage = PlaybackStateMachine.getInstance().getSubType();
		savedSubRegion = (String)PlaybackStateMachine.getInstance().getSetting("SREG");
		savedSubSetting = (String)PlaybackStateMachine.getInstance().getSetting("subSetting");
		savedSubFlag = (String)PlaybackStateMachine.getInstance().getSetting("subFlag");
	}
	
	public static void applySavedSettings()
	{
		PlaybackStateMachine.getInstance().putSetting("audioSetting", savedAudioSetting);
		// Keys are built from the saved names. With savedAudioSetting "ADLG", the language goes
		// under "ADLG", the region under "ADLG_AREG" and the codec under "ADLG_audioCodec".
		PlaybackStateMachine.getInstance().putSetting(savedAudioSetting, savedAudioLanguage);
		PlaybackStateMachine.getInstance().putSetting(savedAudioSetting + "_" + "AREG", savedAudioRegion);
		PlaybackStateMachine.getInstance().putSetting(savedAudioSetting + "_" + "audioCodec", savedAudioCodec);
		PlaybackStateMachine.getInstance().putSetting("subType", savedSubType);
		// The subtitle language is stored under the key named by savedSubType.
		PlaybackStateMachine.getInstance().putSetting(savedSubType, savedSubLanguage);
		PlaybackStateMachine.getInstance().putSetting("SREG", savedSubRegion);
		PlaybackStateMachine.getInstance().putSetting("subSetting", savedSubSetting);
		PlaybackStateMachine.getInstance().putSetting("subFlag", savedSubFlag);
	}
	
	public static void startMenuAction(String cmpActionEvent, MenuScreen screen, Object target, Object customData)
	{
		startMenuAction(cmpActionEvent, screen, target, customData, true);
	}

	public static void menuCommentaryTarget(String cmpActionEvent, MenuScreen screen, Object target, Object customData) { startMenuAction(cmpActionEvent, screen, target, customData); }
	public static void menuCommentaryTarget(String cmpActionEvent, MenuScreen screen, Object target, Object customData, boolean playSound) { startMenuAction(cmpActionEvent, screen, target, customData, playSound); }
	
	/**
	 * performs actions common to menu activity when a button is clicked
	 * 
	 * @param cmpActionEvent
	 * @param screen
	 * @param target
	 * @param customData
	 * @param playSound
	 */
	public static void startMenuAction(String cmpActionEvent, MenuScreen screen, Object target, Object customData, boolean playSound)
	{
		// The target must be a Button. Any other type fails on this cast.
		Control control = (Button)target;
		
		//set the graphic and text item states
		if (cmpActionEvent != MenuIds.commSubsMenuId)
		{
			updateItemState(control, target, customData, true);
		}
		
		//play the sound
		if (playSound)
		{
			// Key input is detached during the feedback delay, 500 ms unless changed, so presses
			// in that window are not delivered. It is reattached afterwards.
			MenuPlaybackHelper.removeKeyListener2();
			SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
			MenuPlaybackHelper.addKeyListener2();
		}

		//send the appropriate event
		MenuEvent menuEvent = new MenuEvent(cmpActionEvent, 1, control.getId(), customData);
		AppContext.getInstance().dispatchEvent(cmpActionEvent, screen, menuEvent);
	}
	
	/**
	 * Same as startMenuAction, but the item's graphic state is never changed.
	 */
	public static void queueMenuAction(String cmpActionEvent, MenuScreen screen, Object target, Object customData, boolean playSound)
	{
		Control control = (Button)target;
		
		//play the sound
		if (playSound)
		{
			MenuPlaybackHelper.removeKeyListener2();
			SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
			MenuPlaybackHelper.addKeyListener2();
		}

		//send the appropriate event
		MenuEvent menuEvent = new MenuEvent(cmpActionEvent, 1, control.getId(), customData);
		AppContext.getInstance().dispatchEvent(cmpActionEvent, screen, menuEvent);
	}
	
	public static boolean isEnglishWithForeignSubs(String audioLang, String subtitleLang)
	{
		// True only for eng audio with fra or spa subtitles. Codes are compared exactly, so case
		// matters.
		if ( audioLang.equals("eng") && (subtitleLang.equals("fra") || subtitleLang.equals("spa")))
		{
			return true;
		}			
		
		return false;
	}
	
	/**
	 * performs actions common to the start of a playback sequence
	 * 
	 * @param state
	 * @param target
	 * @param customData
	 */
	public static void enterState(String state, Object target, Object customData)
	{
		enterState(state, target, customData, true);
	}
	
	/**
	 * performs actions common to the start of a playback sequence
	 * 
	 * @param state
	 * @param target
	 * @param customData
	 * @param goToNextState
	 */
	public static void enterState(String state, Object target, Object customData, boolean goToNextState)
	{
		//switch menus
		switchMenu(target, customData, goToNextState);
		
		//set the current state
		MenuPlaybackHelper.setCurrentState(state);
	}
	
	/**
	 * caller is responsible for playing the sound before making the menu transition
	 * 
	 * @param target
	 * @param customData
	 * @param saveHistory
	 * @param usePreviousSelection
	 */
	public static void switchMenuWithHistory(Object target, Object customData, boolean saveHistory, boolean usePreviousSelection)
	{
		Control control = target instanceof Control ? (Control)target : null; // a screen (ThreeDErrorMenu) is no item
		
		//should we update the history?
		if (saveHistory)
		{
			// With usePreviousSelection, the current screen and the passed control are recorded.
			// Otherwise the top of the screen stack and its focused item are recorded.
			if (usePreviousSelection)
			{
				//get the current menu screen
				MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
				currentMenuId = currentScreen.getId();
	
				//get the current highlighted item
				if (control != null)
					currentSelectedId = control.getId();
			}
			else
			{
				//save the old menu's selected id
				MenuScreen oldScreen = (MenuScreen)AppContext.getInstance().getScreenStack().get(AppContext.getInstance().getScreenStack().size() - 1);
				
				Control viewControl = oldScreen.getFocusedControl();
				if (viewControl instanceof ButtonList)
				{
					ButtonList container = (ButtonList)viewControl;
					viewControl = container.getItem(container.getSelectedIndex());
				}
				
				if (oldScreen != null)
				{
					currentMenuId = oldScreen.getId();
				}
				if (viewControl != null)
				{
					currentSelectedId = viewControl.getId();
				}
			}
			
			// The same flag decides whether currentMenuId is appended. Only the
			// usePreviousSelection path adds the current menu to the history.
			rebuildMenuHistory(usePreviousSelection);
		}
		
		//play the sound
		if (control != null)
			updateItemState(control, target, customData, false);
		// The delay runs even without a control, so every transition waits shortDelayMs (500 ms
		// unless changed).
		SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
		
		// This runs while the old playback state is still current, because enterState switches
		// state only afterwards.
		rememberPreviousState(PlaybackStateMachine.getInstance().getCurrentState().getStateName());
	}
	
	public static void rememberPreviousState(String state)
	{
		// Only these two states are recorded. Any other state leaves the earlier previousState
		// value in place.
		if ("MAIN_FEATURE".equals(state) ||  "MAIN_MENU".equals(state) )
			PlaybackStateMachine.getInstance().putSetting("previousState", state);
	}
	
	/**
	 * caller is responsible for playing the sound before making the menu transition
	 * 
	 * @param target
	 * @param customData
	 */
	public static void switchMenu(Object target, Object customData, boolean saveHistory)
	{
		switchMenuWithHistory(target, customData, saveHistory, true);
	}
	
	/**
	 * Manages change of playback state
	 * @param nextState
	 */
	public static void setCurrentState(String nextState)
	{
		PlaybackStateMachine.getInstance().transitionToState(nextState);
	}
	
	/**
	 * determines if the current piece selected in the vam menu is s special feature
	 * @return true if the current piece is an SF piece
	 */
	public static boolean isVamBonusPiece()
	{
		PlaybackState currentState = PlaybackStateMachine.getInstance().getCurrentState();
		String stateName = currentState.getStateName();
		int playType = currentState.getType();
		
		if ("VAM".equals(stateName))
		{
			Object current = PlaybackStateMachine.getInstance().getSetting("vamPieceName");
			if (current != null && current instanceof String)
			{
				String pieceName = (String)current;
				
				// A piece counts only if its name starts with "SF_" and, in addition, its play
				// type is 2 or 3 or its name marks a gallery or jukebox. The gallery test
				// lowercases both sides, so any case of "_Gallery" matches.
				if (pieceName.startsWith("SF_") && (playType == 2 || playType == 3 ||  
						pieceName.endsWith("_Gallery_DV") || 
						pieceName.toLowerCase().indexOf("jukebox") >= 0 || 
						pieceName.toLowerCase().indexOf("_Gallery".toLowerCase()) != -1))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isSpecialFeaturePlaylist(String pieceName)
	{
		Playlist playlist = PlaylistManager.getInstance().getPlaylistByName(pieceName);
		
		// Any missing link in the playlist chain returns false.
		if ( playlist != null && playlist.getPlayListInfo() != null && playlist.getPlayListInfo().PlayItem[0] != null 
				&& playlist.getPlayListInfo().PlayItem[0].Angle[0] != null && playlist.getPlayListInfo().PlayItem[0].Angle[0].PrimaryVideoStream != null)
		{
			// This uses the same name rule as isVamBonusPiece. The play type comes from the
			// primary video stream of the first play item's first angle, not from the current
			// state.
			byte playType = playlist.getPlayListInfo().PlayItem[0].Angle[0].PrimaryVideoStream.application_type;
		
			if (pieceName != null && pieceName instanceof String)
			{
				if (pieceName.startsWith("SF_") && (playType == 2 || playType == 3 ||  
						pieceName.endsWith("_Gallery_DV") || 
						pieceName.toLowerCase().indexOf("jukebox") >= 0 || 
						pieceName.toLowerCase().indexOf("_Gallery".toLowerCase()) != -1))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * rebuilds the menu history from the first tier menu onward
	 * 
	 * @param saveHistory
	 */
	public static void rebuildMenuHistory(boolean saveHistory)
	{
		MenuScreen menuScreen = null;
		Control viewControl = null;		
		boolean processingEnabled = false;
		// This works on a copy, so removing entries here does not change the real screen stack.
		LinkedList localMenuHistory = new LinkedList(AppContext.getInstance().getScreenStack());
		
		
		//clear the menu history
		menuTransitionMap.clear();
		menuHistory.clear();
		
		//build the menu history
		while (localMenuHistory.size() > 0)
		{
			//remove the head element
			menuScreen = (MenuScreen)localMenuHistory.removeFirst();
			
			//determine if this is the top menu
			if (menuScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				processingEnabled = true;
			}
			
			//are we processing entries?
			if (processingEnabled)
			{
				//update the history
				viewControl = menuScreen.getFocusedControl();
				// A focused list stands for its selected item, so the map stores a button id
				// rather than the list id.
				if (viewControl instanceof ButtonList)
				{
					ButtonList container = (ButtonList)viewControl;
					viewControl = container.getItem(container.getSelectedIndex());
				}
				menuTransitionMap.put(menuScreen.getId(), viewControl.getId());
				menuHistory.add(menuScreen.getId());
			}
		}
		
		//if there is a current menu, then add it to the map
		if (saveHistory)
		{
			menuTransitionMap.put(currentMenuId, currentSelectedId);
			menuHistory.add(currentMenuId);
		}
	}
	
	/**
	 * clears the current menu, selection and menu history
	 */
	public static void resetMenuState()
	{
		currentMenuId = "";
		currentSelectedId = "";
		menuTransitionMap.clear();
		menuHistory.clear();
	}
	
	public static void resumeFeatureMenu()
	{
		MenuScreen featureMenuScreen;
		Control container;
		String menuId = MenuIds.specialFeaturesMenuId;
		
		// History is cleared first and rebuilt only when MAIN_FEATURE has completed. Otherwise it
		// stays empty.
		MenuPlaybackHelper.resetMenuState();
		
		//if the feature is completed, then update the menu history
		if (PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE").isCompleted())
		{
			Logger.info("FEATURE COMPLETED!!!!!");
			
			//load the menu
			featureMenuScreen = AppContext.getInstance().getScreen(MenuIds.specialFeaturesMenuId);
			
			//if the special features menu is not available then use the comm menu
			if (featureMenuScreen == null)
			{
				menuId = MenuIds.commMenuId;
				featureMenuScreen = AppContext.getInstance().getScreen(menuId);
				
				//if the special features or comm menu is not available then return
				if (featureMenuScreen == null || !featureMenuScreen.getParentScreen().getId().equals(MenuIds.firstTierMenuId))
				{
					return;
				}
			}
			
			//get the first item in the menu
			if (menuId.equals(MenuIds.specialFeaturesMenuId))
			{
				//update the menu transition history
				MenuPlaybackHelper.menuTransitionMap.put(MenuIds.firstTierMenuId, "extras");
				// History starts at the first tier menu with "extras" as its selection. The
				// special features menu is added only when HAS_TRUE_SF_MENU is set.
				MenuPlaybackHelper.menuHistory.add(MenuIds.firstTierMenuId);
				if (DiscConfig.HAS_TRUE_SF_MENU)
				{
					MenuPlaybackHelper.menuTransitionMap.put(MenuIds.specialFeaturesMenuId, null);
					MenuPlaybackHelper.menuHistory.add(MenuIds.specialFeaturesMenuId);
				}
			}
			else if (menuId.equals(MenuIds.commMenuId))
			{	
				//update the menu transition history
				MenuPlaybackHelper.menuTransitionMap.put(MenuIds.firstTierMenuId, "commbutton");
				MenuPlaybackHelper.menuHistory.add(MenuIds.firstTierMenuId);
				MenuPlaybackHelper.menuTransitionMap.put(MenuIds.commMenuId, null);
				MenuPlaybackHelper.menuHistory.add(MenuIds.commMenuId);
				// The comm path ends here, with the comm menu as the last history entry and the
				// current menu left as reset.
				return;
			}
			
			//get first item in main container
			featureMenuScreen.reset();
			featureMenuScreen.init();
			container = ((MenuBase)featureMenuScreen.getController()).getMainContainer().getItem(0);
			
			//if its a playlist, then point to the parent menu
			if (PlaylistManager.getInstance().getPlaylistByName(container.getId()) != null)
			{
				// A playlist as first item leaves the special features menu current with no
				// selection. A menu id is appended to the history and becomes current.
				MenuPlaybackHelper.currentMenuId = MenuIds.specialFeaturesMenuId;
				MenuPlaybackHelper.currentSelectedId = null;
			} 
			else //if its a menu, then update the menu history
			{
				//update the menu transition history
				MenuPlaybackHelper.menuTransitionMap.put(container.getId(), null);
				MenuPlaybackHelper.menuHistory.add(container.getId());
				
				MenuPlaybackHelper.currentMenuId = container.getId();
				MenuPlaybackHelper.currentSelectedId = null;
			}
			featureMenuScreen.reset();
		}
	}


	public static void resumeFeaturedBonusMenu()
	{
		MenuScreen featureMenuScreen;
		Control viewControl;
		FirstTierMenu firstMenu;
		
		MenuPlaybackHelper.resetMenuState();
		
		//if the feature is completed, then update the menu history
		if (PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE").isCompleted())
		{
			Logger.info("FEATURE COMPLETED!!!!!");
			
			// The first tier menu is loaded and activated only to read its first featured bonus
			// item, and it is unloaded at the end.
			featureMenuScreen = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
			featureMenuScreen.init();
			featureMenuScreen.load();
			featureMenuScreen.activate();
			
			firstMenu = (FirstTierMenu)featureMenuScreen.getController();
			
			viewControl = firstMenu.getFeaturedBonusContainer().getItem(0);
			
			//update the menu transition history
			MenuPlaybackHelper.menuTransitionMap.put(MenuIds.firstTierMenuId, viewControl.getId());
			MenuPlaybackHelper.menuHistory.add(MenuIds.firstTierMenuId);
		
			//if its a playlist, then update the menu stack
			if (PlaylistManager.getInstance().getPlaylistByName(viewControl.getId()) != null)
			{
				// A playlist item stays selected inside the first tier menu. A menu item becomes
				// the current menu with no selection.
				MenuPlaybackHelper.currentMenuId = MenuIds.firstTierMenuId;
				MenuPlaybackHelper.currentSelectedId = viewControl.getId();
			} 
			else //if its a menu, then update the menu stack
			{
				//update the menu transition history
				MenuPlaybackHelper.menuTransitionMap.put(viewControl.getId(), null);
				MenuPlaybackHelper.menuHistory.add(viewControl.getId());
			
				MenuPlaybackHelper.currentMenuId = viewControl.getId();
				MenuPlaybackHelper.currentSelectedId = null;
			}
			
			featureMenuScreen.unload();
		}
	}
	
	
	/** 
	 * adds a playlist to the pending list
	 * 
	 * @param playlistId
	 */
	public static void addRecentPlaylist(String playlistId)
	{
		// The list is created on first use. Duplicates are kept, in call order.
		if (recentPlaylistIds == null)
		{
			recentPlaylistIds = new ArrayList();
		}
		recentPlaylistIds.add(playlistId);
	}
	
	public static void playVamFromObject(Object target, Object customData, MenuScreen screen)
	{
		Control targetPiece = (Control)target;
		
		playVamPiece(targetPiece.getId(), target, customData, screen);
	}
	
	public static void assignPlayAllGroup(Object target, PlaybackState playState)
	{
		String playAllGroup = getPlayAllGroupId(target);
		
		if (playState instanceof PlayAllState)
		{
			((PlayAllState)playState).setPlayAllGroup(playAllGroup);
			((PlayAllState)playState).updatePlaylistMap();
		}
	}
	
	private static String getPlayAllGroupId(Object target)
	{
		String playAllGroup = "";
		
		//assign the group id
		if (target instanceof Control)
		{
			playAllGroup = getGroupPrefix(((Control)target).getId());
		}
		
		return playAllGroup;
	}

	public static String getGroupPrefix(String id)
	{
		String prefix = "";
		
		// The first match wins, in the order A, B, C, D, and the test is a plain case-sensitive
		// substring. "SF_Deleted" yields "D_", and an id containing both "_A" and "_B" yields
		// "A_". Ids with none of them give the empty prefix.
		if (id.indexOf("_A") >= 0)
		{
			prefix = "A_";
		}
		else if (id.indexOf("_B") >= 0)
		{
			prefix = "B_";
		}
		else if (id.indexOf("_C") >= 0)
		{
			prefix = "C_";
		}
		else if (id.indexOf("_D") >= 0)
		{
			prefix = "D_";
		}
		
		return prefix;
	}
	
	/**
	 * caller is responsible for playing the sound before making the menu transition
	 * 
	 * @param episodeId
	 * @param target
	 * @param customData
	 * @param screen
	 */
	public static void playEpisode(String episodeId, Object target, Object customData, MenuScreen screen, boolean goToNextState)
	{
		//store the episode id
		PlaybackStateMachine.getInstance().putSetting("episodeName", episodeId);
		
		//start playback
		enterState("MAIN_FEATURE", target, customData, goToNextState);
	}
	
	
	/**
	 * play the vam piece
	 * 
	 * @param pieceName
	 * @param target
	 * @param customData
	 * @param screen
	 */
	public static void playVamPiece(String pieceName, Object target, Object customData, MenuScreen screen)
	{
		Control control = (Control)target;
		
		//if we are already in the vam state and requested the same piece, then ignore the request
		if ("VAM".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())
				&& pieceName.equals(PlaybackStateMachine.getInstance().getSetting("vamPieceName")))
		{
			//set the graphic and text item states
			updateItemState((Control)target, target, customData, false);
			// Asking for the same piece while in VAM only closes the menu. Playback state, history
			// and the piece setting stay as they are.
			makeVisibleIdle(control);
			SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
			AudioManager.getInstance().suspend();
			AppContext.getInstance().closeScreen(AppContext.getInstance().getCurrentScreen(), "no", true);
			AudioManager.getInstance().resume();
			return;
		}
		
		//capture the piece name
		String previousPiece = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
		PlaybackStateMachine.getInstance().putSetting("vamPieceName", pieceName);
		
		//if we are in the main feature state then set the reg0555 bit
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()))
		{
			PlayerRegisters.setFlagReg555(true);
		}
		else
		{
			PlayerRegisters.setFlagReg555(false);
		}
		
		//set the graphic and text item states
		updateItemState((Control)target, target, customData, true);
		
		//play the sound
		SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
		MenuBase menuBase = ((MenuBase)AppContext.getInstance().getCurrentScreen().getController());
		if (menuBase instanceof SpecialFeaturesMenu)
		{
			((SpecialFeaturesMenu)menuBase).hideButtonDescription(false);
		}
		
		//update the menu stack
		MenuPlaybackHelper.currentMenuId = AppContext.getInstance().getCurrentScreen().getId();
		MenuPlaybackHelper.currentSelectedId = ((Control)target).getId();
		MenuPlaybackHelper.rebuildMenuHistory(true);
		
		//flag that a vam start was requested
		MenuPlaybackHelper.vamStartRequested = true;
		
		//if this is vertical binge mode then take special action to transition to VAM
		if (DiscConfig.IS_BINGE_MODE)
		{
			//extract useful control data
			MenuScreen menuScreen = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
			FirstTierMenu mencb = (FirstTierMenu)menuScreen.getController();
			MenuScreen thisScreen = AppContext.getInstance().getCurrentScreen();
			
			//only do this if the first menu is selected
			if (((ListControl)((Control)target).getParent()).getSelectedIndex() <= 2 && thisScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				// On the first tier menu, an item at index 0 to 2 of its list just closes the
				// screen, without the binge exit animation.
				AppContext.getInstance().closeScreen(AppContext.getInstance().getCurrentScreen(), null, true);
			}
			else
			{
				//if we are top menu and in binge, we must wait for the tm to process
				if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS && !isInPlaybackState())
				{
					// The wait below lasts at most 10 x 100 ms, about one second, and stops early
					// once WAIT_FOR_MARK turns false.
					DiscConfig.WAIT_FOR_MARK = true;
					Player2.getInstance().skipToMark(MainMenuState.TopMenu_ExitMark);
					
					//now wait
					MenuPlaybackHelper.removeKeyListener2();
					for (int i = 0; DiscConfig.WAIT_FOR_MARK && i < 10; i++)
					{
						SoundPlayer.delay(100L);
					}
					MenuPlaybackHelper.addKeyListener2();
				}
		
				//hide all parents up to 1st tier
				MenuScreen caScreen = thisScreen.getParentScreen();
				// Menus between this screen and the first tier menu are hidden, so only the
				// animated layers show.
				while (caScreen != null && !caScreen.getId().equals(MenuIds.firstTierMenuId))
				{
					caScreen.setVisible(false);
					caScreen = caScreen.getParentScreen();
				}

				//get the animation layers from this menu and the first tier
				LinkedList thisLayers = new LinkedList(thisScreen.layers);
				if (!thisScreen.getId().equals(MenuIds.firstTierMenuId))
				{
					mencb.getFeaturedBonusContainer().setVisible(false);
				}
				else
				{
					thisLayers = mencb.getFeaturedBonusContainer().getItems();
					if (menuScreen.findControl("prev_arrow") != null)
					{
						thisLayers.add(menuScreen.findControl("prev_arrow"));
					}
				}
				
				//if we are in a playback context then add the black background
				if (isInPlaybackState())
				{
					// During playback the two backgrounds, when present, animate out too.
					if (menuScreen.findControl("fb_background") != null)
					{
						thisLayers.add(menuScreen.findControl("fb_background"));
					}
					if (menuScreen.findControl("sub_background") != null)
					{
						thisLayers.add(menuScreen.findControl("sub_background"));
					}
				}

				//do the animation
				AnimationHelper.exitBinge(thisLayers, thisScreen);
				// hideArrowsPending is set only around the first tier exit and the close, and is
				// cleared right after.
				AnimationHelper.hideArrowsPending = true;
				AnimationHelper.exitBinge(menuScreen.layers, menuScreen);
				
				//remove current screen and release resources
				AppContext.getInstance().closeScreens(thisScreen, thisScreen, "no", true);
				AnimationHelper.hideArrowsPending = false;
			}
		}
		else //just remove the visible presentations
		{
			//remove current screen and release resources
			AppContext.getInstance().closeScreen(AppContext.getInstance().getCurrentScreen(), null, true);
		}
		
		rememberPreviousState(PlaybackStateMachine.getInstance().getCurrentState().getStateName());
		
		//the french visa piece may first go to the visa state; otherwise go to VAM
		boolean showVisa = true;
		// The visa card is tried only for the configured piece. It also requires that the piece
		// differs from the previous one or that getLongReg542() returns 0. If the FRENCH_VISA
		// transition fails, VAM is entered directly.
		if (pieceName.equals(DiscConfig.PLAY_FRENCH_VISA_BEFORE) && (!pieceName.equals(previousPiece) || PlayerRegisters.getLongReg542() == 0L))
		{
			showVisa = !PlaybackStateMachine.getInstance().transitionToState("FRENCH_VISA");
		}
		if (showVisa)
		{
			setCurrentState("VAM");
		}
	}
	
	/**
	 * play all pieces
	 * 
	 * 
	 * @param target
	 * @param customData
	 * @param screen
	 */
	public static void playPlayAll(Object target, Object customData, MenuScreen screen, boolean playAllFromButton)
	{
		// The VAM_PLAY_ALL state must exist; it is used below without a check.
		PlaybackState playAllState = PlaybackStateMachine.getInstance().getStateByName("VAM_PLAY_ALL");
		String currentStateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName(); 
		
		//if we are already in the vam play all state and requested the same group, then ignore the request
		if ("VAM_PLAY_ALL".equals(currentStateName))
		{
			// Asking again for the group that is already playing returns without any feedback,
			// history change or state change.
			String group = getPlayAllGroupId(target);
			
			if (playAllState instanceof PlayAllState)
			{
				if (group.equals(((PlayAllState)playAllState).getPlayAllGroup()))
				{
					return;
				}
			}
		}
		
		//if we are in the main feature state then set the reg0555 bit
		if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()))
		{
			PlayerRegisters.setFlagReg555(true);
		}
		else
		{
			PlayerRegisters.setFlagReg555(false);
		}
		
		//reset the play all state
		playAllState.resetState();
		
		//store whether or not this was a play all button
		if (playAllState instanceof PlayAllState)
		{
			((PlayAllState)playAllState).setPlayAllFromButton(playAllFromButton);
			((PlayAllState)playAllState).setBlockExitIncrement(true);
		}

		//assign the play all group
		assignPlayAllGroup(target, playAllState);
		
		//set the graphic and text item states
		updateItemState((Control)target, target, customData, true);
		
		//play the sound
		SoundPlayer.delay(MenuPlaybackHelper.shortDelayMs);
		MenuBase menuBase = ((MenuBase)AppContext.getInstance().getCurrentScreen().getController());
		if (menuBase instanceof SpecialFeaturesMenu)
		{
			((SpecialFeaturesMenu)menuBase).hideButtonDescription(false);
		}
		
		//update the menu stack
		MenuPlaybackHelper.currentMenuId = AppContext.getInstance().getCurrentScreen().getId();
		MenuPlaybackHelper.currentSelectedId = ((Control)target).getId();
		MenuPlaybackHelper.rebuildMenuHistory(true);
		//flag that a vam start was requested
		MenuPlaybackHelper.vamStartRequested = true;
		
		//if this is vertical binge mode then take special action to transition to VAM
		if (DiscConfig.IS_BINGE_MODE)
		{
			//extract useful control data
			MenuScreen menuScreen = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
			FirstTierMenu mencb = (FirstTierMenu)menuScreen.getController();
			MenuScreen thisScreen = AppContext.getInstance().getCurrentScreen();
			
			//only do this if the first menu is selected
			if (((ListControl)((Control)target).getParent()).getSelectedIndex() <= 2 && thisScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				AppContext.getInstance().closeScreen(AppContext.getInstance().getCurrentScreen(), null, true);
			}
			else
			{
				//if we are top menu and in binge, we must wait for the tm to process
				if (DiscConfig.TOPMENU_HAS_SUB_VIDEOS && !isInPlaybackState())
				{
					DiscConfig.WAIT_FOR_MARK = true;
					Player2.getInstance().skipToMark(MainMenuState.TopMenu_ExitMark);
					
					//now wait
					MenuPlaybackHelper.removeKeyListener2();
					for (int i = 0; DiscConfig.WAIT_FOR_MARK && i < 10; i++)
					{
						SoundPlayer.delay(100L);
					}
					MenuPlaybackHelper.addKeyListener2();
				}
		
				MenuScreen caScreen = null;
				
				//hide all parents up to 1st tier
				caScreen = thisScreen.getParentScreen();
				while (caScreen != null && !caScreen.getId().equals(MenuIds.firstTierMenuId))
				{
					caScreen.setVisible(false);
					caScreen = caScreen.getParentScreen();
				}
	
				//get the animation layers from this menu and the first tier
				LinkedList thisLayers = new LinkedList(thisScreen.layers);
				if (!thisScreen.getId().equals(MenuIds.firstTierMenuId))
				{
					mencb.getFeaturedBonusContainer().setVisible(false);
				}
				else
				{
					thisLayers = mencb.getFeaturedBonusContainer().getItems();
					if (menuScreen.findControl("prev_arrow") != null)
					{
						thisLayers.add(menuScreen.findControl("prev_arrow"));
					}
				}
				
				//if we are in a playback context then add the black background
				if (isInPlaybackState())
				{
					if (menuScreen.findControl("fb_background") != null)
					{
						thisLayers.add(menuScreen.findControl("fb_background"));
					}
					if (menuScreen.findControl("sub_background") != null)
					{
						thisLayers.add(menuScreen.findControl("sub_background"));
					}
				}
	
				//do the animation
				AnimationHelper.exitBinge(thisLayers, thisScreen);
				AnimationHelper.hideArrowsPending = true;
				AnimationHelper.exitBinge(menuScreen.layers, menuScreen);
				
				//remove current screen and release resources
				AppContext.getInstance().closeScreens(thisScreen, thisScreen, "no", true);
				AnimationHelper.hideArrowsPending = false;
			}
	
		}
		else //just remove the visible presentations
		{
			//remove current screen and release resources
			AppContext.getInstance().closeScreen(AppContext.getInstance().getCurrentScreen(), null, true);
		}
		
		// This uses the state name read on entry, before any change made in this method. The
		// exit-increment block set above stays on through the transition below and is lifted right
		// after it.
		rememberPreviousState(currentStateName);
		
		//transition to the play all state
		setCurrentState("VAM_PLAY_ALL");
		
		//allow exitting of the play all state again
		if (playAllState instanceof PlayAllState)
		{
			((PlayAllState)playAllState).setBlockExitIncrement(false);
		}
	}
	
	
	public static void refreshAfterSkin(Button target, Object customData, Object startMenuScreen, MenuScreen source)
	{
		//set the graphic and text item states
		MenuPlaybackHelper.makeVisibleIdle(target);

		//play the sound
		AudioManager.getInstance().refresh();
	}
	/**
	 * changes a menu item's state to active and triggers a sound for it
	 * 
	 * @param item
	 * @param customData
	 */
	public static void updateItemState(Control item, Object target, Object customData, boolean playerSound)
	{
		// Binge mode only blinks the item, whatever playerSound says, and skips the audio refresh.
		// Otherwise playerSound chooses between a shown and a hidden active state.
		if (DiscConfig.IS_BINGE_MODE)
		{
			AnimationHelper.blinkItem(item);
		}
		else 
		{
			//set the graphic and text item states
			if (playerSound)
			{
				MenuPlaybackHelper.makeVisibleActive(item);
			}
			else
			{
				MenuPlaybackHelper.makeHiddenActive(item);
			}
			
			//play the sound
			AudioManager.getInstance().refresh();
		}
	}
	
	/**
	 * changes a menu item's state to active and triggers a sound for it
	 * 
	 * @param item
	 * @param customData
	 */
	public static void updateItemState(Control item, Object target, Object customData)
	{
		updateItemState(item, target, customData, true);
	}
	
	/**
	 * manages the skin transitions for binge mode and non binge mode
	 * 
	 * @param oldItem
	 * @param newItem
	 */
	public static void playSkinTransition(Button oldItem, Button newItem)
	{
		if (DiscConfig.IS_BINGE_MODE)
		{
			playBingeSkinTransition(oldItem, newItem);
		}
		else
		{
			playNonBingeSkinTransition(oldItem, newItem);
		}
	}
	
	/**
	 * changes the states for a binge mode button
	 * 
	 * @param oldItem
	 * @param newItem
	 */
	public static void playBingeSkinTransition(Button oldItem, Button newItem)
	{
		ButtonControl clonedItem;
		
		//set the skin of the previous item
		MenuPlaybackHelper.setSkinName(oldItem, MenuPlaybackHelper.ACTIVATE_SKIN_EVENT);
		
		//set the graphic and text item states (first let the fade out animation complete)
		if (oldItem != null)
		{
			//copy the button
			Control2 bg = oldItem.getShape();
			if (bg instanceof CompositeShape)
			{
				LinkedList userShapes = ((CompositeShape)bg).getShapes();
				// The last shape of the composite is copied and detached from its parent. The copy
				// sits in a temporary control at the old button's position, so it can fade while
				// the original turns inactive.
				ImageSprite composite = (ImageSprite)userShapes.getLast();
				Control2 clone = null;
				try
				{
					clone = (ImageSprite)composite.clone();
					clone.setParent(null);
				}
				catch (CloneNotSupportedException cnse)
				{
					// If copying fails, the temporary control is built with a null shape.
					cnse.printStackTrace();
				}
				
				//clone the button and groups
				clonedItem = new ButtonControl("tempControl2", oldItem.getSize().width, oldItem.getSize().height, clone);
				ButtonList container = (ButtonList)oldItem.getParent();
				container.addItem(clonedItem);
				clonedItem.setLocation(oldItem.getX(), oldItem.getY());
				
				//make the original black if allowed
				oldItem.setShown(true);
				oldItem.setActive(false);
				
				//start the fading process on the clone
				clonedItem.animate(AudioManager.getInstance());
				AnimationHelper.blinkItem(oldItem);
			}
		}				
		
		//remove this menu screen
		MenuScreen thisScreen = AppContext.getInstance().getCurrentScreen();
		AppContext.getInstance().closeScreen(thisScreen, null, false);
	}
	
	/**
	 * changes the states for a non binge mode button
	 * 
	 * @param oldItem
	 * @param newItem
	 */
	public static void playNonBingeSkinTransition(Button oldItem, Button newItem)
	{
		//set the skin of the previous item
		MenuPlaybackHelper.setSkinName(oldItem, MenuPlaybackHelper.ACTIVATE_SKIN_EVENT);
			
		//set the graphic and text item states
		MenuPlaybackHelper.makeVisibleActive(oldItem);
		AudioManager.getInstance().refresh();
		// Waits longDelayMs, 1000 ms unless changed, so the active graphic is seen before the menu
		// closes.
		SoundPlayer.delay(MenuPlaybackHelper.longDelayMs);
		
		//if the previous menu has a parent as the top menu then use special code
		boolean hasParent = hasFeaturedBonusParent();
		MenuScreen menuScreen = null;
		if (hasParent)
		{
			menuScreen = AppContext.getInstance().getCurrentScreen();
			// Screens are closed one by one; the loop ends only once the first tier menu is
			// current.
			while (!menuScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				AppContext.getInstance().closeScreen(menuScreen, null, false);
				menuScreen = AppContext.getInstance().getCurrentScreen();
			}		
		}
		else
		{
			//remove this menu screen
			MenuScreen thisScreen = AppContext.getInstance().getCurrentScreen();
			AppContext.getInstance().closeScreen(thisScreen, null, false);
		}
	}
	
	private static boolean hasFeaturedBonusParent()
	{
		MenuScreen menuScreen = AppContext.getInstance().getCurrentScreen();
		
		// Only ancestors are checked, not the current screen itself.
		while (menuScreen.getParentScreen() != null)
		{
			menuScreen = menuScreen.getParentScreen();
			
			if (menuScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * sends a menu stream change event
	 * @param screen
	 * @param streamType
	 */
	public static void sendMenuEvent(MenuScreen screen,String streamType)
	{
		//forward the event
		StreamEvent e = new StreamEvent(streamType);
		AppContext.getInstance().postEvent(screen, e);
	}
	
	/**
	 * sends a commentary stream change event
	 * @param screen
	 * @param enabled
	 */
	public static void sendCommentaryEvent(MenuScreen screen, boolean enabled)
	{
		//forward the event
		StreamEvent e = new StreamEvent("commentary_extras", enabled);
		AppContext.getInstance().postEvent(screen, e);
	}
	
	
	/**
	 * sends a default event
	 * @param screen
	 */
	public static void sendDefaultEvent(MenuScreen screen)
	{
		//forward the event
		BareEvent e = new BareEvent();
		AppContext.getInstance().postEvent(screen, e);
	}
	
	/**
	 * sends a key event while in a playback state
	 * @param screen
	 * @param customData
	 */
	public static void sendKeyEvent(MenuScreen screen, Object customData)
	{
		// Key events are forwarded only during playback, and customData must then be a KeyEvent.
		if (isInPlaybackState())
		{
			//forward the event
			KeyPressEvent e = new KeyPressEvent((KeyEvent)customData);
			AppContext.getInstance().postEvent(screen, e);
		}
	}
	
	/**
	 * assigns a skin name to a roll
	 * 
	 * @param item
	 * @param skin
	 */
	public static void setSkinName(Button item, String skin)
	{
		item.setSkin(skin);
	}
	
	/**
	 * makes a visible item idle
	 * 
	 * @param item
	 */
	public static void makeVisibleIdle(Control item)
	{
		item.setShown(true);
		item.setActive(false);
	}
	
	/**
	 * makes a hidden item in the idle state
	 * 
	 * @param item
	 */
	public static void makeHiddenIdle(Control item)
	{
		item.setShown(false);
		item.setActive(false);
	}
	
	/**
	 * makes a hidden item active
	 * 
	 * @param item
	 */
	public static void makeHiddenActive(Control item)
	{
		item.setShown(false);
		item.setActive(true);
	}
	
	/**
	 * makes a visible item active
	 * 
	 * @param item
	 */
	public static void makeVisibleActive(Control item)
	{
		item.setShown(true);
		item.setActive(true);
	}

	/**
	 * Returns true if the current state is considered a playback instance in the system.
	 * @return
	 */
	public static boolean isInPlaybackState()
	{
		// With no current state, nothing counts as playback.
		if (PlaybackStateMachine.getInstance().getCurrentState() == null)
		{
			return false;
		}
		
		String currentState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
		// VAMAutoPlay counts as playback only while vamAutoPlayEnabled is set.
		if ("MAIN_FEATURE".equals(currentState) || "MAIN_FEATURE_INTRO".equals(currentState) ||  "VAM".equals(currentState) || "VAM_PLAY_ALL".equals(currentState) || "FORCED_TRAILER".equals(currentState) || "INTL_FORCED_TRAILER".equals(currentState) || ((vamAutoPlayEnabled) && ("VAMAutoPlay".equals(currentState))))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * returns true if the feature is being accessed via the menu
	 * 
	 * @return
	 */
	public static boolean isMenuInFeatureFlow()
	{
		if (isInPlaybackState())
		{
			// This applies only during playback. It is true when the first tier menu is on the
			// stack or current, or when the SD warning popup or the forced trailers menu is
			// current.
			if (AppContext.getInstance().getScreenStack().contains(AppContext.getInstance().getScreen(MenuIds.firstTierMenuId)) || MenuIds.firstTierMenuId.equals(AppContext.getInstance().getCurrentScreen().getId()))
			{
				return true;
			}
			else if (MenuIds.sdWarningPopupMenuId.equals(AppContext.getInstance().getCurrentScreen().getId()))
			{
				return true;
			}
			else if (MenuIds.forcedTrailersMenuId.equals(AppContext.getInstance().getCurrentScreen().getId()))
			{
				return true;
			}
		}
		
		return false;
	}

	public static boolean isSubMenuActive() { return isVamState(); }

	public static boolean isVamState()
	{
		String currentState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
		if ("VAM".equals(currentState))
		{ 
			return true;
		}
		 
		return false;
	}
	
	public static boolean isMainFeatureState()
	{
		String currentState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
		if ("MAIN_FEATURE".equals(currentState))
		{ 
			return true;
		}
		 
		return false;
	}

    public static boolean hasPlaylistItems(Playlist playlist)
    {
    	if (playlist == null)
    	{
    		return false;
    	}
    	
        if (playlist.getLength() != 0)
        {
            return true;
        }
        return false;
    }

    
    /**
     * returns true if the key event should be considered navigation behavior
     * 
     * @param screen
     * @param customData
     * @return
     */
	public static boolean isNavigationKeyEvent(MenuScreen screen, Object customData)
	{
		//only key events on a visible screen count
		if (screen.isVisible()  && customData != null && customData instanceof KeyEvent ) 
		{
			// Navigation means the digits on both the numpad and the top row, Enter, the four
			// arrows and the four colored keys. Any other key, or a hidden screen, is not
			// navigation.
			if (((KeyEvent)customData).getKeyCode() >= KeyEvent.VK_NUMPAD0 && ((KeyEvent)customData).getKeyCode() <= KeyEvent.VK_NUMPAD9)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() >= KeyEvent.VK_0 && ((KeyEvent)customData).getKeyCode() <= KeyEvent.VK_9)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyEvent.VK_ENTER)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyEvent.VK_DOWN)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyEvent.VK_UP)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyEvent.VK_RIGHT)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyEvent.VK_LEFT)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyCodes.COLORED_KEY_0)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyCodes.COLORED_KEY_3)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyCodes.COLORED_KEY_2)
			{
				return true;
			}
			else if (((KeyEvent)customData).getKeyCode() == KeyCodes.COLORED_KEY_1)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static String buildAudioKey()
	{
		String audioRegion = PlaybackStateMachine.getInstance().getAudioRegion();
        String audioLang = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
        String audioCodec = PlaybackStateMachine.getInstance().getAudioCodec();

		// The result is "_" + audioSetting value + "_" + region + "_" + codec. The first part is a
		// stream type such as "ADLG" or "ACOM", so the key contains "ACOM" while commentary audio
		// is selected. Concatenation never yields null; a missing part appears as the text "null".
		return "_" + audioLang + "_" + audioRegion + "_" + audioCodec;
	}

	public static void changeStreamSelection(Control item, Control item2, boolean isSub)
	{
		applyStreamSelection(item.getId(), item, item2, isSub);
	}

	/**
	 * Changes the current selected audio or subtitle stream.
	 * @param streamTypeAndSetting
	 * @param newItem
	 * @param lastItem2
	 * @param isSub
	 */
	public static void applyStreamSelection(String streamTypeAndSetting, Control newItem, Control lastItem2, boolean isSub)
	{
		String eventType = null;
		
		// The captured VAM tracks are cleared first. restoreVamTrackSelection writes nothing while
		// any of them is null, so this explicit choice cannot be overwritten by it.
		if (resetCommentaryOverrides)
		{
			clearVamTrackSelection();
		}
        
        //remember that a stream change was applied
        streamChangeApplied = true;
        
		PlaybackState mainFeatureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
		
		if (isSub)
		{
			PlaybackStateMachine.getInstance().selectSubtitle(streamTypeAndSetting);
			eventType = "subtitle";
			
			//audio should always be selected
			if (streamTypeAndSetting.equals("none"))
			{
				PlaybackStateMachine.getInstance().putSetting("audioSet", null);
				PlaybackStateMachine.getInstance().putSetting("subsSet", null);
			}
		}
		else
		{
			
			String audioSettingValue = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
			// When commentary audio was selected, the state machine's audio restore runs before
			// the new choice is applied. In MAIN_FEATURE the result is saved at once.
			if ("ACOM".equals(audioSettingValue))
			{
				PlaybackStateMachine.getInstance().restoreAudioSettings();
				
				//always update them back because they have come from the last audio state
				if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
				{
					PlaybackStateMachine.getInstance().saveStateSettings();
				}
			}
			
			//pick the corresponding .com stream
			if (streamTypeAndSetting.indexOf("ACOM") > -1)
			{
				// Switching to commentary audio also moves the subtitle to the SCOM track. This
				// happens only when MAIN_FEATURE has one for the current subtitle language and
				// region, and SDLG is set to the same language.
				if (mainFeatureState.hasSubtitleStream("SCOM", PlaybackStateMachine.getInstance().getSubType(), (String)PlaybackStateMachine.getInstance().getSetting("SREG")))
				{
					PlaybackStateMachine.getInstance().putSetting("SCOM", PlaybackStateMachine.getInstance().getSubType()); 
					PlaybackStateMachine.getInstance().putSetting("SDLG", PlaybackStateMachine.getInstance().getSubType());
				}
			}
			
			PlaybackStateMachine.getInstance().selectAudio(streamTypeAndSetting);
			eventType = "audio";
		}
		
		//if we are no longer using commentary, then control subtitle states
		if (!isSub && streamTypeAndSetting.indexOf("ACOM") == -1)
		{
			if (PlaybackStateMachine.getInstance().getSubtitleFlag())
			{
				// In MAIN_FEATURE the settings are saved. In any other state the subtitle
				// selection is copied to MAIN_FEATURE.
				if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
				{
					PlaybackStateMachine.getInstance().saveStateSettings();
				}
				else
				{
					PlaybackStateMachine.getInstance().updateSubtitleSelection("MAIN_FEATURE");
				}
			}
			else
			{
				//always update them back because they have come from the last audio state
				if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
				{
					PlaybackStateMachine.getInstance().saveStateSettings();
				}
				else
				{
					PlaybackStateMachine.getInstance().updateSubtitleSelection("MAIN_FEATURE");
				}
			}
		}
		else
		{
			//always update them back because they have come from the last audio state
			if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
			{
				PlaybackStateMachine.getInstance().saveStateSettings();
			}
			else
			{
				PlaybackStateMachine.getInstance().updateSubtitleSelection("MAIN_FEATURE");
			}
			if (isSub)
			{
				String audioKey = MenuPlaybackHelper.buildAudioKey();
				// The key carries the audioSetting value, so subtitles are backed up only while
				// commentary audio is selected.
				if (audioKey != null && audioKey.indexOf("ACOM") != -1)
				{
					MenuPlaybackHelper.backupSubtitleSettings();
				}
			}
		}
		
		//update the gui
        MenuScreen screen = AppContext.getInstance().getCurrentScreen();
		if (newItem != null)
		{
			playSkinTransition((Button)newItem,(Button)lastItem2);
		}

		//send the menu stream event
        if (MenuPlaybackHelper.applySubtitleOverride)
        {
        		// The stream event is sent only while applySubtitleOverride is set.
        		MenuPlaybackHelper.sendMenuEvent(screen, eventType);
        }
        
        //add the stream overrides to the VAM state if its available
        PlaybackState vamState = PlaybackStateMachine.getInstance().getStateByName("VAM");
        if (vamState != null)
        {
        		// The new subFlag is stored as a state override, so VAM and VAM_PLAY_ALL keep the
        		// subtitle on/off choice.
        		vamState.addStateSpecificStreamOverride("subFlag", (String)PlaybackStateMachine.getInstance().getSetting("subFlag"));
        }
        
        //add the stream overrides to the VAM_PLAY_ALL state if its available
        PlaybackState vamPlayAllState = PlaybackStateMachine.getInstance().getStateByName("VAM_PLAY_ALL");
        if (vamPlayAllState != null)
        {
        	vamPlayAllState.addStateSpecificStreamOverride("subFlag", (String)PlaybackStateMachine.getInstance().getSetting("subFlag"));
        }
	}

	/**
	 * Return the x or y location to center a button.
	 * @param imageLoc
	 * @param imageDimension
	 * @param textDimension
	 * @return
	 */
	public static int computeCenterOffset(int imageLoc, int imageDimension, int textDimension)
	{
		// Each half is rounded down on its own. imageLoc 100, image 101 and text 51 give 100 + 50
		// - 25 = 125.
		return imageLoc + imageDimension / 2 - textDimension/2;
	}
	

    /**
     * Re-apply the deleted scenes commentary setting.
     */
    public static void toggleDeletedScenesCommentary()
    {
        setDeletedScenesCommentary(isCommentaryEnabled());
    }
    
	/**
	 * Add deleted scenes commentary so that we can turn it on and off.
	 */
	public static void toggleCommentaryAudio()
	{
		String pieceName;
		PlaybackState vamState = PlaybackStateMachine.getInstance().getStateByName("VAM");
		
		//remove any current state info
		if (vamState != null)
		{
			// Old overrides are removed first, so only the one added below remains.
			vamState.removeStateOverrides();
		}
		
		// Three cases. Unset or "NO" turns commentary on with ACOM audio. "YES" turns it off with
		// ADLG audio. Any other value leaves the setting as it is, with no override added.
		if (PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary") != null && !PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary").equals("NO"))
		{
			if (PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary").equals("YES"))
			{
				PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "NO");
				
				//add the overrides for the VAM state
		        if (vamState != null)
		        {
		        		vamState.addStateSpecificStreamOverride("audioSetting", "ADLG");
		        }

			}
		}
		else
		{
			PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "YES");
			
			//add the overrides for the VAM state
	        if (vamState != null)
	        {
	        		vamState.addStateSpecificStreamOverride("audioSetting", "ACOM");
	        }

		}
		
		if (PlaybackStateMachine.getInstance().getCurrentState() == vamState)
		{
			//deleted scene pieces get the overrides applied right away
			pieceName = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
			if (pieceName != null)
			{
				// Only deleted scene pieces, whose names contain "_DS_", get the overrides applied
				// right away.
				if (pieceName.indexOf("_DS_") > -1)
				{
					vamState.addStateOverrides();
					PlaybackStateMachine.getInstance().saveStateSettings();
				}
			}
		}
	}
	
	/**
	 * Determine if deleted scenes commentary is enabled.
	 * @return
	 */
	public static boolean isCommentaryEnabled()
	{
		boolean isCommentaryOn = false;
		
		//check for specific audio settings
		PlaybackState vamState = PlaybackStateMachine.getInstance().getStateByName("VAM");
		// In VAM, commentary counts as on when the VAM state's current audio stream type contains
		// ACOM. Neither check below can clear a result set by the other.
		if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("VAM") && 
				vamState != null 
				&& vamState.getCurrentAudioStreamObject() != null 
				&& vamState.getCurrentAudioStreamObject().streamType != null 
				&& vamState.getCurrentAudioStreamObject().streamType.indexOf("ACOM") >= 0)
		{
			isCommentaryOn = true;
		}

		//with at most one audio stream, or outside the vam state, use the saved setting
		if ((vamState == null || vamState.getNumberOfAudioStreams() <= 1 || !PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("VAM"))
				&& PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary") != null && PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary").equals("YES"))
		{
			isCommentaryOn = true;
		}

		return isCommentaryOn;
	}


	public static void setCurrentFeaturePlaylist(String currentFeaturePlaylist)
	{
		MenuPlaybackHelper.currentFeaturePlaylist = currentFeaturePlaylist;
		// Changing the playlist drops the cached playlist, so later stream lookups read the new
		// one.
		clearCachedPlaylist();
	}


	public static String getCurrentFeaturePlaylist()
	{
		return currentFeaturePlaylist;
	}

	public static void updateFeatureType()
	{
		// The extended feature is chosen for rentals, or on a branching disc already set to the
		// extended feature. Everything else resets to theatrical.
		if (!RentalConfig.isRental() && (!DiscConfig.IS_BRANCHING_DISC || !getCurrentFeaturePlaylist().equals(DiscConfig.Extended_Feature)))
		{
			setCurrentFeaturePlaylist(DiscConfig.Theatrical_Feature);
		}
		else
		{
			setCurrentFeaturePlaylist(DiscConfig.Extended_Feature);
		}
	}
	
	
	public static String loadMenuLanguage()
	{
		DiscConfig.currentLoadedMenuLanguage = DiscConfig.getInstance().getLoadingResourcesLanguage();
		
		return DiscConfig.currentLoadedMenuLanguage;
	}
	
	
	public static boolean isSupportedLanguage(String audioLanguage)
	{	
		if(audioLanguage == null)
			return false;
		
		if(audioLanguage.equals("por") || audioLanguage.equals("spa") || audioLanguage.equals("fra") || audioLanguage.equals("zho") || audioLanguage.equals("nld"))
			 return true;
		else
			 return false;	 
	}
	
	
	
	public static boolean hasMultipleSubtitleTracks(String audioLanguage)
	{
		if(!isSupportedLanguage(audioLanguage))
			return false;
		
		 int count = 0;
			//audio track count	
			Playlist fpl = PlaylistManager.getInstance().getPlaylistByName(getCurrentFeaturePlaylist());
			if (fpl != null)
			{
				AudioStream[] audioStreams = fpl.getAudioStreams();
				if (audioStreams != null)
				{
					// This counts audio streams, not subtitle streams, in the current feature
					// playlist. A stream counts when it is in this language, its name lacks
					// "_acom", and its region is not DM. Two or more give true. The stream
					// language is lowercased, so audioLanguage must be lowercase to match.
					for (int k = 0; k < audioStreams.length; k++)
					{
						//exclude the _acom tracks
						if(audioStreams[k].name.toLowerCase().indexOf("_acom") < 0 && audioStreams[k].language.toLowerCase().equals(audioLanguage) && !audioStreams[k].streamLanguageRegion.equals("DM"))	
								count++;
					}//end of audio streams loop
					
					if(count >= 2)
					{
						return true;
					}
					
				}//if audioStreams != null
				else
					return false;
			}//end of fplaylist null
			else 
				return false;
			
			return false;
	}
	
	public static boolean hasMultipleResourceFiles(String audioLanguage)
	{	
		if(!isSupportedLanguage(audioLanguage))
			return false;
		
	   String fname = "";
	   String path = GlobalConfig.RESOURCES_PATH;
	   
	   try {
		       File folder = new File(path);
		       File[] listOfFiles = folder.listFiles();
		       int lc = listOfFiles.length ;
			   int count = 0;
				
		       for(int i = 0; i < lc; i++)
		       { 
		    	   if(listOfFiles[i].isFile()) 
		    	   {
		    		   fname = listOfFiles[i].getName();

		    		   // A file counts when its name starts with "resources_" in any case and
		    		   // contains "_" plus the language; for spa, "resources_spa.xml" counts. Two
		    		   // or more give true.
		    		   if(fname.toLowerCase().startsWith("resources_") && fname.indexOf("_" + audioLanguage) > -1)
		    			   count++;
		    		   
		    	   }
		       }
		       
		       if(count >= 2)
		    	   return true;
		       else
		    	   return false;
	     }
	    catch (Exception e){
	    	// A missing resources folder makes listFiles return null. The resulting exception,
	    	// like any other, gives false.
	    	return false;
		    }
	
	}



	public static void recordSelection(Control item)
	{
		//update the stack
		currentMenuId = AppContext.getInstance().getCurrentScreen().getId();
		if (item != null)
		{
			currentSelectedId = item.getId();
		}
		
        //rebuild the stack
		rebuildMenuHistory(true);
	}
	
	//return the main feature subtitle language
	public static String getMainFeatureSubtitleLanguage()
	{
		try
		{
			String lang = "eng";
			
			Playlist tempList = null;
			
			String key;
			
			Iterator it;
			
			// The first key starting with "FPL_MainFeature" in map iteration order is used. With
			// no such key, or on any exception, "eng" is returned.
			it = DiscDatabase.objFromBin.plMap.keySet().iterator();
			
			while (it.hasNext())
			{
				key = (String) it.next();
				
				//if the playlist is the main feature
				if (key.startsWith("FPL_MainFeature"))
				{
					tempList = PlaylistManager.getInstance().getPlaylistByName(key);
					break;
				}
			}
			
			//parse the playlist
			if (tempList != null)
			{
				lang = MenuPlaybackHelper.pickPreferredSubtitle(tempList.getPlayListInfo().PlayItem[0].Angle[0].PGtextSTStream).language;
			}
			
		return lang;
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			return "eng";
		}
	}

	//return the main feature audio language
	public static String getMainFeatureAudioLanguage()
	{
		try
		{
			String lang = "eng";
			
			Playlist tempList = null;
			
			String key;
			
			Iterator it;
			
			// Same lookup as the subtitle version. "eng" is the result when no playlist is found
			// or anything fails.
			it = DiscDatabase.objFromBin.plMap.keySet().iterator();
			
			while (it.hasNext())
			{
				key = (String) it.next();
				
				//if the playlist is the main feature
				if (key.startsWith("FPL_MainFeature"))
				{
					tempList = PlaylistManager.getInstance().getPlaylistByName(key);
					break;
				}
			}
			
			//parse the playlist
			if (tempList != null)
			{
				lang = MenuPlaybackHelper.pickPreferredAudio(tempList.getPlayListInfo().PlayItem[0].Angle[0].PrimaryAudioStream).language;
			}
			
		return lang;
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			return "eng";
		}
	}


	public static void setFirstPlay(boolean b)
	{
		firstPlay = b;
	}

	public static boolean isFirstPlay()
	{
		return firstPlay;
	}
	
	public static void refreshKeyListener()
	{
		// When isOnPC is set, key input is always attached.
		if (GlobalConfig.isOnPC)
		{
			MenuPlaybackHelper.addKeyListener2();
			return;
		}
		
		PlaybackState currentState = PlaybackStateMachine.getInstance().getCurrentState();
		String stateName = currentState.getStateName(); 
			
		// Key input stays attached only in these states. Any other state detaches it.
		if ("MAIN_MENU".equals(stateName) 
				|| "MAIN_FEATURE".equals(stateName) 
				|| "MAIN_FEATURE_INTRO".equals(stateName) 
				|| "FORCED_TRAILER".equals(stateName)
				|| "VAM".equals(stateName)
				|| "VAM_PLAY_ALL".equals(stateName)
				|| "VAMAutoPlay".equals(stateName) 
				|| "LANG_SELECT".equals(stateName)
				|| "THREE_D_ERROR_CARD".equals(stateName)
				|| "DUB_CARD".equals(stateName)
				|| "INTERPOL".equals(stateName)
				|| "WARNING_EUR".equals(stateName)
				|| "WARNING_LAM".equals(stateName)
				|| "WARNING_ASIA".equals(stateName)
				|| "PRE_FEATURE_DISC_BREAK".equals(stateName)
				|| "POST_FEATURE_DISC_BREAK".equals(stateName)
				|| "RESUME".equals(stateName)
			)
		{
			MenuPlaybackHelper.addKeyListener2();
		}
		else
		{
			MenuPlaybackHelper.removeKeyListener2();
		}
	}
	
	public static void addKeyListener2()
	{
		// Removing first leaves exactly one registration, however often this is called.
		SceneManager.getContainer().removeKeyListener(AppContext.getInstance());
		SceneManager.getContainer().addKeyListener(AppContext.getInstance());
	}
	
	public static void removeKeyListener2()
	{
		SceneManager.getContainer().removeKeyListener(AppContext.getInstance());
	}

	public static boolean shouldUseIconicMenus()
	{
		boolean iconics = false;
		
		String current_lang = PlayerRegisters2.getInstance().getPsr18Code(false);
		
		if (DiscConfig.IS_BINGE_MODE)
		{
			return false;
		}
		
		if(DiscConfig.Menus_TEXT && DiscConfig.Menus_ICONIC)
		{
			if ("eng".equals(current_lang))
				return false;
			else 
				return true;
		}
		else if(DiscConfig.Menus_TEXT)
		{
			return false;
		}
		else if(DiscConfig.Menus_ICONIC)
		{
			return true;
		}
		
		return iconics;
	}

	public static boolean hasPendingIntroCard()
	{
		// Each check performs the transition itself. The first card whose transition succeeds
		// stops the search, in the order FBI, MPAA, FRENCH_VISA.
		if (PlaybackStateMachine.getInstance().transitionToState("FBI"))
		{
			return true;
		}
		
		if (PlaybackStateMachine.getInstance().transitionToState("MPAA"))
		{
			return true;
		}
		
		if (PlaybackStateMachine.getInstance().transitionToState("FRENCH_VISA"))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isStateShownOrIntro(String nextState)
	{
		// True when an intro card started or nextState was entered. False only when both failed.
		if (!MenuPlaybackHelper.hasPendingIntroCard())
		{
			if (PlaybackStateMachine.getInstance().transitionToState(nextState))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return true;
	}
	
	public static void showIntroCardIfNeeded()
	{
        if (MenuPlaybackHelper.hasPendingIntroCard())
        {
            return;
        }
        
        // The main feature is entered only when no intro card was started.
        PlaybackStateMachine.getInstance().transitionToState("MAIN_FEATURE");
	}
	
	public static void showIntroCardFor(String state)
	{
		if (MenuPlaybackHelper.isStateShownOrIntro(state))
		{
			return;
		}
		else
		{
            // Falls back to MAIN_FEATURE when neither an intro card nor the requested state could
            // be entered.
            PlaybackStateMachine.getInstance().transitionToState("MAIN_FEATURE");
		}
	}

	/**
	 * Returns true if their is at least one special feature available.
	 * @return
	 */
	public static boolean hasSpecialFeatures()
	{
		if (DiscConfig.IS_BINGE_MODE)
		{
			//get the 1st tier menu screen
			MenuScreen menuScreen = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
			
			//init the screen
			menuScreen.init();
			// The first tier menu is loaded only to read its featured bonus container, and it is
			// unloaded before the result is returned.
			menuScreen.load();
			menuScreen.activate();
			
			//get the 1st tier menu
			FirstTierMenu firstMenu = (FirstTierMenu)menuScreen.getController();
			
			//get the featured bonus container
			ButtonList featuredBonusContainer = firstMenu.getFeaturedBonusContainer();
			
			//release the menu screen
			menuScreen.unload();
			
			if (featuredBonusContainer != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// Outside binge mode, a special features menu counts, or a comm menu sitting directly
			// under the first tier menu.
			if(AppContext.getInstance().getScreen(MenuIds.specialFeaturesMenuId) != null)			
				return true;
			
			MenuScreen commMenuScreen = AppContext.getInstance().getScreen(MenuIds.commMenuId);
			if( commMenuScreen != null && commMenuScreen.getParentScreen().getId().equals(MenuIds.firstTierMenuId))
			{
				return true;
			}
		}
		
	return false;
	}


	/**
	 * Find a binge menu item for the given id.
	 * @param selectedId
	 * @return
	 */
	public static MenuScreen findBingeMenuForId(String selectedId)
	{
		MenuBase menu;
		ButtonList container;

		//if the id is invalid then return
		if (selectedId == null || selectedId.equals(""))
		{
			return null;
		}
		
		//get all the presentations
		HashMap presentationMap = AppContext.getInstance().getScreenMap();
		// Screens are searched in screen map iteration order, and the first match is returned.
		if (presentationMap != null)
		{
			//search for the item through each presentation
			Iterator i = presentationMap.values().iterator();
			MenuScreen tempScreen;
			
			//get the next screen
			while (i.hasNext())
			{
				//get the screen
				tempScreen = (MenuScreen)i.next();
				// The binge search skips the special features menu but includes the first tier
				// menu. There the featured bonus row is searched instead of the main container.
				if (tempScreen != null && 
						!tempScreen.getId().equals(MenuIds.specialFeaturesMenuId) &&  
						!tempScreen.getId().equals(MenuIds.scenesTimelineId) && 
						!tempScreen.getId().equals(MenuIds.timelineMenuId) && 
						!tempScreen.getId().equals(MenuIds.playbackMenuId) && 
						!tempScreen.getId().equals(MenuIds.setupMenuId) && 
						!tempScreen.getId().equals(MenuIds.audioMenuId) && 
						!tempScreen.getId().equals(MenuIds.subtitleMenuId) && 
						!tempScreen.getId().equals(MenuIds.forcedTrailersMenuId) && 
						!tempScreen.getId().equals(MenuIds.resumeMenuId) &&
						!tempScreen.getId().equals("loader") &&
						!tempScreen.getId().equals(MenuIds.languageSelectMenuId)
						
						)
				{
					// Each candidate is fully rebuilt before its items are read, and it is
					// unloaded afterwards, also on a match.
					menu = (MenuBase)tempScreen.getController();
					
					tempScreen.unload();
					tempScreen.reset();
					tempScreen.init();
					tempScreen.load();
					tempScreen.activate();
					if (menu != null && menu.getMainContainer() != null)
					{
						if (tempScreen.getId().equals(MenuIds.firstTierMenuId))
						{
							container = ((FirstTierMenu)menu).getFeaturedBonusContainer();
						}
						else
						{
							container = menu.getMainContainer();
						}

						for (int j = 0; j < container.getItems().size(); j++)
						{
							if (container.getItem(j) instanceof Button)
							{
								if (selectedId.equals(((Button)container.getItem(j)).getId()))
								{
									tempScreen.unload();
									return tempScreen;
								}
							}
						}
					}
					tempScreen.unload();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Find the menu containing the button with the given id.
	 * @param selectedId
	 * @return
	 */
	public static MenuScreen findMenuForButtonId(String selectedId)
	{
		MenuBase menu;
		ButtonList container;

		//if the id is invalid then return
		if (selectedId == null || selectedId.equals(""))
		{
			return null;
		}
		
		//get all the presentations
		HashMap presentationMap = AppContext.getInstance().getScreenMap();
		if (presentationMap != null)
		{
			//search for the item through each presentation
			Iterator i = presentationMap.values().iterator();
			MenuScreen tempScreen;
			
			//get the next screen
			while (i.hasNext())
			{
				//get the screen
				tempScreen = (MenuScreen)i.next();
				// Unlike the binge search, the first tier menu is skipped and only main containers
				// are searched.
				if (tempScreen != null && 
						!tempScreen.getId().equals(MenuIds.firstTierMenuId) &&  
						!tempScreen.getId().equals(MenuIds.scenesTimelineId) && 
						!tempScreen.getId().equals(MenuIds.timelineMenuId) && 
						!tempScreen.getId().equals(MenuIds.playbackMenuId) && 
						!tempScreen.getId().equals(MenuIds.setupMenuId) && 
						!tempScreen.getId().equals(MenuIds.audioMenuId) && 
						!tempScreen.getId().equals(MenuIds.subtitleMenuId) && 
						!tempScreen.getId().equals(MenuIds.forcedTrailersMenuId) && 
						!tempScreen.getId().equals(MenuIds.resumeMenuId) &&
						!tempScreen.getId().equals("loader") &&
						!tempScreen.getId().equals(MenuIds.languageSelectMenuId)
						
						)
				{
					menu = (MenuBase)tempScreen.getController();
					
					tempScreen.unload();
					tempScreen.reset();
					tempScreen.init();
					tempScreen.load();
					tempScreen.activate();
					if (menu != null && menu.getMainContainer() != null)
					{
						container = menu.getMainContainer();

						for (int j = 0; j < container.getItems().size(); j++)
						{
							if (container.getItem(j) instanceof Button)
							{
								if (selectedId.equals(((Button)container.getItem(j)).getId()))
								{
									tempScreen.unload();
									return tempScreen;
								}
							}
						}
					}
					tempScreen.unload();
				}
			}
		}
		
		return null;
	}

	public static void jumpToButton(String selectedId)
	{
		MenuScreen menuScreen = null;

		//if the id is invalid then return
		if (selectedId == null || selectedId.equals(""))
		{
			return;
		}
		
		//find the menu
		if (DiscConfig.IS_BINGE_MODE)
		{
			menuScreen = findBingeMenuForId(selectedId);
		}
		else
		{
			menuScreen = findMenuForButtonId(selectedId);
		}
		
		//if we could not find the menu, then return immediate
		if (menuScreen == null)
		{
			return;
		}
		
		//update the current id and selection id
		currentMenuId = menuScreen.getId();
		// These stay set to the found menu and button even when no next target is found.
		// resolveNextMenuTarget compares against currentMenuId.
		currentSelectedId = selectedId;
		
		//reset these values
		pendingTargetMenuId = null;
		// Both targets are static fields written by resolveNextMenuTarget, so they must be cleared
		// before it runs.
		pendingTargetPlaylistId = null;
		
		//resolve the next menu target
		resolveNextMenuTarget(menuScreen, currentSelectedId, currentMenuId);
		
		//if the menu is available, then update the menu
		if (pendingTargetMenuId != null)
		{
			//get the next menu that we are going to
			MenuScreen nextMenu = AppContext.getInstance().getScreen(pendingTargetMenuId);
	
			if (nextMenu != null)
			{
				//if the target playlist is null, then use the first item
				if (pendingTargetPlaylistId == null)
				{
					//get the first item in the menu
					nextMenu.unload();
					nextMenu.reset();
					nextMenu.init();
					nextMenu.load();
					nextMenu.activate();
					ButtonList firstMenu = ((MenuBase)nextMenu.getController()).getMainContainer();
					if (firstMenu != null)
					{
						// When no target item was resolved, the first item of the next menu is
						// used.
						pendingTargetPlaylistId = firstMenu.getItem(0).getId();
					}
					nextMenu.unload();
				}
				
				//if the target is not a playlist, then this is a bridging menu!!!
				if (pendingTargetPlaylistId != null && PlaylistManager.getInstance().getPlaylistByName(pendingTargetPlaylistId) == null)
				{
					//if this is a binge menu, then we just hit featured bonus
					if (DiscConfig.IS_BINGE_MODE && nextMenu.getId().equals(MenuIds.firstTierMenuId))
					{
						// In binge mode, reaching the first tier menu ends the walk. The history
						// then holds only that menu, with the target item as its selection.
						resetMenuState();
						currentMenuId = pendingTargetMenuId;
						currentSelectedId = pendingTargetPlaylistId;

						//point to the menu
						menuTransitionMap.put(currentMenuId, currentSelectedId);
						menuHistory.add(currentMenuId);
						
						return;
					}
					else if (pendingTargetPlaylistId.toLowerCase().indexOf("comm_on") > -1 
							|| pendingTargetPlaylistId.toLowerCase().indexOf("comm_off") > -1 
							|| pendingTargetPlaylistId.toLowerCase().indexOf("commmenu") > -1 )
					{
						//just point to the menu
					}
					else
					{
						//if the target is a menu, then use it as the target menu
						if (AppContext.getInstance().getScreen(pendingTargetPlaylistId) != null)
						{
							// A non-playlist item that names a screen becomes the target menu with
							// no selection. Ids containing "comm_on", "comm_off" or "commmenu"
							// keep the current target menu.
							pendingTargetMenuId = pendingTargetPlaylistId;
							pendingTargetPlaylistId = null;
						}
					}
				}
			}
			
			//now rebuild the menu history
			resetMenuState();
			
			//update the current menu and selected id
			currentMenuId = pendingTargetMenuId;
			currentSelectedId = pendingTargetPlaylistId;
			
			//update the menu transition history
			MenuScreen parent = AppContext.getInstance().getScreen(pendingTargetMenuId);
			// A target id with no matching screen skips the parent walk. Only the target itself is
			// recorded below.
			MenuScreen nextParent = parent == null ? null : parent.getParentScreen();
			// This walks up from the target menu and prepends each parent, so menuHistory runs
			// from the first tier menu down to the target.
			while (nextParent != null)
			{
				//special case for binge - when we find special features then the parent is really Featured bonus
				if (DiscConfig.IS_BINGE_MODE)
				{
					if (nextParent.getId().equals(MenuIds.specialFeaturesMenuId))
					{
						// In binge mode the special features menu is replaced by the first tier
						// menu, and that ends the walk.
						nextParent = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
					}
				}
				
				//check for the first tier menu
				if (nextParent.getId().equals(MenuIds.firstTierMenuId))
				{
					// In binge mode the first tier entry records the child menu id as its
					// selection. Otherwise it records "tm_ExtrasButton".
					if (DiscConfig.IS_BINGE_MODE)
					{
						//update the menu transition history
						MenuPlaybackHelper.menuTransitionMap.put(nextParent.getId(), parent.getId());
					}
					else
					{
						//update the menu transition history
						MenuPlaybackHelper.menuTransitionMap.put(nextParent.getId(), "tm_ExtrasButton");
					}
					
					MenuPlaybackHelper.menuHistory.addFirst(nextParent.getId());
					break;
				}
				else
				{
					MenuPlaybackHelper.menuTransitionMap.put(nextParent.getId(), parent.getId());
					MenuPlaybackHelper.menuHistory.addFirst(nextParent.getId());
					
					parent = nextParent;
					nextParent = parent.getParentScreen();
				}
			}

			//add the current menu and selected item to the map
			menuTransitionMap.put(currentMenuId, currentSelectedId);
			menuHistory.add(currentMenuId);
		}
	}

	private static void resolveNextMenuTarget(MenuScreen nextTarget, String selectedId, String menuId)
	{
		//if this is a play all button, then go right to the parent
		if (selectedId != null && selectedId.toLowerCase().indexOf("playall") != -1)
		{
			// Any id containing "playall", in any case, has no next item of its own. The search
			// continues after this menu in its parent.
			resolveNextMenuFromParent(nextTarget);
			return;
		}
		
		//if the current target is not null, then get its parent
		MenuScreen menuScreen = AppContext.getInstance().getScreen(menuId);
		// The menu is rebuilt only so its controls can be read. It is unloaded again on every
		// return path below.
		menuScreen.unload();
		menuScreen.reset();
		menuScreen.init();
		menuScreen.load();
		menuScreen.activate();
		Control2 targetControl = menuScreen.findControl(selectedId);
		if (targetControl == null)
		{
			menuScreen.unload();
			return;
		}
		Control2 groupContainer = targetControl.getParent();
		if (groupContainer == null)
		{
			menuScreen.unload();
			return;
		}
		if (groupContainer instanceof ButtonList)
		{
			//if this is the last item in the container, then use the parent
			LinkedList items = ((ButtonList)groupContainer).getItems();
			int selectedIndex = items.indexOf(targetControl);
			// On the last item, the binge first tier menu wraps to its own first item. Every other
			// menu continues the search through its parent.
			if (selectedIndex == items.size() - 1)
			{
				if (DiscConfig.IS_BINGE_MODE)
				{
					if (menuScreen.getId().equals(MenuIds.firstTierMenuId))
					{
						pendingTargetMenuId = menuScreen.getId();
						pendingTargetPlaylistId = ((Control)((ButtonList)groupContainer).getItems().get(0)).getId();
					}
					else
					{
						resolveNextMenuFromParent(nextTarget);
					}
				}
				else
				{
					resolveNextMenuFromParent(nextTarget);
				}
				menuScreen.unload();
				return;
			}
			
			//get the next item in the container
			int j = (selectedIndex + 1) % items.size();
			ButtonList container = (ButtonList)groupContainer;
			Control control = container.getItem(j);
			
			//find the next visible item
			while (control != null && (!control.isVisible() || !control.isSelectable()))
			{
				j = (j + 1) % container.getItems().size();
				control = container.getItem(j);
			}
			
			//get the selected button
			Control selectedButton = (Control)items.get(j);
			
			// currentMenuId is the static value set by jumpToButton. This branch runs when the
			// menu being resolved is the one the search started in, not a parent reached by
			// recursion.
			if (currentMenuId.equals(nextTarget.getId()))
			{
				pendingTargetMenuId = currentMenuId;
				pendingTargetPlaylistId = selectedButton.getId();
			
				// Outside binge mode, a non-playlist item in the same menu is taken as the id of a
				// submenu to open, and no playlist is targeted.
				if (PlaylistManager.getInstance().getPlaylistByName(selectedButton.getId()) == null && !DiscConfig.IS_BINGE_MODE)
				{
					pendingTargetMenuId = selectedButton.getId();
					pendingTargetPlaylistId = null;
				}
			}
			else
			{
				//if the next item is not a playlist then we share menu lineage
				if (PlaylistManager.getInstance().getPlaylistByName(selectedButton.getId()) == null)
				{
					// From a parent menu, a next item that is not a playlist is taken as the id of
					// the next menu.
					pendingTargetMenuId = selectedButton.getId();
					pendingTargetPlaylistId = null;
				}
				else //the target is a playlist
				{				
					pendingTargetMenuId = nextTarget.getId();
					pendingTargetPlaylistId = selectedButton.getId();
				}
			}
		}

		menuScreen.unload();
	}
	
	private static void resolveNextMenuFromParent(MenuScreen nextTarget)
	{
		MenuScreen menuScreen;
		Control groupContainer;
		ButtonList parenContainer;
		
		// This recurses upward until a parent has an item after nextTarget, or until the binge
		// first tier menu wraps to its first item.
		menuScreen = nextTarget.getParentScreen();
		if (DiscConfig.IS_BINGE_MODE)
		{
			// In binge mode the special features menu is never used as a parent. Its place is
			// taken by the first tier menu.
			if (menuScreen.getId().equals(MenuIds.specialFeaturesMenuId))
			{
				menuScreen = AppContext.getInstance().getScreen(MenuIds.firstTierMenuId);
			}
		}
		menuScreen.unload();
		menuScreen.reset();
		menuScreen.init();
		menuScreen.load();
		menuScreen.activate();
	
		if (menuScreen.getId().equals(MenuIds.firstTierMenuId) && !DiscConfig.IS_BINGE_MODE)
		{
			// Outside binge mode the first tier menu itself is not searched. If nextTarget's first
			// item is a menu, that item becomes the target with no playlist. Otherwise nextTarget
			// becomes the target and the playlist target is left unchanged.
			parenContainer = ((MenuBase)nextTarget.getController()).getMainContainer();
			if (PlaylistManager.getInstance().getPlaylistByName(parenContainer.getItem(0).getId()) == null)
			{
				pendingTargetMenuId = parenContainer.getItem(0).getId();
				pendingTargetPlaylistId = null;
			}
			else
			{
				pendingTargetMenuId = nextTarget.getId();
			}
		}
		else
		{
			parenContainer = ((MenuBase)menuScreen.getController()).getMainContainer();
			if (menuScreen.getId().equals(MenuIds.firstTierMenuId))
			{
				if (DiscConfig.IS_BINGE_MODE)
				{
					parenContainer = ((FirstTierMenu)AppContext.getInstance().getScreen(MenuIds.firstTierMenuId).getController()).getFeaturedBonusContainer();
				}
			}
			
			if (parenContainer != null)
			{
				//if this is the last item in this container, then get the parent..
				parenContainer.getItems();
				groupContainer = menuScreen.findControl(nextTarget.getId());
				
				// indexOfItem compares ids. A control that is not found gives -1, which falls to
				// the else branch and resolves the next item after it.
				if (indexOfItem(parenContainer, groupContainer) == parenContainer.getItems().size() - 1)
				{
					if (DiscConfig.IS_BINGE_MODE)
					{
						if (menuScreen.getId().equals(MenuIds.firstTierMenuId))
						{
							pendingTargetMenuId = menuScreen.getId();
							pendingTargetPlaylistId = parenContainer.getItem(0).getId();
						}
						else
						{
							resolveNextMenuFromParent(menuScreen);
						}
					}
					else
					{
						resolveNextMenuFromParent(menuScreen);
					}
				}
				else
				{
					//get the next item in the container
					resolveNextMenuTarget(menuScreen, groupContainer.getId(), menuScreen.getId());
				}
			}
		}
		
		menuScreen.unload();
	}
	
	public static int indexOfItem(ButtonList grp, Control item)
	{
		for (int i = 0; i < grp.getItems().size(); i++)
		{
			// Items match by id rather than by object, so a control from a rebuilt screen still
			// matches. Returns -1 when no item has the id.
			if (grp.getItem(i).getId().equals(item.getId()))
			{
				return i;
			}
		}
		return -1;
	}

	public static void setLastSeekTime(long time)
	{
		lastSeekTime = time;
	}
	
	public static AudioStream getCurrentAudioStream()
	{
		try 
		{
			String key;
			
			//get the playlist if it isnt cached
			if (cachedMainFeaturePlaylist == null)
			{
				// The cache is shared with getCurrentSubsStream and cleared whenever the feature
				// playlist changes.
				Iterator it = DiscDatabase.objFromBin.plMap.keySet().iterator();
				while (it.hasNext())
				{
					key = (String) it.next();
					
					//if the playlist is the main feature
					if (key.equals(getCurrentFeaturePlaylist()))
					{
						cachedMainFeaturePlaylist = PlaylistManager.getInstance().getPlaylistByName(key);
						
						// Only this path loads the playlist when it is not loaded yet. The
						// subtitle path leaves the cache empty in that case.
						if (cachedMainFeaturePlaylist == null)
						{
							cachedMainFeaturePlaylist = PlaylistManager.getInstance().loadPlaylist(key, 0);
						}
						
						break;
					}
				}
			}
			
			if (cachedMainFeaturePlaylist == null)
			{
				return null;
			}
			
			return MenuPlaybackHelper.pickPreferredAudio(cachedMainFeaturePlaylist.getPlayListInfo().PlayItem[0].Angle[0].PrimaryAudioStream);
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		return null;
	}
	
	public static int getCurrentAudioStreamNumber()
	{
		AudioStream stream = getCurrentAudioStream();
		
		if (stream != null)
		{
			return stream.number;
		}
		
		// Without a stream, stream number 1 is reported. getCurrentSubtitleStreamNumber does the
		// same.
		return 1;
	}
	
	
	public static SubtitleStream getCurrentSubsStream()
	{
		try 
		{
			String key;
			
			//get the playlist if it isnt cached
			if (cachedMainFeaturePlaylist == null)
			{
				Iterator it = DiscDatabase.objFromBin.plMap.keySet().iterator();
				while (it.hasNext())
				{
					key = (String) it.next();
					
					//if the playlist is the main feature
					if (key.equals(getCurrentFeaturePlaylist()))
					{
						cachedMainFeaturePlaylist = PlaylistManager.getInstance().getPlaylistByName(key);
						
						break;
					}
				}
			}
			
			if (cachedMainFeaturePlaylist == null)
			{
				return null;
			}
			
			return MenuPlaybackHelper.pickPreferredSubtitle(cachedMainFeaturePlaylist.getPlayListInfo().PlayItem[0].Angle[0].PGtextSTStream);
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		return null;
	}
	
	
	public static int getCurrentSubtitleStreamNumber()
	{
		SubtitleStream streamSubs  = getCurrentSubsStream();
		
		if (streamSubs != null)
		{
			return streamSubs.number;
		}
		
		return 1;
	}
	
	private static void clearCachedPlaylist()
	{
		cachedMainFeaturePlaylist = null;
	}
	
	public static boolean matchesAudioSetting(String tempAudioStr, String tempLang)
	{
		StringTokenizer commentaryTokenizer;
		String audioSetting = "ADLG";
		String audioCodec = "AC3";
		String region = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(tempLang);
		String supCommentary = null;
		String temp;
		
		//parse the tokens within each audio key and then see if we match
		if (tempAudioStr.indexOf("_") >= 0)
		{
			commentaryTokenizer = new StringTokenizer(tempAudioStr, "_", false);
			
			//toss language
			commentaryTokenizer.nextToken();
			
			while (commentaryTokenizer.hasMoreTokens())
			{
				temp = commentaryTokenizer.nextToken();
				// Tokens are classified in this order, so a token accepted by several checks
				// counts only for the first one. A later token of the same kind replaces an
				// earlier one.
				if (StreamTokenClassifier.getInstance().isStreamType(temp))
				{
					audioSetting = temp;
				}
				else if (StreamTokenClassifier.getInstance().isCodec(temp))
				{
					audioCodec = temp;
				}
				else if (StreamTokenClassifier.getInstance().isRegion(temp))
				{
					region = temp;
				}
				else if (StreamTokenClassifier.getInstance().isCommentaryType(temp))
				{
					supCommentary = temp;
				}
			}
		}
		
		//if this matches, then return true
		if (PlaybackStateMachine.getInstance().getAudioSettingValue().equals(tempLang) 
				&&
			PlaybackStateMachine.getInstance().getAudioRegion().equals(region)
				&& 
				PlaybackStateMachine.getInstance().getAudioSettingKey().equals(audioSetting) && PlaybackStateMachine.getInstance().getAudioCodec().equals(audioCodec)) 
		{
			return true;
		}
		
		return false;
	}
	
	
	public static AudioStream pickPreferredAudio(AudioStream[] aStreams)
	{
		// An empty array gives null. When findAudioStream picks nothing, the first stream is used.
		if (aStreams.length == 0)
		{
			return null;
		}


		AudioStream stream = null;
		
		//create a list of the streams
		ArrayList possbleStreams = new ArrayList();
		for (int i = 0; i < aStreams.length; i++)
		{
			possbleStreams.add(aStreams[i]);
		}
		
		//pick the correct audio stream
		stream = PlaybackStateMachine.getInstance().findAudioStream(possbleStreams);
		
		if (stream == null)
		{
			stream = aStreams[0];
		}
		
		return stream;
	}
	
	public static SubtitleStream pickPreferredSubtitle(SubtitleStream[] tSteams)
	{
		
		// An empty array gives null. When no match or "none" track is found, the first stream is
		// used.
		if (tSteams.length == 0)
		{
			return null;
		}
		
		SubtitleStream stream = null;
		
		//create a list of the streams
		ArrayList possbleStreams = new ArrayList();
		for (int i = 0; i < tSteams.length; i++)
		{
			possbleStreams.add(tSteams[i]);
		}
		
		//pick the correct subtitle stream
		stream = selectBestSubtitle(possbleStreams, true);
		
		if (stream == null)
		{
			stream = tSteams[0];
		}
		
		return stream;
	}	
	
	/**
	 * Find the subtitle stream that best matches the last selection as well as the audio selection.
	 * @param sStreams
	 * @param muteCommentary
	 * @return
	 */
	private static SubtitleStream selectBestSubtitle(ArrayList sStreams, boolean muteCommentary)
	{
		Iterator it;
		Object tempInfo;
		SubtitleStream stream = null;
		// The subType value names the setting that holds the language. For example, subType "SDLG"
		// means the language is stored under the "SDLG" key.
		String tempSubSettingStr = (String)PlaybackStateMachine.getInstance().getSetting("subSetting");
		String tempSubTitleTypeStr = (String)PlaybackStateMachine.getInstance().getSetting("subType");
		String  tempSubTitleStr = (String)PlaybackStateMachine.getInstance().getSetting(tempSubTitleTypeStr);
	
		//initialize vars
		it = sStreams.iterator();
		
		//set the subtitle description based on the current session
		if (PlaybackStateMachine.getInstance().getSubtitleFlag() || muteCommentary)
		{
			//see if we have the exact subtitle we are looking for - full matching necessary
			LinkedList tempList = new LinkedList();
			// pickPreferredSubtitle passes muteCommentary as true, so this full match always runs
			// when called from there.
			while (it.hasNext())
			{
				tempInfo = it.next();
				if (!(tempInfo instanceof SubtitleStream))
				{
					continue;
				}
				stream = (SubtitleStream)tempInfo;
				
				// Language and stream type must equal the saved ones. The setting must match too,
				// except that a saved NOR also accepts a TXT track.
				if (stream.language.equals(tempSubTitleStr) && stream.streamType.equals(tempSubTitleTypeStr))
				{
					//see if the setting works
					if (stream.subtitleStreamSetting.equals(tempSubSettingStr) || ("NOR".equals(tempSubSettingStr) && "TXT".equals(stream.subtitleStreamSetting)))
					{
						//save the track
						tempList.add(stream);
					}
				}
			}
			
			//now eliminate twin tracks if possible
			it = tempList.iterator();
			LinkedList dltList = new LinkedList();
			if (tempList.size() > 0)
			{
				String region = (String)PlaybackStateMachine.getInstance().getSetting("SREG");
				
				// A track passes when its region equals SREG, or when either side is "DM". With
				// SREG "DM" every candidate passes.
				while (it.hasNext())
				{
					StreamInfo regionInfo = (SubtitleStream)it.next();
					
					//if the regions match
					if (region.equals(regionInfo.streamLanguageRegion) || "DM".equals(regionInfo.streamLanguageRegion) || "DM".equals(region))
					{
						dltList.add(regionInfo);
					}
				}
			}
			
			//with several matches and subtitles off, prefer a TXT track
			if (dltList.size() > 1 && !PlaybackStateMachine.getInstance().getSubtitleFlag())
			{
				// If none of several matches is TXT, the search falls through to the "none" track
				// instead of taking the first match.
				Iterator dltIterator = dltList.iterator();
				SubtitleStream dltInfo;
				while (dltIterator.hasNext())
				{
					dltInfo = (SubtitleStream)dltIterator.next();
					if ("TXT".equals(dltInfo.subtitleStreamSetting))
					{
						return dltInfo;
					}
				}
			}
			else if (dltList.size() > 0)
			{
				return (SubtitleStream)dltList.getFirst();
			}
		}

		//check for none
		it = sStreams.iterator();
		// Fallback: the first stream named "none". If there is none, null is returned and the
		// caller uses the first stream.
		while (it.hasNext())
		{
			tempInfo = it.next();
			if (!(tempInfo instanceof SubtitleStream))
			{
				continue;
			}
			stream = (SubtitleStream)tempInfo;
			
			//check for none
			if (stream.name.equals("none"))
			{
				return stream;
			}
		}
		
		return null;
	}

	
	public static boolean matchesSubtitleSetting(String tempSubStr, String tempLang)
	{
		StringTokenizer commentaryTokenizer;
		String subType = "SDLG";
		String region = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(tempLang);
		String temp;
		String subSetting = "NOR";
		
		//parse the tokens within each subtitle key and then see if we match
		if (tempSubStr.indexOf("_") >= 0)
		{
			commentaryTokenizer = new StringTokenizer(tempSubStr, "_", false);
			
			//toss language
			commentaryTokenizer.nextToken();
			
			while (commentaryTokenizer.hasMoreTokens())
			{
				temp = commentaryTokenizer.nextToken();
				if (StreamTokenClassifier.getInstance().isStreamType(temp))
				{
					subType = temp;
				}
				else if (StreamTokenClassifier.getInstance().isSubtitleSetting(temp))
				{
					subSetting = temp;
				}
				else if (StreamTokenClassifier.getInstance().isRegion(temp))
				{
					region = temp;
				}
			}
		}
		
		//if this matches, then return true
		if (PlaybackStateMachine.getInstance().getSubType().equals(tempLang) && PlaybackStateMachine.getInstance().getSetting("SREG").equals(region) && PlaybackStateMachine.getInstance().getSetting("subSetting").equals(subSetting) && PlaybackStateMachine.getInstance().getSetting("subType").equals(subType)) 
		{
			return true;
		}
		
		return false;
	}

	public static String getCommentaryLanguage(String nextSubtitle)
	{
		// Unlike the two matchers above, every token is classified, including the first one. The
		// commentary-type token is returned only when an ACOM stream-type token is also present;
		// otherwise the result is null.
		StringTokenizer commentaryTokenizer = new StringTokenizer(nextSubtitle, "_", false);
		String temp;
		String subType = "ADLG";
		String language = null;
		
		//parse the tokens within each subtitle key and then see if we match
		while (commentaryTokenizer.hasMoreTokens())
		{
			temp = commentaryTokenizer.nextToken();
			if (StreamTokenClassifier.getInstance().isStreamType(temp))
			{
				subType = temp;
			}
			else if (StreamTokenClassifier.getInstance().isCommentaryType(temp))
			{
				language = temp;
			}
		}

		//if this matches, then return true
		if (subType.equals("ACOM"))
		{
			return language;
		}
		
		return null;
	}

	/**
	 * Determines if audio and subtitle state settings are consistent 
	 * if they are not consistent, then reset them to something meaningful
	 * 
	 * @param currentState
	 */
	public static void applyAudioSubtitleDefaults(String currentState)
	{
		// currentState is used as the name of the playlist whose subtitle tracks are checked.
		// sub_flag is a local copy and reaches the settings only where it is written explicitly.
		// Non-English audio with an SCOM track in that language (not with Japanese menus) switches
		// to that commentary subtitle with subtitles on. Failing that, an SCOM track in the
		// subtitle language is used; failing that, an active usable selection is kept; otherwise a
		// new track may be chosen at the end.
		String audioLanguage = (String)PlaybackStateMachine.getInstance().getSetting("ADLG");
		String subtitleLanguage = (String)PlaybackStateMachine.getInstance().getSetting("SDLG");
		boolean sub_flag = PlaybackStateMachine.getInstance().getSubtitleFlag();
		SubtitleStream currentSubtitleStream = MenuPlaybackHelper.getCurrentSubsStream();
		boolean isForcedOnlySubtitle = (currentSubtitleStream == null)?false:currentSubtitleStream.isForcedOnly;
		String subtitleType = (String)PlaybackStateMachine.getInstance().getSetting("subSetting");
		String commentaryType = (String)PlaybackStateMachine.getInstance().getSetting("COM_TYPE");

		//if we are playing jp menus, then language select should use japanese by default
		if (DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
		{
			subtitleLanguage = "jpn";
			// With Japanese menus the subtitle language becomes jpn. The flag is turned off when
			// no jpn SCOM track exists.
			if (!hasCommentarySubtitleFor(subtitleLanguage, currentState))
			{
				sub_flag = false;
			}
		}

		//non-english audio with matching commentary subtitles uses them
		if (!"eng".equals(audioLanguage) && hasCommentarySubtitleFor(audioLanguage,currentState) && !DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
		{
				//change the subtitle language setting
				PlaybackStateMachine.getInstance().putSetting("SCOM", audioLanguage);
				
				//set the current subtitle to com type 
				PlaybackStateMachine.getInstance().putSetting("subType", "SCOM");
				
				//if the original value is not null, then apply
				if (commentaryType != null)
				{
					PlaybackStateMachine.getInstance().putSetting("SCOM_TYPE", commentaryType);
				}
				
				//set the subtitle flag to on
				PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
		}
		else if (sub_flag && "eng".equals(audioLanguage) && "eng".equals(subtitleLanguage) && 
				!sub_flag && !"TXT".equals(subtitleType) && !"DUB".equals(subtitleType))
		{
			//setting off flag as there is no eng sdh/none
			PlaybackStateMachine.getInstance().putSetting("subFlag", "false");
		}
		else if (hasCommentarySubtitleFor(subtitleLanguage,currentState))
		{
			// Japanese menus force the flag on for the SCOM track. Otherwise the existing flag is
			// kept.
			if (DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
			{
				sub_flag = true;
			}
			//if subtitle language matches - then get the commentary
			PlaybackStateMachine.getInstance().putSetting("SCOM", subtitleLanguage);

			//set the current subtitle to com type 
			PlaybackStateMachine.getInstance().putSetting("subType", "SCOM");
			
			//if the original value is not null, then apply
			if (commentaryType != null)
			{
				PlaybackStateMachine.getInstance().putSetting("SCOM_TYPE", commentaryType);
			}

			PlaybackStateMachine.getInstance().putSetting("subFlag", (sub_flag) ? "true" : "false");
		}
		else if (sub_flag && (!"TXT".equals(subtitleType) || !isForcedOnlySubtitle) && !"DUB".equals(subtitleType))
		{
			//if we match language or its disabled, then use it
		}
		else
		{
			// This is reached when no commentary track applies and the current selection is not
			// kept. Only a TXT or DUB setting, or Japanese menus, lead to a new choice.
			Playlist fpl = PlaylistManager.getInstance().getPlaylistByName(currentState);
			if (fpl != null && ("TXT".equals(subtitleType) || "DUB".equals(subtitleType) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn")))
			{
				SubtitleStream subStream[] = fpl.getSubtitleStreams();
				if (subStream != null && subStream.length > 0)
				{
					//if commmentary exists, then use it as a subtitle
					SubtitleStream streamToApply = findCommentarySubtitle(subStream, commentaryType);
					// A commentary subtitle matching commentaryType wins over normal tracks. When
					// commentaryType is null, any SCOM track matches.
					if (streamToApply != null)
					{
						PlaybackStateMachine.getInstance().putSetting("subType", "SCOM");
						PlaybackStateMachine.getInstance().putSetting("SCOM", streamToApply.language);
						
						//if the original value is not null, then apply
						if (commentaryType != null)
						{
							PlaybackStateMachine.getInstance().putSetting("SCOM_TYPE", commentaryType);
						}
					}
					else //otherwise, just pick the first sdh/normal track in the list
					{
						// Only the first two tracks are checked for English SDH, then for English
						// NOR. SDH is preferred.
						if (("eng".equals(subStream[0].language) && "SDH".equals(subStream[0].subtitleStreamSetting)) || 
								(subStream.length > 1 && "eng".equals(subStream[1].language) && "SDH".equals(subStream[1].subtitleStreamSetting)))
						{
							PlaybackStateMachine.getInstance().putSetting("subSetting", "SDH");
							PlaybackStateMachine.getInstance().putSetting("subType", "SDLG");
							PlaybackStateMachine.getInstance().putSetting("SDLG", "eng");
						}
						else if (("eng".equals(subStream[0].language) && "NOR".equals(subStream[0].subtitleStreamSetting)) ||
								(subStream.length > 1 && "eng".equals(subStream[1].language) && "NOR".equals(subStream[1].subtitleStreamSetting)))
						{
							PlaybackStateMachine.getInstance().putSetting("subSetting", "NOR");
							PlaybackStateMachine.getInstance().putSetting("subType", "SDLG");
							PlaybackStateMachine.getInstance().putSetting("SDLG", "eng");
						}
						else
						{
							// Otherwise the first NOR or SDH track of any language is used.
							StreamInfo sinfo = findNormalOrSdhSubtitle(subStream);
							if (sinfo != null)
							{
								PlaybackStateMachine.getInstance().putSetting("subSetting", "NOR");
								PlaybackStateMachine.getInstance().putSetting("subType", sinfo.streamType);
								PlaybackStateMachine.getInstance().putSetting(sinfo.streamType, sinfo.language);
							}
						}
					}
					
					// Whatever was chosen here, subtitles are left off.
					PlaybackStateMachine.getInstance().putSetting("subFlag", "false");
				}
			}
		}
	}

	private static SubtitleStream findCommentarySubtitle(SubtitleStream[] subStream, String nextCommentaryType)
	{
		for (int i = 0; i < subStream.length; i++)
		{
			//make sure it is commentary type
			if ("SCOM".equals(subStream[i].streamType))
			{
				//if comm type is not defined or matches
				if (nextCommentaryType == null || nextCommentaryType.equals(subStream[i].commentaryType))
				{
					return subStream[i];
				}
			}
		}
		
		return null;
	}

	private static SubtitleStream findNormalOrSdhSubtitle(SubtitleStream[] subStream)
	{
		for (int i = 0; i < subStream.length; i++)
		{
			//make sure it is a normal or sdh setting
			if ("NOR".equals(subStream[i].subtitleStreamSetting) || "SDH".equals(subStream[i].subtitleStreamSetting))
			{
				return subStream[i];
			}
		}
		
		return null;
	}
	
	private static boolean hasCommentarySubtitleFor(String lang, String currentTitle)
	{
		//get the fpl
		Playlist fpl = PlaylistManager.getInstance().getPlaylistByName(currentTitle);
		
		// This reads the first play item's first angle. The playlist named by currentTitle must
		// exist.
		SubtitleStream subStream[] = fpl.getPlayListInfo().PlayItem[0].Angle[0].PGtextSTStream;
		for (int i = 0; i < subStream.length; i++)
		{
			if (lang.equals(subStream[i].language) && "SCOM".equals(subStream[i].streamType))
			{
				return true;
			}
		}
		
		return false;
	}

	public static boolean isMenuTransitionLocked()
	{
		return menuTransitionLocked;
	}

	public static void setMenuTransitionLocked(boolean locked)
	{
		menuTransitionLocked = locked;
	}

	public static void setBinaryExitPending(boolean b)
	{
		binaryExitPending = b;
	}
	
	public static boolean isBinaryExitPending()
	{
		return binaryExitPending;
	}
	
	public static void captureVamTrackSelection()
	{
		// With vamAudioCaptureEnabled off, the earlier captured values stay in place.
		if (!vamAudioCaptureEnabled)
		{
			return;
		}
		
		//player starts counting at 1 - not 0
		int currentAudio = Player2.getInstance().getAudio() - 1;
		int currentSubtitle = Player2.getInstance().getSubtitle() - 1;
		
		//capture the global subtitle flag which is used by all states
		vamSubtitleFlag = Player2.getInstance().getSubtitleFlag();
		
		String vamPieceName = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
        if (vamPieceName != null)
        {
            Playlist pl = PlaylistManager.getInstance().getPlaylistByName(vamPieceName);
            if (pl != null)
            {
                vamAudioLanguage = MenuPlaybackHelper.getLanguageAt(currentAudio, pl.getAudioStreams());
                vamAudioStreamType = MenuPlaybackHelper.getStreamTypeAt(currentAudio, pl.getAudioStreams());
                vamAudioRegion = MenuPlaybackHelper.getRegionAt(currentAudio, pl.getAudioStreams());
                vamSubLanguage = MenuPlaybackHelper.getLanguageAt(currentSubtitle, pl.getSubtitleStreams());
                vamSubStreamType = MenuPlaybackHelper.getStreamTypeAt(currentSubtitle, pl.getSubtitleStreams());
                vamSubRegion = MenuPlaybackHelper.getRegionAt(currentSubtitle, pl.getSubtitleStreams());
            }
        }
	}
	

	public static void restoreVamTrackSelection()
	{
		// Restoring happens only on discs set as VAM-only. Elsewhere the captured values are kept
		// but never written back.
		if (!DiscConfig.IS_VAM_ONLY_DISC)
		{
			return;
		}
		
		//if any are null, then don't restore any
		if (vamAudioLanguage == null
			|| vamAudioStreamType == null
			|| vamAudioRegion == null
			|| vamSubLanguage == null 
			|| vamSubStreamType == null
			|| vamSubRegion == null
			)
		{
			return;
		}
		
		PlaybackStateMachine.getInstance().putSetting("audioSetting", vamAudioStreamType);
		PlaybackStateMachine.getInstance().putSetting(vamAudioStreamType, vamAudioLanguage);
		PlaybackStateMachine.getInstance().putSetting("AREG", vamAudioRegion);
		PlaybackStateMachine.getInstance().putSetting("subType", vamSubStreamType);
		PlaybackStateMachine.getInstance().putSetting(vamSubStreamType, vamSubLanguage);
		PlaybackStateMachine.getInstance().putSetting("SREG", vamSubRegion);
		PlaybackStateMachine.getInstance().putSetting("subFlag", String.valueOf(vamSubtitleFlag));
	}
	
	public static void clearVamTrackSelection()
	{
		vamAudioLanguage = null;
		vamAudioStreamType = null;
		vamAudioRegion = null;
		vamSubLanguage = null;
		vamSubStreamType = null;
		vamSubRegion = null;
		vamSubtitleFlag = false;
	}
	
	public static String getLanguageAt(int index, StreamInfo[] si)
	{
		// Returns null for a null array or for an index at or past the end.
		if (si != null && index < si.length)
		{
			return si[index].language;
		}
		return null;
	}
	
	public static String getStreamTypeAt(int index, StreamInfo[] si)
	{
		if (si != null && index < si.length)
		{
			return si[index].streamType;
		}
		return null;
	}

	public static String getRegionAt(int index, StreamInfo[] si)
	{
		if (si != null && index < si.length)
		{
			return si[index].streamLanguageRegion;
		}
		return null;
	}

	/**
	 * Return if disc has a japanese resources file.
	 * @return
	 */
	public static boolean hasJapaneseResourcesFile()
	{
		String fileLoc = GlobalConfig.RESOURCES_PATH + "resources" + "_" + "jpn" + ".xml";
		File f = new File(fileLoc);
		if (f.exists())
		{
			return true;
		}
		
		return false;
	}
	
	private static void applyJapaneseDub(boolean flag)
	{
		PlaybackState mainFeatureState;
		
		//check for japanese audio and no subtitles
		String currentLanguage = PlaybackStateMachine.getInstance().getAudioSettingValue();
		mainFeatureState = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
		// This applies only with jpn audio, when menus are Japanese or subtitles are off, and when
		// MAIN_FEATURE has a DUB jpn track with region DM.
		if (currentLanguage.equals("jpn") 
				&& ((DiscConfig.currentLoadedMenuLanguage.equals("_jpn") || !PlaybackStateMachine.getInstance().getSubtitleFlag()))
				&& mainFeatureState != null)
		{
			//if we find one that matches then select it
			if (mainFeatureState.hasSubtitleStreamWithSetting("DUB", "jpn", "DM"))
			{
				PlaybackStateMachine.getInstance().putSetting("subSetting", "DUB");
				PlaybackStateMachine.getInstance().putSetting("subFlag", (flag) ? "true" : "false");
				PlaybackStateMachine.getInstance().putSetting("SDLG", "jpn");
			}
		}
	}

    /**
     * Save the deleted scenes setting so that we return to it.
     * @param enabled
     */
    public static void setDeletedScenesCommentary(boolean enabled)
    {
        //save the override
        PlaybackState vamState = PlaybackStateMachine.getInstance().getStateByName("VAM");
        
        if (vamState != null)
        {
        	vamState.removeStateOverrides();
        }
        
        if (enabled)
        {
            PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "YES");   
            applyCommentaryOverrides(vamState);
        }
        else
        {
            PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "NO");
			applyStandardOverrides(vamState);
        }

		// Add state specific stream changes to restrict comm audio to comm-containing pieces in VAM
		if (PlaybackStateMachine.getInstance().getCurrentState() == vamState)
		{
			String name = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
			if (name != null && DiscConfig.VamsWithComm.contains(name))
			{
				vamState.addStateOverrides();
				PlaybackStateMachine.getInstance().saveStateSettings();
			}
		}
    }
    
	public static void applyCommentaryOverrides(PlaybackState pb)
	{
		if (pb == null)
		{
			return;
		}
		
		String commLanguage = pickCommentaryLanguage(pb);
		
		//force the commentary audio and subtitles
		pb.addStateSpecificStreamOverride("audioSetting", "ACOM");
		pb.addStateSpecificStreamOverride("ACOM", "eng");
		pb.addStateSpecificStreamOverride("subType", "SCOM");
		pb.addStateSpecificStreamOverride("SCOM", commLanguage);
		pb.addStateSpecificStreamOverride("subSetting", "NOR");
			
		//decide whether or not subtitles should be on
		if (hasAudioCommentaryMatch(pb))
		{
			pb.addStateSpecificStreamOverride("subFlag", "true");
		}
		else if (hasSubtitleCommentaryMatch(pb))
		{
			pb.addStateSpecificStreamOverride("subFlag", "true");
		}
		else
		{
			pb.addStateSpecificStreamOverride("subFlag", "false");
		}
	}

	public static void applyStandardOverrides(PlaybackState pb)
	{
		if (pb == null)
		{
			return;
		}
		
		pb.addStateSpecificStreamOverride("audioSetting", "ADLG");
		pb.addStateSpecificStreamOverride("subType", "SDLG");
		// Removing subSetting lets the state use its own value instead of the NOR set by the
		// commentary overrides.
		pb.removeStateSpecificStreamOverride("subSetting");
	}

	private static String pickCommentaryLanguage(PlaybackState vamState)
	{
		String language = null;
		
		// Order of preference: the non-English audio language with an SCOM track; then the
		// subtitle language with an SCOM track, whatever subFlag says; then English SCOM with
		// region DM; then the first commentary subtitle of a SubtitleState; then "eng".
		if ((language = MenuPlaybackHelper.findAudioCommentaryLanguage(vamState)) != null)
		{
			return language;
		}
		else if ((language = MenuPlaybackHelper.findSubtitleCommentaryLanguage(vamState, false)) != null)
		{
			return language;
		}
		else if (vamState.hasSubtitleStream("SCOM", "eng", "DM"))
		{
			return "eng";
		}
		
		//normal case
		if (vamState instanceof SubtitleState)
		{
			language = ((SubtitleState)vamState).getFirstCommentarySubtitleStreamLanguage();
			if (language != null)
			{
				return language;
			}
		}
		
		return "eng";
	}
    
    /**
     * returns true if the main feature state has commentary subtitles
     * @return
     */
    public static boolean hasCommentarySubtitles()
    {
    	SubtitleState mainFeatureState = (SubtitleState)PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
    	if (mainFeatureState.hasSubtitleStreamType("SCOM"))
    	{
    		return true;
    	}
    	
    	return false;
    }

	private static String findAudioCommentaryLanguage(PlaybackState mainFeatureState)
	{
		String language = (String)PlaybackStateMachine.getInstance().getSetting("ADLG");
		String region = (String)PlaybackStateMachine.getInstance().getSetting("AREG");

		//if it exists in this state then use the language
		if (mainFeatureState.hasSubtitleStream("SCOM", language, region) && !language.equals("eng"))
		{
			return language;
		}
		
		return null;
	}

	private static String findSubtitleCommentaryLanguage(PlaybackState mainFeatureState, boolean skipFlag)
	{
		String language = (String)PlaybackStateMachine.getInstance().getSetting("SDLG");
		String region = (String)PlaybackStateMachine.getInstance().getSetting("SREG");

		//if it exists in this state then use the language
		if (mainFeatureState.hasSubtitleStream("SCOM", language, region))
		{
			if (skipFlag)
			{
				String st = (String)PlaybackStateMachine.getInstance().getSetting("subFlag");
				if (st.equals("true"))
				{
					return language;
				}
			}
			else
			{
				return language;
			}
		}
		
		return null;
	}
	
	private static boolean hasAudioCommentaryMatch(PlaybackState vamState)
	{
		String audioCommentaryLanguage = findAudioCommentaryLanguage(vamState);	
		if (audioCommentaryLanguage != null)
		{
			return true;
		}
		return false;
	}	
	
	private static boolean hasSubtitleCommentaryMatch(PlaybackState vamState)
	{
		//if the subtitle commentary language exists in this state and subtitles are on
		String subtitleCommnetaryLanguage = findSubtitleCommentaryLanguage(vamState, true);
		if (subtitleCommnetaryLanguage != null)
		{
			return true;
		}
		return false;
	}
    
	/**
	 * Returns true if deleted scenes commentary is turned on.
	 * @return
	 */
	public static boolean isDeletedScenesCommentary()
	{
		Object str = PlaybackStateMachine.getInstance().getSetting("deletedScenesCommentary");
		if (str != null)
		{
			return (str instanceof String && ((String)str).equals("YES"));
		}
		
		return false;
	}
	
	public static boolean isCommentaryAudioActive()
	{
		// The current state's original audioSetting takes precedence over the global setting when
		// present.
		String audioSetting = PlaybackStateMachine.getInstance().getCurrentState().getOriginalStateValue("audioSetting");
		if (audioSetting == null)
		{
			audioSetting = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
		}
		
		if ("ACOM".equals(audioSetting))
		{
			return true;
		}
		
		return false;
	}
	
	

	/**
	 * For now we back up the audio settings
	 */
	public static void backupAudioSettings()
	{
		// No backup is taken while MAIN_FEATURE plays commentary, so the backup keeps the last
		// non-commentary choice.
		if(!((SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE")).getCurrentAudioStreamObject().streamType.equals("ACOM"))
		{
			// These locals hide the static savedAudio fields of the same names. The static fields
			// are not changed here.
			String savedAudioSetting, savedAudioLanguage, savedAudioRegion, savedAudioCodec;
			
			savedAudioSetting = (String) PlaybackStateMachine.getInstance().getSetting("audioSetting");
				
			savedAudioLanguage = (String) PlaybackStateMachine.getInstance().getSetting(savedAudioSetting);
				
			savedAudioRegion = PlaybackStateMachine.getInstance().getAudioRegion();
			
			savedAudioCodec = PlaybackStateMachine.getInstance().getAudioCodec();
			
			PlaybackStateMachine.getInstance().putSetting("audioSetting_back", savedAudioSetting);
			PlaybackStateMachine.getInstance().putSetting("lang_aud_back", savedAudioLanguage);
			PlaybackStateMachine.getInstance().putSetting("AREG_back", savedAudioRegion);
			PlaybackStateMachine.getInstance().putSetting("audioCodec_back", savedAudioCodec);
		}
	}
	
	
	/**
	 * backs up the subtitle settings unless commentary subtitles are active
	 */
	public static void backupSubtitleSettings()
	{
		StreamInfo currentSubtitle = ((SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE")).getCurrentSubtitleObject();
		// No backup is taken while an SCOM subtitle is current. The backup keys are written
		// straight into the settings map.
		if(currentSubtitle == null || !currentSubtitle.streamType.equals("SCOM"))
		{
			// These locals hide the static savedSub fields; the static fields are not changed
			// here.
			String savedSubType;
			String savedSubFlag;
			String savedSubLanguage;  
			String savedSubRegion;
			String savedSubSetting;
			
			HashMap map = PlaybackStateMachine.getInstance().getSettings();
			

			savedSubType = (String) map.get("subType");
				
			savedSubFlag = (String) map.get("subFlag");
			
			savedSubLanguage = PlaybackStateMachine.getInstance().getSubType();
			
			savedSubRegion = (String) map.get("SREG");

			savedSubSetting = (String) map.get("subSetting");
			
			map.put("subType_back", savedSubType);
			map.put("subFlag_back", savedSubFlag);
			map.put("lang_back", savedSubLanguage);  
			map.put("lang_reg_back", savedSubRegion);
			map.put("subSetting_back", savedSubSetting);
				
		}
	}
	
	public static boolean restoreSubtitleSettings()
	{
	    StreamInfo currentStream = ((SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE")).getCurrentSubtitleObject();
	    // Restores when no subtitle is current, when an SCOM one is, or when MAIN_FEATURE has any
	    // SCOM track.
	    if (currentStream == null || currentStream.streamType.equals("SCOM") || hasCommentarySubtitles())
	    {
    		String savedSubType;
    		String savedSubFlag;
    		String savedSubLanguage;  
    		String savedSubRegion;
    		String savedSubSetting;
    		
    		HashMap map = PlaybackStateMachine.getInstance().getSettings();
    		
    		
    		// remove consumes the backup, so a second call finds none and returns false.
    		savedSubType = (String) map.remove("subType_back");
    		
    		if (savedSubType == null)
    	        {
        			// Without a backup, discs matching isLotrExtendedDisc also get subFlag
        			// "false", written both through putSetting and directly into the map.
        			if (isLotrExtendedDisc())
        			{
        				PlaybackStateMachine.getInstance().putSetting("subFlag", "false");
        				map.put("subFlag", "false");
        				return false;
        			}
    	            Logger.debug("*************Using Original Code******************");
    	            return false;
    	        }
    			
    		savedSubFlag = (String) map.remove("subFlag_back");
    		
    		savedSubLanguage = (String) map.remove("lang_back");
    		
    		savedSubRegion = (String) map.remove("lang_reg_back");
    
    		savedSubSetting = (String) map.remove("subSetting_back");
    		
    		
    		
    		map.put("subType", savedSubType);
    		map.put("subFlag", savedSubFlag);
    		map.put(savedSubType, savedSubLanguage);
    		map.put("SREG", savedSubRegion);
    		map.put("subSetting", savedSubSetting);
    
    	    return true;
	   }
	   return false;
	}	
	
	
	/**
	 * detects a multi-part, non-UHD, non-3D disc set whose subtitle flag
	 * is turned off when no subtitle backup exists
	 */
	private static boolean isLotrExtendedDisc()
	{
		if ((DiscConfig.MULTI_DISC_OFFSET > 0) && (DiscConfig.IS_PART1_AND_PART2) && (!GlobalConfig.IS_UHD_DISC) && (!DiscConfig.IS_3D_DISC))
		{
			Logger.debug("******************LOTR EE DISC -IF IT IS NOT then you might need to Fix********************************");
			return true;
		}
		return false;
	}
	
	public static void restoreAudioSettings()
	{
		// The backup is consumed. Without audioSetting_back nothing changes.
		String savedAudioSetting = (String) PlaybackStateMachine.getInstance().removeSetting("audioSetting_back");
		String savedAudioLanguage = null;
		if(savedAudioSetting == null)
			return;
		else
		{	
			savedAudioLanguage = (String) PlaybackStateMachine.getInstance().removeSetting("lang_aud_back");
		}
		String savedAudioRegion = (String) PlaybackStateMachine.getInstance().removeSetting("AREG_back");
		String savedAudioCodec  = (String) PlaybackStateMachine.getInstance().removeSetting("audioCodec_back");
		
		
		PlaybackStateMachine.getInstance().putSetting("audioSetting", savedAudioSetting);
		PlaybackStateMachine.getInstance().putSetting(savedAudioSetting, savedAudioLanguage);
		PlaybackStateMachine.getInstance().putSetting("AREG", savedAudioRegion);
		PlaybackStateMachine.getInstance().putSetting("audioCodec", savedAudioCodec);
	}
	
	
	
	public static boolean isUnsupported()
	{
		return false;
	}

	
	/**
	 * hides all open screens except the playback menu
	 */
	public static void hideAllOpenPresentations()
	{
		Object presentation = null;
		
		//hide any current presentations that are on the stack
		Iterator it = AppContext.getInstance().getScreenStack().iterator();
		while (it.hasNext())
		{
			presentation = it.next();
			// The playback menu is the only screen left visible.
			if (presentation != null && presentation instanceof MenuScreen && !((MenuScreen)presentation).getId().equals(MenuIds.playbackMenuId))
			{
				Logger.info("hideAllOpenPresentations() - Hiding: " + (((MenuScreen)presentation).getId()));
				((MenuScreen)presentation).setVisible(false);
			}
		}

		//hide the current screen
		MenuScreen currentScreen = AppContext.getInstance().getCurrentScreen();
		if (currentScreen != null && !currentScreen.getId().equals(MenuIds.playbackMenuId))
		{
			Logger.info("hideAllOpenPresentations() - Hiding: " + currentScreen.getId());
			currentScreen.setVisible(false);
		}
		AudioManager.getInstance().refresh();
	}
	
	
	public static boolean hasTxtSubtitleTrack()
	{
	    // Features set as having no true embedded subtitle streams always report false.
	    if(DiscConfig.FEATURE_HAS_NO_TRUE_EMBEDED_SUB_STREAMS)
	        return false;
		
		//check for txts subtitle track
		Playlist fpl = PlaylistManager.getInstance().getPlaylistByName(getCurrentFeaturePlaylist());
		if (fpl != null)
		{
			SubtitleStream subStream2[] = fpl.getSubtitleStreams();
			if (subStream2 != null && subStream2.length > 0)
			{
				for (int k = 0; k < subStream2.length; k++)
				{
					// A name counts when it contains "_TXT" but not "TXT_FOR": "eng_TXT" counts,
					// "eng_TXT_FOR" does not.
					if (subStream2[k].name.indexOf("_TXT") >= 0 && subStream2[k].name.indexOf("TXT_FOR") < 0)
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}

	public static boolean isHdrPlaylist()
	{
		boolean isHdr = false;
		
		// Only UHD discs can report HDR.
		if (!GlobalConfig.IS_UHD_DISC) return isHdr;
		
		try{
		
		int cPlaylist = Player2.getInstance().getPlaylist();
		PlayListInfo[] p = DiscDatabase.objFromBin.Disc[0].PlayList;
		
		for (int i = 0; i < p.length; i++)
		{
			// The loop does not stop at a match, so the last entry with the player's playlist id
			// decides.
			if (p[i].id == cPlaylist)
			{
				isHdr = p[i].PlayItem[0].Angle[0].PrimaryVideoStream.isHDR;
			}	
		}
		
		return isHdr;
		}
		
		catch( Exception e)
		{
			// Any failure reports false.
			e.printStackTrace();
		}
		
		return isHdr;
	}


}
