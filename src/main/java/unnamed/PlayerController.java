/*
 * Lazily creates one controller whose stop() closes the shared Player2, ending playback and its
 * clock.
 */
package unnamed;

/**
 * Stops the video player at teardown.
 */
public class PlayerController {

	private static PlayerController instance;

	public static PlayerController getInstance() {
		if (instance == null) {
			instance = new PlayerController();
		}
		return instance;
	}

	public void stop() {
		Player2.getInstance().close();
	}
}
