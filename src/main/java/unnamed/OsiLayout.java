/*
 * Sets up the OSI bar and a scene preview control. Inside the OSI bar, it positions two
 * confirmation controls and two stream lists and gives each stream list opacity 0, then hides the
 * bar and places it at (199, 627). The scene preview is handled independently of the OSI branch,
 * so it is hidden and placed even when no OSI control is found.
 */
package unnamed;

public class OsiLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        ButtonList osi = (ButtonList)presentation.findControl("OSI");
        // The bar's children are configured only when the OSI bar is found.
        if (osi != null) {
            ButtonControl osi_background = (ButtonControl)presentation.findControl("osi_Background");

            ButtonControl osi_confirm_aud = (ButtonControl)presentation.findControl("osi_Confirm_Aud");
            if (osi_confirm_aud != null) {
                osi_confirm_aud.setPosition(36, 25);
            }

            ButtonControl osi_confirm_sub = (ButtonControl)presentation.findControl("osi_Confirm_Sub");
            if (osi_confirm_sub != null) {
                osi_confirm_sub.setPosition(19, 163);
            }

            // The audio and subtitle stream lists follow the same pattern: each is located by
            // name, placed, then given opacity 0.
            ButtonList audio_osi = (ButtonList)presentation.findControl("audioOSIStreams");
            if (audio_osi != null) {
                ButtonControl aud_confirmation01 = (ButtonControl)presentation.findControl("aud_confirmation_01");
                ButtonControl aud_confirmation02 = (ButtonControl)presentation.findControl("aud_confirmation_02");
                ButtonControl aud_confirmation03 = (ButtonControl)presentation.findControl("aud_confirmation_03");
                ButtonControl aud_confirmation04 = (ButtonControl)presentation.findControl("aud_confirmation_04");
                ButtonControl aud_confirmation05 = (ButtonControl)presentation.findControl("aud_confirmation_05");
                ButtonControl aud_confirmation06 = (ButtonControl)presentation.findControl("aud_confirmation_06");
                audio_osi.setPosition(172, 40);
                audio_osi.setOpacity(0);
            }

            ButtonList subtitle_osi = (ButtonList)presentation.findControl("subtitleOSIStreams");
            if (subtitle_osi != null) {
                ButtonControl sub_confirmation01 = (ButtonControl)presentation.findControl("sub_confirmation_01");
                ButtonControl sub_confirmation02 = (ButtonControl)presentation.findControl("sub_confirmation_02");
                ButtonControl sub_confirmation03 = (ButtonControl)presentation.findControl("sub_confirmation_03");
                ButtonControl sub_confirmation04 = (ButtonControl)presentation.findControl("sub_confirmation_04");
                subtitle_osi.setPosition(170, 170);
                subtitle_osi.setOpacity(0);
            }

            // The bar is hidden after its contents are configured; nothing in this method makes it
            // visible again.
            osi.setVisible(false);
            osi.setPosition(199, 627);
        }

        ButtonControl scene = (ButtonControl)presentation.findControl("scenepreview");
        if (scene != null) {
            scene.setVisible(false);
            scene.setPosition(815, 470);
        }
    }
}
