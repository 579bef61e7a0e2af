/*
 * Base controller for popup menu screens that slide in from the bottom of a 1920x1080 frame or sit
 * above a parent menu. onInit computes shiftX and shiftY and moves every control by them. onLoad
 * then runs the subclass hooks, shows the controls and dispatches on the MenuEvent openMode to an
 * opening routine, and those routines use the same shiftY to clip and slide the controls into
 * place. Arrow-key navigation adds edge sounds, wrap-around and the Down-to-close behaviour, while
 * onUnload resets the popup timeout and animates the controls out. Transaction callbacks remove
 * the key listener while a panel animation runs and restore it afterwards.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Subclasses supply the ButtonList that holds the selectable buttons through getMainContainer and
 * may override the empty hooks (initControls, initMenuParameters, openFromChild, openWithoutDraw,
 * onOK and others).
 */
public abstract class MenuBase extends ScreenBase {
    /**
     * Left and right arrow controls; childMenu_onOpened hides them, and the two-argument
     * mainContainer_onKeyPressed passes them on.
     */
    protected Control leftArrow;
    /**
     * Horizontal offset chosen from the playback state name in onInit; it is the same for every
     * control in one pass.
     */
    protected int shiftX;
    /**
     * Vertical offset set in onInit; slideUp animates by it and getClipRectangle(true) subtracts
     * it to find the final on-screen position.
     */
    protected int shiftY;
    protected Control rightArrow;
    /**
     * Gates only the MAIN_FEATURE and VAM offsets; the MAIN_MENU offset is applied even when this
     * is false.
     */
    protected boolean updateX;
    /**
     * When false, onInit keeps the previous shiftY instead of anchoring the menu to the screen
     * bottom or to the parent menu.
     */
    protected boolean updateY;
    protected boolean hideArrowOnChildMenuOpened;
    protected boolean playButtonSounds;
    /**
     * Read through canCloseOnDown(), so subclasses can override the check instead of setting this
     * flag.
     */
    protected boolean canCloseOnDown;

    public MenuBase() {
        this.shiftY = 0;
        this.updateX = true;
        this.updateY = true;
        this.hideArrowOnChildMenuOpened = true;
        this.playButtonSounds = true;
        this.canCloseOnDown = true;
    }

    /**
     * Only open modes 1 and 3 move controls. Example: no parent and first control at y 900 gives
     * shiftY = 1080 - 900 = 180, which pushes the menu just below the frame for slideUp. With a
     * parent menu whose minimum Y is 700, shiftY = 700 - 900 = -200.
     */
    protected void onInit(final Object o, final Object o2) {
        if (o2 instanceof MenuEvent) {
            final MenuEvent navigationCommand = (MenuEvent) o2;
            if (1 == navigationCommand.openMode || 3 == navigationCommand.openMode) {
                // The first control is the anchor, not the topmost one, so control order matters
                // to subclasses.
                final Control control = (Control) this.presentation.controls.get(0);
                if (this.updateY) {
                    int y = 1080;
                    final Screen parentScreen = this.presentation.getParentScreen();
                    // A parent menu's topmost control becomes the anchor, so this menu stacks
                    // directly above it.
                    if (parentScreen != null && parentScreen.getController() instanceof MenuBase) {
                        y = ((MenuBase) parentScreen.getController()).getMinimumY();
                    }
                    this.shiftY = y - control.getY();
                }
                for (int i = 0; i < this.presentation.controls.size(); ++i) {
                    final Control control2 = (Control) this.presentation.controls.get(i);
                    if (this.updateX && "MAIN_FEATURE".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
                        this.shiftX = DiscConfig.popupShift;
                    } else {
                        if (this.updateX && "VAM".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
                            this.shiftX = DiscConfig.avPopupShift;
                        } else {
                            if ("MAIN_MENU".equals(PlaybackStateMachine.getInstance().getCurrentState().getStateName())) {
                                this.shiftX = DiscConfig.tmShift;
                            } else {
                                this.shiftX = 0;
                            }
                        }
                    }
                    // moveBy is relative, so calling onInit twice without a reload would apply the
                    // shift twice.
                    control2.moveBy(this.shiftX, this.shiftY);
                }
                return;
            }
        }
        // Any other event or open mode leaves controls where they are and zeroes shiftY, so later
        // clip rectangles are not offset.
        this.shiftY = 0;
    }

