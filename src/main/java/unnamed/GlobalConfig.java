package unnamed;

/**
 * global settings of the application, set by the starters and the disc configuration file
 */
public class GlobalConfig {
	// running in the PC simulator
	public static boolean isOnPC = false;

	// directory of the configuration file, resources*.xml and bluray_project.bin
	public static String RESOURCES_PATH = "resources/";
	public static String PLAYLIST_DIR_PATH = "resources/";
	public static String DEFAULT_CONFIGURATION_FILENAME = "config.xml";

	public static boolean IS_UHD_DISC = false;
	public static boolean LOAD_SOUND_BDMV = false;
	public static boolean DEBUG_BUILD = false;

	// messages below this level are not printed
	public static int minLogLevel = 0;

	public static boolean USE_MULTI_TITLES = false;
	public static boolean USE_NEW_DRAWER = false;
	public static boolean disablePCBackgrounds = false;
	public static String DEFAULT_FONT_NAME = "Dialog";
	public static boolean drawWithShadows = false;
	public static boolean isNetworkingSupported = false;

	// xlet properties and disc id, set on the disc path
	public static String ORG_ID = "0";
	public static String APP_ID = "0";
	public static String DISC_ID = "00000000000000000000000000000000";

	// region playback code bits of PSR 20
	public static final int REGION_A = 1;
	public static final int REGION_B = 2;
	public static final int REGION_C = 4;

	public static ResourceRepository resourceRepo = null;
}
