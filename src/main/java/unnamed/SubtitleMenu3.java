package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SubtitleMenu3 extends AbstractMenuController {
	
	// Main container list
	protected ButtonList subtitleList;
	
	// ID of currently on button
	protected String activatedButtonID;
	
	// List of stream infos, one info for each button
	protected ArrayList streamProperties;
	
	// Map from stream infos to button IDs
	protected HashMap streamPropertiesMap;
	
	protected Hashtable mControlGroupsMap = new Hashtable();

	protected Hashtable mControlInfoMap = new Hashtable();
	
	public void 
	subtitleMenu_onInit
	( Object applicationWindow, Object frameWindow ){
		onInit ( applicationWindow, frameWindow );
	} // END subtitleMenu_onInit
	
	public void 
	subtitleMenu_onLoad
	( Object applicationWindow, Object frameWindow ){
		onLoad( applicationWindow, frameWindow );
	} // END subtitleMenu_onLoad
	
	// Sets up the controls and highlights the button of the current subtitle stream.
	protected void 
	onLoad
	( Object applicationWindow, Object frameWindow )
	{
		AudioManager.getInstance().suspendUpdates();
		
		initControls();
		initMenuParameters();
		initStreamProperties();
	
		subtitleList.setActive(false);
		
		updateList();
		
		// No sound for button presses while initializing.
		playButtonSounds = false;
		
		PlaybackStateMachine.getInstance().saveSubtitleSettings();
		PlaybackStateMachine.getInstance().saveSubtitlesFlag();
		
		// Get the current subtitle stream
		boolean activateCurrent = true;
		String subType = (String)PlaybackStateMachine.getInstance().getSetting("subType");
		boolean subFlag = PlaybackStateMachine.getInstance().getSubtitleFlag();
		SubtitleStream subtitleStream;
		if(subFlag)
		{
			
			// for commentary subtitles the button is looked up by language and region and not activated
			if( subType.equals("SCOM"))
			{
				activatedButtonID = getCommSubMatchLangBtnID( PlaybackStateMachine.getInstance().getSubType(), (String)PlaybackStateMachine.getInstance().getSetting("SREG"));
				activateCurrent = false;
			}
			else
			{
				
			    subtitleStream = PlaybackStateMachine.getInstance().findSubtitleStream(streamProperties);
			    if (subtitleStream != null)
			    {
			        activatedButtonID = (String) streamPropertiesMap.get(subtitleStream);
			    }
			}
		}
		else {
			activatedButtonID = "none";
		}
		
		// Highlight current stream
		Control currentButton = getCurrentActivatedButton();
		if(currentButton != null)
		{
			if (activateCurrent == true)
			{
				currentButton.setActivated(true);
			}
			subtitleList.select(currentButton);
		}

		// Sounds again.
		playButtonSounds = true;
		
		// Enable transitions from now on.
		AudioManager.getInstance().setTransitionsDisabled(false);
		
		// Show the menu again.
		presentation.setVisible(true);

		openFromParent( applicationWindow, frameWindow );
	  
	} // END onLoad
	
	protected void 
	initStreamProperties
	(){
		   // Init streamProperties.
        streamProperties = new ArrayList();

        Iterator iterator = subtitleList.getControls().iterator();
        streamPropertiesMap = new HashMap();
        while(iterator.hasNext())
        {
            Control control = (Control) iterator.next();

            // Extract language and id from control id
            String id = control.getId();
            StringTokenizer tokenizer = new StringTokenizer(id, "_", false);

            // First token of the control id is the stream language.
            String dummy = tokenizer.nextToken();

            SubtitleStream stream = new SubtitleStream(id,dummy.toLowerCase());

            // Insert structure into container.
            streamProperties.add(stream);

            // Also save structure into map for faster access
            streamPropertiesMap.put(stream,control.getId());
        }
	}
	
	// Initialize GUI elements which should be usable later on.
	protected void 
	initControls
	(){
		// Get ButtonList.
		subtitleList = (ButtonList) presentation.findControl("subtitle_List");
		// Get Arrow buttons
		rightArrow = (Button) presentation.findControl("down_Arrow_Sub");
		leftArrow	= (Button) presentation.findControl("up_Arrow_Sub");
		// Reset deregisterSoundEvents flag.
		if( subtitleList instanceof ListControl )
		{
			((ListControl)subtitleList).resetDeregisterSoundEvents();
		}
	} // END initControls

	// Set up initial menu parameters.
	protected void initMenuParameters()
	{
		// disable nextPage arrow by default
		if( rightArrow != null )
			rightArrow.setEnabled(false);
		
		// disable prevPage arrow by default
		if( leftArrow != null )
			leftArrow.setEnabled(false);
		
		super.initMenuParameters();
		
	}
	
	public void 
	subtitleMenu_onUnload
	( Object applicationWindow, Object frameWindow ){
		onUnload( applicationWindow, frameWindow );
	} // END subtitleMenu_onUnload
	
	public void 
	subtitleMenu_onKeyPressed
	( Object applicationWindow, Object frameWindow ){
		if( !presentation.isReady() )
			return;
		
		KeyEvent keyevent = ( KeyEvent ) frameWindow;
		
		switch( keyevent.getKeyCode() )
		{
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			{
				if ( MenuPlaybackHelper.keyboardInputEnabled )
				{
					// Check if main container is subclass of ListControl.
					if( !(getMainContainer() instanceof ListControl )){
						// disable event without playing a sound.
						MenuPlaybackHelper.removeKeyListener2();							
						SoundPlayer.pause(MenuPlaybackHelper.thumbnailSpacing);
						MenuPlaybackHelper.addKeyListener2();
					}
				}
			}
			break;
			default:
				onKeyPressed( applicationWindow, frameWindow );
		}
	} // END subtittleMenu_onKeyPressed
	
	protected Control getCurrentActivatedButton()
	{
		Control result = presentation.findControl(activatedButtonID);
		return result;
	}
	
	public void subtitle_List_onOK(Object o1, Object o2)
	{
		
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);

            SoundPlayer.pause( MenuPlaybackHelper.shortDelayMs );

            Control highlightBtn = subtitleList.getControlAt(subtitleList.getSelectedIndex());
            Control activatedBtn = getCurrentActivatedButton();
            if (activatedBtn != null)
            {
		MenuPlaybackHelper.makeHiddenIdle((Button) activatedBtn);
            }
            highlightBtn.setActivated(true);

            if (!MenuPlaybackHelper.isInPlaybackState())
            {
                    // If menus are not in playback state, do the override directly here
                    MenuPlaybackHelper.audioOverrideActive = true;
                    MenuPlaybackHelper.subtitleOverrideActive = false;
            }
            else
            {
                    disableExitSoundForParentMenu();
            }

            MenuPlaybackHelper.changeStreamSelection(highlightBtn, getCurrentActivatedButton(), true );

            activatedButtonID = highlightBtn.getId();
	}
	public void 
	subtitle_List_onKeyPressed
	( Object applicationWindow, Object frameWindow ){
	}

	public void 
	subtitleMenu_onSubtitleChange
	( Object applicationWindow, Object frameWindow ){
		 onSubtitleChangeFromRemote();
		 
		 MenuPlaybackHelper.sendKeyEvent(this.presentation, null);
	} // END subtitleMenu_onSubtitleChange
	
	
	public void 
	subtitleMenu_onSubtitleFlagChange
	( Object applicationWindow, Object frameWindow ){
		onSubtitleChangeFromRemote();
	} // END subtitleMenu_onSubtitleFlagChange
	
	
	
	// The subtitle changed. Switch the corresponding button.
	protected void 
	onSubtitleChangeFromRemote
	(){
	    SubtitleStream newStream = PlaybackStateMachine.getInstance().findSubtitleStream(streamProperties);
	    if(newStream == null) return;
	    
		String newButton = (String)streamPropertiesMap.get(newStream);
		String activSubType = (String)PlaybackStateMachine.getInstance().getSetting("subType");
		if (activSubType.equals("SCOM"))
		{
			
			// For commentary subtitles only reset the state of the previously activated button.
			if(activatedButtonID != null) 
			{
				Control previousButton = getCurrentActivatedButton();
				if(previousButton != null)
				{
					// If previously activated control is the focused one then put him in VISIBLE state.
					if((subtitleList.getFocusedControl()).getId().equals(previousButton.getId())) 
					{
						MenuPlaybackHelper.makeVisibleIdle( (Button) previousButton );
					}
					else
					{
						MenuPlaybackHelper.makeHiddenIdle( (Button) previousButton );
					}	
					
					AudioManager.getInstance().refresh();
				}
			}
			
			return;
		}
		// Check if the new stream ID is already the same as the previous one. If so, do nothing.
		if (activatedButtonID != null && activatedButtonID.equals(newButton)) 
		{
			return;
		}
		
		// Switch state of the previous button
		Control previousButton = getCurrentActivatedButton();
		if(previousButton != null)
		{
			// If previously activated control is the focused one then put him in VISIBLE state.
			if((subtitleList.getFocusedControl()).getId().equals(previousButton.getId())) 
			{
				MenuPlaybackHelper.makeVisibleIdle( (Button) previousButton );
			}
			else
			{
				MenuPlaybackHelper.makeHiddenIdle( (Button) previousButton );
			}
		}
		
		// Set the active button
		activatedButtonID = newButton;

		// Highlight the new button
		getCurrentActivatedButton().setActivated(true); 
		AudioManager.getInstance().refresh();
	} // END onSubtitleChangeFromRemote
	
	protected ButtonList 
	getMainContainer(){
		    return subtitleList;
    } // END getMainContainer
	
	public void
	subtitle_List_onSelectionChange
	( Object applicationWindow, Object frameWindow ){
		if ( playButtonSounds )
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
	}
	
	private String 
	getCommSubMatchLangBtnID
	( String menuLanguage, String currentFlag ){
		ArrayList matches = new ArrayList();
		// Return value
		SubtitleStream comSubStream = null;
		StreamInfo curStream;
		
		// First search through stream info list
		for(int i = 0; i < streamProperties.size(); i++)
		{
			curStream = (SubtitleStream)streamProperties.get(i);
			
			if (menuLanguage.equals(curStream.language))
			{
				matches.add(curStream);
				
				// Select currently active commentary language and flag
				if( !curStream.streamLanguageRegion.equals("DM") && currentFlag.equals(curStream.streamLanguageRegion)) {
					comSubStream = (SubtitleStream)curStream;
					break;	
				}
			}
		}
		
		// If no exact match was found, fall back to the first language match
		if(comSubStream != null) 
		{
	    	return (String) streamPropertiesMap.get(comSubStream);
		}
		else if(matches.size() >= 1)
		{
			return (String) streamPropertiesMap.get(matches.get(0));
		}
		else {
			return "none";
		}
	} // END getCommSubMatchLangBtnID

	protected void GenerateControlsInfo()
	{
	}
} // END SubtitleMenu3
