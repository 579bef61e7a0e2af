/*
 * Drives the subtitle selection pop-up. On load it reads the menu's buttons, including those
 * inside one level of nested button lists, into SubtitleStream entries mapped back to their button
 * IDs, then marks and selects the button that matches the current playback subtitle. OK presses
 * activate the chosen button and pass the old and new buttons to MenuPlaybackHelper for the stream
 * switch, while subtitle or flag changes made outside the menu restyle the buttons to follow.
 * activatedButtonID is the state these paths share, and streamProperties and streamPropertiesMap
 * must be built by initStreamProperties before any lookup.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Code behind Subtitle menu.
 */
public class SubtitleMenu extends MenuBase
{
    /**
     * Top-level list found under "subtitle_List"; its children are either buttons or nested
     * ButtonLists that hold buttons.
     */
    protected ButtonList subtitleList;

    /**
     * ID of the button shown as activated; "none" when subtitles are off or no language matches,
     * and null until onLoad sets it.
     */
    protected String activatedButtonID;

    /**
     * SubtitleStream entries built from button IDs in list order, handed to
     * PlaybackStateMachine.findSubtitleStream and scanned for language matches.
     */
    protected ArrayList streamProperties;

    /**
     * Maps each SubtitleStream entry back to the ID of the button it was built from.
     */
    protected HashMap streamPropertiesMap;

    protected Hashtable mControlGroupsMap = new Hashtable();

    protected Hashtable mControlInfoMap = new Hashtable();

    public void subtitleMenu_onInit(Object source, Object event)
    {
        onInit(source, event);
    }

    public void subtitleMenu_onLoad(Object source, Object event)
    {
        onLoad(source, event);
    }

    protected void onLoad(Object source, Object event)
    {
        // Opens an audio transition that the endTransition call below closes once an activated
        // button has been styled.
        AudioManager.getInstance().beginTransition();
        final int ASYNC = 0;
        final int SYNC = 1;
        // SYNC marks the button activated at once; the SCOM path switches to ASYNC, which only
        // makes the button visible and idle.
        int switchingMethod = SYNC;

        initControls();

        // Initialize menu parameters
        initMenuParameters();

        // Must run after initControls, since it walks the children of subtitleList.
        initStreamProperties();

        subtitleList.setWrapAround(false);

        // Disable button sounds temporarily, while we set initial states
        playButtonSounds = false;

        PlaybackStateMachine.getInstance().saveSubtitleSettings();
        PlaybackStateMachine.getInstance().saveSubtitlesFlag();

        // Initialize subtitle stream properties
        String subType = (String) PlaybackStateMachine.getInstance().getSetting(
                "subType");

        boolean subtitleFlag = PlaybackStateMachine.getInstance().getSubtitleFlag();

        if (subtitleFlag)
        {
            // For the SCOM subtitle type the button is picked by language and the SREG region
            // setting rather than by matching a stream object.
            if (subType.equals("SCOM"))
            {
                String subtitleLanguage = PlaybackStateMachine.getInstance().getSubType();
                String subtitleMainLanguageRegion = (String) PlaybackStateMachine.getInstance().getSetting(
                        "SREG");

                // do ASYNC switching
                switchingMethod = ASYNC;
                activatedButtonID = getCommSubMatchLangBtnID(subtitleLanguage,
                        subtitleMainLanguageRegion);
            }
            else
            {
                SubtitleStream subtitle = PlaybackStateMachine.getInstance().findSubtitleStream(
                        streamProperties);

                if(subtitle != null)
                {
                    // If findSubtitleStream returns null, activatedButtonID keeps its earlier
                    // value, which is null on the first load.
                    activatedButtonID = (String) streamPropertiesMap.get(subtitle);
                }
            }
        }
        else
        {
            // With subtitles off, the "none" button stands for the current state.
            activatedButtonID = "none";
        }

        Control aButton = getCurrentActivatedButton();
        if (aButton != null)
        {
            if (switchingMethod == SYNC)
            {
                aButton.setActivated(true);
            }

            // Select the button directly in the main container, or through
            // the nested list that holds it
            if (!(aButton.getParentContainer() instanceof ButtonList)
                    || ((ButtonList) aButton.getParentContainer()).getId().equals(subtitleList.getId()))
            {
                // The button sits directly in subtitleList, or its parent list is subtitleList
                // itself, so it is selected there.
                subtitleList.setSelectedControl(aButton);
            }
            else
            {
                // Nested case: select the button within its own list, then select that list in
                // subtitleList so focus reaches the button.
                ButtonList buttonList = (ButtonList) aButton.getParentContainer();
                buttonList.setSelectedControl(aButton);
                subtitleList.setSelectedControl(buttonList);
            }

            if (switchingMethod == ASYNC)
            {
                MenuPlaybackHelper.makeVisibleIdle(aButton);
            }
            else
            {
                MenuPlaybackHelper.makeVisibleActive(aButton);
            }

            AudioManager.getInstance().endTransition();
        }

        // Turn button sounds back on
        playButtonSounds = true;

        // Disable the sounds for this menu
        AudioManager.getInstance().setSoundsEnabled(false);

        // Opens the menu only after the activated and selected states are in place.
        openFromParent(source, event);
    }

