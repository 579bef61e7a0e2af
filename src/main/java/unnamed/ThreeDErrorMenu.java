/*
 * Handles keys on the 3D error screen: Enter logs the exit, switches the playback helper's menu
 * away from this presentation and routes to the exit title set in DiscConfig, while other keys do
 * nothing.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * Code behind 3D-error menu.
 */
public class ThreeDErrorMenu extends MenuBase
{
    public void threeDErrorMenu_onKeyPressed(Object source, Object event)
    {
        KeyEvent keyEvent = ( KeyEvent ) event;
        switch (keyEvent.getKeyCode())
        {
            case KeyEvent.VK_ENTER:
            {
                // Exit 3D error handling and jump to the DiscConfig-configured
                // title
                Logger.info("Jumping to exit title "
                        + DiscConfig.THREE_D_ERROR_EXIT_TITLE);
                AppContext.getPlaybackHelper().switchMenu( presentation,
                        null,
                        false );
                PageRouter.getInstance().navigateTo(
                		DiscConfig.THREE_D_ERROR_EXIT_TITLE );
                break;
            }
        }
    }

    protected ButtonList getMainContainer()
    {
        // Returns null, so this menu exposes no button list.
        return null;
    }
}
