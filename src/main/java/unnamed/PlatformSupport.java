package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * platform services: the cache of the loaded images (image -> file name)
 */
public class PlatformSupport {
	private static boolean initialized = false;

	private static Hashtable imageCache = new Hashtable();

	public static boolean isInitialized() {
		return initialized;
	}

	// one-time setup of the PC platform: the cache needs no more than marking the platform ready
	public static void initialize(Frame owner) {
		initialized = true;
	}

	// filled by the image loader
	public static Map getImageCache() {
		return imageCache;
	}

	// bytes of the cached images, 4 per pixel
	public static long getImageCacheSize() {
		long size = 0;
		Iterator iter = new Hashtable(imageCache).keySet().iterator();
		while (iter.hasNext()) {
			Image image = (Image) iter.next();
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			if (w > 0 && h > 0) {
				size += 4L * w * h;
			}
		}
		return size;
	}

	// frees the cached images
	public static void cleanup() {
		Iterator iter = new Hashtable(imageCache).keySet().iterator();
		while (iter.hasNext()) {
			((Image) iter.next()).flush();
		}
		imageCache.clear();
		initialized = false;
	}
}