    /**
     * Walks subtitleList one level deep: buttons inside a nested ButtonList become entries, but
     * the nested list itself does not. The language passed to each SubtitleStream is the ID text
     * before the first underscore, lowercased, so a button "ENG_sdh" yields "eng"; an ID with no
     * underscore uses the whole ID, and an empty ID makes nextToken throw.
     */
    protected void initStreamProperties()
    {
        // Store the stream properties of the Subtitle streams and set up a table
        // for matching
        streamProperties = new ArrayList();
        Iterator streams = subtitleList.getChildren().iterator();
        // Both collections are rebuilt on each call, so entries from an earlier load are dropped.
        streamPropertiesMap = new HashMap();

        while (streams.hasNext())
        {
            Control current = (Control) streams.next();

            if (current instanceof ButtonList)
            {
                LinkedList children = ((ButtonList) current).getChildren();

                for (Control child : (LinkedList<Control>)children)
                {
                    String currentID = child.getId();
                    StringTokenizer tokenizer = new StringTokenizer(
                            currentID, "_", false);

                    SubtitleStream toBeCreated = new SubtitleStream(currentID,
                            tokenizer.nextToken().toLowerCase());

                    streamProperties.add(toBeCreated);
                    streamPropertiesMap.put(toBeCreated, child.getId());
                }
            }
            else
            {
                String currentID = current.getId();
                StringTokenizer tokenizer = new StringTokenizer(currentID,
                        "_", false);

                SubtitleStream toBeCreated = new SubtitleStream(currentID,
                        tokenizer.nextToken().toLowerCase());

                streamProperties.add(toBeCreated);
                streamPropertiesMap.put(toBeCreated, current.getId());
            }
        }
    }

    /**
     * Controls are looked up by fixed IDs; onLoad uses subtitleList right after, so the
     * presentation must contain "subtitle_List".
     */
    protected void initControls()
    {
        subtitleList = (ButtonList) presentation.findControl("subtitle_List");
        rightArrow = (Button) presentation.findControl("right_Arrow_Sub");
        leftArrow = (Button) presentation.findControl("left_Arrow_Sub");

        // setup() runs only when the list is also a ListControl.
        if (subtitleList instanceof ListControl)
        {
            ((ListControl) subtitleList).setup();
        }
    }

    /**
     * Both arrows start hidden; an arrow that was not found is skipped.
     */
    protected void initMenuParameters()
    {
        if (rightArrow != null)
        {
            rightArrow.setVisible(false);
        }

        if (leftArrow != null)
        {
            leftArrow.setVisible(false);
        }
    }

    public void subtitleMenu_onUnload(Object source, Object event)
    {
        onUnload(source, event);
    }

