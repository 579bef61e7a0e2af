package unnamed;

public class IoManager {
	private static IoManager instance;

	public static synchronized IoManager getInstance() {
		if (instance == null) {
			instance = new IoManager();
		}
		return instance;
	}

	// nothing of this player needs setting up before the screens are registered
	public void init() {
	}
}
