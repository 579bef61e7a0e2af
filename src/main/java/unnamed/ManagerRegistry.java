package unnamed;

public class ManagerRegistry {
	private static ManagerRegistry instance;

	public static synchronized ManagerRegistry getInstance() {
		if (instance == null) {
			instance = new ManagerRegistry();
		}
		return instance;
	}

	// no manager registers here; the managers are released by SceneManager.destroy itself
	public void destroy() {
	}
}
