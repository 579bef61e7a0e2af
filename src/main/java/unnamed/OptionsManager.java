package unnamed;

/**
 * another way to reach the AudioManager
 */
public final class OptionsManager {
	private OptionsManager() {
	}

	public static AudioManager getInstance() {
		return AudioManager.getInstance();
	}
}
