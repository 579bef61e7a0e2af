package unnamed;

import java.awt.Rectangle;

/**
 * Places the video inside the graphics plane, keeping its aspect ratio.
 */
public class VideoScaler {

	private static VideoScaler instance;

	public static VideoScaler getInstance() {
		if (instance == null) {
			instance = new VideoScaler();
		}
		return instance;
	}

	/**
	 * The largest 16:9 (or 4:3) rectangle centred in a plane of width x height.
	 */
	public Rectangle computeRect(int width, int height, boolean wideScreen) {
		int aspectW = wideScreen ? 16 : 4;
		int aspectH = wideScreen ? 9 : 3;
		int w = width;
		int h = width * aspectH / aspectW;
		if (h > height) {
			h = height;
			w = height * aspectW / aspectH;
		}
		return new Rectangle((width - w) / 2, (height - h) / 2, w, h);
	}

	/**
	 * Scales the video back to fill a plane of width x height.
	 */
	public void applySize(int width, int height, boolean wideScreen) {
		Rectangle plane = new Rectangle(0, 0, width, height);
		Player2.getInstance().resizeVideo(plane, plane);
	}
}
