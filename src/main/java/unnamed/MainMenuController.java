/*
 * Runs the first-tier menu and its pop-up variants. It picks one of several button containers from
 * the playback state machine's current state, then wires lifecycle events, key presses, focus
 * changes and button activations to navigation and state changes. firstTierMenu_onInit must run
 * first, because it looks up the containers that most methods dereference. getCurrentContainer is
 * called from many places, and it hides other containers as a side effect, so each call also
 * updates visibility. A DOWN press during playback sets closeOnDown, and onUnload consumes that
 * flag to send one extra event.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.LinkedList;

/**
 * Inherits presentation, playButtonSounds, onKeyPressed, animateOut, openFromChild,
 * openWithoutDraw and the base navigateToControl from MenuBase.
 */
public class MainMenuController extends MenuBase
{

    // Looked up from the presentation in initControls.
    protected ButtonList mainMenuContainer;
    /**
     * Returned by getCurrentContainer when the state name is MAIN_FEATURE, and hidden in every
     * other branch.
     */
    protected ButtonList featurePUContainer;
    /**
     * Used for the VAM-family states unless the SD or SDR variant applies. Like the main and
     * feature containers it is dereferenced without a null check, so the presentation must define
     * it.
     */
    protected ButtonList vamPUContainer;
    /**
     * Optional SDR variant that may be null; it is chosen instead of vamPUContainer on a UHD disc
     * when the playlist is not HDR.
     */
    protected ButtonList vamPUContainer_sdr;
    /**
     * Optional and may be null. It is chosen ahead of the other VAM-family containers when the
     * named VAM piece's playlist has items and SceneManager.fullScreenSD is false.
     */
    protected ButtonList sdAddedValueContainer;

    /**
     * While this stays true, the block in getCurrentContainer that hides the return-to-film button
     * and re-centres the other two buttons is skipped.
     */
    protected boolean alwaysShowReturnToFilmButton = true;

    /**
     * Resolved in initControls under the same UHD, SDR-container and non-HDR test that
     * getCurrentContainer uses to pick vamPUContainer_sdr, so it names the button in the container
     * that will actually be used.
     */
    Button returnToFilmButton;

    /**
     * Set by a DOWN key during playback, then consumed and cleared by onUnload to send one
     * SimpleEvent. It is reset on load so a stale request cannot reach a later unload.
     */
    protected boolean closeOnDown = false;


    //
    // Init, Load and Activate are the typical states
    // we care about for our menus.
    //
    public void firstTierMenu_onInit(Object sender, Object arg)
    {
        // Must come before onInit, since initMenuParameters dereferences the container fields that
        // initControls fills in.
        initControls();
        onInit(sender, arg);
    }

    protected void onInit(Object sender, Object arg)
    {
        initMenuParameters();
    }

    public void firstTierMenu_onLoad(Object sender, Object arg)
    {
        // The current container is made non-interactive before onLoad rearranges visibility and
        // selection.
        getMainContainer().setInteractive(false);
        // navigateToControl plays its select sound only while this flag is true. It is muted for
        // the duration of onLoad and restored afterwards.
        playButtonSounds = false;
        onLoad(sender, arg);
        presentation.setInputEnabled(false);
        playButtonSounds = true;
        // Drops any close request left over from an earlier DOWN press.
        closeOnDown = false;
    }

    /**
     * Selects the control in the given container and gives it the idle highlight; onLoad uses this
     * for every focus choice it makes.
     */
    protected void selectControlWithHighlight(ButtonList container, Control control)
    {
        container.setSelected(control);
        MenuPlaybackHelper.makeVisibleIdle(control);
    }