    /**
     * initControls and initMenuParameters run before showAll, so controls they set up are shown as
     * well. openMode 1 opens from the parent, 2 from a child, 3 draws with a remembered selection
     * and 4 opens without drawing; other values, or a non-MenuEvent argument, only show the
     * controls.
     */
    protected void onLoad(final Object o, final Object o2) {
        this.initControls();
        this.initMenuParameters();
        AnimationHelper.showAll(this.presentation.controls);
        if (o2 == null) {
            return;
        }
        if (o2 instanceof MenuEvent) {
            final MenuEvent navigationCommand = (MenuEvent) o2;
            if (1 == navigationCommand.openMode) {
                this.openFromParent(o, o2);
            } else {
                if (2 == navigationCommand.openMode) {
                    this.openFromChild(o, o2);
                } else {
                    if (3 == navigationCommand.openMode) {
                        this.openDraw(o, o2);
                    } else {
                        if (4 == navigationCommand.openMode) {
                            this.openWithoutDraw(o, o2);
                        }
                    }
                }
            }
        }
    }

    protected void openFromParent(final Object o, final Object o2) {
        // Drawing is clipped to the first control's final area during the slide, then the clip is
        // cleared so later painting is unrestricted.
        SceneManager.graphics.setClip(this.getClipRectangle(true));
        AnimationHelper.slideUp(this.presentation.controls, this.shiftY);
        SceneManager.graphics.setClip(null);
    }

    protected void openFromChild(final Object o, final Object o2) {
    }

    /**
     * Clears both the selected index and the highlight, so the menu opens with no button marked.
     */
    protected void openWithoutSelection(final Object o, final Object o2) {
        final ButtonList mainContainer = this.getMainContainer();
        mainContainer.resetSelection();
        mainContainer.setHighlighted(false);
    }

    /**
     * Nothing is selected or animated unless the transition map holds an entry for this
     * presentation's id.
     */
    protected void openDraw(final Object o, final Object o2) {
        Logger.log(new StringBuffer().append("openDraw: ").append(this.presentation.getId()).toString());
        if (MenuPlaybackHelper.menuTransitionMap.containsKey(this.presentation.getId())) {
            final ButtonList mainContainer = this.getMainContainer();
            this.presentation.setMainContainer(mainContainer);
            final String targetButtonID = (String) MenuPlaybackHelper.menuTransitionMap.get(this.presentation.getId());
            Logger.log(new StringBuffer().append("openDraw targetButtonID: ").append(targetButtonID).toString());
            final Control targetControl = this.presentation.findControl(targetButtonID);
            if (targetControl != null) {
                // The cast picks ListControl's own select method over the ButtonList one.
                if (mainContainer instanceof ListControl) {
                    ((ListControl) mainContainer).select(targetControl);
                } else {
                    mainContainer.select(targetControl);
                }
            }
            this.openFromParent(o, o2);
        }
    }

    /**
     * A target in the transition map overrides the event's targetButtonId. If findControl finds no
     * control for the id, the current selection is kept, and the controls are shown in every case.
     */
    protected void onActivate(final Object o, final Object o2) {
        if (o2 instanceof MenuEvent) {
            final MenuEvent navigationCommand = (MenuEvent) o2;
            final ButtonList mainContainer = this.getMainContainer();
            this.presentation.setMainContainer(mainContainer);
            if (MenuPlaybackHelper.menuTransitionMap.containsKey(this.presentation.getId())) {
                navigationCommand.targetButtonId = (String) MenuPlaybackHelper.menuTransitionMap.get(this.presentation.getId());
            }
            final Control targetControl = this.presentation.findControl(navigationCommand.targetButtonId);
            if (targetControl != null) {
                if (mainContainer instanceof ListControl) {
                    ((ListControl) mainContainer).select(targetControl);
                } else {
                    mainContainer.select(targetControl);
                }
            }
        }
        AnimationHelper.showAll(this.presentation.controls);
    }

    /**
     * Deactivation takes the same path as unload, so it also resets the timeout and animates out.
     */
    protected void onDeactivate(final Object o, final Object o2) {
        this.onUnload(o, o2);
    }

    protected void openWithoutDraw(final Object o, final Object o2) {
    }

    /**
     * Passing the string "no" as the second argument skips both the timeout reset and the exit
     * animation. During playback the popup timeout is reset to 30000 ms, or to 10000 ms on the PC
     * simulator unless full popup time is configured.
     */
    protected void onUnload(final Object o, final Object o2) {
        if (!"no".equals(o2)) {
            if (MenuPlaybackHelper.isInPlaybackState()) {
                if (GlobalConfig.isOnPC && !DiscConfig.USE_FULL_PU_TIME_ON_SIMULATOR) {
                    Logger.log("TIMER TIMEOUT UPDATE: 30 SEC ** ON SIMULATOR 10");
                    AppContext.getInstance().resetTimeout(this.presentation, new CodeEvent(10000));
                } else {
                    Logger.log("TIMER TIMEOUT UPDATE: 30 SEC");
                    AppContext.getInstance().resetTimeout(this.presentation, new CodeEvent(30000));
                }
            }
            this.animateOut(this.presentation.controls);
            this.presentation.setVisible(false);
        }
    }

