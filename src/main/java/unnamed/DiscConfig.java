package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * DiscConfig - disc level Template configuration. Holds the static flags of the Template and
 * resolves which language resource file is loaded for the menus.
 */
public class DiscConfig extends Platform {
    public static ArrayList VamsWithComm;
    public static String lastVamName = "";
    public static String lastPlayAllVamName = "";
    public static String FirstPlayAllVamName = "";
    public static String LastVamInFirstMenu = "";

    public static int VAM_JUMP_DELAY = 1000;
    public static int MULTI_DISC_OFFSET = 0;

    // Total number of chapters.
    public static int TOTAL_CHAPTER_NUM = 0;

    public static boolean WAIT_FOR_MARK = false;

    /* ############# FLAGS ############# */
    public static boolean SKIP_LOGO = false; /*Set to <CODE>true</CODE> if the logo should be skipped.*/
    public static boolean IS_PART1_AND_PART2 = false;

    public static String SecondPlaylistInExtras = "";

    public static HashMap forcedTrailersMap = new HashMap();

    // Bookmarking
    public static final int MAX_NUMBER_OF_BOOKMARKS = 64;

    public static boolean BK_ADD_ZERO = true;
    public static int NUMBER_OF_CHAPTERS1;
    public static final long SECOND = 1000000000L;
    public static final long TIMELINE_STEP_VALUE = 5005000192L;

    //AUTOPLAY

    /** Sets whether the disclaimer should be played or not. */
    public static boolean TNR_AutoPlay_Disclaimer = false;
    public static boolean Generic_AutoPlay_Disclaimer = false;

    //BD WARNINGS
    public static boolean PLAY_INTERPOL = false; /*Set to <CODE>true</CODE> if the interpol warning should be played. */
    public static boolean PLAY_MPAA = false;/*Set to <CODE>true</CODE> if the warning about the MPAA should be played.*/

    public static boolean PLAY_FRENCH_VISA = true;/*Set to <CODE>true</CODE> if the french visa warning should be played.*/

    public static boolean Resume_Over_Black = false;
    public static boolean RESUME_PLAYS_MENU_INTRO_VIDEO = false;
    public static boolean PLAY_EURO_WRN = false;
    public static boolean PLAY_LAM_WRN = false;
    public static boolean PLAY_ASIA_WRN = false; /*Set to <CODE>true</CODE> if the asian warning should be played.*/
    public static boolean PLAY_INDIA_CERT = false;/*Set to <CODE>true</CODE> if the india certificate should be played.*/

    //MENU LANGUAGES
    public static boolean Menus_TEXT = false;
    public static boolean Menus_ICONIC = false;
    public static String defaultMenuLangIfEngNotExist = "";
    public static boolean BDLiteMode = false; /*Disc is a BD Lite disc */
    public static boolean IS_BINGE_MODE = false; /*Is this a Binge Disc */

    //OPTIONS SCREEN
    public static boolean USE_ABS_LAYOUT = false;
    public static boolean TOPMENU_HAS_SUB_VIDEOS = true; /*Set to true if the Top Menu has sub-videos, else set to false */

    //TOPMENU AND FEATURE LAUNCH
    public static boolean HAS_HIDDEN_CREDIT_CHAPTER = false;
    /*The following flags are available to support 3D playback:*/
    public static boolean CAN_PLAY_3D = false; /*Inform the Template the disc has 3D content using CAN_PLAY_3D flag */
    public static boolean IS_PROFILE_5 = false;
    /*The Connected to 3D flag identifies if the player is currently connected to a 3D compatible TV. */
    public static boolean IS_CONNECTED_TO3D_DISPLAY = false;
    /* The Is 3D Disc flag identifies if a 3D Disc is played. */
    public static boolean IS_3D_DISC = false;

    public static int OFFSET_SEQUENCEID_3D_TOPMENU = 0;

    public static int OFFSET_SEQUENCEID_3D_FEATURE = 0;
    public static int OFFSET_3D_PU = 6;

    public static int THREE_D_ERROR_EXIT_TITLE = 5;
    public static final String THREE_D_ERROR_MENU_ID = "threeDErrorMenu";

    // This flag identifies Profile 6 playback.
    public static boolean IS_PROFILE_6 = false;

    // This flag identifies if the non-4K warning should be skipped.
    public static boolean SKIP_NONE4K_WARNING = false;

    // This flag identifies a DOVI disc.
    public static boolean IS_DOVI_DISC = false;