    protected void onLoad(Object sender, Object arg)
    {
        // Main Menu will show the play or resume button
        // depending on the place of the movie.
        ButtonList currentContainer = getCurrentContainer();
        // Found by id substring, so this is null when no control id in the container contains
        // resume.
        Control resumeButton = getResumeButton(currentContainer);

        // Only the main menu shows play or resume; the three added-value containers choose between
        // resume and return to film. The feature pop-up gets no visibility change here, only the
        // focus step further down.
        if (currentContainer == mainMenuContainer)
        {
            // A register value above zero takes the resume path; zero or below takes the play
            // path.
            if (PlayerRegisters.getLongReg523() > 0)
            {
                if (resumeButton != null)
                {
                    resumeButton.setVisible(true);
                    getPlayButton(currentContainer).setVisible(false);
                    selectControlWithHighlight(currentContainer, resumeButton);
                }
                else
                {
                    // No resume button? put the play button in there and select
                    // it
                    getPlayButton(currentContainer).setVisible(true);
                    selectControlWithHighlight(currentContainer, getPlayButton(currentContainer));
                }
            }
            else
            {
                if (resumeButton != null)
                {
                    resumeButton.setVisible(false);
                }
                // With no resume shown, play is preferred, and failing that the control at index 0
                // is selected.
                if (getPlayButton(currentContainer) != null)
                {
                    getPlayButton(currentContainer).setVisible(true);
                    selectControlWithHighlight(currentContainer, getPlayButton(currentContainer));
                }
                else
                {
                    // No play button either; select the first control.
                    selectControlWithHighlight(currentContainer, currentContainer.getControlAt(0));
                }
            }
        }
        else if (currentContainer == vamPUContainer || currentContainer == sdAddedValueContainer
                || currentContainer == vamPUContainer_sdr)
        {

            // Same register test as the main menu. On a VAM-only disc the return-to-film button is
            // neither shown nor selected, so the selection made earlier stays in place.
            if (PlayerRegisters.getLongReg523() > 0)
            {
                if (resumeButton != null)
                {
                    resumeButton.setVisible(true);
                    getReturnToFilmButton(currentContainer).setVisible(false);
                    selectControlWithHighlight(currentContainer, resumeButton);
                }
                else
                {
                    // so long as this isn't a VAM only disc, we can show the
                    // return to film button.
                    if (!DiscConfig.IS_VAM_ONLY_DISC)
                    {
                        getReturnToFilmButton(currentContainer).setVisible(true);
                        selectControlWithHighlight(currentContainer, getReturnToFilmButton(currentContainer));
                    }
                }
            }
            else
            {
                if (resumeButton != null)
                {
                    resumeButton.setVisible(false);
                }
                if (!DiscConfig.IS_VAM_ONLY_DISC)
                {
                    getReturnToFilmButton(currentContainer).setVisible(true);
                    selectControlWithHighlight(currentContainer, getReturnToFilmButton(currentContainer));
                }
            }
        }

        // Set focus depending on the direction we came from.
        if (arg == null)
        {
            // A null argument is treated as an open from the parent.
            openFromParent(sender, arg);
        }
        else if (arg instanceof MenuEvent)
        {
            MenuEvent menuEvent = (MenuEvent) arg;
            // Open modes: 1 opens from the parent, 2 from a child, 3 re-highlights the existing
            // selection first, and 4 uses openWithoutDraw. Any other value leaves focus as the
            // code above set it.
            if (1 == menuEvent.openMode)
            {
                openFromParent(sender, arg);
            }
            else if (2 == menuEvent.openMode)
            {
                openFromChild(sender, arg);
            }
            else if (3 == menuEvent.openMode)
            {
                openDraw(sender, arg);
            }
            else if (4 == menuEvent.openMode)
            {
                openWithoutDraw(sender, arg);
            }
        }
    }

    /**
     * Re-applies the idle highlight to whatever control is already selected, then continues as an
     * open from the parent, which may still move the selection via the transition map.
     */
    protected void openDraw(Object sender, Object arg)
    {
        ButtonList currentContainer = getCurrentContainer();
        selectControlWithHighlight(currentContainer, currentContainer.getControlAt(currentContainer.getSelectedIndex()));
        openFromParent(sender, arg);
    }

    public void exitMenuAnimation()
    {
        // Only the container getCurrentContainer returns at this moment is animated. The button
        // handlers therefore call this before transitionToState, while the old state still selects
        // the visible container.
        LinkedList containers = new LinkedList();
        ButtonList container = getCurrentContainer();
        containers.add(container);
        animateOut(containers);
    }

    protected void onUnload(Object sender, Object arg)
    {
        // The string no skips the exit animation and leaves the presentation visible. Any other
        // argument, including null, runs both steps.
        if (!"no".equals(arg))
        {
            exitMenuAnimation();
            presentation.setVisible(false);
        }

        // Every container is hidden whatever the argument; the two optional ones are null-checked
        // first.
        mainMenuContainer.setVisible(false);
        featurePUContainer.setVisible(false);
        vamPUContainer.setVisible(false);
        if (vamPUContainer_sdr != null)
        {
            vamPUContainer_sdr.setVisible(false);
        }
        if (sdAddedValueContainer != null)
        {
            sdAddedValueContainer.setVisible(false);
        }
        // Announces the pop-up closing only while isMenuInFeatureFlow holds. initMenuParameters
        // sends onPopUpOpening under the separate isInPlaybackState test.
        if (MenuPlaybackHelper.isMenuInFeatureFlow())
        {
            AppContext.getScreenManager().sendEvent(null, "onPopUpClosed");
        }

        // Consumes the flag set by a DOWN press in playback, clearing it before sending so each
        // press yields one event.
        if (closeOnDown)
        {
            closeOnDown = false;
            AppContext.getScreenManager().sendEvent(presentation, new SimpleEvent());
        }
    }

