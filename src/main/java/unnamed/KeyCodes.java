package unnamed;

/**
 * remote control key codes (HAVi HRcEvent / AWT KeyEvent values)
 */
public class KeyCodes {
	public static final int COLORED_KEY_0 = 403;
	public static final int COLORED_KEY_1 = 404;
	public static final int COLORED_KEY_2 = 405;
	public static final int COLORED_KEY_3 = 406;
}
