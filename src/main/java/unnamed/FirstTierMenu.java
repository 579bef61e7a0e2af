/*
 * Runs a top-level menu screen that holds three alternative button lists (main menu, feature
 * pop-up and added-value pop-up) plus a paged featured-bonus list reached by pressing right from
 * an Extras button. getCurrentContainer picks the active list from the playback state machine's
 * current state name and hides the other two, and most methods start from its result. The
 * first-tier init handler looks up all controls before initMenuParameters uses them, and the load
 * handler then runs onLoad, which picks resume versus play buttons and starts an opening animation
 * according to the MenuEvent open mode. Arrow keys go first through navigateToControl and then
 * through the key-pressed handlers, which share the disableKeyPressed flag so a right press that
 * moves into the bonus list is not also handled as a key press. Button OK handlers either open
 * child menus through MenuPlaybackHelper or switch the playback state machine after an exit fade.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.LinkedList;

public class FirstTierMenu extends AbstractMenuController
{
  //Controls 

  private ButtonList mainMenuContainer;
  /**
   * Active list only in the MAIN_FEATURE state; it is looked up under the id "popupContainer".
   */
  private ButtonList featurePUContainer;
  /**
   * Active list in the VAM and VAMAutoPlay states; it is looked up under the id
   * "addedValueContainer".
   */
  private ButtonList vamPUContainer;
  /**
   * Only while this is false can getCurrentContainer hide the return-to-film button and re-center
   * the two remaining VAM buttons.
   */
  private boolean alwaysShowReturnToFilmButton = true;
  Button returnToFilmButton;
  /**
   * Set by the down key during playback; onUnload consumes it by dispatching a CloseEvent and
   * resetting it, and each load also clears it.
   */
  protected boolean closeOnDown = false;
  
  public ButtonControl fb_background;
  /**
   * Copy of fb_background created in initControls only when not in playback state, so it stays
   * null if controls were first looked up during playback; onUnfocus checks for that before use.
   */
  public ButtonControl fb_background_topMenu;
  public ButtonControl sub_background;
  /**
   * Focus is disabled on this list at init, so it only gets focus through explicit
   * setFocusedControl calls from the Extras handlers.
   */
  public ButtonList featuredBonusContainer;
  
  /**
   * The arrows may be null when the screen has no such controls, which is why prepareKlist and the
   * intro animation test them before use.
   */
  protected Control prevArrow;
  protected Control nextArrow;
  
  /** When set, the next key press is ignored. */
  protected boolean disableKeyPressed = false;

  /**
   * Controls must be looked up before onInit, because initMenuParameters dereferences all three
   * containers.
   */
  public void firstTierMenu_onInit(Object sender, Object data)
  {
    initControls();
    onInit(sender, data);
  }
  
  protected void onInit(Object sender, Object data)
  {
    initMenuParameters();
  }
  
  public void firstTierMenu_onLoad(Object sender, Object data)
  {
    getMainContainer().setFocusEnabled(false);
    // Button sounds are off while updateList and onLoad move the selection programmatically, and
    // are turned back on once loading is done.
    playButtonSounds = false;
    updateList();

    presentation.setRedrawEnabled(true);
    onLoad(sender, data);
    presentation.setHighlightEnabled(false);
    
    presentation.setOverlayEnabled(false);
    playButtonSounds = true;
    closeOnDown = false;
  }

  /**
   * Either selected button leads to the same result: highlight and overlay are both switched off.
   */
  public void mainMenuContainer_onSelectionChange(Object sender, Object data)
  {
    if(mainMenuContainer.getSelected().getId().equals("tm_ExtrasButton"))
    {
      presentation.setHighlightEnabled(false);
      presentation.setOverlayEnabled(false);
    }
    else
    {
      presentation.setHighlightEnabled(false);
      presentation.setOverlayEnabled(false);
    }
  }
  
  /**
   * Picks the entry button of the active list and then opens the menu in the way given by the
   * event's open mode.
   */
  protected void onLoad(Object sender, Object data) 
  {
    ButtonList container = getCurrentContainer();
    
    Control resumeButton = getResumeButton(container);
    
    // Example: when register 523 holds 5 outside lite mode and the main menu has a resume button,
    // resume is shown and selected and play is hidden; without a resume button neither branch
    // changes anything.
    if(container.getId().equals(mainMenuContainer.getId()))
    {
      if(PlayerRegisters.getLongReg523() > 0 && !DiscConfig.BDLiteMode)
      {
        if(resumeButton != null)
        {
          resumeButton.setVisible(true);
          getPlayButton(container).setVisible(false);
          container.setSelected(resumeButton);
        }
      }
      else
      {
        if(resumeButton != null)
          resumeButton.setVisible(false);
        getPlayButton(container).setVisible(true);
        container.setSelected(getPlayButton(container));
      }
    }
    else if(container.getId().equals(vamPUContainer.getId()))
    {
      if(PlayerRegisters.getLongReg523() > 0 && !DiscConfig.BDLiteMode)
      {
        if(resumeButton != null)
        {
          resumeButton.setVisible(true);
          getReturnToFilmButton(container).setVisible(false);
          container.setSelected(resumeButton);
        }
      }
      else
      {
        if(resumeButton != null)
          resumeButton.setVisible(false);
        getReturnToFilmButton(container).setVisible(true);
        container.setSelected(getReturnToFilmButton(container));
      }
    }

    // The bonus list belongs to the main menu only and is hidden under either pop-up list.
    if(container.getId().equals(mainMenuContainer.getId()))
    {
      featuredBonusContainer.setVisible(true);
    }
    else
    {
      featuredBonusContainer.setVisible(false);
    }
    
    // A null event counts as open mode 1. Modes other than 1 to 4, or data that is not a
    // MenuEvent, start no opening.
    if(data == null)
    {
      openFromParent(sender, data);
    }
    else if(data instanceof MenuEvent)
    {
      MenuEvent evt = (MenuEvent)data;
      if(1 == evt.openMode)
        openFromParent(sender, data);
      else if(2 == evt.openMode)
      {
        openFromChild(sender, data);
      }
      else if(3 == evt.openMode)
      {
        openDraw(sender, data);
      }
      else if(4 == evt.openMode)
      {
        openWithoutDraw(sender, data);
      }
    }
  }
  
  public void setPanelsToVisible(boolean arg)
  {
    fb_background.setVisible(arg);
    fb_background_topMenu.setVisible(arg);
    featuredBonusContainer.setVisible(arg);
  }
  
  /**
   * Opens the menu with a fade-in. A history deeper than one entry means this menu is shown again
   * above earlier ones, so only the top background and the container fade in; otherwise it runs
   * the same intro as opening from a parent.
   */
  protected void openDraw(Object sender, Object data)
  {
    AudioManager.getInstance().stopAll();

    prepareMenuControls();
    
    ButtonList container = getCurrentContainer();
    if(MenuPlaybackHelper.menuHistory.size() > 1)
    {
      prepareKlist();

      featuredBonusContainer.setVisible(false);

      // prepareKlist shows prevArrow outside playback, so it is hidden again here. This line does
      // not test the arrow for null, unlike the ones before it.
      prevArrow.setVisible(false);
      
      fb_background_topMenu.setVisible(true);
      
      // animationState is 1 while the tweens are built and played, then reset to -1 once play
      // returns.
      AnimationHelper.animationState = 1;

      //Draw the carousel and fade in the object
      AnimationGroup tweens = new AnimationGroup();
      AnimationHelper.buildFade(fb_background_topMenu, true, 1F, 0F, tweens); 
      // The container's own fade targets this presentation, while the group as a whole targets the
      // playback menu screen.
      AnimationHelper.buildFade(container, true, 1F, 0F, tweens).setTarget(presentation);
      tweens.setTarget(AppContext.getInstance().getScreen(MenuIds.playbackMenuId));
      AudioManager.getInstance().setInputEnabled(false);
      
      tweens.play(true);
      
      AnimationHelper.animationState = -1;

      featuredBonusContainer.setVisible(true);
    }
    else
    {
      LinkedList list = new LinkedList();
      list.add(container);

      AudioManager.getInstance().setInputEnabled(false);
      introAnimation_Binge(list);
    }
  }
  
  /**
   * Builds one group of fade-outs for the bonus list, both arrows and the active container, and
   * plays it with animationState set to 2 for the length of the call.
   */
  public void exitMenuAnimation()
  {
    AnimationHelper.animationState = 2;
    AnimationGroup allTweens = new AnimationGroup();

    AnimationHelper.buildFade(featuredBonusContainer, false, 1F, .5F, allTweens);
    
    AnimationHelper.buildFade(nextArrow, false, 1F, .5F, allTweens);
    AnimationHelper.buildFade(prevArrow, false, 1F, .5F, allTweens);
    
    AnimationHelper.buildFade(getMainContainer(), false, 1F, .5F, allTweens);
    allTweens.setTarget(presentation);
    allTweens.play(true);
    AnimationHelper.animationState = -1;
  }
  
  public void exitMenuAnimation(Control control)
  {
    // The same exit fade as the no-argument version, plus the given control. The animation state
    // is 5 in binge mode and 2 otherwise.
    AnimationHelper.animationState = DiscConfig.IS_BINGE_MODE ? 5 : 2;
    AnimationGroup allTweens = new AnimationGroup();
    AnimationHelper.buildFade(control, false, 1F, .5F, allTweens);
    AnimationHelper.buildFade(featuredBonusContainer, false, 1F, .5F, allTweens);
    AnimationHelper.buildFade(getMainContainer(), false, 1F, .5F, allTweens);
    allTweens.setTarget(presentation);
    allTweens.play(true);
    AnimationHelper.animationState = -1;
  }
  
  /**
   * Passing the string "no" as data skips the exit fade and leaves the presentation visible, but
   * all three lists are hidden in any case.
   */
  protected void onUnload(Object sender, Object data)
  {
    if(!"no".equals(data))
    {
      exitMenuAnimation();
      presentation.setVisible(false);
    }
    mainMenuContainer.setVisible(false);
    featurePUContainer.setVisible(false);
    vamPUContainer.setVisible(false);
    // Only in the feature flow is the closing of the pop-up announced to the rest of the
    // application.
    if(MenuPlaybackHelper.isMenuInFeatureFlow())
    {
      AppContext.getInstance().dispatch(null, "onPopUpClosed");
    }
    if(closeOnDown)
    {
      closeOnDown = false;
      AppContext.getInstance().dispatch(presentation, new CloseEvent());
    }
  }
  
  
  public void firstTierMenu_onActivate(Object sender, Object data)
  {
    onActivate(sender, data);
  }
  
  public void firstTierMenu_onDeactivate(Object sender, Object data)
  {
    onDeactivate(sender, data);
  }
  
  /**
   * Runs onLoad again on activation, then selects the Extras button if the list has one. That
   * selection replaces the resume or play choice that onLoad just made.
   */
  protected void onActivate(Object sender, Object data)
  {
    ButtonList container = getCurrentContainer();
    container.setActive(true);
    presentation.setFocusedControl(container);
    
    onLoad(sender, data);
    Control control = getExtrasButton(container);
    if(control != null)
    {
      container.setSelected(control);
      MenuPlaybackHelper.makeVisibleActive(control);
    }
    
    AnimationHelper.showAll(presentation.animationList);
  }
  
  /**
   * Restores the selection to the button that led to the menu this screen is coming back from. The
   * transition map is keyed by this presentation's id, and nothing is done during playback.
   */
  protected void prepareMenuControls()
  {
    ButtonList container = getCurrentContainer();
    
    String str = null;
    // Get the menuId that this menu is coming from and set that button to be in focus.
    if(MenuPlaybackHelper.isInPlaybackState())
    {
      return;
    }
    else
    {
      str = (String)MenuPlaybackHelper.menuTransitionMap.get(presentation.getId());
    }
    if(str != null)
    {
      Control control = null;
      // Substrings are tested in order, and "liveextras" must come before "extras" because every
      // id containing the first also contains the second. Example: "LiveExtrasMenu" lowercases to
      // "liveextrasmenu", which matches the second test, so the control is found under the
      // unchanged string.
      if(str.toLowerCase().indexOf("episode") != -1)
      {
        control = getEpisodeButton(container);
      }
      else if(str != null && str.toLowerCase().indexOf("liveextras") != -1)
      {
        control = presentation.findControl(str);
      }
      else if(str.toLowerCase().indexOf("extras") != -1)
      {
        control = getExtrasButton(container);
      }
      
      if(control != null)
      {
        container.setSelected(control);
      }
      else
      {
        // As a fallback, the map value is used as a control id directly. If that control sits in a
        // ButtonList, that list is selected and focused, and the Extras button is then selected
        // and marked idle.
        control = presentation.findControl(str);
        
        if(control != null && control.getParentContainer() instanceof ButtonList)
        {
          ButtonList buttonList = (ButtonList)control.getParentContainer();
          buttonList.setSelected(control);
          
          presentation.setFocusedControl((Control)control.getParentContainer());
          
          // Make extras button visible idle if we are coming from popup control
          control = getExtrasButton(mainMenuContainer);
          if (control != null)
          {
            container.setSelected(control);
            MenuPlaybackHelper.makeVisibleIdle(control);
          }
        }
      }
    }
    
  }
  
  protected void openFromParent(Object sender, Object data) 
  {
    AudioManager.getInstance().stopAll();

    prepareMenuControls();
    
    ButtonList container = getCurrentContainer();
    LinkedList list = new LinkedList();
    list.add(container);

    AudioManager.getInstance().setInputEnabled(false);

    introAnimation_Binge(list);
  }

  /**
   * Resets the bonus list's backgrounds and arrows, then, outside playback, hands the arrows and
   * the background to the list's page-flip transition. The casts assume the list is a ListControl
   * whose transition is a PageFlipTransition.
   */
  protected void prepareKlist()
  {
    // Without both the background and the bonus list there is nothing to set up, so the method
    // returns early.
    if(fb_background == null || featuredBonusContainer == null)
    {
      return;
    }
    
    fb_background.setVisible(false);
    sub_background.setVisible(false);
    if(nextArrow != null)
    {
      nextArrow.setVisible(false);
    }
    if(prevArrow != null)
    {
      prevArrow.setVisible(false);
    }
    
    if(!MenuPlaybackHelper.isInPlaybackState() && featuredBonusContainer != null)
    {
      if(nextArrow != null)
      {
        nextArrow.setVisible(true);
        ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setNextArrow(nextArrow);
      }
      if(prevArrow != null)
      {
        prevArrow.setVisible(true);
        ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setPrevArrow(prevArrow);
      }
      
      if(fb_background != null)
      {
        ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setExtraItemToFade(fb_background);
        ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setShowExtraItemOnFirstPage(false);
      }
      //When you set the position, it will set the position in a way such that the selected control will be the focused one
    
      if(DiscConfig.USE_ABS_LAYOUT && getMainContainer() != null)
      {
        // With absolute layout, the list is placed so that its selected item is the one shown, as
        // the comment above says.
        if(featuredBonusContainer instanceof ListControl)
        {
          ((ListControl)featuredBonusContainer).getLayout().placeAt(featuredBonusContainer.getFirstControl(), featuredBonusContainer.getSelected());
        }
      }
    
      // Applies the transition once with the selected item as both source and target to draw the
      // current page, then turns on the page-change sound for later moves.
      if((featuredBonusContainer instanceof ListControl) && (((ListControl)featuredBonusContainer).getTransition() instanceof PageFlipTransition))
      {
        ((ListControl)featuredBonusContainer).getTransition().applyTransition(featuredBonusContainer.getFirstControl(), featuredBonusContainer.getSelected(), featuredBonusContainer.getSelected(), ((ListControl)featuredBonusContainer).getLayout());
        ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setButtonSoundOnChangePage(true);
        
      }
    }
    // updateList runs under absolute layout even in playback state, when the arrow setup above was
    // skipped.
    if(DiscConfig.USE_ABS_LAYOUT)
    {
      updateList();
    }
  }
  
  /**
   * Sets the container, the bonus list and both arrows to alpha 0 so the fades start from
   * invisible. In playback state it hands the list to the shared intro animation and skips the
   * fades built here.
   */
  private void introAnimation_Binge(LinkedList list)
  {
    prepareKlist();
    
    // The fade is applied to the current container from getMainContainer; the list argument is
    // only used in the playback branch.
    ButtonList container = getMainContainer(); 

    container.setAlpha(0.0F);
    featuredBonusContainer.setAlpha(0.0F);
    
    if(prevArrow != null)
    {
      prevArrow.setAlpha(0.0F);
    }
    if(nextArrow != null)
    {
      nextArrow.setAlpha(0.0F);
    }
    
    if(MenuPlaybackHelper.isInPlaybackState())
    {
      AnimationHelper.introAnimation(list);
      return;
    }
    
    AnimationHelper.animationState = 1;
    AnimationGroup allTweens = new AnimationGroup();
    if(prevArrow != null)
    {
      AnimationHelper.buildFade(prevArrow, true, 1.0f, 0.0f, allTweens);
    }
    if(nextArrow != null)
    {
      AnimationHelper.buildFade(nextArrow, true, 1.0f, 0.0f, allTweens);
    }
    AnimationHelper.buildFade(featuredBonusContainer, true, 1.0f, 0.0f, allTweens);
    AnimationHelper.buildFade(container, true, 1.0f, 0.0f, allTweens).setTarget(presentation);
    allTweens.setTarget(AppContext.getInstance().getScreen(MenuIds.playbackMenuId));
    allTweens.play(true);
    AnimationHelper.animationState = -1; 
  }
  
  public void animation_onAnimationStart(Object sender, Object data)
  {
    MenuPlaybackHelper.playButtonSound(MenuPlaybackHelper.ACTION_OPEN_PANEL, "FirstTier: onAnimationStart");
  }
  
  /**
   * Hides all three lists, then shows and focuses only the one chosen by getCurrentContainer. In
   * playback state it also turns popup mode off and dispatches onPopUpOpening before showing the
   * list.
   */
  protected void initMenuParameters()
  {
    mainMenuContainer.setVisible(false);
    featurePUContainer.setVisible(false);
    vamPUContainer.setVisible(false);
    ButtonList container = getCurrentContainer();
    if(MenuPlaybackHelper.isInPlaybackState())
    {
      presentation.setPopupMode(false);
      
      AppContext.getInstance().dispatch(null, "onPopUpOpening");
      container.setVisible(true);
      presentation.setFocusedControl(container);
    }
    else
    {
      container.setVisible(true);
      presentation.setFocusedControl(container);
    }
    super.initMenuParameters();
  }

  /**
   * Looks up every control by id and casts it to its expected type, so a control of another type
   * makes a cast fail here. The three lists start hidden until initMenuParameters shows one.
   */
  protected void initControls()
  {
    disableKeyPressed = false;
    mainMenuContainer = (ButtonList)presentation.findControl("mainMenuContainer");
    featurePUContainer = (ButtonList)presentation.findControl("popupContainer");
    vamPUContainer = (ButtonList)presentation.findControl("addedValueContainer");
    
    mainMenuContainer.setVisible(false);
    featurePUContainer.setVisible(false);
    vamPUContainer.setVisible(false);
    
    returnToFilmButton = (Button)presentation.findControl("vpu_ReturnToFilmButton");
    
    sub_background = (ButtonControl)presentation.findControl("sub_background");
    fb_background = (ButtonControl)presentation.findControl("fb_background");
 
    try
    {
      //The following code will clone fb_background and set the clone (fb_background_topMenu) to 
      //be the bg for the top menu, while fb_background will be the bg for submenus when they exist
      if(!MenuPlaybackHelper.isInPlaybackState())
      {
        fb_background_topMenu = new ButtonControl("fb_background_topMenu", fb_background.getWidth(), fb_background.getHeight(), (ImageSprite)fb_background.getImage().clone());
        fb_background_topMenu.setPosition(fb_background.getX(),fb_background.getY());
        presentation.addControl(fb_background_topMenu);
        fb_background_topMenu.setVisible(false);
        fb_background_topMenu.setFocusEnabled(fb_background_topMenu.isFocusEnabled());
      }
    }
    catch(CloneNotSupportedException cnse)
    {
      cnse.printStackTrace();
    }
  
    
    featuredBonusContainer = (ButtonList)presentation.findControl("featureBonusContainer");
    
    
    featuredBonusContainer.setFocusEnabled(false);
    
    prevArrow = presentation.findControl("prev_arrow");
    nextArrow = presentation.findControl("next_arrow");    
    // Called for its side effects: it hides the inactive lists and, in a VAM state, may re-lay out
    // the VAM buttons.
    getCurrentContainer();
  }
  
  /**
   * Maps the state machine's current state to one of the three lists and hides the other two on
   * every call. A null state selects the main menu, and the lookups run first whenever the main
   * list has not been found yet.
   */
  private ButtonList getCurrentContainer()
  {                      
    if(mainMenuContainer == null)
      initControls();
    
    
    ButtonList container = null;
    if(PlaybackStateMachine.getInstance().getCurrentState() == null)
    {
      //This state will occur when coming back from a short film
      container = mainMenuContainer;
      featurePUContainer.setVisible(false);
      vamPUContainer.setVisible(false);
    }
    else
    {
      String state = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
      
      if("MAIN_FEATURE".equals(state))
      {
        container = featurePUContainer;
        mainMenuContainer.setVisible(false);
        vamPUContainer.setVisible(false);
      }
      else if("VAM".equals(state) || "VAMAutoPlay".equals(state))
      {
        container = vamPUContainer;
        mainMenuContainer.setVisible(false);
        featurePUContainer.setVisible(false);
        // The re-layout only runs while register 523 is 0 and alwaysShowReturnToFilmButton is
        // false.
        if (!alwaysShowReturnToFilmButton && PlayerRegisters.getLongReg523() == 0)
        {
          returnToFilmButton.setVisible(false);

          int w1, w2, space;
          Button topMenuButton;
          Button extrasButton2;
          topMenuButton = (Button)presentation.findControl("vpu_TopMenuButton");
          extrasButton2 = (Button)presentation.findControl("vpu_ExtrasButton");
          if (topMenuButton != null && extrasButton2 != null)
          {
            // Center the two remaining buttons horizontally
            space = 18;
            w1 = topMenuButton.getWidth();
            w2 = extrasButton2.getWidth();
            // Example: with widths of 300 and 400 and a gap of 18, x = (1920 - 718) / 2 = 601; the
            // top-menu button is placed at x 601 and the Extras button at 601 + 300 + 18 = 919,
            // both at y 928.
            w1 = (1920 - (w1 + w2 + space))/2;
            topMenuButton.setPosition(w1, 928);
            extrasButton2.setPosition(w1 + topMenuButton.getWidth() + space, 928);
          }
        }
      }
      else
      {
        container = mainMenuContainer;
        featurePUContainer.setVisible(false);
        vamPUContainer.setVisible(false);
      }
    }
    
    
    return container;
  }
  
  /**
   * Returns the first control in list order whose lowercased id contains subname, or null. subname
   * has to be lowercase, because only the id is lowered: "play" matches "tm_PlayButton", but
   * "Play" would match nothing.
   */
  private Control getButtonWithName(String subname, ButtonList container)
  {
    for(int i = 0; i < container.getControls().size(); i++)
    {
      Control control = (Control)container.getControls().get(i);
      if(control != null && control.getId().toLowerCase().indexOf(subname) != -1)
      {
        return control;
      }
    }
    return null;
  }
  
  private Control getReturnToFilmButton(ButtonList container)
  {
    return  (Control)getButtonWithName("return", container);
  }

  private Control getPlayButton(ButtonList container)
  {
    return  (Control)getButtonWithName("play", container);
  }
  
  private Control getResumeButton(ButtonList container)
  {
    return  (Control)getButtonWithName("resume", container);
  }

  /**
   * Works like getButtonWithName with "extras", so any id containing that text, including a
   * live-extras id, can be returned.
   */
  private Control getExtrasButton(ButtonList container)
  {
    for(int i = 0; i < container.getControls().size(); i++)
    {
      Control control = (Control)container.getControls().get(i);
      if(control != null && control.getId().toLowerCase().indexOf("extras") !=-1)
      {
        return control;
      }
    }
    return null;
  }
  
  /**
   * Works like getButtonWithName with "episode".
   */
  private Control getEpisodeButton(ButtonList container)
  {
    for(int i = 0; i < container.getControls().size(); i++)
    {
      Control control = (Control)container.getControls().get(i);
      if(control != null && control.getId().toLowerCase().indexOf("episode") !=-1)
      {
        return control;
      }
    }
    return null;
  }
  
  /**
   * The exit fade is built and played before the state transition is requested.
   */
  private void moveToNextStateAction(String stateName, boolean animate)
  {
    if(animate)
    {
      exitMenuAnimation();
    }
    PlaybackStateMachine.getInstance().transitionToState(stateName);
  }
  
  /**
   * Returns at once while an added-value start is pending. In playback, it marks the selected
   * button idle, refocuses the list and re-registers the secondary key listener.
   */
  public void firstTierMenu_onFocus(Object sender, Object data)
  {
    if(MenuPlaybackHelper.vamStartRequested)
    {
      return;
    }
    if(MenuPlaybackHelper.isInPlaybackState())
    {
      sub_background.setVisible(false);
      MenuPlaybackHelper.makeVisibleIdle(getMainContainer().getSelected());
      presentation.setFocusedControl(getMainContainer());
      MenuPlaybackHelper.addKeyListener2();
    }
    else
    {
      // While the bonus list holds the selection, only the top-menu background is faded out;
      // otherwise the background is hidden, the bonus selection is reset and focus returns to the
      // active list.
      if(featuredBonusContainer.isSelected())
      {
        AnimationHelper.buildFade(fb_background_topMenu, false, .5F, 0, null);
      }
      else
      { 
        fb_background_topMenu.setVisible(false);
        (featuredBonusContainer).resetSelection(); 
        MenuPlaybackHelper.makeVisibleIdle(getMainContainer().getSelected());
        presentation.setFocusedControl(getMainContainer());
      }
    }
 
  }
  
  /**
   * When this menu loses focus to a first-level child, the top-menu background is shown from alpha
   * 0 and faded in; deeper menu histories leave it as it is.
   */
  public void firstTierMenu_onUnfocus(Object sender, Object data)
  {
    if(MenuPlaybackHelper.menuHistory.size() > 1)
    {
      return;
    }

    if(!MenuPlaybackHelper.isInPlaybackState())
    {
      if(fb_background_topMenu != null)
      {
        fb_background_topMenu.setVisible(true);
        fb_background_topMenu.setAlpha(0F);
        AnimationHelper.buildFade(fb_background_topMenu, true, 1, 0F, null);
      }
    }
  }  
  
  /**
   * In playback state, schedules a delayed action on this presentation: 10000 ms on the PC
   * simulator unless full pop-up time is configured, and 60000 ms otherwise.
   */
  protected void onOpened(Object sender, Object data)
  {
    if(MenuPlaybackHelper.isInPlaybackState())
    {
      if(GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR)
      {
        Logger.info("TIMER TIMEOUT UPDATE: 60 SEC ** ON SIMULATOR 10");
        AppContext.getInstance().dispatch(presentation, new DelayedAction(10000));
      }
      else
      {
        Logger.info("TIMER TIMEOUT UPDATE: 60 SEC");
        AppContext.getInstance().dispatch(presentation, new DelayedAction(60000));
      }
    }
  }

  /**
   * All of the child-menu opened handlers below share onOpened, so they restart the same timeout.
   */
  public void scenesTimeline_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  public void playEpisodeMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  
  public void setupMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  
  public void searchMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  
  
  public void specialFeaturesMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  } 
  
  public void subtitleMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  
  public void commMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  }
  
  public void audioMenu_onOpened(Object sender, Object data)
  {
    onOpened(sender, data);
  } 
  
  /**
   * Clears the active list's selection, then selects its first control and marks it idle.
   */
  private void selectFirstButton()
  {
    ButtonList container = getCurrentContainer();
    container.resetSelection();
    Control control = container.getControlAt(0);
    container.setSelected(control);
    MenuPlaybackHelper.makeVisibleIdle(control);
  }
  
  /**
   * Handles stream-change events: subtitle and audio changes bring the first-tier menu back to the
   * front, and commentary-extras changes renavigate the current screen.
   */
  public void firstTierMenu_onUserEvent(Object sender, Object data)
  {
    if(data instanceof StreamEvent)
    {
      StreamEvent streamEvent = (StreamEvent)data;

      if(streamEvent.getStreamType().equals("subtitle"))
      {
        // b records whether the event arrived while another screen was current, because the loop
        // below always ends on the first-tier menu.
        boolean b = false;
        if(!AppContext.getInstance().getCurrentScreen().getId().equals(MenuIds.firstTierMenuId))
          b = true;

        // The loop only stops once navigate has made the first-tier menu the current screen.
        while(!AppContext.getInstance().getCurrentScreen().getId().equals(MenuIds.firstTierMenuId))
        {
          AppContext.getInstance().navigate(presentation, data, false);
        }
        
        if(MenuPlaybackHelper.isInPlaybackState())
        {
          AppContext.getInstance().navigate(AppContext.getInstance().getScreen(MenuIds.firstTierMenuId), null, null, false);
        }
        else if(b)
        {
          AppContext.getInstance().navigate(AppContext.getInstance().getScreen(MenuIds.firstTierMenuId), null, null, false);
          MenuPlaybackHelper.showIntroCardIfNeeded();
        }
        AudioManager.getInstance().restoreVolume();
      }
      
      // Only one stream-type branch can match a given event, because each one compares the same
      // string to a different constant.
      if(streamEvent.getStreamType().equals("audio"))
      {
        AppContext.getInstance().navigate(AppContext.getInstance().getScreen(MenuIds.audioMenuId), null, null, false);
        if(MenuPlaybackHelper.isInPlaybackState()) 
        {
          AppContext.getInstance().navigate(AppContext.getInstance().getScreen(MenuIds.firstTierMenuId), null, null, false);
        }
        AudioManager.getInstance().restoreVolume();
      }
      else if(streamEvent.getStreamType().equals("commentary_extras"))
      {
        AppContext.getInstance().navigate(AppContext.getInstance().getCurrentScreen(), null, true);
        if(!MenuPlaybackHelper.isInPlaybackState())
        {
          MenuPlaybackHelper.showIntroCardIfNeeded();
        }
      }
    }
    else if(data instanceof CountEvent)
    {
    }
  }
  
  /**
   * When focus is on a list, its selected button, not the list, is passed as the source of the
   * commentary-subtitles action.
   */
  protected void openCommentarySubtitlesMenu()
  {
    Control control = AppContext.getInstance().getCurrentScreen().getFocusedControl();
    if(control instanceof ButtonList)
    {
      control = ((ButtonList)control).getSelected();
    }
    MenuPlaybackHelper.startMenuAction(MenuIds.commSubsMenuId, AppContext.getInstance().getCurrentScreen(), control, null, false);
  }

  public void firstTierMenu_onUnload(Object sender, Object data)
  {
    onUnload(sender, data);
  }
  
  /**
   * Decides where left and right arrows move focus, and plays move or refusal sounds. Returning
   * null leaves the move to the caller.
   */
  public Control navigateToControl(Control fromControl, int key)
  {
    ButtonList container;
    if(key == KeyEvent.VK_LEFT)
    {
      // Going left from the bonus list always returns the main menu's Extras button. How the list
      // is reset depends on whether fb_background is fully visible.
      if(fromControl.getId().equals(featuredBonusContainer.getId()))
      {
        Control returnToControl = getExtrasButton(mainMenuContainer);
        container= mainMenuContainer;
        
		if( fb_background.isVisible() && fb_background.getAlpha() == 1F )
		{	
		  //Simply show the topmenuBackground and move back to the
		  //zeroeth page, showing only the bg
		  fb_background_topMenu.setVisible(true);
		  fb_background_topMenu.setAlpha(0F);
		  AnimationHelper.buildFade(fb_background_topMenu, true, 1F, 0F, null);
		  
		  ((ListControl)featuredBonusContainer).setPaging(false);
		  ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setButtonSoundOnChangePage(false);
		  featuredBonusContainer.setSelected(featuredBonusContainer.getControlAt(0));
		  ((PageFlipTransition)((ListControl)featuredBonusContainer).getTransition()).setButtonSoundOnChangePage(true);
		  ((ListControl)featuredBonusContainer).setPaging(false);
		  
		  presentation.setFocusedControl(container);
				 
		  AnimationGroup tweens = new AnimationGroup();
		  AnimationHelper.animationState = 3;
		  AnimationHelper.buildFade(fb_background_topMenu, false, 1F, 0F,tweens); 
		  AnimationHelper.buildFade(featuredBonusContainer, true, 1F, 0F,tweens);
		  
		  tweens.setTarget(AppContext.getInstance().getScreen(MenuIds.playbackMenuId));
		  tweens.play(true);
		  AnimationHelper.animationState = -1; 
		  fb_background_topMenu.setVisible(false);
		  
		  presentation.setFocusedControl(container);
		}
		else
		{
		  ((ListControl)featuredBonusContainer).setPaging(true);
		  featuredBonusContainer.setSelected(featuredBonusContainer.getControlAt(0));
		  ((ListControl)featuredBonusContainer).setPaging(false);
		  fb_background_topMenu.setVisible(false);
		  fb_background_topMenu.setAlpha(0F);
		  if(playButtonSounds)
		  {
		    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
		  }
		  presentation.setFocusedControl(container);
		}
        return returnToControl;
      }
      else if((getCurrentContainer().getSelectedIndex() == 0 || (getResumeButton(mainMenuContainer) != null && getCurrentContainer().getSelected().getId().equals(getResumeButton(mainMenuContainer).getId()))) && (PlaybackStateMachine.getInstance().getCurrentState() == null || !"MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())))
      {
        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
        return getCurrentContainer().getSelected();
      }
    }
    else if(key == KeyEvent.VK_RIGHT && featuredBonusContainer != null)
    {
      if(fromControl == mainMenuContainer && getExtrasButton(mainMenuContainer) == mainMenuContainer.getSelected())
      {
        // The same key press would otherwise reach firstTierMenu_onKeyPressed while the bonus list
        // is focused; the flag makes that handler skip the next press once.
        disableKeyPressed = true;
        tm_ExtrasButton_noActivation(mainMenuContainer.getSelected(), null);
        if(playButtonSounds)
        {
          MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
          if(MenuPlaybackHelper.keyboardInputEnabled)
          {
          	MenuPlaybackHelper.removeKeyListener2();
          	SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
          	MenuPlaybackHelper.addKeyListener2();
          }
        }
        return featuredBonusContainer.getSelected();
      }
      else if(featurePUContainer == fromControl && getExtrasButton(featurePUContainer) == featurePUContainer.getSelected() )
      {
        MenuPlaybackHelper.startMenuAction(MenuIds.specialFeaturesMenuId, presentation, getExtrasButton(getCurrentContainer()), null);
        return featuredBonusContainer.getSelected();
      }
      else if(fromControl.getId().equals(featuredBonusContainer.getId()))
      {
        return featuredBonusContainer.getSelected();
      }
      else if(fromControl.getId().equals(vamPUContainer.getId()) && getCurrentContainer().getSelectedIndex() >= 1)
      {
        MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
        return null;
      }
    }
    // Reduces to up or down from any control other than the bonus list. Those moves return null
    // without a sound.
    if(key != KeyEvent.VK_LEFT && key != KeyEvent.VK_RIGHT && !fromControl.getId().equals(featuredBonusContainer.getId())
        && (key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP))
    {
      return null;
    }
    if(playButtonSounds)
    {
      if(fromControl.getId().equals(featuredBonusContainer.getId()))
      {
        int selectedIndex = -1;
        if(key == KeyEvent.VK_DOWN)
        {
          // Moves wrap around the list. Example with 5 items: down from index 4 gives (4 + 1) % 5
          // = 0, and up from 0 gives -1 % 5 = -1 in Java, which the next test turns into 4.
          selectedIndex = (featuredBonusContainer.getSelectedIndex() + 1) % featuredBonusContainer.getControls().size();
        }
        else if (key == KeyEvent.VK_UP)
        {
          selectedIndex = (featuredBonusContainer.getSelectedIndex() - 1) % featuredBonusContainer.getControls().size();
          if (selectedIndex < 0)
            selectedIndex = featuredBonusContainer.getControls().size() - 1;
        }
        
        // A target item with alpha 0 gets no select sound, and null is returned.
        if(selectedIndex != -1 && featuredBonusContainer.getControlAt(selectedIndex).getAlpha() == 0)
          return null;
      }
      
      MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
    }
    return null;
  }
  
  /**
   * Key handling while the bonus list has focus. Up and down only play the tone, and right opens
   * the selected item's menu only when that item has a screen of its own.
   */
  public void onKeyPressed_featureBonusContainer(Object sender, Object data)
  {
    if(!presentation.isInputEnabled()) return;
    
    KeyEvent evt = (KeyEvent)data;
    switch(evt.getKeyCode())
    {
          case KeyEvent.VK_UP:
          case KeyEvent.VK_DOWN:
            // Play tone
            if(MenuPlaybackHelper.keyboardInputEnabled)
            {
              MenuPlaybackHelper.removeKeyListener2();
              SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
              MenuPlaybackHelper.addKeyListener2();
            }
    
            break;
          case KeyEvent.VK_RIGHT:
            //only open a menu for items that have their own screen; playlists and
            //commentary items get the 'bad press' sound
            Control control = presentation.getFocusedControl();
            
            if(control instanceof ButtonList)
            {
              control = ((ButtonList)presentation.getFocusedControl()).getSelected();
              control = (Button)control;
              // A playlist name, or an id containing "commentarybutton" or "comm_", leads to the
              // bad-move sound. An indexOf result of -1 or less means the text was not found.
              if(PlaylistManager.getInstance().getPlaylistByName(control.getId()) == null &&
                 control.getId().toLowerCase().indexOf("commentarybutton") <= -1 &&
                 control.getId().toLowerCase().indexOf("comm_") <= -1)
              {
                if(AppContext.getInstance().getScreen(control.getId()) != null)
                  featureBonusContainer_onOK(sender, data);
                else
                {
                  MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                  if(MenuPlaybackHelper.keyboardInputEnabled)
                  {
                    MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                    MenuPlaybackHelper.addKeyListener2();
                  }
                }
              }
              else
              {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                if(MenuPlaybackHelper.keyboardInputEnabled)
                {
                  MenuPlaybackHelper.removeKeyListener2();
                  SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                  MenuPlaybackHelper.addKeyListener2();
                }
              }
              
            }
            else
            {
              MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
              if(MenuPlaybackHelper.keyboardInputEnabled)
              {
                MenuPlaybackHelper.removeKeyListener2();
                SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                MenuPlaybackHelper.addKeyListener2();
              }
            }
            break;
    }
  }
  
  /**
   * Main key handler. Input must be enabled, a press flagged by navigateToControl is swallowed
   * once, and presses while the bonus list has focus go to its own handler.
   */
  public void firstTierMenu_onKeyPressed(Object sender, Object data)
  {
    if(!presentation.isInputEnabled()) return;
    
    if(disableKeyPressed)
    {
      disableKeyPressed = false;
      return;
    }

    if(presentation.getFocusedControl().getId().equals(featuredBonusContainer.getId()))
    {
      onKeyPressed_featureBonusContainer(sender, data);
      return;
    }
    KeyEvent evt = (KeyEvent)data;
    switch(evt.getKeyCode())
    {

          // Left and right only play the tone here, because navigateToControl has already made the
          // move; they return before the base onKeyPressed.
          case KeyEvent.VK_LEFT:
          case KeyEvent.VK_RIGHT:
            // Play tone
            if(MenuPlaybackHelper.keyboardInputEnabled)
            {
              MenuPlaybackHelper.removeKeyListener2();
              SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
              MenuPlaybackHelper.addKeyListener2();
            }
    
            return;
    
          case KeyEvent.VK_UP:
            if(presentation.getFocusedControl() instanceof ButtonList)
            {
              ButtonList container = (ButtonList)presentation.getFocusedControl();
              Button control = (Button)container.getSelected();
              
              // Up on the top-menu Extras button opens the bonus list. Up on play, resume, the
              // top-menu buttons and return-to-film is refused, and any other button gets an onOK
              // event carrying the key event.
              if(control.getId().equals("tm_ExtrasButton"))
              {
                tm_ExtrasButton_onOK(mainMenuContainer.getSelected(), null);
                if(playButtonSounds)
                {
                  if(MenuPlaybackHelper.keyboardInputEnabled)
                  {
                    MenuPlaybackHelper.removeKeyListener2();
                    SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                    MenuPlaybackHelper.addKeyListener2();
                  }
                }
              }
              else if(control == getPlayButton(container) || control == getResumeButton(container))
              {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                if(MenuPlaybackHelper.keyboardInputEnabled)
                {
                  MenuPlaybackHelper.removeKeyListener2();
                  SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                  MenuPlaybackHelper.addKeyListener2();
                }
              }
              else if(control.getId().equals("fpu_TopMenuButton") || control.getId().equals("vpu_TopMenuButton"))
              {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                if(MenuPlaybackHelper.keyboardInputEnabled)
                {
                  MenuPlaybackHelper.removeKeyListener2();
                  SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                  MenuPlaybackHelper.addKeyListener2();
                }
              }
              else if(control.getId().equals("vpu_ReturnToFilmButton") || control.getId().equals("vpu_ResumeMovie"))
              {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                if(MenuPlaybackHelper.keyboardInputEnabled)
                {
                  MenuPlaybackHelper.removeKeyListener2();
                  SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                  MenuPlaybackHelper.addKeyListener2();
                }
              }
              else
              {
                // Send in the event as the data
                presentation.sendEvent(control, data, "onOK");
              }
            }
            return;
    
          // Down closes the menu only in playback state, by setting closeOnDown and navigating
          // away. Down and any key without a case here go on to the base onKeyPressed.
          case KeyEvent.VK_DOWN:
            //A user can only press 'menu' on down key, if they are NOT in the main menu.
            if(MenuPlaybackHelper.isInPlaybackState())
            {
              closeOnDown = true;
              AppContext.getInstance().navigate(presentation, presentation, null, false);
            }
            else
            {
              MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
              if(MenuPlaybackHelper.keyboardInputEnabled)
              {
                MenuPlaybackHelper.removeKeyListener2();
                SoundPlayer.playTone(MenuPlaybackHelper.thumbnailSpacing);
                MenuPlaybackHelper.addKeyListener2();
              }
            }
            break;
    }
    onKeyPressed(sender, data);
  }
  
  protected ButtonList getMainContainer()
  {
    return getCurrentContainer();
  }
  
  /**
   * Plays the short tone and exit fade, then moves the state machine to MAIN_FEATURE.
   */
  public void tm_ResumeButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.updateItemState((Control)sender, sender, data);
    SoundPlayer.playTone(MenuPlaybackHelper.shortDelayMs);
    exitMenuAnimation();
    PlaybackStateMachine.getInstance().transitionToState("MAIN_FEATURE");
  }
  
  public void tm_PlayButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.updateItemState((Control)sender, sender, data);
    SoundPlayer.playTone(MenuPlaybackHelper.shortDelayMs);

    // save the current state so it can be restored later
    String currentState = PlaybackStateMachine.getInstance().getCurrentState() == null ? null : PlaybackStateMachine.getInstance().getCurrentState().getStateName();
    if("MAIN_FEATURE".equals(currentState) || "MAIN_MENU".equals(currentState))
    {
      PlaybackStateMachine.getInstance().putSetting("previousState", currentState);
    }
    
    exitMenuAnimation();
    MenuPlaybackHelper.showIntroCardIfNeeded();
  }
  
  public void tm_SearchButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.scenesTimelineId, presentation, sender, data);
  }
  
  /**
   * Returns to MAIN_MENU with the exit fade.
   */
  public void fpu_TopMenuButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.updateItemState((Control)sender, sender, data);
    SoundPlayer.playTone(MenuPlaybackHelper.shortDelayMs);
    moveToNextStateAction("MAIN_MENU", true);
  }
  
  /**
   * Trigger for the audio menu.
   */
  public void tm_AudioButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.audioMenuId, presentation, sender, data);
  }
  
  public void fpu_AudioButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.audioMenuId, presentation, sender, data);
  }
  
  public void tm_SubtitleButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.subtitleMenuId, presentation, sender, data);
  }
  
  public void fpu_SubtitlesButton_onOK(Object sender, Object data)
  {
    Logger.info("FPU BUTTON SUBTITLE MENU"); 
    MenuPlaybackHelper.startMenuAction(MenuIds.subtitleMenuId, presentation, sender, data);  
  }
  
  public void fpu_SearchButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.scenesTimelineId, presentation, sender, data);  
  }
  
  /**
   * The same as tm_ExtrasButton_onOK, minus the screen lock and the item-state update;
   * navigateToControl uses this version for the right arrow.
   */
  public void tm_ExtrasButton_noActivation(Object sender, Object data)
  {
    presentation.setFocusedControl(featuredBonusContainer);
    MenuPlaybackHelper.makeVisibleIdle((Button)sender);
    AudioManager.getInstance().restoreVolume();
  }
  
  // Move focus to the featured bonus container and mark the Extras button as idle so it stays visible.
  public void tm_ExtrasButton_onOK(Object sender, Object data)
  {
    presentation.setFocusedControl(featuredBonusContainer);
    MenuPlaybackHelper.makeVisibleIdle((Button)sender);
    AudioManager.getInstance().restoreVolume();
    ScreenLock.lock();
    MenuPlaybackHelper.updateItemState((Button)sender, null, data, true);
  }
  
  public void fpu_ExtrasButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.specialFeaturesMenuId, presentation, sender, data);
  }
  
  /**
   * The bonus list is faded out before the commentary menu opens over it.
   */
  public void tm_CommButton_onOK(Object sender, Object data)
  {
    // fade out the featured bonus container
    if(featuredBonusContainer != null)
    {
      AnimationHelper.buildFade(featuredBonusContainer, false, 1F, 0F, null);
    }
    MenuPlaybackHelper.startMenuAction(MenuIds.commMenuId, presentation, sender, data);
  }
  
  public void fpu_CommButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.commMenuId, presentation, sender, data);
  }

  /**
   * Clears flag register 555 before going back to MAIN_MENU.
   */
  public void vpu_TopMenuButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.updateItemState((Control)sender, sender, data);
    SoundPlayer.playTone(MenuPlaybackHelper.shortDelayMs);
    PlayerRegisters.setFlagReg555(false);
    moveToNextStateAction("MAIN_MENU", true);
  }
 
  /**
   * Resume-movie and return-to-film both end in tm_PlayButton_onOK.
   */
  public void vpu_ResumeMovie_onOK(Object sender, Object data)
  {
    vpu_ReturnToFilmButton_onOK( sender, data );
  }

  public void vpu_ReturnToFilmButton_onOK(Object sender, Object data)
  {
    tm_PlayButton_onOK(sender, data);
  }
   
  public void vpu_ExtrasButton_onOK(Object sender, Object data)
  {
    MenuPlaybackHelper.startMenuAction(MenuIds.extrasMenuId, presentation, sender, data);
  }
  
  /**
   * The selected bonus item is played as a playlist when one has its id, switching first to the
   * timeline screen during MAIN_FEATURE. The exact id "CommentaryButton" does nothing, and any
   * other item opens the screen with the same id if there is one.
   */
  public void featureBonusContainer_onOK(Object sender, Object data)
  {
    ButtonList buttonList = featuredBonusContainer;
    Control control = buttonList.getSelected();

    if(PlaylistManager.getInstance().getPlaylistByName(control.getId()) != null)
    {
      if(PlaybackStateMachine.getInstance().getCurrentState() != null && "MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName()))
      {
        AppContext.getInstance().navigate(AppContext.getInstance().getScreen(MenuIds.timelineMenuId), null, null, false);
      }
      MenuPlaybackHelper.playVamPiece(control.getId(), control, data, presentation);
    }
    else if(control.getId().equals("CommentaryButton")) 
    {
      //user selected the Commentary button from the featuredBonusContainer - don't allow this
    }
    else
    {
      //access of the extras button
      if(AppContext.getInstance().getScreen(control.getId()) != null)
      {
        MenuPlaybackHelper.startMenuAction(control.getId(), presentation, control, data);
      }
    }
  }
  
  protected void childMenu_onOpened(Object sender, Object data)
  {
  }
  
  /**
   * Looks the bonus list up again if initControls has not set it yet.
   */
  public ButtonList getFeaturedBonusContainer()
  {
    if(featuredBonusContainer == null)
      featuredBonusContainer = (ButtonList)presentation.findControl("featureBonusContainer");
    return featuredBonusContainer;
  }
  
}
