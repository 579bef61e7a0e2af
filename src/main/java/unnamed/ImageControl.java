package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * a control that shows one drawable (image, composite, text or plane)
 */
public class ImageControl extends Control implements TextHolder {
	protected Control2 content;

	// an outside rectangle that limits what is drawn (see getBoundsInto)
	private Rectangle limit;

	public ImageControl(String id, int width, int height, Control2 content) {
		super(id, width, height);
		setContent(content);
	}

	public void setText(String text) {
		if (content instanceof TextHolder) {
			((TextHolder) content).setText(text);
			invalidate();
		}
	}

	public String getText() {
		return content instanceof TextHolder ? ((TextHolder) content).getText() : null;
	}

	public Control2 getImage() {
		return content;
	}

	public void setImage(Control2 image) {
		setContent(image);
	}

	public Control2 getCurrentContent() {
		return content;
	}

	public void setContent(Control2 c) {
		invalidate();
		if (content != null && content.parent == this) {
			content.setParent(null);
		}
		content = c;
		if (c != null) {
			c.setParent(this);
		}
		invalidate();
	}

	public TextHolder getTextHolder() {
		return content instanceof TextHolder ? (TextHolder) content : null;
	}

	/**
	 * copies the bounds into r; from then on r (as edited by the caller)
	 * limits what this control draws
	 */
	public void getBoundsInto(Rectangle r) {
		r.setBounds(getBounds());
		limit = r;
	}

	public void setBounds(int x, int y, int w, int h) {
		invalidate();
		width = w;
		height = h;
		setPosition(x, y);
		invalidate();
	}

	public void setName(String name) {
		id = name;
	}

	public boolean isFocusEnabled() {
		return focusEnabled;
	}

	protected Rectangle computeBounds(boolean clip) {
		Rectangle r = super.computeBounds(clip);
		return clip && limit != null ? r.intersection(limit) : r;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		if (content != null) {
			content.draw(g, null, clip);
		}
		if (tracker != null) {
			tracker.markDirty(clip);
		}
	}
}
