/*
 * Drives an audio-stream selection menu built on a ButtonList whose items are either buttons or
 * nested ButtonLists of buttons. On load, initControls looks up the list and arrows, and
 * initStreamProperties turns each leaf button id into an AudioStream. The stream the
 * PlaybackStateMachine reports as current is then mapped back to a button id, kept in
 * activatedButtonID. That id decides which button is shown selected and focused. audio_List_onOK
 * replaces it when the user confirms a button, and onAudioChangeFromRemote reconciles it when the
 * stream changes outside the menu. The menu-named handlers forward to the inherited lifecycle and
 * key methods.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class AudioMenu extends MenuBase
{

	/**
	 * Top-level list of the menu; an item may be a button or a nested ButtonList of buttons.
	 */
	protected ButtonList audioList;
	/**
	 * Id of the button whose stream is playing; it is null when the current stream has no entry in
	 * streamPropertiesMap.
	 */
	protected String activatedButtonID;
    /**
     * One AudioStream per leaf button, in list order; built once, because initStreamProperties
     * returns early when this is already set.
     */
    protected ArrayList streamProperties;
    /**
     * Maps each AudioStream back to its button id, so the stream returned by findAudioStream can
     * be turned into a control id.
     */
    protected HashMap streamPropertiesMap;
    protected Hashtable mControlGroupsMap = new Hashtable(); 
    protected Hashtable mControlInfoMap = new Hashtable();
	public AudioMenu()
	{
		
	}
	
	public void audioMenu_onInit(Object sender, Object data)
    {
        onInit(sender,data);
    }

    public void audioMenu_onLoad(Object sender, Object data)
    {
        onLoad(sender,data);
    }
    
    /**
     * Order matters: audioList must be looked up before initStreamProperties walks it, and the
     * stream map must exist before the current stream is translated into a button id.
     */
    protected void onLoad(Object sender, Object data)
    {
    	initControls();
    	initMenuParameters();
        initStreamProperties();

    	boolean activate = true;
    	
    	audioList.setWrapAround(false);
        
    	// Button sounds stay off while focus is set programmatically, so
    	// audio_List_onSelectionChange stays silent until setup finishes.
    	playButtonSounds = false;
    	
    	// For example, if findAudioStream returns the stream built from button "eng_51", the map
    	// yields "eng_51"; a stream with no entry yields null.
    	activatedButtonID = (String)streamPropertiesMap.get(PlaybackStateMachine.getInstance().findAudioStream(this.streamProperties));  	       
        Control currentActivatedButton = getCurrentActivatedButton();
        if(currentActivatedButton!=null)
        {
        	if (activate)
	    	{
        		currentActivatedButton.setSelected(true);
	    	}
        	currentActivatedButton.setSelected(true);
			MenuPlaybackHelper.makeVisibleActive(currentActivatedButton);
        	// A button inside a nested list needs focus set at both levels: the inner list focuses
        	// the button and audioList focuses the inner list.
        	if(currentActivatedButton.getParent() instanceof ButtonList && !((Control)currentActivatedButton.getParent()).getId().equals(audioList.getId()))
            {
                ButtonList parentButtonList = (ButtonList)currentActivatedButton.getParent();
                parentButtonList.setFocusedItem(currentActivatedButton);
                audioList.setFocusedItem(parentButtonList);
            }
        	else
        	{
        		audioList.setFocusedItem(currentActivatedButton);
        	}
        }
        else
        {
            // With no active button, focus falls to the first item; when that item is a nested
            // list, its first child is focused and shown visible-idle.
            if(audioList.getItem(0) instanceof ButtonList)
            {
                ButtonList parentButtonList = (ButtonList)audioList.getItem(0);
                parentButtonList.setFocusedItem(parentButtonList.getItem(0));
                MenuPlaybackHelper.makeVisibleIdle(parentButtonList.getItem(0));
            }
            audioList.setFocusedItem(audioList.getItem(0));
        }        
        playButtonSounds = true;
        
        // Runs last, after selection and focus are settled.
        openFromParent(sender, data);
    }
    
	/**
	 * Walks audioList only one level deep: items of a nested list are all treated as leaf buttons.
	 * The language is the lowercased first underscore-delimited token of the id, so "ENG_DD_51"
	 * gives "eng", and an id without "_" uses the whole id.
	 */
	protected void initStreamProperties()
    {
        // Only the first load builds the collections; later loads reuse both.
        if(streamProperties!=null)
            return;
        streamProperties = new java.util.ArrayList();
        Iterator iter = audioList.getItems().iterator();
        Control audioLang;
    	Control audioBtn;
    	streamPropertiesMap = new HashMap();
        while(iter.hasNext())
        {         	      
        	audioBtn = (Control)iter.next();        	
            if(audioBtn instanceof ButtonList)
            {

            	Iterator iterator =  ((ButtonList)audioBtn).getItems().iterator();
            	while (iterator.hasNext())
                {
            		audioLang = (Control)iterator.next();
            		String audioButtonName = audioLang.getId();
                	StringTokenizer tokenizer = new StringTokenizer(audioButtonName, "_", false);
                	AudioStream stream = new AudioStream(audioButtonName, tokenizer.nextToken().toLowerCase());     	
                    streamProperties.add(stream);
                    streamPropertiesMap.put(stream, audioLang.getId());
                }
            	// Skips the leaf handling below, so a nested list never gets a stream of its own.
            	continue;
            }
           	String audioButtonName = audioBtn.getId();
        	StringTokenizer tokenizer = new StringTokenizer(audioButtonName, "_", false);
        	AudioStream stream = new AudioStream(audioButtonName, tokenizer.nextToken().toLowerCase());     	
            streamProperties.add(stream);
            streamPropertiesMap.put(stream, audioBtn.getId());
        }
    }
    
	/**
	 * Resolves controls by fixed ids; the inherited arrow fields are hidden afterwards by
	 * initMenuParameters.
	 */
	protected void initControls()
    {        
        audioList = (ButtonList)presentation.getControl("audio_List");      
        rightArrow = (Button)presentation.getControl("right_Arrow_Audio");
        leftArrow = (Button)presentation.getControl("left_Arrow_Audio");
        if(audioList instanceof ListControl)
            ((ListControl)audioList).resetItems();
    }
	
	protected void GenerateControlsInfo()
	{ 

	}   
	
    public void audioMenu_onUnload(Object sender, Object data)
    {
        onUnload(sender,data);
    }
    
    /**
     * For button code 40, canCloseOnDown is recomputed from lastButtonInY() before the base
     * navigation runs.
     */
    public Control navigateToControl(Control control, int button)
    {
    	if(button == 40)
    	{
    		canCloseOnDown = lastButtonInY();
    	}
        return super.navigateToControl(control, button);
    }
   

    public void audioMenu_onPrimaryAudioChange(Object sender, Object data)
    {
        onAudioChangeFromRemote();
    }
    
    /**
     * Returns early when the new stream's button is already active. When the stream maps to no
     * button, only the old active button is restyled and activatedButtonID is left as is.
     * Otherwise the old button is restyled in the same way, the id is replaced and the new button
     * is marked selected.
     */
    protected void onAudioChangeFromRemote()
    {       
        String audioStream = (String)streamPropertiesMap.get(PlaybackStateMachine.getInstance().findAudioStream(this.streamProperties));
        
        if(activatedButtonID !=null && activatedButtonID.equals(audioStream))
            return;
        Control currentActivatedButton = getCurrentActivatedButton();
        if(audioStream == null)
        {
        	// No button may be active yet
        	if(currentActivatedButton!=null)
        	{        		
        		// Resolves the focused leaf: if the selected item is a nested list, that list's
        		// own selected item is compared with the active button.
        		Control selectedBtn =audioList.getSelectedItem();
        		if(selectedBtn instanceof ButtonList)
                {
                    ButtonList parentButtonList = (ButtonList)selectedBtn;
                    selectedBtn = ((Control)parentButtonList.getSelectedItem());
                }
        		if(selectedBtn.getId().equals(currentActivatedButton.getId()))
        		{
        			// The focused old button stays visible-idle, and an unfocused one is
        			// hidden-idle.
        			MenuPlaybackHelper.makeVisibleIdle((Button)currentActivatedButton);
        		}
        		else
        		{
        			MenuPlaybackHelper.makeHiddenIdle((Button)currentActivatedButton);        			
        		}
        		 AudioManager.getInstance().refreshDisplay();
        	}
        	return;
        	        
        }
        
        Logger.debug(audioList.getSelectedItem().getId());
        if(currentActivatedButton!=null)
        	Logger.debug(currentActivatedButton.getId());
        
        if(currentActivatedButton!=null)
        {
        	Control selectedBtn = audioList.getSelectedItem();
        	if(selectedBtn instanceof ButtonList)
            {
                ButtonList parentButtonList = (ButtonList)selectedBtn;
                selectedBtn = ((Control)parentButtonList.getSelectedItem());
            }
    		if(selectedBtn.getId().equals(currentActivatedButton.getId()))
    		{
    			MenuPlaybackHelper.makeVisibleIdle((Button)currentActivatedButton);
    		}
    		else
    		{
    			MenuPlaybackHelper.makeHiddenIdle((Button)currentActivatedButton);
    		}
        }
        
        activatedButtonID = audioStream;
        getCurrentActivatedButton().setSelected(true);

        AudioManager.getInstance().refreshDisplay();
    }
    
    /**
     * Null checks let layouts without arrow controls load.
     */
    protected void initMenuParameters()
    {    	
        if(rightArrow != null)
        {
            rightArrow.setVisible(false);
        }
        if(leftArrow != null)
        {
           leftArrow.setVisible(false);
        }
    }
    
    
    /**
     * Looks the control up on every call, so it always follows the current activatedButtonID.
     */
    protected Control getCurrentActivatedButton()
    {
    	return presentation.getControl(activatedButtonID);
    }

    /**
     * Left and right are consumed here and never reach onKeyPressed. When keyboard input is
     * enabled and the main container isn't a ListControl, the secondary key listener is removed
     * around a SoundPlayer.play call with thumbnailSpacing and then added back.
     */
    public void audioMenu_onKeyPressed(Object sender, Object data)
    {
    	if(!presentation.isInputEnabled())
            return;
    	KeyEvent keyEvt = (KeyEvent)data;
        switch(keyEvt.getKeyCode())
        {
	        case KeyEvent.VK_LEFT:
	        case KeyEvent.VK_RIGHT:
	        {
	        	if (MenuPlaybackHelper.keyboardInputEnabled && !(getMainContainer() instanceof ListControl))
                {
                    MenuPlaybackHelper.removeKeyListener2();                    
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);                    
                    MenuPlaybackHelper.addKeyListener2();
                }
	        	return;
	        }
        
	        default:
	        	onKeyPressed(sender,data);
        }
    }

    /**
     * If commentary audio was active, the backed-up audio and subtitle settings are restored
     * first, and saved into the state when it is MAIN_FEATURE.
     */
    public void audio_List_onOK(Object sender, Object data)
    {
    	if(MenuPlaybackHelper.isCommentaryAudioActive())
    	{
    		MenuPlaybackHelper.restoreAudioSettings();
    		MenuPlaybackHelper.restoreSubtitleSettings();
    		if(PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
    			PlaybackStateMachine.getInstance().saveStateSettings();
    	}
        Control selectedBtn =audioList.getItem(audioList.getSelectedIndex());
        
        if(selectedBtn instanceof ButtonList)
        {
            ButtonList parentButtonList = (ButtonList)selectedBtn;
            selectedBtn = ((Control)parentButtonList.getSelectedItem());
        }
        // The previous active button is hidden-idle before the new one is marked selected.
        Control currActivatedBtn =getCurrentActivatedButton(); 
        if(currActivatedBtn != null)
        {        	
            MenuPlaybackHelper.makeHiddenIdle((Button)currActivatedBtn);
        }
        
        selectedBtn.setSelected(true);
        Logger.info(new StringBuffer("AUDIO BUTTON: ").append(selectedBtn.getId()).toString());
		
		// Outside playback the audio setting is overridden
		if(!MenuPlaybackHelper.isInPlaybackState())
		{
			MenuPlaybackHelper.audioOverrideActive = true;
   			MenuPlaybackHelper.subtitleOverrideActive = false;			
		}
		// getCurrentActivatedButton still returns the previous button here, because
		// activatedButtonID is updated only afterwards, so changeStreamSelection gets the new
		// button and then the old one.
		MenuPlaybackHelper.changeStreamSelection(selectedBtn, getCurrentActivatedButton(), false);
        activatedButtonID = selectedBtn.getId();
    }
    
    public void audio_List_onKeyPressed(Object sender, Object data)
    {
    }
    
    /**
     * Read by the key handler's ListControl check.
     */
    protected ButtonList getMainContainer()
    {
    	return audioList;
    }
    
    public void audio_List_onSelectionChange(Object sender, Object data)
    {
        if(playButtonSounds)
        {
            // Plays only once onLoad has re-enabled playButtonSounds.
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
        }
    }    
}