    public void firstTierMenu_onActivate(Object sender, Object arg)
    {
        onActivate(sender, arg);
    }

    public void firstTierMenu_onDeactivate(Object sender, Object arg)
    {
        onDeactivate(sender, arg);
    }

    protected void onActivate(Object sender, Object arg)
    {
        ButtonList currentContainer = getCurrentContainer();
        // The container is activated and registered with the presentation before onLoad runs its
        // selection logic.
        currentContainer.setActive(true);
        presentation.setActiveContainer(currentContainer);

        // Re-runs the full load logic, so the play/resume choice and the open-mode focus are
        // recomputed on every activation.
        onLoad(sender, arg);
        // When an extras button exists, it overrides the selection onLoad just made and gets the
        // active highlight instead of the idle one.
        Control pControlCurrent = getExtrasButton(currentContainer);
        if (pControlCurrent != null)
        {
            currentContainer.setSelected(pControlCurrent);
            MenuPlaybackHelper.makeVisibleActive(pControlCurrent);
        }
        AnimationHelper.showAll(presentation.items);
    }

    protected void openFromParent(Object sender, Object arg)
    {

        ButtonList currentContainer = getCurrentContainer();
        // The target is keyed by this presentation's id. When no entry exists, focus stays where
        // onLoad left it and only the intro animation runs.
        String menuTarget = (String) MenuPlaybackHelper.menuTransitionMap.get(presentation.getId());

        if (menuTarget != null)
        {
            Control focusControl = null;

            // Order matters: liveextras is tested before extras because any id containing
            // liveextras also contains extras. For example, a target Btn_LiveExtras_2 lowercases
            // to btn_liveextras_2, fails the episode test, matches liveextras, and is looked up
            // with findControl under its original spelling. A target ExtrasMenu instead reaches
            // the getExtrasButton branch.
            if (menuTarget.toLowerCase().indexOf("episode") != -1)
            {
                focusControl = getEpisodeButton(currentContainer);
            }
            else
                if (menuTarget != null && menuTarget.toLowerCase().indexOf("liveextras") != -1)
            {
                focusControl = presentation.findControl(menuTarget);
            }
            else
                if (menuTarget.toLowerCase().indexOf("extras") != -1)
            {
                focusControl = getExtrasButton(currentContainer);
            }
            else
                if (menuTarget.toLowerCase().indexOf("commbutton") != -1)
            {
                focusControl = getCommentaryButton(currentContainer);
            }

            // An unmatched target, or a target whose button is missing, leaves the selection
            // unchanged.
            if (focusControl != null)
            {
                currentContainer.setSelected(focusControl);
            }
        }

        // The intro animation runs for the current container whether or not a transition target
        // was found.
        LinkedList containers = new LinkedList();
        containers.add(currentContainer);
        AnimationHelper.introAnimation(containers);
    }

    protected void initMenuParameters()
    {
        // Starts from all containers hidden, so only the one chosen below ends up visible.
        mainMenuContainer.setVisible(false);
        featurePUContainer.setVisible(false);
        vamPUContainer.setVisible(false);
        if (vamPUContainer_sdr != null)
        {
            vamPUContainer_sdr.setVisible(false);
        }
        if (sdAddedValueContainer != null)
        {
            sdAddedValueContainer.setVisible(false);
        }

        ButtonList currentContainer = getCurrentContainer();
        // In playback the menu is marked not open and onPopUpOpening is broadcast before the
        // container is shown. Outside playback the container is only shown and made active.
        if (MenuPlaybackHelper.isInPlaybackState())
        {
            presentation.setMenuOpen(false);

            AppContext.getScreenManager().sendEvent(null, "onPopUpOpening");
            currentContainer.setVisible(true);
            presentation.setActiveContainer(currentContainer);
        }
        else
        {
            currentContainer.setVisible(true);
            presentation.setActiveContainer(currentContainer);
        }
    }

