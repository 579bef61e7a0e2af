package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * a menu view: builds its controls in init(), is positioned by its PresentationLayout
 * and sends its events to its controller (joined by AppContext.registerMenu)
 */
public abstract class MenuScreen extends Screen {
	// top-level controls in add order; the other names are the same list
	public LinkedList controls = new LinkedList();
	public LinkedList items = controls;
	public LinkedList layers = controls;
	public LinkedList animationList = controls;
	public LinkedList animationSequence = controls;
	public LinkedList containers = controls;

	PresentationLayout layout;
	private MenuScreen parentMenu;
	private Control focusedControl;
	private boolean visible;
	private boolean focusEnabled = true;
	private Thread layoutThread;
	// states the controllers set; they do not gate input (the twin controllers use them in other senses)
	private boolean shown, active, locked, focused, inputEnabled, interactive, menuOpen, popupMode, redrawEnabled, highlightEnabled, overlayEnabled;

	public abstract String getId();

	public abstract void init();

	public void add(Control c) {
		controls.add(c);
	}

	public void addControl(Control c) {
		add(c);
	}

	public LinkedList getControls() {
		return controls;
	}

	// the menu this one slides back behind on exit (AnimationHelper.slideIn); none: off the bottom of the screen
	public EventSender getEventSender() {
		return parentMenu;
	}

	/**
	 * finds a control by id, depth first through the containers; null if absent
	 */
	public Control findControl(String id) {
		return id == null ? null : find(controls, id);
	}

	private static Control find(List list, String id) {
		Object[] all = list.toArray();
		for (int i = 0; i < all.length; i++) {
			Control c = (Control) all[i];
			if (id.equals(c.getId())) {
				return c;
			}
			if (c instanceof ButtonList) {
				Control found = find(((ButtonList) c).getItems(), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public Control getControl(String id) {
		return findControl(id);
	}

	public Control getControlByName(String id) {
		return findControl(id);
	}

	/**
	 * removes all controls and the focus so that init() can build them again
	 */
	public void reset() {
		controls.clear();
		focusedControl = null;
	}

	/**
	 * positions the controls; selections the layout makes send no events: the controller
	 * hears of the screen from onInit on
	 */
	void applyLayout() {
		if (layout != null) {
			layoutThread = Thread.currentThread();
			try {
				layout.applyLayout();
			} finally {
				layoutThread = null;
			}
		}
	}

	public void sendEvent(Identifiable sender, Object target, Object data, String eventHandler) {
		if (layoutThread != Thread.currentThread()) {
			super.sendEvent(sender, target, data, eventHandler);
		}
	}

	public void refreshLayout() {
		applyLayout();
	}

	public void applyPendingChanges() {
		refresh();
	}

	public void refresh() {
		AudioManager.getInstance().update();
	}

	// builds the screen without opening it
	public void load() {
		if (controls.isEmpty()) {
			init();
		}
		applyLayout();
	}

	public void activate() {
		setIndex(0);
	}

	// releases the controls of a screen that is not open; the next open builds them again
	public void unload() {
		if (!AppContext.getInstance().isOpen(this)) {
			reset();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public MenuScreen getParentScreen() {
		return parentMenu;
	}

	public MenuScreen getParentMenu() {
		return parentMenu;
	}

	public void setParentMenu(MenuScreen parentMenu) {
		this.parentMenu = parentMenu;
	}

	/**
	 * the control that receives the keys; by default the first container
	 */
	public Control getFocusedControl() {
		if (focusedControl == null) {
			Object[] all = controls.toArray();
			for (int i = 0; i < all.length && focusedControl == null; i++) {
				if (all[i] instanceof ButtonList) {
					focusedControl = (Control) all[i];
				}
			}
		}
		return focusedControl;
	}

	public Control getFocusedContainer() {
		return getFocusedControl();
	}

	public Control isShowingControls() {
		return getFocusedControl();
	}

	public void setFocusedControl(Control c) {
		focusedControl = c;
	}

	public void setActiveContainer(Control c) {
		setFocusedControl(c);
	}

	public void setFocusContainer(Control c) {
		setFocusedControl(c);
	}

	public void setMainContainer(Control c) {
		setFocusedControl(c);
	}

	// draws c on top of the other controls and gives it the focus
	public void bringToFront(Control c) {
		controls.remove(c);
		controls.add(c);
		setFocusedControl(c);
	}

	/**
	 * focuses the i-th container of the screen
	 */
	public void setIndex(int index) {
		focusedControl = null;
		Object[] all = controls.toArray();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof ButtonList && index-- == 0) {
				focusedControl = (Control) all[i];
				return;
			}
		}
	}

	public void setFocusIndex(int index) {
		setIndex(index);
	}

	// the input gates: true while this screen is the one the keys go to
	public boolean hasFocus() {
		return visible && AppContext.getInstance().getFocusedScreen() == this;
	}

	public boolean isActive() {
		return hasFocus();
	}

	public boolean isInputEnabled() {
		return hasFocus();
	}

	public boolean isFocusable() {
		return hasFocus();
	}

	public boolean isInteractive() {
		return hasFocus();
	}

	public boolean isShowing() {
		return hasFocus();
	}

	boolean takesFocus() {
		return visible && focusEnabled;
	}

	/**
	 * shows or hides all controls by opacity; a hidden screen does not take the keys
	 */
	public void setAllControlsVisible(boolean visible) {
		focusEnabled = visible;
		Object[] all = controls.toArray();
		for (int i = 0; i < all.length; i++) {
			((Control) all[i]).setOpacity(visible ? 1 : 0);
		}
	}

	public void setShown(boolean b) {
		shown = b;
	}

	public void setActive(boolean b) {
		active = b;
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public void setFocused(boolean b) {
		focused = b;
	}

	public void setInputEnabled(boolean b) {
		inputEnabled = b;
	}

	public void setInteractive(boolean b) {
		interactive = b;
	}

	public void setMenuOpen(boolean b) {
		menuOpen = b;
	}

	public void setPopupMode(boolean b) {
		popupMode = b;
	}

	public void setRedrawEnabled(boolean b) {
		redrawEnabled = b;
	}

	public void setHighlightEnabled(boolean b) {
		highlightEnabled = b;
	}

	public void setOverlayEnabled(boolean b) {
		overlayEnabled = b;
	}
}
