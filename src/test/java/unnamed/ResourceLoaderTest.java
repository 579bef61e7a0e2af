/*
 * Checks that ImageLoader and ResourceLoader turn a bare name into the PNG stored under the
 * resources path, comparing the size and one drawn pixel with ImageIO's own read of the file, and
 * that all three loaders give null for a name with no file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * images are found by name as resources/<name>.png
 */
public class ResourceLoaderTest {

	@Test
	public void loadsThePngOfTheName() throws Exception {
		BufferedImage png = ImageIO.read(new File(GlobalConfig.RESOURCES_PATH + "en_mm_play_nor.png"));
		ImageSprite sprite = ImageLoader.load("en_mm_play_nor");
		assertNotNull(sprite);
		assertEquals(png.getWidth(), sprite.getWidth());
		assertEquals(png.getHeight(), sprite.getHeight());
		BufferedImage drawn = new BufferedImage(png.getWidth(), png.getHeight(), BufferedImage.TYPE_INT_ARGB);
		sprite.draw(drawn.createGraphics(), null, null);
		// getRGB includes alpha, so the drawn pixel must match the file's pixel, transparency
		// included.
		assertEquals(png.getRGB(10, 10), drawn.getRGB(10, 10));
		// each call gives its own sprite (own position and parent) of the cached image
		assertNotSame(ResourceLoader.loadImage("en_mm_play_nor"), ResourceLoader.loadImage("en_mm_play_nor"));
	}

	@Test
	public void givesNullForANameWithNoFile() {
		assertNull(ImageLoader.load("no_such_image"));
		assertNull(ResourceLoader.loadImage("no_such_image"));
		assertNull(ResourceLoader.loadImages("no_such_image"));
	}
}
