package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * a plane of one colour standing for the video behind the menus
 */
public class VideoPlane extends Control2 {
	private Color color;

	public VideoPlane(int width, int height, Color color) {
		super(width, height);
		this.color = color;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectiveOpacity));
		g.setColor(color);
		g.fill(clip);
		if (tracker != null) {
			tracker.markDirty(clip);
		}
	}
}
