/*
 * Drives the audio-language menu. It builds a list of AudioStream objects from the audio list's
 * button ids, asks PlaybackStateMachine which of them is playing, and marks the matching button as
 * the activated one. The audioMenu_ and audio_List_ methods are entry points for presentation
 * events. onLoad must run first, because it looks up the controls and builds streamProperties and
 * streamPropertiesMap, which the later handlers read. activatedButtonID is the shared state:
 * onLoad, a remote audio change and an OK press each move the activated mark and record the new
 * button's id.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class AudioMenuScreen extends AbstractMenuController 
{
    protected ButtonList audioList;
    /**
     * Id of the button that marks the stream in use, which can differ from the focused button; it
     * starts null and stays null when onLoad finds no matching stream.
     */
    protected String activatedButtonID;
    /**
     * One AudioStream per audio button except "none", built once by initStreamProperties and
     * handed to findAudioStream.
     */
    protected ArrayList streamProperties;
    /**
     * Maps each of those AudioStream objects back to the id of the button it came from, so a found
     * stream resolves to a control.
     */
    protected HashMap streamPropertiesMap;
    protected Hashtable mControlGroupsMap = new Hashtable();
    protected Hashtable mControlInfoMap = new Hashtable();

    public void audioMenu_onInit(Object source, Object data) {
        onInit(source, data);
    }

    public void audioMenu_onLoad(Object source, Object data) {
        onLoad(source, data);
    }

    protected void onLoad(Object source, Object data) 
    {
        // Order matters: initControls fills audioList, initStreamProperties iterates its buttons,
        // and both stream tables must exist before the playing stream is looked up below.
        initControls();
        initMenuParameters();
        initStreamProperties();
        audioList.setInteractive(false);
        updateList();
        // Button sounds stay off while the activated button is selected and focused, so the
        // selection change this causes is silent; they are turned back on before the menu is
        // shown.
        playButtonSounds = false;
        // Resolves the playing stream to a button id; when nothing in the map matches, btnID is
        // null and the null check below skips marking a button.
        String btnID = (String) streamPropertiesMap.get(PlaybackStateMachine.getInstance().findAudioStream(streamProperties)); 
        activatedButtonID = btnID;
        
        Control activatedButton = getCurrentActivatedButton();
        if (activatedButton != null)   
        {
        	activatedButton.setSelected( true);
            audioList.focusButton(activatedButton);
        }
        playButtonSounds = true;
        presentation.setVisible(true);
        openFromParent(source, data);
    }

    protected void initStreamProperties() 
    {
        // The body runs only on the first load, since streamProperties is non-null afterwards;
        // later loads reuse the same tables.
        if (streamProperties == null) 
        {
            streamProperties = new ArrayList();
            Iterator iterator = audioList.getButtons().iterator();
            streamPropertiesMap = new HashMap();
            while( iterator.hasNext() ) 
            {
                Control b = (Control) iterator.next();
                String id = (String) b.getId();
                // The "none" button gets no AudioStream, so it can never be found through the map
                // as the activated button.
                if( !id.equals("none") )
                {
                    // The text before the first underscore, lowercased, becomes the stream's
                    // second argument: an id "ENG_51" gives "eng", and an id with no underscore is
                    // used whole.
                    StringTokenizer tokenizer = new StringTokenizer(id, "_", false);
                    AudioStream stream = new AudioStream(id, tokenizer.nextToken().toLowerCase());
                    streamProperties.add(stream);
                    streamPropertiesMap.put(stream, id);
                }
            }
        }
    }

    public void audioMenu_onUnload(Object source, Object data) {
        onUnload(source,data);
    }

    protected void initControls() {

        audioList = (ButtonList)presentation.getControl("audio_List");
        rightArrow = (Button)presentation.getControl("down_Arrow_Audio");
        leftArrow = (Button)presentation.getControl("up_Arrow_Audio");

        Control element = audioList;
        // The list is refreshed only when the control really is a ListControl.
        if( element instanceof ListControl ) {
            ((ListControl)element).refresh();
        }
    }

    public void audioMenu_onPrimaryAudioChange(Object source, Object data) {
        onAudioChangeFromRemote();
    }

    protected void onAudioChangeFromRemote() 
    {
        String actualUiControl = (String) streamPropertiesMap.get(PlaybackStateMachine.getInstance().findAudioStream(streamProperties));
        // Nothing changes when the activated mark already sits on the button for the playing
        // stream.
        if (activatedButtonID!=null && activatedButtonID.equals(actualUiControl)) return;
        
        // remove highlight from previous button
        Control activatedButton = getCurrentActivatedButton();
        if (actualUiControl == null) // no matching stream, only remove highlight
        {
            if (activatedButton != null) 
            {
                Control selected = audioList.getSelectedButton();
                // The old button's idle look depends on focus: visible idle if it is the focused
                // button, hidden idle otherwise.
                if( selected.getId().equals(activatedButton.getId()) )
                    MenuPlaybackHelper.makeVisibleIdle((Button)activatedButton);
                else
                    MenuPlaybackHelper.makeHiddenIdle((Button)activatedButton);
                // Committed here because this branch returns before the commit at the end of the
                // method.
                AudioManager.getInstance().commit();
            }
            return;
        }

        if ( activatedButton != null) 
        {
            Control selected = audioList.getSelectedButton();
            if( selected.getId().equals(activatedButton.getId()) )
                MenuPlaybackHelper.makeVisibleIdle((Button)activatedButton);
            else
                MenuPlaybackHelper.makeHiddenIdle((Button)activatedButton);
        }

        // highlight the new actual audio choice
        activatedButtonID = actualUiControl;
        activatedButton = getCurrentActivatedButton();
        // The new id came from streamPropertiesMap, so it is one of this list's own button ids.
        activatedButton.setSelected(true);
        AudioManager.getInstance().commit();
    }

    protected void initMenuParameters() {
        if(rightArrow != null)
            rightArrow.setVisible(false);
        if(leftArrow != null)
            leftArrow.setVisible(false);
        // The arrows are hidden, when present, before the superclass sets up its parameters.
        super.initMenuParameters();
    }

    protected Control getCurrentActivatedButton() 
    {
        // The button is looked up by id on each call, so the result always follows the current
        // activatedButtonID.
        Control activatedButton = presentation.getControl(activatedButtonID);
        return activatedButton;
    }

    public void audioMenu_onKeyPressed(Object source, Object data) 
    {
        // Key presses are dropped entirely while presentation input is disabled.
        if (!presentation.isInputEnabled())
            return;   
        int keyCode = ((KeyEvent)data).getKeyCode();
        switch(keyCode) 
        {
            // Up and down never reach onKeyPressed; they only play an effect, and only while
            // keyboard input is enabled and the main container is not a ListControl.
            case KeyEvent.VK_DOWN:            
            case KeyEvent.VK_UP:
                if (MenuPlaybackHelper.keyboardInputEnabled && !(getMainContainer() instanceof ListControl)) 
                {
                    // The key listener is removed around the effect and added back afterwards.
                    MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.playEffect(MenuPlaybackHelper.thumbnailSpacing);
                    MenuPlaybackHelper.addKeyListener2();
                }
                return;
            default:
                onKeyPressed(source, data);
        }
    }

    public void audio_List_onOK(Object source, Object data) 
    {
        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
        SoundPlayer.playEffect(MenuPlaybackHelper.shortDelayMs);
       	
        // With commentary audio active, the stored audio and subtitle settings are restored first,
        // and in the MAIN_FEATURE state they are also saved.
        if( MenuPlaybackHelper.isCommentaryAudioActive() ) 
        {
            MenuPlaybackHelper.restoreAudioSettings();
            MenuPlaybackHelper.restoreSubtitleSettings();
            String state = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
            if( state.equals("MAIN_FEATURE") )
            {
                PlaybackStateMachine.getInstance().saveStateSettings();
            }
        }

        Control selected = audioList.getButtonAt(audioList.getSelectedIndex());
        Control activatedButton = getCurrentActivatedButton();
        if (activatedButton != null) 
            MenuPlaybackHelper.makeHiddenIdle((Button)activatedButton);
        selected.setSelected(true);

        DebugLog.log("AUDIO BUTTON: " + selected.getId());

        // Outside playback the choice is recorded as an audio override with the subtitle override
        // cleared; during playback the parent menu's exit sound is disabled instead.
        if (!MenuPlaybackHelper.isInPlaybackState()) 
        {
            /* if no playback running - set audio to be override */
            MenuPlaybackHelper.audioOverrideActive = true;
            MenuPlaybackHelper.subtitleOverrideActive = false;
        }
        else
        {
            disableExitSoundForParentMenu(); 
        }

        // getCurrentActivatedButton still returns the previous button here, because
        // activatedButtonID changes only on the next line; swapping the two lines would pass the
        // new button twice.
        MenuPlaybackHelper.changeStreamSelection(selected, getCurrentActivatedButton(), false);
        activatedButtonID = selected.getId();
        
    }

    public void audio_List_onKeyPressed(Object source, Object data)
    {
    	;
    }

    protected ButtonList getMainContainer() {
        return audioList;
    }

    public void audio_List_onSelectionChange(Object source, Object data) {
        // Selection sounds follow playButtonSounds, which onLoad clears while it focuses the
        // activated button.
        if (playButtonSounds)
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
    }

    protected void GenerateControlsInfo()  {
    	;
    }    
}
