package unnamed;

public class GlobalCleanup {
	// drops the static state of the loaded menus, so that a restarted xlet loads them again
	public static void destroy() {
		GlobalConfig.resourceRepo = null;
		DiscConfig.resourceLoaded = false;
	}
}
