/*
 * Defines a set of string identifiers as public static final constants, one per named card or
 * playback segment, with no methods or state; other code uses these values directly when it needs
 * to name one of these items.
 */
package unnamed;

public class DiscCardIds {

    /**
     * These are compile-time constants, so Java copies their values into the classes that use
     * them; changing a value here needs those classes rebuilt as well.
     */
    public static final String postFeatureDiscBreak = "POST_FEATURE_DISC_BREAK";

    public static final String preFeatureDiscBreak = "PRE_FEATURE_DISC_BREAK";

    public static final String langSelect = "LANG_SELECT";

    public static final String no4kWarning = "NO4K_WARNING";

    public static final String japanWarning = "JAPAN_WARNING";

    /**
     * The field name and its string value differ here, so any code matching on the text must use
     * the value, not the field name.
     */
    public static final String studioLogo = "WARNER_LOGO";

    public static final String frenchVisa = "FRENCH_VISA";

    public static final String interpol = "INTERPOL";

    public static final String warningEur = "WARNING_EUR";

    public static final String warningLam = "WARNING_LAM";

    public static final String warningAsia = "WARNING_ASIA";

    public static final String indiaCert = "INDIA_CERT";

    public static final String forcedTrailersDisclaimer = "FORCEDTRAILERS_DISCLAIMER";

    public static final String threeDErrorCard = "THREE_D_ERROR_CARD";

    public static final String initDummy = "INIT_DUMMY";

    public static final String postLangSelect = "POST_LANG_SELECT";

    public static final String preDummy = "PRE_DUMMY";

    public static final String bdLogo = "BD_LOGO";

    public static final String fskCard = "FSK_CARD";

    public static final String forcedTrailer = "FORCED_TRAILER";

    public static final String intlForcedTrailer = "INTL_FORCED_TRAILER";

    public static final String fbi = "FBI";

    public static final String mainMenu = "MAIN_MENU";

    public static final String mpaa = "MPAA";

    public static final String mainFeature = "MAIN_FEATURE";

    public static final String mainFeatureIntro = "MAIN_FEATURE_INTRO";

    public static final String dubCard = "DUB_CARD";

    public static final String vam = "VAM";

    public static final String vamPlayAll = "VAM_PLAY_ALL";

    public static final String vamDisclaimer = "VAM_DISCLAIMER";

    public static final String vamCopyright = "VAM_COPYRIGHT";

    public static final String copyrightCard = "COPYRIGHT_CARD";

    public static final String assetLoader = "ASSET_LOADER";

    /**
     * This value is mixed case with no underscores, unlike the other values, so any comparison
     * must use exactly this spelling.
     */
    public static final String vamAutoPlay = "VAMAutoPlay";

    public static final String topMenuCheckpoint = "TOP_MENU_CHECKPOINT";

    public static final String postResumeDummy = "POST_RESUME_DUMMY";

    public static final String resume = "RESUME";

    public static final String specialCard = "SPECIAL_CARD";

    public static final String ukTrustIndustryTrailer = "UK_TRUST_INDUSTRY_TRAILER";

    public static final String preRoll = "PRE_ROLL";

    public static final String fbiIntro = "FBI_INTRO";

    public static final String mpaaIntro = "MPAA_INTRO";

    public static final String frenchVisaIntro = "FRENCH_VISA_INTRO";

    /**
     * The spelling of this value differs from the field name, so code that matches on the text
     * must use the value exactly as written here.
     */
    public static final String photoSensitive = "PHOTO_SENSETIVE";
}
