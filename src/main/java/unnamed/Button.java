/*
 * Draws one of up to four child shapes, picked from the control's selected and active flags. Each
 * shape is parented to the button so that it is placed relative to it. getShape tries the most
 * specific state first and falls back to the normal shape. If that is also null, paint draws
 * nothing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * a button that shows one shape per state: normal, selected (focused),
 * active (the current choice) and selected while active
 */
public class Button extends Control {
	private Control2 normalShape, selectedShape, activeShape, selectedActiveShape;
	private String skin;

	public Button(String id, int width, int height, Control2 normal, Control2 selected) {
		this(id, width, height, normal, selected, null, null);
	}

	public Button(String id, int width, int height, Control2 normal, Control2 selected, Control2 active) {
		this(id, width, height, normal, selected, active, null);
	}

	public Button(String id, int width, int height, Control2 normal, Control2 selected, Control2 active,
			Control2 selectedActive) {
		super(id, width, height);
		normalShape = adopt(normal);
		selectedShape = adopt(selected);
		activeShape = adopt(active);
		selectedActiveShape = adopt(selectedActive);
		// Marks the button's area for redrawing, so the first frame shows the chosen shape.
		invalidate();
	}

	/**
	 * Null shapes are allowed and are returned as they are; getShape then skips them.
	 */
	private Control2 adopt(Control2 shape) {
		if (shape != null) {
			shape.setParent(this);
		}
		return shape;
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	/** @return the shape shown in the current state; missing shapes fall back */
	public Control2 getShape() {
		Control2 s = null;
		// Example: selected and active with no selectedActiveShape skips activeShape, because that
		// needs not selected, so selectedShape is used, else normalShape.
		if (selected && active) {
			s = selectedActiveShape;
		}
		if (s == null && active && !selected) {
			s = activeShape;
		}
		if (s == null && selected) {
			s = selectedShape;
		}
		return s != null ? s : normalShape;
	}

	public Control2 getNormalShape() {
		return normalShape;
	}

	public Control2 getSelectedShape() {
		return selectedShape;
	}

	public boolean hasSelectedShape() {
		return selectedShape != null;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		Control2 shape = getShape();
		if (shape != null) {
			// The shape gets no tracker; the button marks the whole clip dirty itself below.
			shape.draw(g, null, clip);
		}
		if (tracker != null) {
			tracker.markDirty(clip);
		}
	}
}
