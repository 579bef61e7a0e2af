package unnamed;

/**
 * positions the controls of a screen; joined to its screen by AppContext.registerMenu
 */
public abstract class PresentationLayout {
	protected MenuScreen presentation;

	public void applyLayout() {
		layout();
	}

	public void layout() {
	}
}
