/*
 * Lays out a subtitle selection screen: a backdrop image, two arrow buttons and a Container2
 * holding four option buttons. Controls are fetched by name from the shared presentation and moved
 * only when found, and the option buttons are fetched only when the container exists.
 */
package unnamed;

public class SubtitleScreen extends PresentationLayout {

    public void layout() {
        presentation.setFocusIndex(0);
        Button2

            drawablecontrol_10 = ((ImageControl) presentation.findControl("drawablecontrol_10"));
        if (drawablecontrol_10 != null) {
            drawablecontrol_10.setPosition(0,816);
        }
        Button2

            left_Arrow_Sub = ((Button) presentation.findControl("left_Arrow_Sub"));
        if (left_Arrow_Sub != null) {
            // 3 px right of and 7 px below the arrows on SpecialFeaturesScreen2 (125 and 1765 at y
            // 862).
            left_Arrow_Sub.setPosition(128,869);
        }
        Button2

            right_Arrow_Sub = ((Button) presentation.findControl("right_Arrow_Sub"));
        if (right_Arrow_Sub != null) {
            right_Arrow_Sub.setPosition(1768,869);
        }
        Container2

            subtitle_List = ((Container2) presentation.findControl("subtitle_List"));
        if (subtitle_List != null) {
            Button2

                eng_SDLG_ = ((Button) presentation.findControl("eng_SDLG_"));
            if (eng_SDLG_ != null) {
                eng_SDLG_.setPosition(281,2);
            }

            Button2

                fra_SDLG_ = ((Button) presentation.findControl("fra_SDLG_"));
            if (fra_SDLG_ != null) {
                fra_SDLG_.setPosition(672,15);
            }

            Button2

                spa_SDLG_ = ((Button) presentation.findControl("spa_SDLG_"));
            if (spa_SDLG_ != null) {
                spa_SDLG_.setPosition(905,15);
            }

            Button2

                none = ((Button) presentation.findControl("none"));
            if (none != null) {
                none.setPosition(1135,4);
            }

            // The container gets a focus index but, unlike the ButtonGroup lists on the other
            // screens, no setWrapping call.
            subtitle_List.setFocusIndex(0);
            subtitle_List.setPosition(180,848);
        }
    }
}