    /**
     * Clips to the first control's current area, runs the exit animation, then waits 100 ms before
     * clearing the clip so the last frame stays clipped.
     */
    public void animateOut(final LinkedList list) {
        final Rectangle clipRectangle = this.getClipRectangle(false);
        clipRectangle.y -= 20;
        clipRectangle.height += 20;
        SceneManager.graphics.setClip(this.getClipRectangle(false));
        AnimationHelper.animateEntry(list, this.presentation);
        SoundPlayer.sleep(100L);
        SceneManager.graphics.setClip(null);
    }

    /**
     * A new Rectangle copies the first control's area, so shifting y here never moves the control
     * itself. With b true the rectangle is moved back by shiftY.
     */
    protected Rectangle getClipRectangle(final boolean b) {
        final Rectangle rectangle = new Rectangle(((Control) this.presentation.controls.get(0)).getArea());
        if (b) {
            final Rectangle rectangle2 = rectangle;
            rectangle2.y -= this.shiftY;
        }
        if (GlobalConfig.isOnPC && GlobalConfig.USE_NEW_DRAWER) {
            return this.getSimulatorScaledClipRectangle(rectangle);
        }
        return rectangle;
    }

    /**
     * Scales from 1920x1080 design coordinates to the container size. Example: a 960x540 container
     * gives factors 0.5, so (100, 800, 400, 200) becomes (50, 400, 200, 100), truncated to int. A
     * zero width or height returns the rectangle unscaled.
     */
    protected Rectangle getSimulatorScaledClipRectangle(final Rectangle rectangle) {
        float n = 1.0f;
        float n2 = 1.0f;
        final Rectangle bounds = SceneManager.getContainer().getBounds();
        float n3 = bounds.width / 1920.0f;
        float n4 = bounds.height / 1080.0f;
        if (!(n3 <= 0.0f) && !(n4 <= 0.0f)) {
            return new Rectangle((int) (rectangle.x * n3), (int) (rectangle.y * n4), (int) (rectangle.width * n3), (int) (rectangle.height * n4));
        }
        return rectangle;
    }

    protected void initMenuParameters() {
    }

    protected void initControls() {
    }

    protected abstract ButtonList getMainContainer();

    /**
     * Key codes follow KeyEvent: 37 left, 38 up, 39 right, 40 down. Returning null keeps focus
     * where it is; anything else falls back to ScreenBase.
     */
    public Control navigateToControl(final Control control, final int n) {
        final ButtonList mainContainer = this.getMainContainer();
        if (mainContainer == null) {
            return super.navigateToControl(control, n);
        }
        // Left on index 0 of a list that does not wrap plays the bad-move sound and stays.
        if (n == 37) {
            if (!mainContainer.isWrapAround() && mainContainer.getSelectedIndex() == 0) {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                return null;
            }
        } else {
            // Right on the last index of a list that does not wrap plays the bad-move sound and
            // stays.
            if (n == 39) {
                if (!mainContainer.isWrapAround() && mainContainer.getSelectedIndex() == mainContainer.getItems().size() - 1) {
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                    return null;
                }
            } else {
                // Down moves inside the list only for a root menu outside playback; child menus
                // fall through to super, and the key handler closes them.
                if (n == 40) {
                    if (this.presentation.getParentScreen() == null) {
                        if (MenuPlaybackHelper.isInPlaybackState()) {
                            return null;
                        }
                        // Wraps from the last item to the first. Example: 4 items with index 3
                        // selected gives (3 + 1) % 4 = 0.
                        int i = (mainContainer.getSelectedIndex() + 1) % mainContainer.getItems().size();
                        if (i < 0) {
                            i += mainContainer.getItems().size();
                        }
                        // skip invisible items, wrapping around the list
                        Control control2;
                        int n2;
                        // Steps past invisible items, wrapping the same way; the loop ends at a
                        // visible item or when getItem returns null.
                        for (control2 = mainContainer.getItem(i); control2 != null && !control2.isVisible(); control2 = mainContainer.getItem(n2)) {
                            n2 = (mainContainer.indexOf(control2) + 1) % mainContainer.getItems().size();
                            if (n2 < 0) {
                                n2 += mainContainer.getItems().size();
                            }
                        }
                        return control2;
                    }
                } else {
                    // Up never moves focus. In keyboard mode the listener is removed for
                    // thumbnailSpacing ms, so repeated presses during that pause are dropped.
                    if (n == 38) {
                        if (DiscConfig.IS_BINGE_MODE) {
                            return null;
                        }
                        if (this.playBadSoundOn2Lines()) {
                            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
                        }
                        if (MenuPlaybackHelper.keyboardInputEnabled) {
                            MenuPlaybackHelper.removeKeyListener2();
                            SoundPlayer.sleep(MenuPlaybackHelper.thumbnailSpacing);
                            MenuPlaybackHelper.addKeyListener2();
                        }
                        return null;
                    }
                }
            }
        }
        return super.navigateToControl(control, n);
    }

