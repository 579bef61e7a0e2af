/*
 * Empty screen with no controls, identified by the literal threeDErrorMenu.
 */
package unnamed;

public class ThreeDErrorMenu2 extends MenuScreen {
    @Override
    public void init() {

    }

    @Override
    public String getId() {
        return "threeDErrorMenu";
    }
}
