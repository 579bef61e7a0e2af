package unnamed;

/**
 * Menu sounds ("select", "activate", "badmove" ...) of the disc's sound.bdmv.
 */
public class SoundEffects {

	// set by AudioManager when the menu sounds are muted or suspended
	public static boolean muted = false;

	public static void play(String resourceName) {
		if (muted || resourceName == null || AudioManager.getInstance().isSilenced()) {
			return;
		}
		// the PC simulator has no sound.bdmv: menu sounds are silent there
		Logger.log("Sound: " + resourceName, 5);
	}
}
