package unnamed;

import java.awt.event.KeyEvent;

/**
 * base of the controllers: holds the <id>_on<Event> handlers of a screen
 */
public abstract class ScreenBase implements EventController {
	protected MenuScreen presentation;
	protected Player2 playbackController = Player2.getInstance();

	/**
	 * gives the control to select for an arrow key pressed on the container from, null = stay.
	 * Left/Right go to the previous/next visible, selectable item; Up/Down leave the list.
	 */
	public Control navigateToControl(Control from, int keyCode) {
		if (!(from instanceof ButtonList) || (keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT)) {
			return null;
		}
		ButtonList list = (ButtonList) from;
		int size = list.getItems().size();
		int step = keyCode == KeyEvent.VK_LEFT ? -1 : 1;
		int i = list.getSelectedIndex();
		for (int n = 1; n < size; n++) {
			i += step;
			if (i < 0 || i >= size) {
				if (!list.isWrapAround()) {
					return null;
				}
				i = (i + size) % size;
			}
			Control item = list.getItem(i);
			if (item != null && item.isVisible() && item.isSelectable()) {
				return item;
			}
		}
		return null;
	}
}
