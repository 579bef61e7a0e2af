package unnamed;

/**
 * The menu resources of a ResourceStore, loaded for the menus.
 */
public class ResourceRepository {

	private ResourceStore store;
	private boolean loaded = false;

	public ResourceRepository(ResourceStore store) {
		this.store = store;
	}

	/**
	 * Loads the resources in the background and tells the menus when they are ready.
	 * progressive: the menus load without the loader screen.
	 */
	public void load(boolean progressive) {
		Thread loader = new Thread("ResourceLoading") {
			public void run() {
				prepare();
				AppContext.getInstance().dispatchEvent((Object) store, "onResourceLoadingComplete");
			}
		};
		loader.setDaemon(true);
		loader.start();
	}

	// makes the resources (the menu sounds) ready once
	public synchronized void prepare() {
		if (!loaded && store != null) {
			loaded = true;
			Logger.log("Menu resources ready", 40);
		}
	}

	public synchronized void flush() {
		loaded = false;
		store = null;
	}
}