    /**
     * Override base class behavior to handle closing of pop-up when navigating
     * downwards on the last button
     */
    public Control navigateToControl(Control aParentContainer, int aDirection)
    {

        if (aDirection == KeyEvent.VK_DOWN)
        {
            // allow this key to close the sub menu if the sub menu is
            // already on the last list item
            canCloseOnDown = lastButtonInY();
        }
        // Up also refreshes canCloseOnDown, so the flag reflects the position before the base
        // class moves focus.
        if (aDirection == KeyEvent.VK_UP)
        {
            canCloseOnDown = lastButtonInY();
        }

        Control aNewControl = super.navigateToControl(aParentContainer, aDirection);

        return aNewControl;
    }

    public void subtitleMenu_onKeyPressed(Object source, Object event)
    {
        // Key presses that arrive while the presentation is inactive are ignored.
        if (!presentation.isActive())
        {
            return;
        }

        KeyEvent aKeyEvent = (KeyEvent) event;
        switch (aKeyEvent.getKeyCode())
        {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            {
                // Left and right never reach onKeyPressed; they only play the spacing sound, and
                // only when the main container is not a ListControl.
                if (MenuPlaybackHelper.keyboardInputEnabled)
                {
                    if ( !(getMainContainer() instanceof ListControl))
                    {
                        // The second key listener is detached while the sound plays and reattached
                        // afterwards.
                        MenuPlaybackHelper.removeKeyListener2();
                        SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
                        MenuPlaybackHelper.addKeyListener2();
                    }
                }
            }
                break;
            default:
                onKeyPressed(source, event);
                break;
        }
    }

    protected Control getCurrentActivatedButton()
    {
        // Resolves activatedButtonID against the presentation on each call rather than keeping the
        // control.
        return presentation.findControl(activatedButtonID);
    }

    public void subtitle_List_onOK(Object source, Object event)
    {
        // The selected entry may itself be a nested ButtonList.
        Control aButton = subtitleList.getControlAt(subtitleList.getSelectedIndex());

        // Use the selected button of a nested list
        if (aButton instanceof ButtonList)
        {
            aButton = ((ButtonList) aButton).getSelected();
        }

        Control oldButton = getCurrentActivatedButton();
        if (oldButton != null)
        {
            // The previously activated button is hidden before the new one is activated.
            MenuPlaybackHelper.makeHiddenIdle((Button) oldButton);
        }
        aButton.setActivated(true);

        // Set the override flags when not in playback state
        if (!MenuPlaybackHelper.isInPlaybackState())
        {
            // Outside playback, the audio override is set and the subtitle override cleared before
            // the stream change.
            MenuPlaybackHelper.audioOverrideActive = true;
            MenuPlaybackHelper.subtitleOverrideActive = false;
        }

        // Called before activatedButtonID is updated, so getCurrentActivatedButton still returns
        // the previous button here, letting the helper compare old and new selections.
        MenuPlaybackHelper.changeStreamSelection(aButton,
                getCurrentActivatedButton(), true);

        activatedButtonID = aButton.getId();
    }

    public void subtitle_List_onKeyPressed(Object source, Object event)
    {
    }

    public void subtitleMenu_onSubtitleChange(Object source, Object event)
    {
        onSubtitleChangeFromRemote();

        // Only a stream change, not a flag change, also calls sendKeyEvent after the buttons are
        // resynced.
        MenuPlaybackHelper.sendKeyEvent(presentation, null);
    }

    public void subtitleMenu_onSubtitleFlagChange(Object source, Object event)
    {
        onSubtitleChangeFromRemote();
    }

