package unnamed;

/**
 * Stops the player key listener at teardown.
 */
public class BackgroundPlayer {

	private static BackgroundPlayer instance;

	public static BackgroundPlayer getInstance() {
		if (instance == null) {
			instance = new BackgroundPlayer();
		}
		return instance;
	}

	public void stop() {
		PlayerKeyListener.getInstance().stop();
	}
}
