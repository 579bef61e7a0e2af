package unnamed;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * a loaded image (an ImageSprite as the loaders make it)
 */
public class Image2 extends ImageSprite {
	public Image2(String id, Image image, Rectangle clipRect) {
		super(id, image, clipRect);
	}
}
