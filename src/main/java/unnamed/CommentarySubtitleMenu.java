/*
 * Extends SubtitleMenu to offer commentary subtitles after commentary audio is chosen. Marks
 * follow the playback state on load and on remote changes: item 0 when the subtitle flag is on and
 * subType is SCOM, item 1 otherwise. Confirming an item always selects eng_ACOM_ audio and marks
 * the commentary menu's on button. The none button then restores the backed-up subtitles, and any
 * other button switches streams; a commentary event is sent either way. selectedButtonID keeps the
 * focused id across unloads when remembered navigation is on.
 */
package unnamed;

import java.util.HashMap;

public class CommentarySubtitleMenu extends SubtitleMenu
{
    /**
     * Written on OK and on unload, and read by the next load to restore focus.
     */
    protected String selectedButtonID;
	
	public CommentarySubtitleMenu()
	{
	}	
	
    public void commSubsMenu_onInit(Object sender, Object data)
    {
        super.subtitleMenu_onInit(sender,data);
    }
    
    public void commSubsMenu_onLoad(Object sender, Object data)
    {
        initControls();
        initMenuParameters();
        initStreamProperties();
        subtitleList.setWrapAround(false);
        playButtonSounds = false;
        // Read from the MAIN_FEATURE state whatever state is current; it picks item 0 as default
        // focus only if that state has the JPN commentary stream.
        SubtitleState currentState = (SubtitleState)PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");

        // A remembered id wins only while transitions are unlocked and SF_TIER_REMEMBER_NAVIGATION
        // is set.
        if(!MenuPlaybackHelper.isMenuTransitionLocked() 
                    && this.selectedButtonID != null
                    && DiscConfig.SF_TIER_REMEMBER_NAVIGATION)
        {
            subtitleList.setFocusedItem((Control)this.presentation.getControl(this.selectedButtonID));
        }
        else if(currentState.hasJPNCommentraySubtitleStream())
        {
            subtitleList.setFocusedItem(subtitleList.getItem(0));
        }
        else
        {
            subtitleList.setFocusedItem(subtitleList.getItem(1));
        }
        
        // flag is consulted only when the subtitle flag is on; with it off, item 1 is always
        // marked.
        String flag = (String)PlaybackStateMachine.getInstance().getSetting("subType");
        if(PlaybackStateMachine.getInstance().getSubtitleFlag())
        {
            if(flag.equals("SCOM"))
            {
                subtitleList.getItem(0).setSelected(true);
            }
            else
            {
                subtitleList.getItem(1).setSelected(true);
            }
        }
        else
        {
            subtitleList.getItem(1).setSelected(true);
        }
        playButtonSounds = true;
        
        openFromParent(sender, data);
    }
    
    public void commSubsMenu_onUnload(Object sender, Object data)
    {
        if(DiscConfig.SF_TIER_REMEMBER_NAVIGATION)
            selectedButtonID = subtitleList.getSelectedItem().getId();
        super.subtitleMenu_onUnload(sender,data);
    }
    
    public void commSubsMenu_onKeyPressed(Object sender, Object data)
    {
        // Any key press unlocks transitions, so a later load may use the remembered focus.
        MenuPlaybackHelper.setMenuTransitionLocked(false);
    	super.subtitleMenu_onKeyPressed(sender,data);
    }
    
    public void commSubsMenu_onSubtitleChange(Object sender, Object data)
    {            
        // Subtitle changes are ignored outside playback.
        if(!MenuPlaybackHelper.isInPlaybackState())
            return;
        super.subtitleMenu_onSubtitleChange(sender,data);
    }
    
    public void commSubsMenu_onSubtitleFlagChange(Object sender, Object data)
    {        
        if(!MenuPlaybackHelper.isInPlaybackState())
            return;
        super.subtitleMenu_onSubtitleFlagChange(sender,data);
    }
    
    /**
     * Sets both items explicitly, because a remote change may move the mark either way.
     */
    protected void onSubtitleChangeFromRemote()
    {
        String flag = (String)PlaybackStateMachine.getInstance().getSetting("subType");
        if(PlaybackStateMachine.getInstance().getSubtitleFlag())
        {
            if(flag.equals("SCOM"))
            {
                subtitleList.getItem(0).setSelected(true);
                subtitleList.getItem(1).setSelected(false);
            }
            else
            {
                subtitleList.getItem(0).setSelected(false);
                subtitleList.getItem(1).setSelected(true);
            }
        }
        else
        {
            subtitleList.getItem(0).setSelected(false);
            subtitleList.getItem(1).setSelected(true);
        }
        AudioManager.getInstance().refreshDisplay();
    }
    
