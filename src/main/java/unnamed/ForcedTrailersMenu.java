/*
 * Runs a menu whose buttons sit in one container picked by getMainContainer, which also hides
 * whichever of the two candidate containers goes unused. On load the container is made
 * non-interactive and animated in with selection sounds muted. On init the first control whose id
 * contains "play" is selected, and on unload the container is animated out unless the parameter is
 * "no". The play and top-menu handlers, and the _sdr variants that forward to them, animate the
 * container out before moving playback on.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

public class ForcedTrailersMenu extends MenuBase {

    public void forcedTrailersMenu_onKeyPressed(Object from, Object param) {

        // Keys are ignored while the presentation is not showing, so neither this method nor the
        // base handler reacts.
        if (!presentation.isShowing()) {
            return;
        }

        KeyEvent evt = (KeyEvent) param;

        switch (evt.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
            if (MenuPlaybackHelper.keyboardInputEnabled) {
                ButtonList menu = getMainContainer();
                // The key listener is removed before the sound plays and added back afterwards,
                // and this happens only when the container is not a ListControl.
                if (!(menu instanceof ListControl)) {

                    MenuPlaybackHelper.removeKeyListener2();

                    // notify the user
                    SoundPlayer.play(MenuPlaybackHelper.thumbnailSpacing);

                    MenuPlaybackHelper.addKeyListener2();
                }
            }
            // right/left is not allowed
            return;
        case KeyEvent.VK_DOWN:
            // Down switches the presentation to itself and returns, so the base handler never sees
            // this key.
            AppContext.getScreenManager().switchTo(presentation, presentation, null, false);
            return;
        case KeyEvent.VK_ENTER:
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
            // Enter plays the activate sound and then, unlike the other cases, falls through to
            // the base handler.
            break;
        }

        onKeyPressed(from, param);
    }

    public void forcedTrailersMenu_onInit(Object from, Object param) {

        ButtonList mainContainer = getMainContainer();
        selectControlWithHighlight(mainContainer, getPlayButton(mainContainer));
    }

    public void forcedTrailersMenu_onLoad(Object from, Object param) {
        ButtonList mainContainer = getMainContainer();
        mainContainer.setInteractive(false);
        // Muted while the intro runs, because puContainer_onSelectionChange checks this flag
        // before playing the select sound.
        playButtonSounds = false;

        LinkedList<ButtonList> il = new LinkedList<ButtonList>();
        il.add(mainContainer);

        // The intro is drawn inside the clip from getClipRectangle(true), and the clip is cleared
        // once it ends.
        SceneManager.graphics.setClip(getClipRectangle(true));

        AnimationHelper.introAnimation(il);
        SceneManager.graphics.setClip(null);
        playButtonSounds = true;
    }

    public void forcedTrailersMenu_onUnload(Object from, Object param) {
        // Any parameter other than the string "no", null included, runs the exit animation.
        if (!new String("no").equals(param)) {
            exitMenuAnimation();
        }
    }
    
    /**
     * Animates out main container.
     */
    public void exitMenuAnimation() {
        ButtonList mainContainer = getMainContainer();
        LinkedList<ButtonList> list = new LinkedList<ButtonList>();
        list.add(mainContainer);
        animateOut(list);
    }

    public void playButton_sdr_onOK(Object from, Object param) {
        playButton_onOK(from, param);
    }

    public void playButton_onOK(Object from, Object param) {

        PlayerRegisters.setFlagReg516(true);

        // notify the user
        MenuPlaybackHelper.updateItemState((Control) from, from, param);

        // animation before state transition
        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        exitMenuAnimation();
        // With several subtitle tracks for the PSR16 code, the language chosen in
        // LanguageSelectMenu.onOK is reapplied if one was stored. Otherwise JpnStreamState is
        // refreshed from the state machine settings.
        if (MenuPlaybackHelper.hasMultipleSubtitleTracks(PlayerRegisters2.getInstance().getPsr16Code(true))) {
            if (DiscConfig.selectedAudioButtonLanguageFromILSM != null) {
                MenuPlaybackHelper.applyStreamSelection(DiscConfig.selectedAudioButtonLanguageFromILSM, null, null, false);

                MenuPlaybackHelper.streamChangeApplied = false;
            }
        } else {
            JpnStreamState.updateStateStatic(PlaybackStateMachine.getInstance().getSettings());
        }
        MenuPlaybackHelper.showIntroCardIfNeeded();
    }

    public void topMenuButton_sdr_onOK(Object from, Object param) {
        topMenuButton_onOK(from, param);
    }

    public void topMenuButton_onOK(Object from, Object param) {
        MenuPlaybackHelper.updateItemState((Control) from, from, param);

        SoundPlayer.play(MenuPlaybackHelper.shortDelayMs);
        exitMenuAnimation();

        PlaybackStateMachine.getInstance().transitionToState("TOP_MENU_CHECKPOINT");
    }

    private Control getPlayButton(ButtonList bl) {
        return getButtonWithName("play", bl);
    }

    private void selectControlWithHighlight(ButtonList bl, Control c) {
        bl.setSelectedControl(c);
        MenuPlaybackHelper.makeVisibleIdle(c);
    }

    /**
     * Matches a lower-cased id against name by substring, so name must be lower case: id "PlayBtn"
     * becomes "playbtn", which contains "play". It returns the first match in list order and skips
     * null entries. If nothing matches it returns null.
     */
    private Control getButtonWithName(String name, ButtonList bl) {
        for (int i = 0; i < bl.getControls().size(); i++) {
            Control c = (Control) bl.getControls().get(i);
            if (c != null) {
                String lowerId = c.getId().toLowerCase();
                if (lowerId.indexOf(name) != -1) {
                    return c;
                }
            }
        }
        return null;
    }

    public void puContainer_onSelectionChange(Object from, Object param) {
        if (playButtonSounds) {
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
        }
    }

    /**
     * Uses "puContainer_sdr" only on a UHD disc when that container exists and the playlist is not
     * HDR, and then hides "puContainer". Otherwise it hides the sdr container if present, and
     * every call repeats this visibility step.
     */
    public ButtonList getMainContainer() {
        ButtonList resultContainer = (ButtonList)presentation.getControlByName("puContainer");
        ButtonList uhdContainer = (ButtonList)presentation.getControlByName("puContainer_sdr");
        
        if (GlobalConfig.IS_UHD_DISC == true && uhdContainer != null && MenuPlaybackHelper.isHdrPlaylist() == false) {
            resultContainer.setVisible(false);
            resultContainer = uhdContainer;
        } else {
            if (uhdContainer != null) {
                uhdContainer.setVisible(false);
            }
        }
        
        return resultContainer;
    }

}
