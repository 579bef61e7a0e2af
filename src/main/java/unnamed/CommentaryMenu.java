/*
 * Runs a commentary on/off menu of two buttons inside comm_List, using the specialFeaturesList and
 * selectedButtonID inherited from SpecialFeaturesMenu. onLoad marks on or off from
 * MenuPlaybackHelper.isCommentaryAudioActive and then chooses the focus. Choosing on backs up the
 * audio and subtitle settings, then either opens the commentary-subtitles menu or enters the
 * eng_ACOM_ stream directly. Choosing off restores those backups. Remote audio changes re-sync the
 * marks and re-apply the prior focus.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class CommentaryMenu extends SpecialFeaturesMenu
{
    protected void initControls()
    {
    	commentaryON = (Button)presentation.getControl("comm_on_btn");
    	commentaryOff = (Button)presentation.getControl("comm_off_btn");
    	specialFeaturesList = (ButtonList)presentation.getControl("comm_List");
    }
    /**
     * Looks the list up again on each call instead of returning the field.
     */
    protected ButtonList getMainContainer()
    {
        return (ButtonList)presentation.getControl("comm_List");
    }
    protected void onLoad(Object sender, Object data)
    {
    	initControls();
    	initMenuParameters();
    	
    	enableAudioCommentary = false;    	
    	specialFeaturesList.setWrapAround(false);
        
    	playButtonSounds = false;
    	
    	// commentaryON is first made visible-idle and then restyled as active when commentary is
    	// on; when it is off, the off button is made hidden-active instead.
    	MenuPlaybackHelper.makeVisibleIdle(commentaryON);
    	if(MenuPlaybackHelper.isCommentaryAudioActive())
    	{
    		commentaryON.setSelected(true);
    		commentaryOff.setSelected(false);
    		MenuPlaybackHelper.makeVisibleActive(commentaryON);
    	}
    	else
    	{
    		commentaryON.setSelected(false);
    		commentaryOff.setSelected(true);
    		MenuPlaybackHelper.makeHiddenActive(commentaryOff);
    	}
    	AudioManager.getInstance().refreshDisplay();
    	
    	// Remembered focus is restored only for a MenuEvent with eventType 1, and only while
    	// transitions aren't locked, a button id was saved and SF_TIER_REMEMBER_NAVIGATION is set.
    	// Every other case focuses the on button.
    	boolean ignoreLastControl = false;
    	if(data instanceof MenuEvent)
    	{
    		MenuEvent menuEvt = (MenuEvent)data;
    		if(menuEvt!= null
    			&& menuEvt.eventType==1)
    			ignoreLastControl = true;
    	}
    	
    	if(ignoreLastControl && !MenuPlaybackHelper.isMenuTransitionLocked() 
			    && this.selectedButtonID != null
			    && DiscConfig.SF_TIER_REMEMBER_NAVIGATION)
    	{
    		specialFeaturesList.setFocusedItem(this.presentation.getControl(this.selectedButtonID));
    	}
    	else
    	{    	
    		specialFeaturesList.setFocusedItem(commentaryON);
    	}
		playButtonSounds = true;

		// openFromParent runs only when the load data is a MenuEvent.
		if(data instanceof MenuEvent)
            {
                MenuEvent menuEvt = (MenuEvent)data;
                openFromParent(sender, data);
            }
    }
    
    public void comm_List_onSelectionChange(Object sender, Object data)
    {
        if(playButtonSounds)
        {
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
        }
    }

    Button commentaryON;
    Button commentaryOff;
    /**
     * Cleared on each load and set true only when the commentary-subtitles menu is opened.
     */
    boolean enableAudioCommentary = false;
    
    public void comm_on_btn_onOK(Object sender, Object data)
    {
    	// With commentary subtitles available, the on button isn't marked here; the subtitle
    	// menu's OK handler marks it once a choice is made.
    	if(!MenuPlaybackHelper.hasCommentarySubtitles())
        {
            commentaryON.setSelected(true);
            commentaryOff.setSelected(false);
            AudioManager.getInstance().refreshDisplay();
        }
    	// Overrides are changed only outside playback and only when no commentary subtitles exist.
    	if(!MenuPlaybackHelper.isInPlaybackState() && !MenuPlaybackHelper.hasCommentarySubtitles())
        {
            MenuPlaybackHelper.subtitleOverrideActive = true;
            MenuPlaybackHelper.audioOverrideActive = false;
        }
        // Backups are taken before any stream change, so the off button or a later audio choice
        // can restore the pre-commentary settings.
        MenuPlaybackHelper.backupAudioSettings();
        MenuPlaybackHelper.backupSubtitleSettings();
        
        if(MenuPlaybackHelper.hasCommentarySubtitles())
        {
            // Uses the short delay when the subtitle menu follows, and the long delay otherwise.
            SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
            enableAudioCommentary = true;
            
            //launch the commentary subs menu
            openCommentarySubtitlesMenu();
        }
        else
        {
            SoundPlayer.play(MenuPlaybackHelper.longDelayMs);
            // Calls the stream handler directly, with the stream id and no data.
            eng_ACOM__onOK("eng_ACOM_", null);
        }
    }

    /**
     * applySubtitleOverride is cleared around enterState and set again afterwards, then a
     * commentary event with false is sent for the current screen.
     */
    public void eng_ACOM__onOK(String streamId, Object data)
    {
        MenuPlaybackHelper.applySubtitleOverride = false;
        PlaybackState currentState = PlaybackStateMachine.getInstance().getCurrentState();
        // Outside MAIN_FEATURE, when an original audioSetting exists, the state's original values
        // are rewritten to ACOM audio in eng with subtitle type SCOM before entering the stream;
        // both branches make the same enterState call.
        if(!currentState.getStateName().equals("MAIN_FEATURE") && currentState.getOriginalStateValue("audioSetting") != null)
        {   
            currentState.setOriginalStateValue("ACOM", "eng");
            currentState.setOriginalStateValue("audioSetting", "ACOM");
            currentState.setOriginalStateValue("subType", "SCOM");
            MenuPlaybackHelper.enterState(streamId, (Control)null, (Control)null, false);
        }
        else
        {
            MenuPlaybackHelper.enterState(streamId, (Control)null, (Control)null, false);
        }
        MenuPlaybackHelper.applySubtitleOverride = true;
        MenuPlaybackHelper.sendCommentaryEvent(AppContext.getInstance().getCurrentScreen(),false);
    }
    
    protected void openCommentarySubtitlesMenu()
    {
        // Passes the focused list item to the subtitle menu being opened.
        MenuPlaybackHelper.startMenuAction(MenuIds.commSubsMenuId, this.presentation, (Object)this.specialFeaturesList.getSelectedItem(), (Object)null, false);
    }

    /**
     * Marks on and enters eng_ACOM_ directly, without backing up settings or checking for
     * commentary subtitles.
     */
    public void comm_on_btn_onOK_old(Object sender, Object data)
    {
        commentaryON.setSelected(true);
        commentaryOff.setSelected(false);   
        AudioManager.getInstance().refreshDisplay();
        SoundPlayer.play(MenuPlaybackHelper.longDelayMs);
        if(!MenuPlaybackHelper.isInPlaybackState())
        {
        	MenuPlaybackHelper.subtitleOverrideActive = true;
        	MenuPlaybackHelper.audioOverrideActive = false;
        }
        eng_ACOM__onOK("eng_ACOM_", null);
    }

    public void comm_off_btn_onOK(Object sender, Object data)
    {
    	commentaryON.setSelected(false);
        commentaryOff.setSelected(true);   
        AudioManager.getInstance().refreshDisplay();
    	SoundPlayer.play(MenuPlaybackHelper.longDelayMs);
    	
    	if(!MenuPlaybackHelper.isInPlaybackState())
        {
            MenuPlaybackHelper.subtitleOverrideActive = true;
            MenuPlaybackHelper.audioOverrideActive = false;
        }
    	// Restores before saving, so MAIN_FEATURE stores the restored non-commentary settings.
    	MenuPlaybackHelper.restoreAudioSettings();
    	MenuPlaybackHelper.restoreSubtitleSettings();
    	if(PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
    		PlaybackStateMachine.getInstance().saveStateSettings();
    	MenuPlaybackHelper.sendCommentaryEvent(this.presentation, false);
    }

    public void commMenu_onLoad(Object sender, Object data)
    {
         onLoad(sender,data);
    }
    
    
    public void commMenu_onUnload(Object sender, Object data)
    {
         onUnload(sender,data);
    }

    public void commMenu_onInit(Object sender, Object data)
    {
         onInit(sender,data);
    }
    
    public void commMenu_onKeyPressed(Object sender, Object data)
    {
    	onKeyPressed(sender, data);
    }

    /**
     * Left and right refresh the description and cycle the secondary key listener; up always plays
     * the bad-move sound; down goes to onDownPressed; other keys do nothing.
     */
    protected void onKeyPressed(Object sender, Object data)
    {
        if(!presentation.isInputEnabled())
            return;
        java.awt.event.KeyEvent keyEvt = (java.awt.event.KeyEvent)data;
        switch(keyEvt.getKeyCode())
        {
            case KeyEvent.VK_LEFT:        
            case KeyEvent.VK_RIGHT:
            {
            	showButtonDescription();
            	if (MenuPlaybackHelper.keyboardInputEnabled && !(getMainContainer() instanceof ListControl))
                {
                    MenuPlaybackHelper.removeKeyListener2();                    
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);                    
                    MenuPlaybackHelper.addKeyListener2();
                }
                break;
            }                
            case KeyEvent.VK_UP:
            {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                if(MenuPlaybackHelper.keyboardInputEnabled)
                {
                    MenuPlaybackHelper.removeKeyListener2();                    
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);                    
                    MenuPlaybackHelper.addKeyListener2();
                }
                break;
            }
            case KeyEvent.VK_DOWN:
            {
                onDownPressed();
                break;
            }  
            
        }
    }
    
       
    
    public void commMenu_onUserEvent(Object sender, Object data)
    {
    }

    public void commMenu_onPrimaryAudioChange(Object sender, Object data)
    {
    	// The focused item is captured first and re-applied after the marks change.
    	Control selectedButton = specialFeaturesList.getSelectedItem();
    	if(MenuPlaybackHelper.isCommentaryAudioActive())
    	{
    		commentaryON.setSelected(true);
    		commentaryOff.setSelected(false);
    	}
    	else
    	{
    		commentaryON.setSelected(false);
    		commentaryOff.setSelected(true);
    	}
    	specialFeaturesList.setFocusedItem(selectedButton);
    	AudioManager.getInstance().refreshDisplay();
    }
   

}
