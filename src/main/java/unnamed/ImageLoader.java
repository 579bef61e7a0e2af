package unnamed;

/**
 * loads a menu image by name (see ResourceLoader)
 */
public class ImageLoader {
	public static ImageSprite load(String name) {
		return ResourceLoader.load(name);
	}
}
