package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * the base of everything that is drawn: a rectangle of a given size placed
 * relative to its parent, with an opacity and a visibility
 */
public class Control2 implements Cloneable, Button2, BaseControl, Widget {
	protected boolean dirty = true;
	protected boolean boundsChanged = true;
	protected boolean cacheable = true;
	protected boolean topLevel = false;

	protected float opacity = 1f;
	protected float parentOpacity = 1f;
	protected float effectiveOpacity = 1f;

	protected Control2 parent;

	// the manager that draws this control, also used as lock
	protected AudioManager drawer = AudioManager.getInstance();

	protected int width, height;
	protected int x, y;
	protected boolean visible = true;

	public Control2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void setParent(Control2 p) {
		parent = p;
		updateComposite();
	}

	public Control2 getParent() {
		return parent;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setX(int x) {
		setPosition(x, y);
	}

	public void setY(int y) {
		setPosition(x, y);
	}

	public void setPosition(int x, int y) {
		if (x == this.x && y == this.y) {
			return;
		}
		invalidate();
		this.x = x;
		this.y = y;
		moved();
		invalidate();
	}

	/** called after the position changed */
	protected void moved() {
		refresh();
	}

	public void setAlpha(float alpha) {
		setOpacity(alpha);
	}

	public void setOpacity(float o) {
		o = o < 0 ? 0 : (o > 1 ? 1 : o);
		if (o == opacity) {
			return;
		}
		opacity = o;
		updateComposite();
		invalidate();
	}

	public float getOpacity() {
		return opacity;
	}

	public void setVisible(boolean v) {
		if (v == visible) {
			return;
		}
		visible = v;
		invalidate();
	}

	public boolean isVisible() {
		return visible;
	}

	/** @return the absolute screen rectangle of this control */
	public Rectangle getBounds() {
		Rectangle r = new Rectangle(x, y, width, height);
		if (parent != null) {
			Rectangle p = parent.getBounds();
			r.translate(p.x, p.y);
		}
		return r;
	}

	/** @return the absolute part of this control that may be drawn (inside every ancestor) */
	public Rectangle getClipRect() {
		return computeBounds(true);
	}

	public Rectangle getDirtyBounds() {
		return computeBounds(false);
	}

	/**
	 * @param clip whether to cut the bounds to the area of the ancestors
	 * @return the absolute bounds
	 */
	protected Rectangle computeBounds(boolean clip) {
		Rectangle r = getBounds();
		if (clip && parent != null) {
			r = r.intersection(parent.getClipRect());
		}
		return r;
	}

	/** draws this control if it shows and meets the clip */
	void draw(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		if (!visible) {
			return;
		}
		if (parent != null && parent.effectiveOpacity != parentOpacity) {
			updateComposite();
		}
		if (effectiveOpacity <= 0f) {
			return;
		}
		Rectangle area = getClipRect();
		if (clip != null) {
			area = area.intersection(clip);
		}
		if (area.isEmpty()) {
			return;
		}
		paint(g, tracker, area);
		dirty = false;
		boundsChanged = false;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
	}

	protected void refresh() {
		boundsChanged = true;
		dirty = true;
	}

	protected void updateComposite() {
		parentOpacity = parent != null ? parent.effectiveOpacity : 1f;
		effectiveOpacity = opacity * parentOpacity;
	}

	/** marks the area this control covers now for redrawing */
	protected void invalidate() {
		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}
}
