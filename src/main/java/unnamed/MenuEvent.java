package unnamed;

/**
 * command to open a menu: 1 open from parent, 2 back from child, 3 open with draw, 4 open without draw
 */
public class MenuEvent implements Event {
	public int openMode;

	// the same open mode under the names some menus read
	public int type;
	public int actionType;
	public int eventType;

	// button to select when the menu becomes active
	public String targetButtonId;

	public String menuId;
	public Object data;

	public MenuEvent(int openMode) {
		this(null, openMode, null, null);
	}

	public MenuEvent(String menuId, int openMode, String targetButtonId, Object data) {
		this.menuId = menuId;
		this.openMode = openMode;
		this.type = openMode;
		this.actionType = openMode;
		this.eventType = openMode;
		this.targetButtonId = targetButtonId;
		this.data = data;
	}
}