    /**
     * Resyncs button states after a subtitle change made outside the menu. Returns early when no
     * button entry matches the playing stream. For SCOM only the old button is restyled and
     * activatedButtonID stays as it is; for other types nothing happens when the ID already
     * matches, otherwise the old button is restyled and the matching button becomes activated.
     */
    protected void onSubtitleChangeFromRemote()
    {
        SubtitleStream currentStream = PlaybackStateMachine.getInstance().findSubtitleStream(
                streamProperties);

        if (currentStream == null)
        {
            return;
        }

        String stream = (String) streamPropertiesMap.get(currentStream);

        String subType = (String) PlaybackStateMachine.getInstance().getSetting(
                "subType");

        if (subType.equals("SCOM"))
        {
            if (activatedButtonID != null)
            {
                Control oldButton = getCurrentActivatedButton();

                if (oldButton != null)
                {
                    // Check whether the highlighted Button is a activated Button
                    // and remove the Button activated state
                    Control currentButton = subtitleList.getSelected();

                    if (currentButton instanceof ButtonList)
                    {
                        currentButton = ((ButtonList) currentButton).getSelected();

                    }

                    // The old button stays visible if it is the highlighted one; otherwise it is
                    // hidden.
                    if (currentButton.getId().equals(oldButton.getId()))
                    {
                        MenuPlaybackHelper.makeVisibleIdle((Button) oldButton);
                    }
                    else
                    {
                        MenuPlaybackHelper.makeHiddenIdle((Button) oldButton);
                    }

                    AudioManager.getInstance().endTransition();
                }
            }
        }
        else
        {
            // The null check comes first, since activatedButtonID may not be set yet.
            if (activatedButtonID == null
                    || !(activatedButtonID.equals(stream)))
            {
                Control oldButton = getCurrentActivatedButton();

                if (oldButton != null)
                {
                    // Check whether the highlighted Button is a activated Button
                    // and remove the Button activated state
                    Control currentButton = subtitleList.getSelected();

                    if (currentButton instanceof ButtonList)
                    {
                        currentButton = ((ButtonList) currentButton).getSelected();

                    }

                    if (currentButton.getId().equals(oldButton.getId()))
                    {
                        MenuPlaybackHelper.makeVisibleIdle((Button) oldButton);
                    }
                    else
                    {
                        MenuPlaybackHelper.makeHiddenIdle((Button) oldButton);
                    }
                }

                // Set Button activated state for the new subtitle Button
                activatedButtonID = stream;
                // stream is a value from streamPropertiesMap, so it names a button ID recorded
                // when the map was built.
                getCurrentActivatedButton().setActivated(true);
                AudioManager.getInstance().endTransition();
            }
        }
    }

    protected void GenerateControlsInfo()
    {
        // Not used
    }

    protected ButtonList getMainContainer()
    {
        return subtitleList;
    }

    /**
     * playButtonSounds is false during onLoad, so selections made while setting the initial state
     * stay silent.
     */
    public void subtitle_List_onSelectionChange(Object source, Object event)
    {
        if (playButtonSounds)
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
    }

    /**
     * Picks the button for a SCOM subtitle: the first stream whose language equals
     * subtitleLanguage and whose region, when not "DM", equals subMainLangReg; failing that, the
     * first stream with the language alone; failing that, "none". Example: with entries (eng, DM)
     * and (eng, US) and region US, the loop passes the DM entry, matches the second and returns
     * its ID; with region GB it returns the first entry's ID.
     */
    private String getCommSubMatchLangBtnID(String subtitleLanguage,
            String subMainLangReg)
    {
        SubtitleStream sub = null;
        ArrayList langMatches = new ArrayList();
        for (int index = 0; index < streamProperties.size(); index++)
        {
            StreamInfo stream = (SubtitleStream) streamProperties.get(index);
            if (subtitleLanguage.equals(stream.language))
            {
                langMatches.add(stream);
                // Entries in region "DM" count only as language matches, never as region matches.
                if (!stream.streamLanguageRegion.equals("DM"))
                {
                    if (subMainLangReg.equals(stream.streamLanguageRegion))
                    {
                        sub = (SubtitleStream) stream;
                        // Stops at the first exact match, so later entries are never collected.
                        break;
                    }
                }
            }
        }

        if (sub != null)
        {
            return (String) streamPropertiesMap.get(sub);
        }
        else
        {
            if (langMatches.size() >= 1)
            {
                return (String) streamPropertiesMap.get(langMatches.get(0));
            }
            else
            {
                return "none";
            }

        }
    }
}
