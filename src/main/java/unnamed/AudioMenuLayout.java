/*
 * Places the audio menu's controls by name on the shared presentation: a bar, two arrows, and a
 * list whose language buttons are positioned only if the list itself is found. Every lookup is
 * null-checked, so a name that findControl does not resolve leaves that control untouched and the
 * rest still runs.
 */
package unnamed;

public class AudioMenuLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        // Resets the presentation index to 0 before any control is placed.
        presentation.setIndex(0);

        ButtonControl tb = (ButtonControl)presentation.findControl("drawablecontrol_4");
        if (tb != null) {
            tb.setPosition(0, 816);
        }

        Button leftarrow = (Button)presentation.findControl("left_Arrow_Audio");
        if (leftarrow != null) {
            leftarrow.setPosition(125, 862);
        }

        Button rightarrow = (Button)presentation.findControl("right_Arrow_Audio");
        if (rightarrow != null) {
            rightarrow.setPosition(1765, 862);
        }
        ListControl audioList = (ListControl)presentation.findControl("audio_List");

        // The child buttons are looked up only inside this branch, so none of them move when the
        // list is absent.
        if (audioList != null) {
            Button eng_mlp = (Button) presentation.findControl("eng_MLP_");
            if (eng_mlp != null) {
                eng_mlp.setPosition(253, 16);
            }

            Button eng_ac3 = (Button) presentation.findControl("eng_AC3_");
            if (eng_ac3 != null) {
                eng_ac3.setPosition(573, 16);
            }

            Button eng_us_ades = (Button) presentation.findControl("eng_US_ADES_");
            if (eng_us_ades != null) {
                eng_us_ades.setPosition(848, 16);
            }

            Button eng_uk_ades = (Button) presentation.findControl("eng_UK_ADES_");
            if (eng_uk_ades != null) {
                eng_uk_ades.setPosition(319, 16);
            }

            Button fra_ac3 =(Button) presentation.findControl("fra_AC3_");
            if (fra_ac3 != null) {
                fra_ac3.setPosition(828, 16);
            }

            Button spa_ac3 = (Button) presentation.findControl("spa_AC3_");
            if (spa_ac3 != null) {
                spa_ac3.setPosition(1061, 16);
            }

            // The list's index, enabled state and position are set only after its buttons have
            // been placed.
            audioList.setIndex(0);
            audioList.setEnabled(true);
            audioList.setPosition(180, 847);
        }
    }
}
