/*
 * Places the control named fox_anim at (860, 496).
 */
package unnamed;

public class FoxAnimLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        Control activityIndicator = presentation.findControl("fox_anim");
        activityIndicator.setPosition(860, 496);
    }
}
