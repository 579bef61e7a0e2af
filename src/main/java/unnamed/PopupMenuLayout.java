/*
 * Lays out the popup bar: resets the presentation index and positions its top-menu and play
 * buttons if found. It then resets the bar's index, places the bar at (0, 940) and gives it the
 * mm_bar background.
 */
package unnamed;

public class PopupMenuLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        presentation.setIndex(0);

        ButtonList popup = (ButtonList) presentation.findControl("puContainer");
        if (popup != null) {
            Button topMenu = (Button) presentation.findControl("topMenuButton");
            if (topMenu != null) {
                topMenu.setPosition(653, 46);
            }
            Button play = (Button) presentation.findControl("playButton");
            if (play != null) {
                play.setPosition(1015, 46);
            }

            popup.setIndex(0);

            popup.setPosition(0, 940);
            popup.setBackground("mm_bar");
        }
    }
}
