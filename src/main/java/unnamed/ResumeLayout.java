/*
 * Makes the presentation interactive and resets its index. When resumeContainer exists, it places
 * the yes and no buttons side by side and sets the container's index, enabled state, alpha,
 * position and startReturn_box background.
 */
package unnamed;

public class ResumeLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        presentation.setInteractive(true);
        presentation.setIndex(0);

        ButtonList resume = (ButtonList) presentation.findControl("resumeContainer");
        if (resume != null) {
            Button yes = (Button) presentation.findControl("yesButton");
            if (yes != null) {
                yes.setPosition(54, 54);
            }

            Button no = (Button) presentation.findControl("noButton");
            if (no != null) {
                no.setPosition(318, 54);
            }

            resume.setIndex(0);
            resume.setEnabled(true);
            resume.setAlpha(150);
            resume.setPosition(674, 766);
            resume.setBackground("startReturn_box");
        }
    }
    
}