    /**
     * False only when the selected item is a one-line ButtonList whose selected index is 1; every
     * other case returns true.
     */
    private boolean playBadSoundOn2Lines() {
        final Control selected = this.getMainContainer().getSelectedItem();
        return !(selected instanceof ButtonList) || ((ButtonList) selected).getLineCount() != 1 || ((ButtonList) selected).getSelectedIndex() != 1;
    }

    /**
     * Acts only while the presentation has focus. Down calls onDownPressed, and all other keys are
     * ignored.
     */
    protected void onKeyPressed(final Object o, final Object o2) {
        if (!this.presentation.hasFocus()) {
            return;
        }
        final int keyCode = ((KeyEvent) o2).getKeyCode();
        switch (keyCode) {
            case 40: {
                this.onDownPressed();
            }
            default: {
            }
        }
    }

    /**
     * Only a menu with a parent closes. In VAM state the menus are closed back to the current
     * screen; otherwise this menu closes itself.
     */
    protected void onDownPressed() {
        if (!this.canCloseOnDown()) {
            return;
        }
        if (this.presentation.getParentScreen() != null) {
            if (MenuPlaybackHelper.isVamState()) {
                AppContext.getInstance().closeMenuToCurrent(AppContext.getInstance().getCurrentScreen(), AppContext.getInstance().getCurrentScreen(), null, false);
            } else {
                AppContext.getInstance().closeMenu(this.presentation, this.presentation, null, false);
            }
        }
    }

