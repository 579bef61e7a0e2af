/*
 * Holds disc-wide settings as static fields layered on GlobalConfig: mutable flags that switch
 * checks and loading behaviour, final numbers naming the persistent registers where state is kept,
 * and a configuration path. There are no methods, so other classes read and assign these statics
 * directly, and every assignment is seen by all code in the process. The register numbers fall
 * into player-wide flags, two parallel interruption-point blocks that hold playback state for
 * resuming, and disc-specific state.
 */
package unnamed;

import java.io.File;

public class DiscConfig2 extends GlobalConfig {

	/**
	 * Bare file name with no directory; CONFIGURATION_PATH ends in a separator, so the two can be
	 * joined by plain concatenation.
	 */
	public static String TITLE_CONFIGURATION_FILENAME = "config.xml"; //$NON-NLS-1$
	public static int FEATURE_PL = 0;

	public static int EXIT_TITLE = 0;

	// *************************
	// ** PARENTAL FEATURES
	// *************************
	public static boolean isQcMode = true;

	public static boolean REGION_CHECK_REQUIRED = false;
	/**
	 * No initializer, so this holds 0 until some code assigns it; PARENTAL_TO_CHECK_FOR behaves
	 * the same, and DUTCH_AGE_LEVEL starts as null.
	 */
	public static int REGION_TO_CHECK_FOR;

	public static boolean PARENTAL_CHECK_REQUIRED = false;
	public static int PARENTAL_TO_CHECK_FOR;

	public static boolean VERSION_CHECK_CARD = false;

	public static boolean PROGRESSIVE_RESOUCE_LOADING = false;

	public static boolean HAS_BD_PLUS = false;

	public static boolean HAS_BOOTSTRAP = true;

	public static final int TITLE_INT = 1;
	public static final int TITLE_DOM = 2;
	public static final int TITLE_MIX = 3;
	/**
	 * Defaults to TITLE_MIX (3); the three TITLE_ constants above are the values meant for this
	 * field.
	 */
	public static int TITLE_TYPE = TITLE_MIX;

	public static String DUTCH_AGE_LEVEL;

	public static boolean TEST_MODE = false;

	/*
	 * PLAYER GLOBAL PERSISTENT REGISTERS
	 */
	public static final int DISCID_GPR = 0x1f4;
	public static final int REGION_CODE_GPR = 0x1fa;
	public static final int MENU_LANGUAGE_GPR = 0x1fb;
	public static final int COUNTRY_CODE_GPR = 0x1fc;
	public static final int BDJ_STEREOSCOPIC_CAPABILITY_GPR = 0x1fd;
	public static final int DISPLAY_CAPABILITY_GPR = 0x1fe;

	public static final int JP_COPYRIGHT_CARD_PLAYED_FLAG_GPR = 0x1ff;

	public static final int GERMAN_FSK_CARD_PLAYED_FLAG_GPR = 0x200;

	public static final int DUTCH_AGE_CERT_PLAYED_FLAG_GPR = 0x201;

	public static final int FBI_ANTI_PIRACY_CARD_PLAYED_FLAG_GPR = 0x202;

	public static final int INTL_ANTI_PIRACY_CARD_PLAYED_FLAG_GPR = 0x203;

	public static final int TOP_MENU_PLAYED_FLAG_GPR = 0x204;

	public static final int RATING_CARD_PLAYED_FLAG_GPR = 0x205;

	public static final int MAIN_FEATURE_PLAYED_FLAG_GPR = 0x206;

	public static final int _3D_GPR = 0x207;

	// DISC STATE FLAGS
	public static final int FORCED_DERIVATIVE_TRAILER_PLAYED_FLAG = 0x208;
	public static final int MAIN_FEATURE_VERSION_ID_GPR = 0x209;

