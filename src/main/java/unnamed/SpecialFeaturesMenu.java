/*
 * Runs a special-features menu screen. On load it finds the feature button list and a parallel
 * list of descriptions, picks which button starts selected, and shows the description for the
 * current selection. Choosing an item plays the playlist named by its id, toggles the commentary
 * audio, or opens the sub-menu with that id. Helper methods map positions in the possibly nested
 * button list to positions in the description list. They use the buttons, hasSubtier and
 * numBtnSubtier state that calcDescriptionOffsets builds during onLoad, so that must run before
 * descriptions are shown or durations are filled in. Toggling commentary writes the audio and
 * subtitle choices into the current playback state.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class SpecialFeaturesMenu extends MenuBase  {
	 protected ButtonList specialFeaturesList;
	 
	 /**
	  * Null when the presentation has no such control; every description method then returns
	  * early.
	  */
	 protected ButtonList specialfeaturedescriptionlist;/// This list holds the current descriptions
	 
	 protected String activatedButtonID;
	 /**
	  * Written when an item is activated and, if navigation is remembered, on unload; initControls
	  * reselects it on the next load.
	  */
	 protected String selectedButtonID;
	 /** A list of <code>AudioStream</code> objects. */
	 protected ArrayList streamProperties;
	 /**
	  * Filled by initStreamProperties together with streamProperties.
	  */
	 protected HashMap streamPropertiesMap;
	 
	 /**
	  * Set by initControls when the first item's id contains "playall", ignoring case.
	  */
	 protected boolean hasPlayAllBtn = false;
	Button commentaryButton = null;
	/**
	 * Every selectable Button in specialFeaturesList in on-screen order, with nested lists
	 * flattened in place; rebuilt by calcDescriptionOffsets.
	 */
	LinkedList buttons;
	/**
	 * Same length and order as buttons; an entry is true when that button's id names a sub-menu.
	 */
	boolean[] hasSubtier;
	/**
	 * Number of true entries in hasSubtier.
	 */
	int numBtnSubtier;
	 protected Hashtable mControlGroupsMap = new Hashtable();
	 protected Hashtable mControlInfoMap = new Hashtable();
    
    public void specialFeaturesMenu_onInit(Object sender, Object data){
    	onInit(sender, data);
    }
    
    protected void onInit(Object sender, Object data){
    	// Button sounds stay off until the end of onLoad, so selection changes made while the menu
    	// is set up do not play the select sound in specialFeaturesList_onSelectionChange.
    	playButtonSounds = false;
    	
    	super.onInit(sender, data);
    }
    
    public void specialFeaturesMenu_onLoad(Object sender, Object data){
    	onLoad(sender, data);
    }
    
    protected void onUnload(Object sender, Object data)
    {
        // This reads the selection before the descriptions are hidden and the base class unloads.
        if (DiscConfig.SF_TIER_REMEMBER_NAVIGATION)
        {
            //store the selected button to be able to restore it later
            selectedButtonID = specialFeaturesList.getSelectedItem().getId();
        }

        ///hide DESCRIPTIONS
        hideButtonDescription(false);
        
        super.onUnload(sender, data);
    }

	/**
	 * The order matters: initControls assigns specialFeaturesList and the description list that
	 * every later step reads, and calcDescriptionOffsets must come before showButtonDescription
	 * and updateAllVamDuration, which index buttons and hasSubtier.
	 */
	protected void onLoad(Object sender, Object data)
    {
        AudioManager.getInstance().refresh();
        
        /// allow button to found based on id
        initControls();

		MenuPlaybackHelper.makeVisibleIdle(getMainContainer().getSelectedItem());
		AudioManager.getInstance().setEnabled(false);
		specialFeaturesList.setWrapping(false);
		
		// The play-all description is inserted before the offsets and durations are computed, so
		// both see the final description count.
		if(hasPlayAllBtn) upadateDescriptorForPlayAll();
		
		initMenuParameters();

		calcDescriptionOffsets();		
		updateAllVamDuration();

		// Looked up on each load; its checked state is made to match whether commentary audio is
		// active now.
		commentaryButton = (Button)presentation.findControl("CommentaryButton");
		if (commentaryButton != null)
		{
			if (MenuPlaybackHelper.isCommentaryAudioActive())
			{
				commentaryButton.setChecked(true);
			}
			else
			{
				commentaryButton.setChecked(false);
			}
		}
		// Null data counts as opening from the parent. Types 3 and 4 show a description only when
		// this menu is the current menu. Any other MenuEvent type opens nothing and shows no
		// description.
		if (data == null)
        {
             openFromParent(sender, data);
             
             showButtonDescription();

		}
		else if (data instanceof MenuEvent) {
			MenuEvent command = (MenuEvent) data;
			if (1 == command.type) {
				// opened from the parent menu
				openFromParent(sender, data);
				showButtonDescription();
			} else if (2 == command.type) {
				// opened from a child menu
				openFromChild(sender, data);
				showButtonDescription();
			} else if (3 == command.type) {
				openDraw(sender, data);
				if (presentation.getId().equals(MenuPlaybackHelper.currentMenuId)) {
                    showButtonDescription();
				}
			} else if (4 == command.type) {
				openWithoutDraw(sender, data);
				if (presentation.getId().equals(MenuPlaybackHelper.currentMenuId)) {
                    showButtonDescription();
				}
			}
        }
		
		// Select sounds are turned back on only after every load step has run.
		playButtonSounds = true;
    }
	
	/**
	 * Create the list of <code>AudioStream</code> objects
	 */
	protected void initStreamProperties()
	{
		// The list is built only once; later calls do nothing.
		if (streamProperties == null)
		{
			streamProperties = new ArrayList();
			Iterator i = specialFeaturesList.getItems().iterator();

			/** A hash map for which the key is the <code>AudioStream</code> 
			 * created, and the value is the button ID from which the
			 * <code>AudioStream</code> was derived. */
			streamPropertiesMap = new HashMap();
			while(i.hasNext())
			{
				String buttonId = ((Control) i.next()).getId();
				
				// Ignore the special 'none' button
				if (buttonId.equals("none"))
					continue;
				
				//
				// The first unit of the button ID is used as the stream language
				//
				StringTokenizer st = new StringTokenizer(buttonId, "_", false);
				// The text before the first underscore is the language, lowercased below, so
				// "FRA_Main" gives "fra". An id with no underscore is used whole, and an empty id
				// makes nextToken throw NoSuchElementException.
				String streamLang = st.nextToken();
				
				// Add it to the list and to the map for future references
				AudioStream asp = new AudioStream(buttonId, streamLang.toLowerCase());
				streamProperties.add(asp);
				streamPropertiesMap.put(asp, buttonId);
			}
			
			// Add a special button for commentary
			
			if (commentaryButton != null)
			{
				// commentaryButton is assigned in onLoad, so this entry is added only when the
				// list is first built after a load that found the button.
				AudioStream commentaryAsp = new AudioStream("eng_ACOM", "eng");
				streamProperties.add(commentaryAsp);
				streamPropertiesMap.put(commentaryAsp, "eng_ACOM");
			}
		}
	}

    public void specialFeaturesMenu_onUnload(Object sender, Object data){
    	 onUnload(sender, data);
    }    

	protected void initControls() {

		specialfeaturedescriptionlist = (ButtonList) presentation
					.findControl("specialfeaturedescriptionlist");

		if (specialfeaturedescriptionlist != null)
			specialfeaturedescriptionlist.setVisible(false);

		specialFeaturesList = (ButtonList) presentation
				.findControl("specialFeaturesList");

		// The selection is chosen in priority order: a recorded menu transition target, then the
		// remembered button (when transitions are unlocked and remembering is on), then the first
		// item.
		String id = (String) MenuPlaybackHelper.menuTransitionMap.get(presentation
				.getId());
		if (id != null) {
			Control transitionControl = presentation.findControl(id);
			specialFeaturesList.setSelectedItem(transitionControl);
		} else if (!MenuPlaybackHelper.isMenuTransitionLocked()
				&& selectedButtonID != null
				&& DiscConfig.SF_TIER_REMEMBER_NAVIGATION) {
			specialFeaturesList.setSelectedItem(presentation
					.findControl(selectedButtonID));
		} else {
			specialFeaturesList.setSelectedItem(specialFeaturesList.getItem(0));
		}

        // This reads item 0 again after the selection is made, so the list must have at least one
        // item. For example, "SF_PlayAll" sets the flag.
        hasPlayAllBtn = (specialFeaturesList.getItem(0).getId()
					.toLowerCase().indexOf("playall") != -1);
        
        rightArrow = (Button) presentation.findControl("right_Arrow_SF");
		leftArrow = (Button) presentation.findControl("left_Arrow_SF");
		// Items are laid out again after the selection is set.
		if(specialFeaturesList instanceof ListControl) ((ListControl) specialFeaturesList).layoutItems();
    }
	
    public void specialFeaturesMenu_onPrimaryAudioChange(Object sender, Object data){
    	onPrimaryAudioChange(sender, data);
	}    
    
    protected void onPrimaryAudioChange(Object sender, Object data){
    	onAudioChangeFromRemote();
	}    
    /**
     * To be called from this class or by inheriting classes.
     * Action this menu should take because the audio button on the
     * remote control has been pressed.
     */
    protected void onAudioChangeFromRemote()
    {
        // Update the commentary button state
        if (commentaryButton != null)
        {
        	
        	// The checkbox follows the actual commentary state, and the audio manager is refreshed
        	// only when the menu has a commentary button.
        	if (MenuPlaybackHelper.isCommentaryAudioActive()) {
				commentaryButton.setChecked(true);
			} else {
				commentaryButton.setChecked(false);
			}
            AudioManager.getInstance().update();
        }
    }    
    
    /**
     * Resets the navigation arrows.
     */
    protected void initMenuParameters()
    {
    	// Both arrows are disabled on each load; either may be missing from the presentation.
    	if (rightArrow != null)
    		rightArrow.setEnabled(false);   
    	
    	if (leftArrow != null)
    		leftArrow.setEnabled(false);     	
    }
    
    protected Control getCurrentActivatedButton()
    {
    	return presentation.findControl(activatedButtonID);
    }
    
	public void specialFeaturesMenu_onKeyPressed(Object sender, Object data){
		onKeyPressed(sender, data);
	}
	
	public void specialFeaturesMenu_onFocus(Object sender, Object data){
		Logger.debug("ON FOCUS: specialFeaturesMenu_onFocus");
		
		ButtonList container = getMainContainer();
		// The selected item is cast to Button, so this expects a plain button at the top level and
		// not a nested list.
		Button b = (Button)container.getItem(container.getSelectedIndex());
		
		// Skin state is refreshed for the selected button before its description is shown again.
		MenuPlaybackHelper.refreshAfterSkin(b,sender, data,presentation);
		
        showButtonDescription(); //manually show the correspondent description

	}
		
	public void specialFeaturesList_onOK(Object sender, Object data)
    {
		Control item = specialFeaturesList.getItem(specialFeaturesList.getSelectedIndex());
		selectedButtonID = item.getId();    // Store this so on next load we can select it
		
        // Checks run in priority order: a playlist named like the id wins, then the commentary
        // button, then a sub-menu with that id. An id that matches none of these does nothing
        // beyond the stored selection.
        if (PlaylistManager.getInstance().getPlaylistByName(item.getId()) != null)
        {
            // If the main feature is playing, also navigate to the timeline menu.
            if ("MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()))
            {
                // In the main feature, the timeline menu is opened before the piece is played.
                AppContext.getInstance().navigate(AppContext.getInstance().findSubMenu(MenuIds.timelineMenuId), null, null, false);
            }
            MenuPlaybackHelper.playVamPiece(item.getId(), item, data, presentation);   
        }
        else
        {
        	if( item.getId().equals("CommentaryButton") ){
        		commentaryButton_onOK();
        	}
        	else if(AppContext.getInstance().findSubMenu(item.getId()) != null){
        		/// it is a submenu now
        		hideButtonDescription(false);
        		// Descriptions are hidden before the sub-menu opens, because showButtonDescription
        		// never shows one for a sub-menu button.
        		MenuPlaybackHelper.startMenuAction(item.getId(), presentation,item, data);
	        		
            }
       }
    }
	
	/**
     * Action taken when the commentary button is pressed.
     */
    protected void commentaryButton_onOK()
    {
        // The checkbox is flipped and the audio manager updated before the stream handler runs.
        // The on path passes the id "eng_ACOM_" as the stream to apply.
        if (commentaryButton != null)
        {
        	if (MenuPlaybackHelper.isCommentaryAudioActive())
        	{
        		commentaryButton.setChecked(false);
        		AudioManager.getInstance().update();
                SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        		eng_ACOM_off_onOK(commentaryButton, null);
        	}
        	else
        	{
        		commentaryButton.setChecked(true);
        		AudioManager.getInstance().update();
                SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
            	eng_ACOM__onOK("eng_ACOM_", null);
        	}
        }
    }
    
    public void eng_ACOM__onOK(String param1, Object param2){

        // Disable the subtitle override while the stream is applied
        MenuPlaybackHelper.applySubtitleOverride = false;

        // Both branches apply the same stream. Outside the main feature, and only when an audio
        // setting is already stored, the state's original values are first set to commentary audio
        // and commentary subtitles.
        PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
        
        // In the main feature state, or without a stored audio setting, just apply the stream
        if (playbackState.getStateName().equals("MAIN_FEATURE") ||
        		(playbackState.getOriginalStateValue("audioSetting") == null)) {
        	MenuPlaybackHelper.applyStreamSelection(param1,null,null,false);
        } else {
            playbackState.setOriginalStateValue("ACOM","eng");
            playbackState.setOriginalStateValue("audioSetting", "ACOM");
            playbackState.setOriginalStateValue("subType", "SCOM");
            MenuPlaybackHelper.applyStreamSelection(param1,null,null,false);
        }
        
        // Reset the override
        MenuPlaybackHelper.applySubtitleOverride = true;        
        // The commentary event goes to the current screen with false as its flag.
        MenuPlaybackHelper.sendCommentaryEvent(AppContext.getInstance().getCurrentScreen(), false);
    }
    public void eng_ACOM_off_onOK(Object param1, Object param2){
        // The state's stored value takes precedence over the global setting.
        String audioSetting = (String)PlaybackStateMachine.getInstance().getCurrentState().getOriginalStateValue("audioSetting");
        if (audioSetting == null)
        {
        	audioSetting = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
        }
        // When commentary was not the active setting, the only effect is the event sent to this
        // menu's presentation.
        if (!"ACOM".equals(audioSetting)) {
            MenuPlaybackHelper.sendCommentaryEvent(presentation, false);
        } else {
	        PlaybackState playbackState = PlaybackStateMachine.getInstance().getCurrentState();
	        
	        // In the main feature state, or without a stored audio setting, restore the audio settings
	        if (playbackState.getStateName().equals("MAIN_FEATURE") ||
	        		(playbackState.getOriginalStateValue("audioSetting") == null)) {
	            PlaybackStateMachine.getInstance().restoreAudioSettings();
	        } else {
	            // The saved "back" settings are restored, with "ADLG" and "SDLG" as defaults when
	            // none were saved.
	            String sec_audioSetting = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting_back");
	            if (sec_audioSetting == null)
	            {
	            	sec_audioSetting = "ADLG";
	            }
	            playbackState.setOriginalStateValue("audioSetting", sec_audioSetting);
	            String subType = (String)PlaybackStateMachine.getInstance().getSetting("subType_back");
	            if (subType == null)
	            {
	            	subType = "SDLG";
	            }
	            playbackState.setOriginalStateValue("subType", subType);
	        }
	
	        // The current state is read again after the restore, and settings are saved only in
	        // the main feature.
	        if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE")) {
				PlaybackStateMachine.getInstance().saveStateSettings();
			}
	        MenuPlaybackHelper.sendCommentaryEvent(AppContext.getInstance().getCurrentScreen(), false);
        }
    }    
	
	
	/**
	 * Gets the button in the list of desired name.
	 *
	 * @param desiredName The name of the button of interest.
	 * @param container The container in which the desired button is located.
	 * @return The button.
	 */
	 private Control getButtonWithName(String desiredName, ButtonList container) {
		 
		 // Returns the first item whose lowercased id contains desiredName, or null when none
		 // does. Only the id is lowercased, so desiredName must already be lowercase: "playall"
		 // matches "SF_PlayAll", but "PlayAll" never matches.
		 Control returnedBtn = null;

		 for (int i = 0; i < container.getItems()
					.size(); i++) {
				Control btn = (Control) container.getItems()
						.get(i);

				if ((btn != null) && (btn.getId().toLowerCase().indexOf(desiredName) != -1)){
					returnedBtn = btn;
					break;
				}
			 }	

	 	return returnedBtn;
	}
    

	public void specialFeaturesList_onKeyPressed(Object sender, Object data) {
		// The transition lock is cleared on every key, even when the presentation is inactive.
		MenuPlaybackHelper.setMenuTransitionLocked(false);
		if (!presentation.isActive())
			return;
		// Only key code 38 (up) is handled here, because navigateToControl stops up from moving
		// focus.
		switch (((java.awt.event.KeyEvent) data).getKeyCode()) {
		case 38: // up
			if (presentation.getFocusedControl() instanceof ButtonList) {

				Button selectedBtn = (Button) ((ButtonList) presentation
						.getFocusedControl()).getSelectedItem();
				// Playable pieces, commentary buttons and the play-all button reject up with the
				// bad-move sound. Any other button, such as a sub-menu entry, is activated as if
				// OK were pressed.
				if(PlaylistManager.getInstance().getPlaylistByName(selectedBtn.getId()) != null
									|| (selectedBtn.getId().toLowerCase()
											.indexOf("commentarybutton") > -1)
									|| (selectedBtn.getId().toLowerCase()
											.indexOf("comm_") > -1)
									|| (selectedBtn.getId().toLowerCase().
											indexOf("sf_playall")>-1)){
					
					MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
					// While keyboard input is enabled, the second key listener is removed for the
					// duration of the SoundPlayer call and then added back.
					if (MenuPlaybackHelper.keyboardInputEnabled) {
						MenuPlaybackHelper.removeKeyListener2();
                        SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
						MenuPlaybackHelper.addKeyListener2();
					}						
				}
				else{
					MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
					specialFeaturesList_onOK(sender, data);
				}
				
			} else {
				MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
				if (MenuPlaybackHelper.keyboardInputEnabled) {
					MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
					MenuPlaybackHelper.addKeyListener2();
				}				
			}
			break;
		default:
		}
		
	}
	
	 public Control navigateToControl(Control  from,  int dir)
    {
		// Returning null for VK_UP keeps focus where it is.
		if(dir == KeyEvent.VK_UP)
			return null;

		return super.navigateToControl(from,dir);
		
    }
	
	protected void onKeyPressed(Object sender, Object data){
		
		if (!presentation.isActive()) {
			//because of the delay between handle Event and onKeyPressed, this may happen
			return;
		}    
		KeyEvent key = (KeyEvent) data;
		// Left and right refresh the description. The key listener is cycled around the sound call
		// only when the main container is not a ListControl. Down is handled by onDownPressed.
		switch (key.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
            showButtonDescription();
            
            if (MenuPlaybackHelper.keyboardInputEnabled)
			{
            	if (!(this.getMainContainer() instanceof ListControl)){
	            	MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
					MenuPlaybackHelper.addKeyListener2();
            	}
			}

            break;

        case KeyEvent.VK_DOWN:
            onDownPressed();
            break;
		}
	}
	
	public void specialFeaturesList_onSelectionChange(Object sender, Object data){
        //hide the descriptions
		hideButtonDescription(true);
		// Descriptions are hidden on each selection change, and the true flag also refreshes the
		// audio manager. The select sound plays only once onLoad has finished.
		if (playButtonSounds)
        {
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
        }
	}
	
	protected void childMenu_onOpened(Object sender, Object data) {
	}
  
	protected ButtonList getMainContainer()
    {
		// The field is looked up and reassigned on each call, so callers always get the
		// presentation's current control.
		specialFeaturesList = (ButtonList) presentation.findControl("specialFeaturesList");
    	return specialFeaturesList;
    }
    
    public void hideButtonDescription(boolean fromStreamChanged){
       	
    	if (specialfeaturedescriptionlist == null) return;
    	
    	// Every description is hidden, not only the one shown last.
    	for(int i = 0; i < specialfeaturedescriptionlist.getItems().size(); i++ ){
    		Control2 current = (Control2) specialfeaturedescriptionlist.getItem(i);
			current.setVisible(false);
    	}
    	
		 if (fromStreamChanged) {
			 AudioManager.getInstance().update();
		 }
    }

    protected Rectangle getClipRectangle(boolean replace)
    {
    	// The first control's bounds are the base area. The description at the same index as the
    	// selection is added only when the selected item is not a sub-menu and that index exists
    	// in the description list.
    	Rectangle tempRect = new Rectangle(((Control)presentation.controls.get(0)).getBounds());
	    Control current = specialFeaturesList.getItem(specialFeaturesList.getSelectedIndex());
	   
	    if (AppContext.getInstance().findSubMenu(current.getId()) == null){
	    	if (specialfeaturedescriptionlist != null && specialFeaturesList.getSelectedIndex() < specialfeaturedescriptionlist.getItems().size()){
	    		Control2 activeButton = (Control2)specialfeaturedescriptionlist.getItem(specialFeaturesList.getSelectedIndex());
	    		tempRect = new Rectangle(tempRect.union(activeButton.getBounds()));
	    	}
	    }
	    
	    if (replace) {
	        // replace moves the area up by shiftY.
	        tempRect.y -= shiftY;
	    }
	    
		// Scale the clip rectangle for the simulator when the new drawer is used.
		if (GlobalConfig.isOnPC && GlobalConfig.USE_NEW_DRAWER) {
			return getSimulatorScaledClipRectangle(tempRect);
		} else {
			return tempRect;
		}
    }
    
    public void showButtonDescription()
    {
        // Nothing is shown in lite mode without descriptions or when the presentation has no
        // description list.
        if (DiscConfig.BDLiteMode && !DiscConfig.BD_LITE_MODE_HAS_SF_DESCRIPTION) return;
        if (specialfeaturedescriptionlist == null) return;

        int selected = specialFeaturesList.getSelectedIndex();
        Control button = specialFeaturesList.getItem(selected);
        int descriptionIndex = selected;
        if (button instanceof ButtonList)
        {
            // Nested list: use the selected item of the sub-list
            ButtonList bl = (ButtonList)button;
            button = bl.getItem(bl.getSelectedIndex());
            // For a nested list the description index counts every selectable button in the
            // earlier nested lists, so each sub-list entry has its own description.
            descriptionIndex = getOverallIndex(specialFeaturesList, bl, specialFeaturesList.getSelectedIndex(), bl.getSelectedIndex());
        }

        // The offset is applied only when there is exactly one description for each button that is
        // not a sub-menu. For example, with 5 buttons, 2 of them sub-menus, and 3 descriptions, it
        // applies.
        if (buttons.size() - specialfeaturedescriptionlist.getItems().size() == numBtnSubtier)
        {
            descriptionIndex = getDescriptionIndexWithOffset(descriptionIndex);
        }
            Control2 description;
            // Sub-menu buttons have no description, so none is shown for them.
            if (AppContext.getInstance().findSubMenu(button.getId()) == null)
            {
            	description = (Control2) specialfeaturedescriptionlist.getItem(descriptionIndex);
                description.setVisible(true);
        		AudioManager.getInstance().update();
            }
    }

    private int getOverallIndex(ButtonList list, ButtonList current, int selected, int currentSelected)
    {
        // Only selectable Buttons inside nested lists before the selected position are counted;
        // plain buttons at the top level are not. Example: items [list A with 3 selectable
        // buttons, button X, list B], selected 2 and currentSelected 1 give 3 + 1 = 4.
        int result = 0;
        for (int i = 0; i < selected; i++)
        {
            Control obj = list.getItem(i);
            if (obj instanceof ButtonList)
            {
                ButtonList subList = (ButtonList)obj;
                for (int j = 0; j < subList.getItems().size(); j++)
                {
                    Control subListObj = subList.getItem(j);
                    if (subListObj instanceof Button)
                    {
                        if (subListObj.isSelectable())
                        {
                            result++;
                        }
                    }
                }
            }
        }

        result += currentSelected;
        return result;
    }
    private int getDescriptionIndexWithOffset(int index)
    {
        int i;
    	int result = index;
    	// Each sub-menu button at positions 0 through index, inclusive, takes one away. Example:
    	// hasSubtier [false, true, false, false] and index 2 give 1. index must be less than
    	// hasSubtier.length.
    	for(i=0;i<=index;i++){
            if (hasSubtier[i])
            {
                result--;
            }
        }
        return result;
    }
    private int getButtonIndexWithOffset(int index)
    {
        int result = index;
        int matchIndex = 0;
        // This reverses getDescriptionIndexWithOffset: it finds the position of the (index+1)-th
        // non-sub-menu button. Example: [false, true, false, false] with index 1 returns 2. If
        // there is no such button, index is returned unchanged.
        for (int i = 0; i < hasSubtier.length; i++)
        {
            if (!hasSubtier[i])
            {
                matchIndex++;
            }
            if (matchIndex == index + 1)
            {
                result = i;
                break;
            }
        }
        return result;
    }
    private void getAllButtonsRecursively(ButtonList input, LinkedList output)
    {
        Iterator sfItr = input.getItems().iterator();
        while (sfItr.hasNext())
        {
            Control nextControl = (Control)sfItr.next();
            // Selectable buttons are collected, and nested lists are walked depth-first in place.
            // Unselectable buttons and other controls are skipped.
            if (nextControl instanceof Button && ((Button)nextControl).isSelectable())
            {
                output.add(nextControl);
            }
            else if (nextControl instanceof ButtonList)
            {
                ButtonList subList = (ButtonList)nextControl;
                getAllButtonsRecursively(subList, output);
            }
        }
    }
    
    // clones the first description and inserts the copy for the play-all button
    protected void upadateDescriptorForPlayAll()
    {
        if (DiscConfig.BDLiteMode && !DiscConfig.BD_LITE_MODE_HAS_SF_DESCRIPTION) return;
        if (specialfeaturedescriptionlist == null) return;
        if (!hasPlayAllBtn) return;
        // This runs only when there is exactly one description fewer than there are items, which
        // also stops a second insertion when the menu loads again.
        if (specialFeaturesList.getItems().size()-1 != specialfeaturedescriptionlist.getItems().size()) return;
                
        ButtonControl temp = (ButtonControl)specialfeaturedescriptionlist.getItem(0);
        if (temp == null) return;

        ButtonControl newTemp = null;
		try {
			newTemp = (ButtonControl) temp.clone();
            // The name comes from the original's toString plus "_clone".
            newTemp.setName(temp + "_clone");

			((ButtonControl)newTemp).setAudioManager(AudioManager.getInstance());   
		} catch (CloneNotSupportedException e) {
		}
    	
		// If cloning throws, newTemp stays null and the list is left as it was. The copy goes at
		// position 1, so [d0, d1, d2] becomes [d0, copy, d1, d2].
		if(newTemp != null) insertIntoContainer(specialfeaturedescriptionlist, (ButtonControl)newTemp , 1);
    }

    ///get the container, insert a copy of the clone
	protected void insertIntoContainer(ButtonList container, ButtonControl element, int position){
		
		LinkedList itemsList = container.getItems();
		LinkedList newList = new LinkedList();
		
		for (int i = 0; i < itemsList.size(); i++) {
			ButtonControl btn = (ButtonControl) itemsList.get(i);
			
			// The element goes in just before the item at position. If position is not less than
			// the item count, it is never added.
			if (i == position) newList.add(element);
			
			newList.add(btn);
		}
		
		int length = itemsList.size();
		for(int i = 0 ; i < length ; i++ ){
			// Each pass removes whatever item is at index 0 of the list from getItems, once for
			// each original item. The rebuilt list is then added back in order.
			container.removeItem((ButtonControl)itemsList.get(0));
		}
		for	(int i= 0; i < newList.size(); i++){
			container.addItem((ButtonControl)newList.get(i));
		}
    }
    
	private void calcDescriptionOffsets()
    {
        // Called on every load, so the offsets follow the current list contents and sub-menu ids.
        buttons = new LinkedList();
        getAllButtonsRecursively(specialFeaturesList, buttons);

        hasSubtier = new boolean[buttons.size()];
        numBtnSubtier = 0;
        for (int i = 0; i < buttons.size(); i++)
        {
            Control button = (Button)buttons.get(i);
            if (AppContext.getInstance().findSubMenu(button.getId()) != null)
            {
                hasSubtier[i] = true;
                numBtnSubtier++;
            }
        }
    }
    public void updateAllVamDuration() {
    	
        if (DiscConfig.BDLiteMode && !DiscConfig.BD_LITE_MODE_HAS_SF_DESCRIPTION) return;
        if(specialfeaturedescriptionlist == null) return;
        
        boolean flag = false;
        // check if there is any ButtonList in SF
        for(int i = 0; i < specialFeaturesList.getItems().size(); i++){
        	
        	// When any top-level item is a nested list, descriptions are matched against the
        	// flattened buttons. Otherwise they are matched against the top-level items.
        	if(specialFeaturesList.getItem(i) instanceof ButtonList){
        		flag = true;
        		break;
        	}
        	
        }
        	
        for(int i = 0; i < specialfeaturedescriptionlist.getItems().size(); i++ ){
        	
            ButtonControl descriptor = (ButtonControl)specialfeaturedescriptionlist.getItem(i);
            int index = i;
            // This uses the same count check as showButtonDescription: when it holds, description
            // i belongs to the i-th button that is not a sub-menu.
            if (buttons.size() - specialfeaturedescriptionlist.getItems().size() == numBtnSubtier)
            {
                index = getButtonIndexWithOffset(index);
            }
            if(flag)
            	updateVamDuration(descriptor, ((Button)buttons.get(index)).getId());
            else
            	updateVamDuration(descriptor, specialFeaturesList.getItem(index).getId());
        }
    }

    private void updateVamDuration(ButtonControl descriptor, String title)
    {
        // Only buttons named like a playlist get a duration. The descriptor must already have
        // non-null text in a TextHolder.
        if (PlaylistManager.getInstance().getPlaylistByName(title) != null)
        {
            if (descriptor != null && descriptor.getTextHolder() != null && descriptor.getTextHolder() instanceof TextHolder && ((TextHolder)descriptor.getTextHolder()).getText() != null)
            {
				// The cast applies before the multiplications, so the seconds are scaled by
				// 1,000,000,000 in long arithmetic without overflowing int. The first three
				// characters of the formatted text are dropped, and then one leading zero, so a
				// text of the form "00:05:30" becomes "5:30".
				String duration = SoundPlayer.formatTime((long)PlaylistManager.getInstance().getPlaylistByName(title).getDurationSeconds() * 1000000 * 1000, false).substring(3);
				if (duration.startsWith("0"))
				{
					duration = duration.substring(1);
				}
                descriptor.setText(duration);
            }
        }
    }

    public int getMinimumY()
    {
        // 2000 is returned when no control other than the description list qualifies.
        int minY = 2000;
        for (int i = 0; i < presentation.controls.size(); i++)
        {
            Control currentControl = (Control) presentation.controls.get(i);
            if (!currentControl.getId().equals("specialfeaturedescriptionlist") && currentControl.getY() < minY)
            {
                minY = currentControl.getY();
            }
        }
        return minY;
    }   
    
	/**
	 * Intentionally left empty in this menu.
	 */
	protected void GenerateControlsInfo(){
	}
}
