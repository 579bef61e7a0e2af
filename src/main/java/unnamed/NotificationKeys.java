/*
 * Holds string constants with no behaviour. The NOTIF_* values look like notification names, while
 * the short lower-case values look like keys for data that goes with them. The group after the
 * InputKeys comment holds a separate set of upper-case command-like values.
 */
package unnamed;

public class NotificationKeys 
{
   /**
    * Each upper-case value here repeats its constant's name in capitals, with underscores between
    * words.
    */
   public static final String  notifStateStart     =   "NOTIF_STATE_START";
   public static final String  notifStateEnd       =   "NOTIF_STATE_END";
   public static final String  notifAppStarted     =   "NOTIF_APP_STARTED";
   public static final String  notifAppEnded       =   "NOTIF_APP_ENDED";
   /**
    * From here the values are short and lower-case, unlike the notification names above them.
    */
   public static final String  stateKey            =   "state";
   public static final String  playlistKey         =   "pl";
   public static final String  menuLangKey         =   "menulang";
   public static final String  audioLangKey        =   "audiolang";
   public static final String  subsLangKey         =   "subslang";
   public static final String  subsFlagKey         =   "subsflag";
   /**
    * The only differences between these two keys and regionKey below are a one-letter prefix and
    * its capitalisation.
    */
   public static final String  audioRegionKey      =   "Aregion";
   public static final String  subsRegionKey       =   "Sregion";
   public static final String  regionKey	   =   "region";
   public static final String  parentalKey         =   "parental";
   public static final String  countryCodeKey      =   "country_code";
   public static final String  expectedCardsKey    =   "expected_cards";
   public static final String  featureKey          =   "feature";
   public static final String  pathKey             =   "path";
   /**
    * This constant takes the NOTIF_ style, even though it comes after the lower-case keys.
    */
   public static final String  notifEndApp         =   "NOTIF_END_APP";
   // InputKeys
   public static final String  playPl              =   "PLAY_PL";
   /**
    * SRF_* and CHNG_* come in matching sets for audio, subtitles and the subtitle flag.
    */
   public static final String  srfAudio            =   "SRF_AUDIO";
   public static final String  srfSubtitles        =   "SRF_SUBTITLES";
   public static final String  srfSubsFlag         =   "SRF_SUBS_FLG";
   public static final String  changeAudio         =   "CHNG_AUDIO";
   public static final String  changeSubtitles     =   "CHNG_SUBTITLES";
   public static final String  changeSubsFlag      =   "CHNG_SUBS_FLG";
   public static final String  commOn              =   "COMM_ON";
   public static final String  commOff             =   "COMM_OFF";
   public static final String  reqStreams          =   "REQ_STREAMS";
   public static final String  stepPlayVam         =   "STEP_PLAY_VAM";
 
}
