/*
 * Draws one line of white text at the control's opacity, either left- and top-aligned or centred
 * on each axis, then marks the painted clip dirty.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * a line of white text aligned in its box
 */
public class TextLabel extends Control2 implements TextHolder {
	public static final int ALIGN_HORIZONTAL_CENTER = 1;
	public static final int ALIGN_VERTICAL_CENTER = 2;

	private String text;
	private Font font;
	/**
	 * Both alignments start at 0, which matches neither constant, so text sits at the left and top
	 * until set.
	 */
	private int horizontalAlignment, verticalAlignment;

	public TextLabel(String text, Font font, int width, int height) {
		super(width, height);
		this.text = text;
		this.font = font;
	}

	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
		invalidate();
	}

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		// Unlike the alignment setters, a text change also sets the dirty flag.
		dirty = true;
		invalidate();
	}

	public String getText() {
		return text;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		if (text == null) {
			return;
		}
		Rectangle r = getBounds();
		g.setClip(clip);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectiveOpacity));
		if (font != null) {
			g.setFont(font);
		}
		g.setColor(Color.white);
		FontMetrics fm = g.getFontMetrics();
		int tx = r.x;
		// The baseline is one ascent below the box top, so the glyph tops line up with the top
		// edge.
		int ty = r.y + fm.getAscent();
		if (horizontalAlignment == ALIGN_HORIZONTAL_CENTER) {
			tx += (r.width - fm.stringWidth(text)) / 2;
		}
		if (verticalAlignment == ALIGN_VERTICAL_CENTER) {
			// Centring replaces that baseline. For example, height 40, font height 20 and ascent
			// 15 give ty = y + 10 + 15.
			ty = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
		}
		g.drawString(text, tx, ty);
		// Clearing the clip keeps later drawing with this graphics from being limited to this box.
		g.setClip(null);
		if (tracker != null) {
			tracker.markDirty(clip);
		}
	}
}
