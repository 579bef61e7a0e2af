package unnamed;

/**
 * Jumps between the titles of the disc; the current title is PSR 4.
 */
public class PageRouter {

	private static PageRouter instance;

	public static PageRouter getInstance() {
		if (instance == null) {
			instance = new PageRouter();
		}
		return instance;
	}

	public void playTitle(int title) {
		Logger.log("Play title " + title, 40);
		if (GlobalConfig.isOnPC) {
			PlayerRegisters2.setPsr(4, title);
			EventDispatcher.getInstance().dispatch(4556, new Integer(title));
		}
	}

	public void navigateTo(int title) {
		playTitle(title);
	}

	public int getCurrentTitleNumber() {
		return PlayerRegisters2.getInstance().getPsr4();
	}

	public int getPsr4() {
		return PlayerRegisters2.getInstance().getPsr4();
	}
}