    public void subtitle_List_onOK(Object sender, Object data)
    {
    	
    	Control selectedBtn = subtitleList.getItem(subtitleList.getSelectedIndex());
        selectedButtonID = selectedBtn.getId();
        selectedBtn.setSelected(true);
        // Commentary audio is selected before the subtitle choice is applied, whichever button was
        // chosen.
        PlaybackStateMachine.getInstance().selectAudio("eng_ACOM_");
        MenuScreen commMenu = AppContext.getInstance().getScreen(MenuIds.commMenuId);
        Button btnOn = (Button)commMenu.getControl("comm_on_btn");
        Button btnOff = (Button)commMenu.getControl("comm_off_btn");
        
        btnOff.setSelected(false);
        btnOn.setSelected(true);
        	    	
        // For none, item 0 is unmarked, the backed-up subtitles are restored, lastStream becomes
        // "subtitle", and settings are saved in MAIN_FEATURE.
        if (selectedBtn.getId().equals("none"))
        {
        	subtitleList.getItem(0).setSelected(false);	        	
	        MenuPlaybackHelper.restoreSubtitleSettings();
	        PlaybackStateMachine.getInstance().putSetting("lastStream", "subtitle"); 
	        if(PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
	        	PlaybackStateMachine.getInstance().saveStateSettings();
	        if(selectedBtn!=null)
	        	MenuPlaybackHelper.playSkinTransition((Button)selectedBtn, (Button)null);
        }
        else
        {
        	subtitleList.getItem(1).setSelected(false);	               
	        // The override is cleared only for the duration of switchMenu.
	        MenuPlaybackHelper.applySubtitleOverride = false;
	       
	        MenuPlaybackHelper.switchMenu(selectedBtn, null, true);
	        MenuPlaybackHelper.applySubtitleOverride = true;
        }
        activatedButtonID = selectedBtn.getId();
        AudioManager.getInstance().refreshDisplay();
        
        // Outside playback the subtitle override wins over the audio override.
        if(!MenuPlaybackHelper.isInPlaybackState())
        {
            MenuPlaybackHelper.subtitleOverrideActive = true;
            MenuPlaybackHelper.audioOverrideActive = false;
        }
       
        MenuPlaybackHelper.sendCommentaryEvent(presentation,true);
    }

    /**
     * Moves the backup keys back into live settings; for example, subType_back "SCOM" and
     * lang_back "eng" give subType "SCOM" and "SCOM" mapped to "eng". A missing backup key puts a
     * null value.
     */
    protected void resetCommentarySubtitles()
    {
        HashMap settings = PlaybackStateMachine.getInstance().getSettings();
        String subSetting = (String)settings.remove("subSetting_back");
        String subFlag = (String)settings.remove("subFlag_back");
        String subtype = (String)settings.remove("subType_back");
        String subtitle = (String)settings.remove("lang_back");
        String lang = (String)settings.remove("lang_reg_back");
        settings.put("subType", subtype);
        settings.put("subFlag", subFlag);
        settings.put("subSetting", subSetting);
        settings.put(subtype, subtitle);
        settings.put("SREG", lang);
    }
    
    protected boolean inJapaneseMenus(HashMap settings)
     {
        // The constant-first equals tolerates a missing japaneseTitle; also true when the loaded
        // menu language is "_jpn".
        if("YES".equals((String)settings.get("japaneseTitle")) 
          || DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
        {
            return true;
        }
        return false;
     }
    
    /**
     * When canCloseOnDown allows it and a control has focus, the screen switches to itself: with
     * history in VAM state, and with switchScreen otherwise.
     */
    protected void onDownPressed()
    {
    	if(!canCloseOnDown())
        	return;
    	if(this.presentation.getFocusedControl() != null)
        {
    			if(MenuPlaybackHelper.isVamState())
    			{
    				AppContext.getInstance().switchScreenWithHistory(AppContext.getInstance().getCurrentScreen(), AppContext.getInstance().getCurrentScreen(), null, false);
    			}
    			else
                {
    				AppContext.getInstance().switchScreen(presentation,presentation, null, false);
                }
        }
    }
}
