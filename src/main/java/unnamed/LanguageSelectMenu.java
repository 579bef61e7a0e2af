/*
 * Shows the language buttons for the current PSR16 code and, once a button is confirmed, applies
 * its stream selection, records it and the audio region, then hides the screen and advances the
 * state machine. Load hides all containers, then shows and raises the one named by that code.
 * Enter confirms the selected control of the showing ButtonList.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class LanguageSelectMenu
    extends ScreenBase {
    public void languageselect_onInit(Object from, Object param) {
        onInit(from, param);
    }

    protected void onInit(Object from, Object param) {
    }

    protected void hideAllContainers() {
        for (int i = 0; i < this.presentation.containers.size(); i++) {
            // Null entries are skipped, and every other container is hidden.
            Control2 c = (Control) this.presentation.containers.get(i);
            if (c != null) {
                c.setVisible(false);
            }
        }
    }

    protected void showContainer(String name) {
        // An unknown name shows nothing, so all containers stay hidden.
        Control c = this.presentation.getControlByName(name);
        if (c != null) {
            c.setVisible(true);
            this.presentation.bringToFront(c);
        }
    }

    public void languageselect_onLoad(Object from, Object param) {
        onLoad(from, param);
    }

    void onLoad(Object from, Object param) {
        hideAllContainers();

        String region = PlayerRegisters2.getInstance().getPsr16Code(true);

        showContainer(region);

        Logger.info("LANGUAGE SELECT ON LOAD..");

    }

    public void languageselect_onKeyPressed(Object from, Object param) {
        // Enter is acted on only when isShowingControls returns a non-null list.
        ButtonList cur = (ButtonList) this.presentation.isShowingControls();
        if (((KeyEvent) param).getKeyCode() == KeyEvent.VK_ENTER &&
            cur != null) {
            onOK(cur.getSelectedControl(), param);
        }
    }

    public Control navigateToControl(Control from, int direction) {
        ButtonList cur = (ButtonList) this.presentation.isShowingControls();
        if (cur == null) {
            return super.navigateToControl(from, direction);
        }

        // Left at index 0, right at the last index, and any up or down press play the bad-move
        // sound. The move itself is still passed to the base class.
        if (direction == KeyEvent.VK_LEFT) {
            if (cur.getSelectedIndex() == 0) {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
            }
        } else if (direction == KeyEvent.VK_RIGHT) {
            if (cur.getSelectedIndex() == cur.getControls().size() - 1) {
                MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
            }
        } else if (direction == KeyEvent.VK_UP || direction == KeyEvent.VK_DOWN) {
            MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_BAD_MOVE);
        }

        return super.navigateToControl(from, direction);

    }

    public void onOK(Object from, Object param) {
        Control cButton = (Control) from;
        Logger.info("LANGUAGE SELECTED: " + cButton.getId());

        MenuPlaybackHelper.applyStreamSelection(cButton.getId(), cButton, cButton, false);
        // Kept so that ForcedTrailersMenu.playButton_onOK can reapply this choice later.
        DiscConfig.selectedAudioButtonLanguageFromILSM = cButton.getId();
        MenuPlaybackHelper.streamChangeApplied = false;

        // update AREG too...
        StringTokenizer tok = new StringTokenizer(cButton.getId(), "_", false);
        // The first token is skipped, and the region defaults to the current one. For id "a_b_c",
        // "b" and then "c" are checked, and the first known region wins. With no "_" the old
        // region stays, and an empty id makes nextToken throw.
        String regionNew = tok.nextToken();
        regionNew = DiscConfig.currentAudioRegion;

        while (tok.hasMoreTokens()) {
            String tr = tok.nextToken();
            if (StreamTokenClassifier.getInstance().isKnownRegion(tr)) {
                regionNew = tr;
                break;
            }
        }
        DiscConfig.currentAudioRegion = regionNew;
        // The region is also stored as the "LSM_AREG" setting.
        PlaybackStateMachine.getInstance().putSetting("LSM_AREG", regionNew);

        // remove presentation + go to next state
        presentation.setVisible(false);
        PlaybackStateMachine.getInstance().moveToNextState();
    }
}
