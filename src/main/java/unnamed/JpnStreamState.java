/*
 * Chooses the starting audio language, subtitle language, audio codec and subtitle settings for
 * the main feature, and writes them into the settings map and the state machine. updateStateStatic
 * reads the player's audio and subtitle language registers and, for Japanese titles or the _jpn
 * menu, passes them through initializeJPN, which tests a fixed ordered list of language cases and
 * returns its choices in a StreamInfoRecord. The static isJPNStreamInitDone flag carries whether a
 * case matched, and the later fallback and codec steps are skipped when it did. When saved
 * settings are being restored, the stored properties are copied back instead.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class JpnStreamState extends SubtitleState
{
    /**
     * String form of the register value that counts as no language; it is set by each constructor,
     * so it stays null and matches nothing until a JpnStreamState has been built.
     */
    private static String invalidStreamValue;
    /**
     * Whether initializeJPN matched one of its cases on the last fresh pass of updateStateStatic;
     * that pass resets it to false before testing.
     */
    public static boolean isJPNStreamInitDone = false;
    /**
     * Preferred codec when the chosen audio language has a stream in it; secondaryCodec is the
     * fallback, and if neither exists the incoming codec value is kept.
     */
    private static String primaryCodec = "MLP";
    private static String secondaryCodec = "DTS";
    
    public JpnStreamState(String name)
    {
        super(name);
        // updateStateStatic compares the register codes against this string and substitutes eng
        // when they match.
        invalidStreamValue = PlayerRegisters2.getInstance().intToString(16777215);
    }
    
    /**
     * This state plays no playlist of its own and always reports itself valid; its work is done
     * through updateState.
     */
    protected Playlist getPlaylist() { return null; }    
    public boolean isValid() { return true; }
    protected boolean onEntry() { return false; }
    
    /**
     * ADLG, SDLG and MAIN_FEATURE must be non-null, since all are dereferenced before any case is
     * tested. Java passes arguments by value, so the reassignments below stay local and every
     * result, changed or not, leaves through the returned record. The cases are tested in order
     * and only the first match applies; if none matches, the inputs come back unchanged with
     * isJPNStreamInitDone false.
     */
    public static StreamInfoRecord initializeJPN(String ADLG, String SDLG, SubtitleState MAIN_FEATURE, boolean subFlag, String subSetting, String subType, String audioCodec)
    {
        String current_ADLG = null;
        String current_SDLG = null;
        boolean jpnOriginalAudio = false;
        boolean jpnAudioExists = false;
        boolean audioExistsOnDisc = false;
        boolean subtitleExistsOnDisc = false;
        // This local hides the static field of the same name; it is what the record carries back,
        // and updateStateStatic copies it into the field.
        boolean isJPNStreamInitDone = false;
        // The first audio and first subtitle stream of the feature's playlist count as the
        // original languages; each is an empty string when the playlist has none.
        current_ADLG = getOriginalAudioStreamLU(MAIN_FEATURE);
        current_SDLG = getOriginalSubtitleStreamLU(MAIN_FEATURE);
        jpnOriginalAudio = isJPNOriginalAudio(MAIN_FEATURE);
        jpnAudioExists = isJPNAudioExists(MAIN_FEATURE);
        audioExistsOnDisc = isAudioExistsOnDisc(ADLG, MAIN_FEATURE);
        subtitleExistsOnDisc = isSubtitleExistsOnDisc(SDLG, MAIN_FEATURE);
        // Case 1: the requested audio is on the disc and is the original or English, and Japanese
        // subtitles are asked for. Example: registers eng/jpn on a feature whose first audio
        // stream is jpn switch both to jpn, with subSetting TXT and subFlag true only if the
        // feature reports a matching subtitle stream.
        if (audioExistsOnDisc && (ADLG.equals(current_ADLG) || ADLG.equals("eng")) && SDLG.equals("jpn"))
        {
            aud_sub_combo_001: {
                if (jpnOriginalAudio)
                {
                    ADLG = "jpn";
                    SDLG = "jpn";
                    if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                    {
                        subSetting = "TXT";
                        subFlag = true;
                    }
                    else
                        subFlag = false;
                }
                else
                {
                    SDLG = "jpn";
                    // With a non-Japanese original, subFlag becomes true only when the subtitle
                    // register code reads jpn; otherwise the caller's flag is kept.
                    if (!PlayerRegisters2.getInstance().getPsr17Code(true).equals("jpn"));
                    else
                        subFlag = true;
                }
                isJPNStreamInitDone = true;
            }
        }
        else
        {
            // Case 2: same audio test with English subtitles; the codec is picked by the
            // primary-then-secondary rule and subtitles stay English.
            if (audioExistsOnDisc && (ADLG.equals(current_ADLG) || ADLG.equals("eng")) && SDLG.equals("eng"))
            {
                aud_sub_combo_002: {
                    // Codec rule repeated in later cases: MLP if the feature has an ADLG stream
                    // with it, else DTS if it has one, else the incoming value. Example: a feature
                    // whose eng audio exists only as DTS turns the incoming MLP into DTS.
                    if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                    {
                        if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                            audioCodec = secondaryCodec;
                    }
                    else
                        audioCodec = primaryCodec;
                    SDLG = "eng";
                    if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                    {
                        subSetting = "TXT";
                        subFlag = true;
                    }
                    else
                        subFlag = false;
                    isJPNStreamInitDone = true;
                }
            }
            else
            {
                // Case 3: same audio test, but the requested subtitle language is not on the disc,
                // so subtitles switch to Japanese with the flag off.
                if (audioExistsOnDisc && (ADLG.equals(current_ADLG) || ADLG.equals("eng")) && !subtitleExistsOnDisc)
                {
                    aud_sub_combo_003: {
                        if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                        {
                            if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                audioCodec = secondaryCodec;
                        }
                        else
                            audioCodec = primaryCodec;
                        subFlag = false;
                        SDLG = "jpn";
                        isJPNStreamInitDone = true;
                    }
                }
                else
                {
                    // Case 4: Japanese audio and subtitles requested. If Japanese audio is on the
                    // disc it is kept; otherwise audio falls back to the original language, the
                    // codec is recomputed and subtitles are turned on.
                    if (ADLG.equals("jpn") && SDLG.equals("jpn"))
                    {
                        aud_sub_combo_004: {
                            if (jpnAudioExists)
                            {
                                if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                                {
                                    subSetting = "TXT";
                                    subFlag = true;
                                }
                                else
                                    subFlag = false;
                            }
                            else
                            {
                                ADLG = current_ADLG;
                                if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                {
                                    if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                        audioCodec = secondaryCodec;
                                }
                                else
                                    audioCodec = primaryCodec;
                                subFlag = true;
                            }
                            isJPNStreamInitDone = true;
                        }
                    }
                    else
                    {
                        // Case 5: Japanese audio with English subtitles; without Japanese audio on
                        // the disc, audio reverts to the original and Japanese subtitles are
                        // turned on.
                        if (ADLG.equals("jpn") && SDLG.equals("eng"))
                        {
                            aud_sub_combo_005: {
                                if (jpnAudioExists)
                                {
                                    if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                                    {
                                        subSetting = "TXT";
                                        subFlag = true;
                                    }
                                    else
                                    {
                                        SDLG = "eng";
                                        subFlag = false;
                                    }
                                }
                                else
                                {
                                    ADLG = current_ADLG;
                                    if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                    {
                                        if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                            audioCodec = secondaryCodec;
                                    }
                                    else
                                        audioCodec = primaryCodec;
                                    SDLG = "jpn";
                                    subFlag = true;
                                }
                                isJPNStreamInitDone = true;
                            }
                        }
                        else
                        {
                            // Case 6: Japanese audio with a subtitle language that is not on the
                            // disc; handled like case 5 but keeping Japanese subtitles either way.
                            if (ADLG.equals("jpn") && !subtitleExistsOnDisc)
                            {
                                aud_sub_combo_006: {
                                    if (jpnAudioExists)
                                    {
                                        if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                                        {
                                            subSetting = "TXT";
                                            subFlag = true;
                                        }
                                        else
                                        {
                                            SDLG = "jpn";
                                            subFlag = false;
                                        }
                                    }
                                    else
                                    {
                                        ADLG = current_ADLG;
                                        if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                        {
                                            if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                                audioCodec = secondaryCodec;
                                        }
                                        else
                                            audioCodec = primaryCodec;
                                        SDLG = "jpn";
                                        subFlag = true;
                                    }
                                    isJPNStreamInitDone = true;
                                }
                            }
                            else
                            {
                                // Cases 7 to 9 cover a requested audio language that is not on the
                                // disc; each reverts audio to the original language and recomputes
                                // the codec. English subtitles keep the English choice, while
                                // Japanese or missing subtitles switch to Japanese with the flag
                                // on.
                                if (!audioExistsOnDisc && SDLG.equals("eng"))
                                {
                                    aud_sub_combo_007: {
                                        ADLG = current_ADLG;
                                        if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                        {
                                            if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                                audioCodec = secondaryCodec;
                                        }
                                        else
                                            audioCodec = primaryCodec;
                                        if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                                        {
                                            subSetting = "TXT";
                                            subFlag = true;
                                        }
                                        else
                                            subFlag = false;
                                        isJPNStreamInitDone = true;
                                    }
                                }
                                else
                                {
                                    if (!audioExistsOnDisc && SDLG.equals("jpn"))
                                    {
                                        aud_sub_combo_008: {
                                            ADLG = current_ADLG;
                                            if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                            {
                                                if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                                    audioCodec = secondaryCodec;
                                            }
                                            else
                                                audioCodec = primaryCodec;
                                            SDLG = "jpn";
                                            subFlag = true;
                                            isJPNStreamInitDone = true;
                                        }
                                    }
                                    else
                                    {
                                        if (!audioExistsOnDisc && !subtitleExistsOnDisc)
                                        {
                                            aud_sub_combo_009: {
                                                ADLG = current_ADLG;
                                                if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                                {
                                                    if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                                        audioCodec = secondaryCodec;
                                                }
                                                else
                                                    audioCodec = primaryCodec;
                                                SDLG = "jpn";
                                                subFlag = true;
                                                isJPNStreamInitDone = true;
                                            }
                                        }
                                        else
                                        {
                                            // Case 10: both requests already equal the original
                                            // languages, reached only when no earlier case
                                            // applied. A Japanese original keeps Japanese audio
                                            // and subtitles; otherwise Japanese subtitles are
                                            // shown over the original audio.
                                            if (ADLG.equals(current_ADLG) && SDLG.equals(current_SDLG))
                                            {
                                                aud_sub_combo_010: {
                                                    if (jpnOriginalAudio)
                                                    {
                                                        ADLG = "jpn";
                                                        SDLG = "jpn";
                                                        if (MAIN_FEATURE.hasSubtitleStreamWithForced("SDLG", SDLG, "DM", false))
                                                        {
                                                            subSetting = "TXT";
                                                            subFlag = true;
                                                        }
                                                        else
                                                            subFlag = false;
                                                    }
                                                    else
                                                    {
                                                        ADLG = current_ADLG;
                                                        if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                                                        {
                                                            if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                                                                audioCodec = secondaryCodec;
                                                        }
                                                        else
                                                            audioCodec = primaryCodec;
                                                        SDLG = "jpn";
                                                        subFlag = true;
                                                    }
                                                    isJPNStreamInitDone = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The record fields carry audio language, subtitle language, codec, subtitle flag,
        // subtitle setting and subtitle type back to the caller, and updateStateStatic reads them
        // back under the same pairing.
        StreamInfoRecord streamInfoRec = new StreamInfoRecord();
        streamInfoRec.languageName       = ADLG;
        streamInfoRec.streamPath           = SDLG;
        streamInfoRec.codecName       = audioCodec;
        streamInfoRec.isDefault      = subFlag;
        streamInfoRec.streamType   = subSetting;
        streamInfoRec.trackId= subType;
        streamInfoRec.isJPNStreamInitDone = isJPNStreamInitDone;
        return streamInfoRec;
    }
    
    /**
     * Fills data with the initial stream choices and pushes regions and codecs to the state
     * machine. The fresh path runs unless saving on YES is enabled and a resume is in progress; in
     * that case the stored properties are replayed instead.
     */
    public static void updateStateStatic(HashMap data)
    {
        if (!DiscConfig.saveSettingsOnPressYES || !ResumeStore.isRestoring())
        {
            // A register code equal to invalidStreamValue means no usable language, so English is
            // assumed for audio and likewise for subtitles.
            String ADLG = PlayerRegisters2.getInstance().getPsr16Code(true);
            if (ADLG.equals(invalidStreamValue)) ADLG = "eng";
            String SDLG = PlayerRegisters2.getInstance().getPsr17Code(true);
            if (SDLG.equals(invalidStreamValue)) SDLG = "eng";
            // This must resolve to a SubtitleState, since the region test below calls it directly.
            SubtitleState MAIN_FEATURE = (SubtitleState)PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
            // Defaults handed to initializeJPN and kept when no Japanese case applies: subtitles
            // off, NOR setting, SDLG type, MLP codec.
            boolean subFlag = false;
            String subSetting = "NOR";
            String subType = "SDLG";
            String audioCodec = "MLP";
            audioLabel_028: {
                // Reset before each pass so a match from an earlier call does not suppress the
                // fallback and codec steps below.
                isJPNStreamInitDone = false;
                // Japanese handling runs when the settings map marks a Japanese title with YES or
                // the loaded menu language is _jpn.
                if ("YES".equals(data.get("japaneseTitle")) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
                {
                    StreamInfoRecord streamInfoRec = initializeJPN(ADLG, SDLG, MAIN_FEATURE, subFlag, subSetting, subType, audioCodec);
                    ADLG = streamInfoRec.languageName;
                    SDLG = streamInfoRec.streamPath;
                    audioCodec = streamInfoRec.codecName;
                    subFlag = streamInfoRec.isDefault;
                    subSetting = streamInfoRec.streamType;
                    subType = streamInfoRec.trackId;
                    isJPNStreamInitDone = streamInfoRec.isJPNStreamInitDone;
                }
                // If the feature has no audio stream for this language in its default region and
                // no Japanese case decided the streams, audio follows the current audio stream,
                // and English subtitles are chosen for English audio when a text subtitle track
                // exists.
                String region = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(ADLG);
                if (!MAIN_FEATURE.hasAudioStreamWithRegion(ADLG, region) && !isJPNStreamInitDone)
                {
                    StreamInfo audioStream = MAIN_FEATURE.getCurrentAudioStreamObject();
                    if (audioStream != null) ADLG = audioStream.language;
                    if (MenuPlaybackHelper.hasTxtSubtitleTrack() && ADLG.equals("eng")) SDLG = "eng";
                }
                else
                {
                    // Otherwise the region is refined: when hasMultipleSubtitleTracks is false for
                    // the language it comes from the matching audio stream, and when true it comes
                    // from the disc's current audio region.
                    if (!MenuPlaybackHelper.hasMultipleSubtitleTracks(ADLG))
                    {
                        StreamInfo audioStream = MAIN_FEATURE.getAudioStreamWithRegion(ADLG, region);
                        if (audioStream != null) region = audioStream.streamLanguageRegion;
                    }
                    else
                        region = DiscConfig.currentAudioRegion;
                }
                // A matched Japanese case has already chosen the codec, so the
                // primary-then-secondary rule runs only when none matched.
                if (MAIN_FEATURE != null && !isJPNStreamInitDone)
                {
                    if (!MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, primaryCodec))
                    {
                        if (MAIN_FEATURE.hasAudioStreamWithCodec(ADLG, secondaryCodec))
                            audioCodec = secondaryCodec;
                    }
                    else
                        audioCodec = primaryCodec;
                }
                // All four audio keys get the same language and all three subtitle keys the same
                // subtitle language, so every audio and subtitle mode starts aligned.
                data.put("ADLG", ADLG);
                data.put("ACOM", ADLG);
                data.put("ATRI", ADLG);
                data.put("ADES", ADLG);
                data.put("SDLG", SDLG);
                data.put("SCOM", SDLG);
                data.put("STRI", SDLG);
                // The one region is applied to every audio key and also stored in data as SREG.
                PlaybackStateMachine.getInstance().putAudioRegion("ADLG", region);
                PlaybackStateMachine.getInstance().putAudioRegion("ACOM", region);
                PlaybackStateMachine.getInstance().putAudioRegion("ATRI", region);
                PlaybackStateMachine.getInstance().putAudioRegion("ADES", region);
                PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(SDLG);
                data.put("SREG", region);
                // Only ADLG receives the chosen codec; the other three audio keys are set to the
                // secondary codec.
                PlaybackStateMachine.getInstance().putAudioCodec("ADLG", audioCodec);
                PlaybackStateMachine.getInstance().putAudioCodec("ACOM", secondaryCodec);
                PlaybackStateMachine.getInstance().putAudioCodec("ATRI", secondaryCodec);
                PlaybackStateMachine.getInstance().putAudioCodec("ADES", secondaryCodec);
                // All settings are written before applySubtitleSelection is asked to act on
                // MAIN_FEATURE.
                data.put("subType", "SDLG");
                data.put("audioSetting", "ADLG");
                data.put("subFlag", String.valueOf(subFlag));
                data.put("subSetting", subSetting);
                data.put("lastStream", "audio");
                PlaybackStateMachine.getInstance().applySubtitleSelection("MAIN_FEATURE", true);
            }
            Logger.log("end of init", 50);
        }
        else
        {
            // Restore path: each saved property is written back as a setting; Hashtable key order
            // is unspecified, so no setting can rely on another being written first.
            Hashtable props = ResumeStore.getStateProperties();
            Iterator it = props.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String)it.next();
                PlaybackStateMachine.getInstance().putSetting(key, props.get(key));
            }
        }
    }
    
    /**
     * The base-class update runs first, then the stream choices are computed and written into the
     * same map.
     */
    protected void updateState(HashMap data)
    {
        super.updateState(data);
        updateStateStatic(data);
    }
    
    /**
     * No subtitle stream is on by default for this state, whatever language is passed.
     */
    protected boolean getDefaultSubtitleFlag(String SDLG) { return false; }
    
    /**
     * Takes the language of the first audio stream in the feature's playlist as the original;
     * returns an empty string when the list is empty or its first entry is null. Example: streams
     * jpn, eng give jpn.
     */
    public static String getOriginalAudioStreamLU(SubtitleState MAIN_FEATURE)
    {
        String orgAudioStream = "";
        StreamInfo[] streams = MAIN_FEATURE.getPlaylist().getAudioStreams();
        if (streams.length > 0)
        {
            StreamInfo stream = streams[0];
            if (stream != null) orgAudioStream = stream.language;
        }
        return orgAudioStream;
    }
    
    /**
     * Same rule for subtitles: the first subtitle stream's language, or an empty string.
     */
    public static String getOriginalSubtitleStreamLU(SubtitleState MAIN_FEATURE)
    {
        String orgSubtitleStream = "";
        StreamInfo[] streams = MAIN_FEATURE.getPlaylist().getSubtitleStreams();
        if (streams.length > 0)
        {
            StreamInfo stream = streams[0];
            if (stream != null) orgSubtitleStream = stream.language;
        }
        return orgSubtitleStream;
    }
    
    /**
     * True only when the original audio language is exactly jpn; an empty result gives false.
     */
    public static boolean isJPNOriginalAudio(SubtitleState MAIN_FEATURE)
    {
        boolean result = false;
        String orgAudioStream = getOriginalAudioStreamLU(MAIN_FEATURE);
        if (orgAudioStream != null)
        {
            if ("jpn".equals(orgAudioStream)) result = true;
        }
        return result;
    }
    
    // This will check if particular audio stream or subtitle stream exists on Disc
    public static boolean isAudioExistsOnDisc(String streamToTest, SubtitleState MAIN_FEATURE)
    {
        // The language comes first and the setting key ADLG second here, unlike the subtitle check
        // below, which puts the key first.
        return MAIN_FEATURE.hasAudioStream(streamToTest, "ADLG");
    }
    
    public static boolean isSubtitleExistsOnDisc(String streamToTest, SubtitleState MAIN_FEATURE)
    {
        // Asks for a subtitle stream under the SDLG key in the given language with the DM
        // argument.
        return MAIN_FEATURE.hasSubtitleStream("SDLG", streamToTest, "DM");
    }
    
    /**
     * True when the feature has an ADLG audio stream in jpn; cases 4 to 6 use it to decide whether
     * Japanese audio can be kept.
     */
    public static boolean isJPNAudioExists(SubtitleState MAIN_FEATURE)
    {
        return isAudioExistsOnDisc("jpn", MAIN_FEATURE);
    }
}