    protected void initControls()
    {
        // The three mandatory containers are dereferenced just below, so the presentation must
        // define them. The SDR and SD added-value containers may be absent and stay null.
        mainMenuContainer = (ButtonList) presentation.findControl("mainMenuContainer");
        featurePUContainer = (ButtonList) presentation.findControl("popupContainer");
        vamPUContainer = (ButtonList) presentation.findControl("addedValueContainer");
        vamPUContainer_sdr = (ButtonList) presentation.findControl("addedValueContainer_sdr");
        sdAddedValueContainer = (ButtonList) presentation.findControl("sdAddedValueContainer");
        mainMenuContainer.setVisible(false);
        featurePUContainer.setVisible(false);
        vamPUContainer.setVisible(false);

        if (vamPUContainer_sdr != null)
        {
            vamPUContainer_sdr.setVisible(false);
        }

        if (sdAddedValueContainer != null)
        {
            sdAddedValueContainer.setVisible(false);
        }

        returnToFilmButton = (Button) presentation.findControl("vpu_ReturnToFilmButton");

        // Same condition getCurrentContainer uses to return vamPUContainer_sdr, so the field and
        // the chosen container agree.
        if (GlobalConfig.IS_UHD_DISC && vamPUContainer_sdr != null && !MenuPlaybackHelper.isHdrPlaylist())
        {
            returnToFilmButton = (Button) presentation.findControl("vpu_ReturnToFilmButton_sdr");
        }

        // The result is discarded; the call only applies the visibility, and possibly the
        // return-to-film layout, for the current state.
        getCurrentContainer();
    }

    /**
     * Maps the state machine's current state to one container and hides other containers along the
     * way. Except in the SD case, it does not make the returned container visible; callers such as
     * initMenuParameters do that. The state is re-read on every call, so two calls in one handler
     * can differ if the state changes between them.
     */
    protected ButtonList getCurrentContainer()
    {
        // With no state yet, the main menu is used.
        if (PlaybackStateMachine.getInstance().getCurrentState() == null)
        {
            featurePUContainer.setVisible(false);
            vamPUContainer.setVisible(false);
            if (sdAddedValueContainer != null)
            {
                sdAddedValueContainer.setVisible(false);
            }
            return (mainMenuContainer);
        }
        else
        {
            String cState = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
            // MAIN_FEATURE selects the feature pop-up.
            if ("MAIN_FEATURE".equals(cState))
            {
                mainMenuContainer.setVisible(false);
                vamPUContainer.setVisible(false);
                if (sdAddedValueContainer != null)
                {
                    sdAddedValueContainer.setVisible(false);
                }
                return featurePUContainer;
            }
            else if ("VAM".equals(cState) || "VAM_PLAY_ALL".equals(cState) || "MAIN_FEATURE_INTRO".equals(cState)
                    || "VAMAutoPlay".equals(cState))
            {
                mainMenuContainer.setVisible(false);
                featurePUContainer.setVisible(false);

                if (sdAddedValueContainer != null)
                {
                    sdAddedValueContainer.setVisible(false);
                }

                // The VAM piece name comes from a state-machine setting. If its playlist has
                // items, full-screen SD is off and the SD container exists, that container is
                // chosen, and unlike the others it is made visible right here.
                String vamName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");

                if (MenuPlaybackHelper.hasPlaylistItems(PlaylistManager.getInstance().getPlaylistByName(vamName))
                        && !SceneManager.fullScreenSD && sdAddedValueContainer != null)
                {
                    sdAddedValueContainer.setVisible(true);
                    vamPUContainer.setVisible(false);
                    return sdAddedValueContainer;
                }

                // Hide the return to film button and center the two remaining buttons.
                if (!alwaysShowReturnToFilmButton && PlayerRegisters.getLongReg523() == 0)
                {
                    returnToFilmButton.setVisible(false);
                    Button top = (Button) presentation.findControl("vpu_TopMenuButton");
                    Button extras = (Button) presentation.findControl("vpu_ExtrasButton");
                    if (top != null && extras != null)
                    {
                        // Centres the two buttons with a gap of 18. With widths 300 and 240, x =
                        // (1920 - 558) / 2 = 681, so top sits at 681 and extras at 681 + 300 + 18
                        // = 999, both at y 928. Integer division drops an odd remainder.
                        int x = (1920 - (top.getWidth() + extras.getWidth() + 18)) / 2;
                        top.setPosition(x, 928);
                        extras.setPosition(x + top.getWidth() + 18, 928);
                    }
                }

                // A UHD disc with the SDR container present and a non-HDR playlist gets the SDR
                // variant. Otherwise the SDR container is hidden and the regular one is returned.
                if (GlobalConfig.IS_UHD_DISC && vamPUContainer_sdr != null && !MenuPlaybackHelper.isHdrPlaylist())
                {
                    vamPUContainer.setVisible(false);
                    return vamPUContainer_sdr;
                }
                else if (vamPUContainer_sdr != null)
                {
                    vamPUContainer_sdr.setVisible(false);
                }

                return (vamPUContainer);
            }
            else
            {
                // Any other state name, MAIN_MENU for example, falls back to the main menu with
                // every pop-up container hidden.
                featurePUContainer.setVisible(false);
                vamPUContainer.setVisible(false);

                if (vamPUContainer_sdr != null)
                {
                    vamPUContainer_sdr.setVisible(false);
                }

                if (sdAddedValueContainer != null)
                {
                    sdAddedValueContainer.setVisible(false);
                }

                return (mainMenuContainer);
            }
        }
    }

