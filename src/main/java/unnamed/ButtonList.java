package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * a container of controls with one focused (selected) item
 */
public class ButtonList extends Control {
	protected LinkedList items = new LinkedList();

	// the focused item
	protected Control activeChild;

	// background image set by setBackground
	protected Control backdrop;

	protected boolean wrapAround = false;

	// key that moved the focus last
	protected int keyCode = KeyEvent.VK_RIGHT;

	private boolean interactive = true;

	public ButtonList(String id, int width, int height) {
		super(id, width, height);
	}

	public void add(Control c) {
		addChild(c);
	}

	public void addItem(Control c) {
		addChild(c);
	}

	public void addControl(Control c) {
		addChild(c);
	}

	public void addChild(Control c) {
		insertChild(items.size(), c);
	}

	public void insertChild(int index, Control c) {
		items.add(index, c);
		c.setParent(this);
		c.invalidate();
	}

	public boolean removeChild(Control c) {
		c.invalidate();
		boolean removed = items.remove(c);
		if (removed) {
			c.setParent(null);
			if (c == activeChild) {
				activeChild = items.isEmpty() ? null : (Control) items.getFirst();
			}
		}
		return removed;
	}

	public void removeItem(Control c) {
		removeChild(c);
	}

	public LinkedList getItems() {
		return items;
	}

	public LinkedList getChildren() {
		return items;
	}

	public LinkedList getControls() {
		return items;
	}

	public Control getItem(int i) {
		return i >= 0 && i < items.size() ? (Control) items.get(i) : null;
	}

	public Control getItemAt(int i) {
		return getItem(i);
	}

	public Control getControlAt(int i) {
		return getItem(i);
	}

	public int indexOf(Control c) {
		return items.indexOf(c);
	}

	public int getSelectedIndex() {
		return items.indexOf(activeChild);
	}

	public Control getSelected() {
		return activeChild;
	}

	public Control getSelectedItem() {
		return activeChild;
	}

	public Control getSelectedControl() {
		return activeChild;
	}

	public void setSelected(Control c) {
		selectItem(c);
	}

	public void setSelectedItem(Control c) {
		selectItem(c);
	}

	public void setSelectedControl(Control c) {
		selectItem(c);
	}

	public void setFocusedItem(Control c) {
		selectItem(c);
	}

	public void select(Control c) {
		selectItem(c);
	}

	public void selectControl(Control c) {
		selectItem(c);
	}

	/**
	 * focuses the given item: the old one is unselected, the new one selected,
	 * and <listId>_onSelectionChange goes to the screen's controller
	 */
	public void selectItem(Control c) {
		Control old = activeChild;
		if (old != null && old != c) {
			old.setSelected(false);
		}
		activeChild = c;
		if (c == null) {
			return;
		}
		c.setSelected(true);
		if (old != c) {
			AWTEvent e = EventQueue.getCurrentEvent();
			if (e instanceof KeyEvent) {
				keyCode = ((KeyEvent) e).getKeyCode();
			}
			else {
				keyCode = indexOf(c) < indexOf(old) ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT;
			}
			selectionChanged(old, c);
			sendEvent(c, "onSelectionChange");
		}
	}

	/** called when the focus moved from old (may be null) to c */
	protected void selectionChanged(Control old, Control c) {
	}

	public void setIndex(int i) {
		selectItem(getItem(i));
	}

	public void setFocusIndex(int i) {
		setIndex(i);
	}

	public void clearSelection() {
		if (activeChild != null) {
			activeChild.setSelected(false);
		}
		activeChild = null;
	}

	public void resetSelection() {
		clearSelection();
	}

	public void setWrapAround(boolean wrap) {
		wrapAround = wrap;
	}

	public void setWrapping(boolean wrap) {
		wrapAround = wrap;
	}

	public void setLooping(boolean wrap) {
		wrapAround = wrap;
	}

	public boolean isWrapAround() {
		return wrapAround;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setSelectionEnabled(boolean enabled) {
		setSelectionVisible(enabled);
	}

	/** shows or hides the highlight of the focused item */
	public void setSelectionVisible(boolean v) {
		if (activeChild != null) {
			activeChild.setSelected(v);
		}
	}

	/** loads the named image and draws it behind the items */
	public void setBackground(String imageName) {
		ImageSprite image = ResourceLoader.load(imageName);
		if (backdrop != null) {
			backdrop.invalidate();
			backdrop.setParent(null);
		}
		backdrop = image == null ? null : new ButtonControl(id + "_background", width, height, image);
		if (backdrop != null) {
			backdrop.setParent(this);
			backdrop.invalidate();
		}
	}

	/** @return the number of rows of items (the items stand in one row) */
	public int getLineCount() {
		return 1;
	}

	/** @return the page shown (the items stand on one page) */
	public int getPageIndex() {
		return 0;
	}

	/** @return the area in which the items are shown */
	public Rectangle getFirstControl() {
		return getBounds();
	}

	public Rectangle getPageControls() {
		return getBounds();
	}

	public Control getPageStart() {
		return activeChild;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		if (backdrop != null) {
			backdrop.draw(g, null, clip);
		}
		Iterator it = ((LinkedList) items.clone()).iterator();
		while (it.hasNext()) {
			((Control2) it.next()).draw(g, null, clip);
		}
		if (tracker != null) {
			tracker.markDirty(clip);
		}
	}
}