	// main feature interruption point
	public static final int MAIN_FEATURE_PLAYLIST_ID_GPR = 0x20a;
	public static final int MAIN_FEATURE_PLAYLIST_MEDIATIME_GPR = 0x20b;
	/**
	 * MEDIATIME takes 0x20b and this entry starts at 0x20d, so 0x20c is left unassigned; the VAM
	 * block has the same gap at 0x21f.
	 */
	public static final int MAIN_FEATURE_DISPLAY_SECONDARY_VIDEO_FLAG_GPR = 0x20d;
	public static final int MAIN_FEATURE_DISPLAY_FULL_SCREEN_FLAG_GPR = 0x20e;
	public static final int MAIN_FEATURE_SECONDARY_VIDEO_STREAM_ID_GPR = 0x20f;
	public static final int MAIN_FEATURE_PRIMARY_AUDIO_STREAM_ID_GPR = 0x210;
	public static final int MAIN_FEATURE_SECONDARY_AUDIO_FLAG_GPR = 0x211;
	public static final int MAIN_FEATURE_SECONDARY_AUDIO_STREAM_ID_GPR = 0x212;
	public static final int MAIN_FEATURE_DISPLAY_SUBTITLE_FLAG_GPR = 0x213;
	public static final int MAIN_FEATURE_SUBTITLE_STREAM_ID_GPR = 0x214;
	public static final int MAIN_FEATURE_PIP_SUBTITLE_FLAG_GPR = 0x215;
	public static final int MAIN_FEATURE_PIP_SUBTITLE_STREAM_ID_GPR = 0x216;
	public static final int MAIN_FEATURE_PLAYLIST_ANGLE_GPR = 0x217;
	public static final int MAIN_FEATURE_PRE_COMMENTARY_PRIMARY_AUDIO_STREAM_ID_GPR = 0x218;
	public static final int MAIN_FEATURE_PRE_COMMENTARY_DISPLAY_SUBTITLE_FLAG_GPR = 0x219;
	public static final int MAIN_FEATURE_PRE_COMMENTARY_SUBTITLE_STREAM_ID_GPR = 0x21a;
	public static final int MAIN_FEATURE_PRE_PIP_DISPLAY_SUBTITLE_FLAG_GPR = 0x21b;
	public static final int MAIN_FEATURE_PRE_PIP_SUBTITLE_STREAM_ID_GPR = 0x21c;

	// vam interruption point
	public static final int VAM_PLAYLIST_ID_GPR = 0x21d;
	/**
	 * Each VAM entry sits 0x13 above its main-feature counterpart, for example playlist ID 0x20a
	 * to 0x21d and angle 0x217 to 0x22a; the PRE_ entries 0x218 to 0x21c have no VAM match.
	 */
	public static final int VAM_PLAYLIST_MEDIATIME_GPR = 0x21e;
	public static final int VAM_DISPLAY_SECONDARY_VIDEO_FLAG_GPR = 0x220;
	public static final int VAM_DISPLAY_FULL_SCREEN_FLAG_GPR = 0x221;
	public static final int VAM_SECONDARY_VIDEO_STREAM_ID_GPR = 0x222;
	public static final int VAM_PRIMARY_AUDIO_STREAM_ID_GPR = 0x223;
	public static final int VAM_SECONDARY_AUDIO_FLAG_GPR = 0x224;
	public static final int VAM_SECONDARY_AUDIO_STREAM_ID_GPR = 0x225;
	public static final int VAM_DISPLAY_SUBTITLE_FLAG_GPR = 0x226;
	public static final int VAM_SUBTITLE_STREAM_ID_GPR = 0x227;
	public static final int VAM_PIP_SUBTITLE_FLAG_GPR = 0x228;
	public static final int VAM_PIP_SUBTITLE_STREAM_ID_GPR = 0x229;
	public static final int VAM_PLAYLIST_ANGLE_GPR = 0x22a;

	// other persistent state
	public static final int VAM_RESUME_FEATURE_AFTER_VAM_GPR = 0x22b;
	public static final int TOPICS_TOPIC_ID_GPR = 0x22c;
	public static final int SPECIAL_FEATURE_TITLE_NUMBER_GPR = 0x22d;
	public static final int SPECIAL_FEATURE_RESUME_FLAG_GPR = 0x22e;

	public static final int EXECUTE_HDMV_RESET_TITLE_GPR = 0x256;
	public static final int POST_RESET_TITLE_GPR = 0x257;
	public static final int PLAYER_UPDATE_CARD_PLAYED_GPR = 0x320;

	public static final int FORCED_TRAILER_NUNBER_GPR = 0x321;
	public static final int VAM_COMPLETED_GPR = 0x322;

	/*
	 * These are the disc specific GPRS
	 */
	public static final int DISC_STATEGPRS_INITIALIZED = 0x323;

	/**
	 * Numbering jumps from 0x323 to 0x32b and then to 0x334, leaving the values between unassigned
	 * here.
	 */
	public static final int VAM_PLAY_ALL_NUMBER_GPR = 0x32b;

	/**
	 * A non-final short, unlike the other register numbers, so it can be reassigned and widens to
	 * int where an int register number is expected.
	 */
	public static short JUMPED_LIVE_EXTRAS_RESUME_GPR = 0x334;

	/**
	 * Built once, when the class is initialized, from the bluray.vfs.root system property followed
	 * by BDMV, JAR and a numbered directory, and always ending with File.separator.
	 */
	public static String CONFIGURATION_PATH = System.getProperty("bluray.vfs.root") + File.separator //$NON-NLS-1$
			+ "BDMV" + File.separator + "JAR" + File.separator + "99999" + File.separator; //$NON-NLS-1$ //$NON-NLS-2$

}