    /**
     * Returns the first control, in container order, whose lowercased id contains s; null slots
     * are skipped. Only the id is lowercased, so s must already be lower case to match. Because
     * this is a substring test, play would also match an id such as tm_PlayAll.
     */
    private Control getButtonWithName(String s, ButtonList container)
    {
        for (int i = 0; i < container.getControls().size(); i++)
        {
            Control c = (Control) container.getControls().get(i);
            if (c != null && c.getId().toLowerCase().indexOf(s) != -1)
            {
                return c;
            }
        }
        return null;
    }

    // Any button that contains the word "return"
    // is our "return to film" button
    protected Control getReturnToFilmButton(ButtonList container)
    {
        // When several ids contain return, the first in container order wins.
        return getButtonWithName("return", container);
    }

    protected Control getPlayButton(ButtonList container)
    {
        return getButtonWithName("play", container);
    }

    protected Control getResumeButton(ButtonList container)
    {
        return getButtonWithName("resume", container);
    }

    /**
     * Same scan as getButtonWithName with extras fixed, so an id containing liveextras also
     * matches here.
     */
    private Control getExtrasButton(ButtonList container)
    {
        for (int i = 0; i < container.getControls().size(); i++)
        {
            Control c = (Control) container.getControls().get(i);
            if (c != null && c.getId().toLowerCase().indexOf("extras") != -1)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Same scan with commbutton fixed; returns null when no id contains it.
     */
    private Control getCommentaryButton(ButtonList container)
    {
        for (int i = 0; i < container.getControls().size(); i++)
        {
            Control c = (Control) container.getControls().get(i);
            if (c != null && c.getId().toLowerCase().indexOf("commbutton") != -1)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Same scan with episode fixed; openFromParent uses it for episode transition targets.
     */
    private Control getEpisodeButton(ButtonList container)
    {
        for (int i = 0; i < container.getControls().size(); i++)
        {
            Control c = (Control) container.getControls().get(i);
            if (c != null && c.getId().toLowerCase().indexOf("episode") != -1)
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Animates the current container out before changing state, because the container is chosen
     * from the state that is about to be left.
     */
    private void moveToNextStateAction(String stateName, boolean exitMenu)
    {
        if (exitMenu)
        {
            exitMenuAnimation();
        }
        PlaybackStateMachine.getInstance().transitionToState(stateName);
    }

    // |=====================--------------
    // =====FIRST TIER MENU===================
    // |=====================--------------

    public void firstTierMenu_onFocus(Object sender, Object arg)
    {
        // Uses the state-dependent container, and the cast expects its selected control to be a
        // Button.
        ButtonList mainContainer = getMainContainer();
        MenuPlaybackHelper.refreshAfterSkin((Button) mainContainer.getControlAt(mainContainer.getSelectedIndex()),
                sender, arg, presentation);
    }

    protected void onOpened(Object sender, Object arg)
    {
        Object pState = null;
        ButtonList currentContainer = getCurrentContainer();

        // If nothing is selected, the method ends here, before any timeout event or item update.
        Control cur = currentContainer.getControlAt(currentContainer.getSelectedIndex());

        if (cur == null)
        {
            return;
        }

        if (MenuPlaybackHelper.isInPlaybackState())
        {
            // Only during playback is a timeout CodeEvent sent to this presentation. On the PC
            // simulator it carries 10000 unless full pop-up time is configured; otherwise it
            // carries 60000.
            if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR)
            {
                Logger.info("TIMER TIMEOUT UPDATE: " + 60
                        + " SEC ** ON SIMULATOR 10");
                AppContext.getScreenManager().sendEvent(presentation, new CodeEvent(
                        10000));
            }
            else
            {
                Logger.info("TIMER TIMEOUT UPDATE: " + 60 + " SEC");
                AppContext.getScreenManager().sendEvent(presentation, new CodeEvent(
                        60000));
            }
        }
        // Runs both in and out of playback, passing the final true argument that the button
        // handlers omit.
        MenuPlaybackHelper.updateItemState(cur, sender, arg, true);
    }

    /**
     * This and the onOpened handlers below all delegate to the same onOpened logic.
     */
    public void scenesTimeline_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void playEpisodeMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void setupMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void searchMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void specialFeaturesMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void subtitleMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void commMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    public void audioMenu_onOpened(Object sender, Object arg)
    {
        onOpened(sender, arg);
    }

    /**
     * Clears the selection first so index 0 becomes the only selected control, then gives it the
     * idle highlight.
     */
    private void selectFirstButton()
    {
        ButtonList currentContainer = getCurrentContainer();
        currentContainer.clearSelection();
        Control btn = currentContainer.getControlAt(0);
        currentContainer.setSelected(btn);
        MenuPlaybackHelper.makeVisibleIdle(btn);
    }

    public void firstTierMenu_onUserEvent(Object sender, Object arg)
    {

        if (arg instanceof StreamEvent)
        {

            StreamEvent streameEvent = (StreamEvent) arg;
            // Subtitle changes may move between screens before the audio refresh that follows.
            if (streameEvent.getStreamType().equals("subtitle"))
            {
                // Set when the change came from a screen other than the first tier
                // or the setup menu; outside playback the intro card is then shown again.
                boolean resetNeeded = false;
                // Evaluated before the navigation below, which can change the current screen; the
                // next check repeats the same screen test.
                if (!AppContext.getScreenManager().getCurrentScreen().getId().equals(MenuIds.firstTierMenuId) && !AppContext.getScreenManager().getCurrentScreen().getId().equals(MenuIds.setupMenuId))
                {
                    resetNeeded = true;
                }


                if (!AppContext.getScreenManager().getCurrentScreen().getId().equals(MenuIds.firstTierMenuId)
                        && !AppContext.getScreenManager().getCurrentScreen().getId().equals(MenuIds.setupMenuId))
                    {
                        // From any screen other than the first-tier or setup menu, navigates to
                        // this presentation with the event as the argument.
                        AppContext.getScreenManager().navigateTo(presentation,
                                arg, false);
                    }

                // In playback the first-tier menu is re-entered every time. Outside playback it is
                // re-entered only when the change came from another screen, and the intro card is
                // then shown if needed.
                if (MenuPlaybackHelper.isInPlaybackState()) {
                    AppContext.getScreenManager().navigateTo(AppContext.getScreenManager().getScreen(MenuIds.firstTierMenuId), null, null, false);
                } else {
                    if (resetNeeded) {
                        AppContext.getScreenManager().navigateTo(AppContext.getScreenManager().getScreen(MenuIds.firstTierMenuId), null, null, false);
                        MenuPlaybackHelper.showIntroCardIfNeeded();
                    }
                }

                AudioManager.getInstance().refresh();
            }
            // A separate if, but a stream type can equal only one of these strings, so at most one
            // branch runs per event.
            if (streameEvent.getStreamType().equals("audio"))
            {
                // Passes through the audio menu, then returns to the first-tier menu only during
                // playback.
                AppContext.getScreenManager().navigateTo(AppContext.getScreenManager().getScreen(MenuIds.audioMenuId),
                        null, null, false);
                if (MenuPlaybackHelper.isInPlaybackState())
                {
                    AppContext.getScreenManager().navigateTo(
                            AppContext.getScreenManager().getScreen(MenuIds.firstTierMenuId), null, null, false);
                }

                AudioManager.getInstance().refresh();
            }
            else if (streameEvent.getStreamType().equals("commentary_extras"))
            {
                // Re-navigates to the screen that is already current, with the flag set to true.
                AppContext.getScreenManager().navigateTo(AppContext.getScreenManager().getCurrentScreen(), null, true);

                if (!MenuPlaybackHelper.isInPlaybackState())
                {
                    MenuPlaybackHelper.showIntroCardIfNeeded();
                }
            }
        }
        else if (arg instanceof CountEvent)
        {

        }
    }

    protected void openCommentarySubtitlesMenu()
    {
        // When focus is on a container, the button selected inside it is passed on as the focused
        // control.
        Control focusedControl = AppContext.getScreenManager().getCurrentScreen().getFocusedControl();

        if (focusedControl instanceof ButtonList)
        {
            focusedControl = ((ButtonList) focusedControl).getSelectedControl();
        }

        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.commSubsMenuId, AppContext.getScreenManager().getCurrentScreen(),
                focusedControl, null, false);
    }

    public void firstTierMenu_onUnload(Object sender, Object arg)
    {
        onUnload(sender, arg);
    }

    // |=====================--------------
    // ========Navigation=====================
    // |=====================--------------

    public Control navigateToControl(Control target, int code)
    {

        // Only left and right are handled here; any other code returns null with no move and no
        // sound.
        if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT)
        {
            // In the three added-value containers, horizontal movement is limited to indices 0 and
            // 1: left from 0 and right from 1 or beyond are rejected with the bad-move sound. For
            // example, at index 0 right proceeds, while at index 1 right is rejected.
            if (getCurrentContainer().getId().equals(vamPUContainer.getId())
                    || (sdAddedValueContainer != null && getCurrentContainer().getId().equals(
                    sdAddedValueContainer.getId()))
                    || (vamPUContainer_sdr != null && getCurrentContainer().getId().equals(vamPUContainer_sdr.getId())))
                {
                if (code == KeyEvent.VK_LEFT && getCurrentContainer().getSelectedIndex() == 0)
                {
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                    return null;

                }
                else if (code == KeyEvent.VK_RIGHT && getCurrentContainer().getSelectedIndex() >= 1)
                {
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                    return null;
                }
            }
            // The select sound is muted while firstTierMenu_onLoad runs; the move itself is
            // delegated to MenuBase.
            if (playButtonSounds)
            {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
            }
            return super.navigateToControl(target, code);
        }
        return null;
    }

    public void firstTierMenu_onKeyPressed(Object sender, Object arg)
    {
        // Key presses are ignored entirely while the presentation is not interactive.
        if (!presentation.isInteractive())
        {
            return;
        }
        switch (((KeyEvent) arg).getKeyCode())
        {
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
                // Left and right only play the thumbnailSpacing sound here, with the second key
                // listener removed around it. They return before onKeyPressed is reached.
                if (MenuPlaybackHelper.keyboardInputEnabled)
                {
                    MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
                    MenuPlaybackHelper.addKeyListener2();
                }
                return;

            case KeyEvent.VK_UP:

                // UP acts on the selected button of a focused container. Play, resume, top-menu
                // and return-to-film buttons reject it; any other button receives onOK as if it
                // had been activated.
                if (presentation.getFocusedControl() instanceof ButtonList)
                {
                    ButtonList container = (ButtonList) presentation.getFocusedControl();
                    Button selectedButton = (Button) container.getSelectedControl();

                    if (selectedButton == getPlayButton(container) || selectedButton == getResumeButton(container)
                            || selectedButton.getId().equals("fpu_TopMenuButton")
                            || selectedButton.getId().equals("vpu_TopMenuButton")
                            || selectedButton.getId().equals("vpu_ReturnToFilmButton")
                            || selectedButton.getId().equals("fpu_TopMenuButton_sdr")
                            || selectedButton.getId().equals("vpu_TopMenuButton_sdr")
                            || selectedButton.getId().equals("vpu_ReturnToFilmButton_sdr"))
                    {
                        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                        if (MenuPlaybackHelper.keyboardInputEnabled)
                        {
                            MenuPlaybackHelper.removeKeyListener2();
                            SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
                            MenuPlaybackHelper.addKeyListener2();
                        }
                    }
                    else
                    {
                        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
                        presentation.sendEvent(selectedButton, arg, "onOK");
                    }
                }
                return;
            case KeyEvent.VK_DOWN:

                // In playback the popup closes; otherwise the move is rejected.
                if (MenuPlaybackHelper.isInPlaybackState())
                {
                    // onUnload sends a SimpleEvent while this flag is set, then clears it.
                    closeOnDown = true;
                    AppContext.getScreenManager().navigateTo(presentation, presentation, null, false);
                }
                else
                {
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);

                    if (MenuPlaybackHelper.keyboardInputEnabled)
                    {
                        MenuPlaybackHelper.removeKeyListener2();
                        SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);
                        MenuPlaybackHelper.addKeyListener2();
                    }
                }

                // DOWN, unlike the keys above, falls through to onKeyPressed, as do keys not
                // listed.
                break;
        }

        onKeyPressed(sender, arg);
    }

    protected ButtonList getMainContainer()
    {
        // The main container follows the playback state rather than a fixed field, so MenuBase
        // code that asks for it gets the same choice.
        return getCurrentContainer();
    }

    //
    // BUTTON ACTIONS
    //

    public void tm_ResumeButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.updateItemState((Control) sender, sender, arg);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        exitMenuAnimation();
        // Resume goes straight to the feature state. The play path below instead records the
        // previous state and hands the next step to showIntroCardIfNeeded.
        PlaybackStateMachine.getInstance().transitionToState("MAIN_FEATURE");
    }

