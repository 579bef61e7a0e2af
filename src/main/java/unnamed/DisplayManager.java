package unnamed;

/**
 * stereoscopic (3D) output switches; only called when DiscConfig.CAN_PLAY_3D is set.
 * Nothing in this application drives a 3D output, so the switches only log.
 */
public class DisplayManager {
	private static DisplayManager instance;

	public static DisplayManager getInstance() {
		if (instance == null)
			instance = new DisplayManager();
		return instance;
	}

	public void prepare3DPlayback() {
		Logger.log("3D output on", 50);
	}

	public void prepare3D() {
		prepare3DPlayback();
	}

	public void reset3DMode() {
		Logger.log("3D output off", 50);
	}

	public void reset() {
		reset3DMode();
	}

	public void refresh3DMode() {
		reset3DMode();
	}

	public void setSequence(int sequenceId) {
		Logger.log("3D graphics sequence offset " + sequenceId, 50);
	}
}
