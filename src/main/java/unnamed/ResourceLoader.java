package unnamed;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * loads the menu images by name: file RESOURCES_PATH + name + ".png";
 * a group "g" is g_01, g_02 ... up to the first missing one
 */
public class ResourceLoader {
	private static final MediaTracker tracker = new MediaTracker(new Canvas());

	/** @return a new sprite of the named image, or null if there is no such image */
	public static Image2 loadImage(String name) {
		Image image = decode(name);
		if (image == null) {
			return null;
		}
		return new Image2(name, image, new Rectangle(0, 0, image.getWidth(null), image.getHeight(null)));
	}

	public static ImageSprite load(String name) {
		return loadImage(name);
	}

	public static ImageSprite loadControl(String name) {
		return loadImage(name);
	}

	/** @return the images of a group (index i = image i+1), or null if it has none */
	public static Image2[] loadImages(String group) {
		ArrayList images = new ArrayList();
		Image2 image;
		while ((image = loadImage(group + "_" + (images.size() < 9 ? "0" : "") + (images.size() + 1))) != null) {
			images.add(image);
		}
		return images.isEmpty() ? null : (Image2[]) images.toArray(new Image2[images.size()]);
	}

	public static Image2[] getImages(String group) {
		return loadImages(group);
	}

	public static Image2[] loadGroup(String group) {
		return loadImages(group);
	}

	/**
	 * @return the decoded image of that name, from the cache of the platform
	 * (image -> file name) when it was decoded before
	 */
	private static Image decode(String name) {
		String file = GlobalConfig.RESOURCES_PATH + name + ".png";
		Map cache = PlatformSupport.getImageCache();
		synchronized (cache) {
			Iterator it = cache.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (file.equals(entry.getValue())) {
					return (Image) entry.getKey();
				}
			}
			if (!new File(file).isFile()) {
				Logger.log("image not found: " + file, 50);
				return null;
			}
			Image image = Toolkit.getDefaultToolkit().createImage(file);
			synchronized (tracker) {
				tracker.addImage(image, 0);
				try {
					tracker.waitForID(0);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean failed = tracker.isErrorID(0);
				tracker.removeImage(image);
				if (failed || image.getWidth(null) <= 0) {
					Logger.log("image not readable: " + file, 50);
					return null;
				}
			}
			cache.put(image, file);
			return image;
		}
	}
}