    // This flag identifies a HDR10PLUS disc.
    public static boolean IS_HDR10PLUS_DISC = false;

    // Tone Mapping Control Flags
    // This flag controls if the Tone Mapping feature is enabled or not.
    public static boolean ENABLE_TONE_MAPPING_CONTROL = true;

    // This value identifies the time taken to 'transition' from On to Off or Vice Versa.
    public static int TONE_MAPPING_TRANSITION_DURATION = 1500;

    public static boolean saveSettingsOnPressYES = false;
    public static boolean HAS_SPLASH = false;
    public static long UHD_BLACK_DELAY = 5000L;/* The time in milliseconds to delay playback of the Splash Video on 4K discs. */
    public static long BD_BLACK_DELAY = 0L;/* The time in milliseconds to delay playback of the Splash Video on BD discs. */
    public static long SPLASH_DELAY = 5000L;/* The time in milliseconds to delay playback of the Splash Video on all discs. */
    public static final String SPLASH_PLAYED = "splash_played";

    public static boolean ALWAYS_PLAY_SPLASH = false;/* Boolean to force an always play of a Splash screen. */

    //This is the value for shifting the position of Popup accordingly.
    public static int popupShift = 0;

    public static int tmShift = 0;

    public static int avPopupShift = 0;

    // Variable which identifies if the disc loaded is a VAM disc.
    public static boolean isVAMDisc = false;

    public static final long TIMELINE_STEP_15_SECONDS = 15000000000L;
    public static final long TIMELINE_STEP_60_SECONDS = 60000000000L;

    public static final String PLAYALL_NAME = "playall";
    public static final Byte versionID = new Byte((byte) 2);
    public static long[] chaptersMediaTime1;
    public static long TOTAL_PROGRESS1;
    public static final String DELETED_SCENES_COMMENTARY = "deletedScenesCommentary";
    public static String currentLoadedMenuLanguage = "";
    public static String selectedAudioButtonLanguageFromILSM = null;
    public static String currentAudioRegion = "DM";
    public static boolean JPN_DISC_ONLY = false;
    public static ArrayList DiscMenuLanguage;

    /* Loader functionality */

    public static final String Loader = "loader";

    public static String PLAY_WARNINGS_AFTER = "";
    public static String PLAY_FRENCH_VISA_BEFORE = "";

    public static boolean IS_VAM_ONLY_DISC = false;
    public static String longestVAMPlaylist = null;

    public static boolean resourceLoaded = false;
    public static String Theatrical_Feature = "FPL_MainFeature";
    public static String Extended_Feature = "FPL_MainFeature_EXT";

    public static int startTitle = -1;

    protected static DiscConfig templateConfig = null;
    public static String MainXletClassName = null;

    public static boolean HAS_TRUE_SF_MENU = true;

    public static boolean DISC_HAS_ONLY_GER_MENU = false;/** German only menu */

    public static float SS_NOR_OPACITY_LEVEL = 1f;
    public static int sleeptimeAfterActivationBingeTemplate = 500;

     public static boolean HAS_FEATURE_INTRO = false;
     public static String FEATRE_INTRO_PLAYLLIST_NAME = "SF_Feature_Intro";
     // Variables for Stop Resume functionality of VAMs
    public static boolean VAM_HAS_STOP_RESUME_FUNCTIONALITY = false;

    /**
     * -Global static Variable use for adjusting the vertical position of the popup animation.
     */

    public static int ANIMATION_Y_OFFSET = 0;

     public static boolean USE_OSI_FOR_COMMOSI = false;

     /**
      * Whether the photosensitive seizure warning card should be played.
      */
     public static boolean PLAY_PHOTOSENSETIVE_SEIZURE_CARD = false;

     /**
      * Set when the feature has no embedded subtitle streams.
      */
     public static boolean FEATURE_HAS_NO_TRUE_EMBEDED_SUB_STREAMS = false;

     public static boolean BD_LITE_MODE_HAS_SF_DESCRIPTION = false;

     public static boolean SF_TIER_REMEMBER_NAVIGATION = false;
     public static boolean USE_FULL_PU_TIME_ON_SIMULATOR = true;
     /** Flag for specific branching disc handling */
     public static boolean IS_BRANCHING_DISC = false;

    public void init() {
        if (Platform.isOnPC) {
            HAS_SPLASH = false;
        }
        VamsWithComm = new ArrayList();
    }

