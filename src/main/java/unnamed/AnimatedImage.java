package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * a control that shows a row of images one after the other, starting when first drawn
 */
public class AnimatedImage extends ButtonControl {
	private ImageSprite[] frames;
	private int frameRate = 15;
	private int loopCount = 1;
	private Thread player;

	public AnimatedImage(String id, int width, int height, ImageSprite[] frames) {
		super(id, width, height, frames.length > 0 ? frames[0] : null);
		this.frames = frames;
	}

	public void setFrameRate(int framesPerSecond) {
		frameRate = framesPerSecond > 0 ? framesPerSecond : 1;
	}

	/** @param loops how often the frames run, 0 = for ever */
	public void setLoopCount(int loops) {
		loopCount = loops;
	}

	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip) {
		if (player == null) {
			player = new Thread() {
				public void run() {
					for (int loop = 0; loopCount <= 0 || loop < loopCount; loop++) {
						for (int i = 0; i < frames.length; i++) {
							setContent(frames[i]);
							AudioManager.getInstance().refresh();
							SoundPlayer.sleep(1000 / frameRate);
						}
					}
				}
			};
			player.start();
		}
		super.paint(g, tracker, clip);
	}
}
