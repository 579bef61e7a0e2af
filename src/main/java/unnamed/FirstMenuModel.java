package unnamed;

public class FirstMenuModel extends MainMenuController {

	// the menu opens with no button left active by its last use: only the focused one is highlighted
	protected void onLoad(Object sender, Object arg) {
		ButtonList container = getCurrentContainer();
		for (int i = 0; i < container.getItems().size(); i++) {
			container.getItem(i).setActive(false);
		}
		super.onLoad(sender, arg);
	}
}
