package unnamed;

/**
 * holds the screen shown as an overlay over the menus (null = none)
 */
public class OverlayManager {
	private static OverlayManager instance;
	private MenuScreen screen;

	public static synchronized OverlayManager getInstance() {
		if (instance == null) {
			instance = new OverlayManager();
		}
		return instance;
	}

	public void setScreen(MenuScreen screen) {
		this.screen = screen;
	}
}