    public void tm_PlayButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.updateItemState((Control) sender, sender, arg);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        // With no current state, stateName stays null and previousState is not written.
        String stateName = PlaybackStateMachine.getInstance().getCurrentState() == null ? null
                : PlaybackStateMachine.getInstance().getCurrentState().getStateName();
        if ("MAIN_FEATURE".equals(stateName) || "MAIN_MENU".equals(stateName))
        {
            // Recorded only when leaving MAIN_FEATURE or MAIN_MENU; other states leave any earlier
            // value in place.
            PlaybackStateMachine.getInstance().putSetting("previousState", stateName);
        }
        exitMenuAnimation();
        MenuPlaybackHelper.showIntroCardIfNeeded();
    }

    public void tm_SearchButton_onOK(Object sender, Object arg)
    {
        // Menu buttons route through menuCommentaryTarget with the target menu id and this
        // presentation.
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.scenesTimelineId, presentation, sender, arg);
    }

    public void tm_SetupButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.setupMenuId, presentation, sender, arg);
    }

    public void fpu_SetupButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.setupMenuId, presentation, sender, arg);
    }

    public void fpu_TopMenuButton_onOK(Object sender, Object arg)
    {
        // Unlike the vpu and sd top-menu handlers, this one leaves flag register 555 untouched
        // before going to MAIN_MENU.
        MenuPlaybackHelper.updateItemState((Control) sender, sender, arg);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        moveToNextStateAction("MAIN_MENU", true);
    }

    public void tm_AudioButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.audioMenuId, presentation, sender, arg);
    }

    public void fpu_AudioButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.audioMenuId, presentation, sender, arg);
    }

    public void tm_SubtitleButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.subtitleMenuId, presentation, sender, arg);
    }

    public void fpu_SubtitlesButton_onOK(Object sender, Object arg)
    {
        Logger.info("FPU BUTTON SUBTITLE MENU");
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.subtitleMenuId, presentation, sender, arg);
    }

    public void fpu_SearchButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.scenesTimelineId, presentation, sender, arg);
    }

    public void tm_ExtrasButton_onOK(Object sender, Object arg)
    {
        // The tm and fpu extras buttons open specialFeaturesMenuId, while the vpu extras button
        // opens extrasMenuId.
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.specialFeaturesMenuId, presentation, sender, arg);
    }

    public void fpu_ExtrasButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.specialFeaturesMenuId, presentation, sender, arg);
    }

    public void tm_CommButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.commMenuId, presentation, sender, arg);
    }

    public void fpu_CommButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.commMenuId, presentation, sender, arg);
    }

    // VPU Menu Actions
    public void vpu_TopMenuButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.updateItemState((Control) sender, sender, arg);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        // Cleared before the state change, and animated out first via moveToNextStateAction.
        PlayerRegisters.setFlagReg555(false);
        moveToNextStateAction("MAIN_MENU", true);
    }

    public void vpu_TopMenuButton_sdr_onOK(Object sender, Object arg)
    {
        // The SDR and resume-movie handlers chain to the non-SDR ones, which end in
        // tm_PlayButton_onOK.
        vpu_TopMenuButton_onOK(sender, arg);
    }

    public void vpu_ResumeMovie_onOK(Object sender, Object arg)
    {
        vpu_ReturnToFilmButton_onOK(sender, arg);
    }

    public void vpu_ResumeMovie_sdr_onOK(Object sender, Object arg)
    {
        vpu_ReturnToFilmButton_onOK(sender, arg);
    }

    public void vpu_ReturnToFilmButton_onOK(Object sender, Object arg)
    {
        // Return to film runs the full play path, including the previousState record and the intro
        // card check.
        tm_PlayButton_onOK(sender, arg);
    }

    public void vpu_ReturnToFilmButton_sdr_onOK(Object sender, Object arg)
    {
        vpu_ReturnToFilmButton_onOK(sender, arg);
    }

    public void vpu_ExtrasButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.menuCommentaryTarget(MenuIds.extrasMenuId, presentation, sender, arg);
    }

    public void sd_TopMenuButton_onOK(Object sender, Object arg)
    {
        MenuPlaybackHelper.updateItemState((Control) sender, sender, arg);
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        // Same sequence as the vpu top-menu handler, for the SD container's button.
        PlayerRegisters.setFlagReg555(false);
        moveToNextStateAction("MAIN_MENU", true);
    }

    public void sd_ResumeMovie_onOK(Object sender, Object arg)
    {
        vpu_ReturnToFilmButton_onOK(sender, arg);
    }

    public void sd_ReturnToFilmButton_onOK(Object sender, Object arg)
    {
        // Calls the play path directly, as vpu_ReturnToFilmButton_onOK does.
        tm_PlayButton_onOK(sender, arg);
    }

}
