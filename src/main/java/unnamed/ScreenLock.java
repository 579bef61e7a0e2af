package unnamed;

/**
 * holds the display back while the focus jumps, until the next paint that is let through
 */
public class ScreenLock {
	public static void lock() {
		AudioManager.getInstance().beginUpdate();
	}
}