    // Returns the suffix of the resource file for the menu language, falling back through the
    // other language settings and the default English region file.
    public static String getLanguageFilePath() {
        String engRegion = null;

        if (JPN_DISC_ONLY) {
            return "_jpn";
        }
        String menuLang = CacheManager.getInstance().getMenuLanguageCode(false);
        if ("cat".equals(menuLang)) {
            menuLang = "spa";
        }
        if ("eus".equals(menuLang))
        {
            menuLang = "spa";
        }
        String filepath = getMenuLanguage(menuLang);

        if ("eng".equals(menuLang) && filepath == null)
        {
            String eng_Region = getDefaultRegionCodeForLanguage(menuLang);
            if (!eng_Region.equals("")) {
                String defEngPath = "eng" + "_" + eng_Region;
                String rez_file = RESOURCES_PATH + "resources" + "_" + defEngPath + ".xml";
                File f = new File(rez_file);
                if (f.exists()) {
                    return "_" + defEngPath;
                }
            }
        }

        if (filepath != null) {
            return "_" + filepath;
        }

        String audioLang = CacheManager.getInstance().getAudioLanguageCode(true);
        if ("cat".equals(audioLang) || "eus".equals(audioLang)) {
            audioLang = "spa";
        }
        String subtitleLang = CacheManager.getInstance().getSubtitleLanguageCode(true);
        if ("cat".equals(subtitleLang) || "eus".equals(subtitleLang)) {
            subtitleLang = "spa";
        }
        filepath = getMenuLanguage(audioLang);

        if (filepath != null) {
            return "_" + filepath;
        }

        if ("eng".equals(audioLang) && filepath == null)
        {
            String eng_Region = getDefaultRegionCodeForLanguage(audioLang);
            if (!eng_Region.equals("")) {
                String defEngPath = "eng" + "_" + eng_Region;
                String rez_file = RESOURCES_PATH + "resources" + "_" + defEngPath + ".xml";
                File f = new File(rez_file);
                if (f.exists()) {
                    return "_" + defEngPath;
                }
            }
        }

        filepath = getMenuLanguage(subtitleLang);

        if (filepath != null) {
            return "_" + filepath;
        }

        //Fallback to engLang because no main menu is supported in selected audio or subtitle language
        if ("eng".equals(subtitleLang) && filepath == null)
        {
            String eng_Region = getDefaultRegionCodeForLanguage(subtitleLang);
            if (!eng_Region.equals("")) {
                String defEngPath = "eng" + "_" + eng_Region;
                String rez_file = RESOURCES_PATH + "resources" + "_" + defEngPath + ".xml";
                File f = new File(rez_file);
                if (f.exists()) {
                    return "_" + defEngPath;
                }
            }
        }

        //Fallback to the English resource file of the default region
        String defRegionCode = getDefaultRegionCodeForLanguage(menuLang);
        if (!defRegionCode.equals("")) {
            String defLangPath = "eng" + "_" + defRegionCode;
            String rez_file = RESOURCES_PATH + "resources" + "_" + defLangPath + ".xml";
            File f = new File(rez_file);
            if (f.exists()) {
                return "_" + defLangPath;
            }
        }

        if (defaultMenuLangIfEngNotExist.equals("")) {
            return "_" + "eng";
        } else {
            return "_" + defaultMenuLangIfEngNotExist;
        }
    }

    public static String getMenuLanguage(String bdaLang) {
        String rez_file = RESOURCES_PATH + "resources" + "_" + bdaLang + ".xml";
        File f = new File(rez_file);
        if (f.exists()) {
            return bdaLang;
        }
        return null;
    }

    public static String getDefaultRegionCodeForLanguage(String bdaLang) {
        if (MenuPlaybackHelper.shouldUseIconicMenus()) {
            return "uk";
        }
        return "us";
    }

    public String getLoadingResourcesLanguage() {
        String langFile = getLanguageFilePath();
        if (langFile != null) {
            return langFile;
        }
        return "_eng";
    }

    public static boolean alwaysPlaySplashOnBD() {
        if (!IS_UHD_DISC && ALWAYS_PLAY_SPLASH) {
            return true;
        }
        return false;
    }

    public static boolean alwaysPlaySplashOnUHD() {
        if (IS_UHD_DISC && ALWAYS_PLAY_SPLASH) {
            return true;
        }
        return false;
    }

    public static DiscConfig getInstance() {
        return templateConfig;
    }

    public static void dumpMemory(String s) {
        System.gc();
        System.gc();
        for (int i = 0; i < 5; i++) {
            System.gc();
            Runtime.getRuntime().gc();
        }

    }
}