    /**
     * True when the selected item is not a ButtonList, or when its selection is at or past the
     * last index. Example: 3 items with index 2 selected gives true.
     */
    protected boolean lastButtonInY() {
        final Control selected = this.getMainContainer().getSelectedItem();
        if (selected instanceof ButtonList) {
            final ButtonList list = (ButtonList) selected;
            if (list.getSelectedIndex() < list.getItems().size() - 1) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    protected boolean canCloseOnDown() {
        return this.canCloseOnDown;
    }

    protected void mainContainer_onKeyPressed(final Object o, final Object o2) {
        this.mainContainer_onKeyPressed(this.leftArrow, this.rightArrow, o, o2);
    }

    /**
     * Checks focus, then takes no action for any key code; overrides receive the arrow controls as
     * arguments.
     */
    protected void mainContainer_onKeyPressed(final Control control, final Control control2, final Object o, final Object o2) {
        if (!this.presentation.hasFocus()) {
            return;
        }
        final int keyCode = ((KeyEvent) o2).getKeyCode();
        switch (keyCode) {
            default: {
            }
        }
    }

    protected void onOK(final Object o, final Object o2) {
    }

    protected void onClosed(final Object o, final Object o2) {
    }

    protected void onOpened(final Object o, final Object o2) {
    }

    protected void onTimerTick(final Object o, final Object o2) {
    }

    protected void onOKTarget(final Control control) {
        this.onOKTarget(control, null);
    }

    /**
     * The control id is split on underscores, and the first token, compared without regard to
     * case, picks the action. Non-Button controls and empty ids are ignored. "menu_Settings"
     * starts the menu action "Settings". "playlist_SF_X" plays the VAM piece "SF_X".
     * "stream_audio_2" applies stream "2" as audio, and "stream_subtitle_2" applies it as a
     * subtitle.
     */
    protected void onOKTarget(final Control control, final Object o) {
        if (!(control instanceof Button)) {
            return;
        }
        final String id = control.getId();
        if (id != null && !"".equals(id)) {
            final StringTokenizer stringTokenizer = new StringTokenizer(id, "_", false);
            final String lowerCase = stringTokenizer.nextToken().toLowerCase();
            if (lowerCase.equals("playlist")) {
                if (stringTokenizer.nextToken().toLowerCase().equals("sf")) {
                    // The substring keeps the original case of everything after the first
                    // underscore, although the prefix match itself ignores case.
                    MenuPlaybackHelper.playVamPiece(id.substring(lowerCase.length() + 1), control, null, this.presentation);
                }
            } else if (lowerCase.equals("menu")) {
                MenuPlaybackHelper.startMenuAction(id.substring(lowerCase.length() + 1), this.presentation, (Object) control, (Object) null);
            } else if (lowerCase.equals("stream")) {
                final String lowerCase2 = stringTokenizer.nextToken().toLowerCase();
                if (lowerCase2.equals("audio")) {
                    // The caller's extra argument is cast to Control, so a non-Control value here
                    // throws ClassCastException.
                    MenuPlaybackHelper.applyStreamSelection(stringTokenizer.nextToken(), control, (Control) o, false);
                } else {
                    if (lowerCase2.equals("subtitle")) {
                        MenuPlaybackHelper.applyStreamSelection(stringTokenizer.nextToken(), control, (Control) o, true);
                    }
                }
            } else {
                if (lowerCase.equals("title")) {
                }
            }
        }
    }

    /**
     * The arrows are hidden only when the flag is set and both arrows exist. The selected item is
     * cast to Button, so the main container's selection must be a Button.
     */
    protected void childMenu_onOpened(final Object o, final Object o2) {
        if (this.hideArrowOnChildMenuOpened && this.leftArrow != null && this.rightArrow != null) {
            this.leftArrow.setVisible(false);
            this.rightArrow.setVisible(false);
        }
        MenuPlaybackHelper.updateItemState((Button) this.getMainContainer().getItem(this.getMainContainer().getSelectedIndex()), o, o2, true);
    }

    /**
     * Animation state 1 plays the open-panel sound and state 2 the close-panel sound. The key
     * listener is always removed so keys pressed during the transition are ignored; the lock pairs
     * this with the end handler.
     */
    public void transaction_onTransactionStart(final Object o, final Object o2) {
        synchronized (this) {
            if (AnimationHelper.animationState == 1) {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_OPEN_PANEL);
            } else {
                if (AnimationHelper.animationState == 2) {
                    MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL);
                }
            }
            MenuPlaybackHelper.removeKeyListener2();
        }
    }

    /**
     * The key listener is restored only when menu sounds are enabled, so otherwise keys stay
     * detached after a transition.
     */
    public void transaction_onTransactionEnd(final Object o, final Object o2) {
        synchronized (this) {
            if (MenuPlaybackHelper.menuSoundsEnabled) {
                MenuPlaybackHelper.addKeyListener2();
            }
        }
    }

    /**
     * For each item whose id starts with "SF_" and is not already recorded, the playlist of that
     * name is looked up and the id is added to VamsWithComm when any audio stream has type "ACOM".
     * A null list does nothing.
     */
    public void setVAMWithCommArray(final ButtonList list) {
        if (list != null) {
            for (int i = 0; i < list.getItems().size(); ++i) {
                final Control item = list.getItem(i);
                if (item.getId().indexOf("SF_") == 0) {
                    final String id = item.getId();
                    if (!DiscConfig.VamsWithComm.contains(id)) {
                        final Playlist playlistByName = PlaylistManager.getInstance().getPlaylistByName(id);
                        if (playlistByName != null) {
                            final AudioStream[] streams = playlistByName.getAudioStreams();
                            if (streams != null) {
                                for (int j = 0; j < streams.length; ++j) {
                                    if ("ACOM".equals(streams[j].streamType)) {
                                        DiscConfig.VamsWithComm.add(id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the smallest control Y, starting from 2000, so a menu with no controls reports 2000.
     * On the first-tier menu, controls whose id contains "sdAdded" are skipped. Example: controls
     * at 850 and 700 give 700, which child menus use as their anchor in onInit.
     */
    public int getMinimumY() {
        int n = 2000;
        for (int i = 0; i < this.presentation.controls.size(); ++i) {
            final Control control = (Control) this.presentation.controls.get(i);
            if (control.getY() < n && (!this.presentation.getId().equals(MenuIds.firstTierMenuId) || control.getId().indexOf("sdAdded") < 0)) {
                n = control.getY();
            }
        }
        return n;
    }

    public void exitMenuAnimation() {
    }

    /**
     * Starts the play-all action for this presentation, passing true as the helper's final
     * argument.
     */
    public void SF_PlayAll_onOK(final Object o, final Object o2) {
        MenuPlaybackHelper.playPlayAll(o, o2, this.presentation, true);
    }
}
