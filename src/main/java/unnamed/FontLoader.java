package unnamed;

import java.awt.Font;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * loads a font by name: file RESOURCES_PATH + name + ".ttf", else the default font
 */
public class FontLoader {
	// fits the 49 pixel boxes of the timeline labels
	private static final float SIZE = 32f;

	private static Hashtable fonts = new Hashtable();

	public static Font loadFont(String name) {
		Font font = (Font) fonts.get(name);
		if (font == null) {
			try {
				InputStream in = new FileInputStream(GlobalConfig.RESOURCES_PATH + name + ".ttf");
				try {
					font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(SIZE);
				}
				finally {
					in.close();
				}
			}
			catch (Exception e) {
				font = new Font(GlobalConfig.DEFAULT_FONT_NAME, Font.PLAIN, (int) SIZE);
			}
			fonts.put(name, font);
		}
		return font;
	}
}
