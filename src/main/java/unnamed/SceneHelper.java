package unnamed;

import java.awt.Container;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * makes and frees the images drawn into for the scene
 */
public class SceneHelper {
	private static Container container;

	public static void setContainer(Container c) {
		container = c;
	}

	/** @return an image with alpha whose graphics is a Graphics2D */
	public static Image createImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public static void disposeImage(Image image) {
		image.flush();
	}
}
