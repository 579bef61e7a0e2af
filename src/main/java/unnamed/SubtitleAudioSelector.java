/*
 * Chooses audio and subtitle streams by keeping the selection in a string-keyed register map.
 * selectSubtitle and selectAudio parse an underscore-separated preference, a language followed by
 * type, setting, codec, region or commentary-type tokens. They write the resulting type, language,
 * region and flags into the map. When commentary audio (ACOM) is chosen, selectAudio saves the
 * previous audio and subtitle choice under *_back keys, and restoreAudioBackup and
 * restoreSubtitleBackup later consume those keys to undo it. findSubtitleStream and
 * findAudioStream match the registers, and the region and codec selectAudio pushed into the
 * PlaybackStateMachine singleton, against a playlist's streams. Japanese menus switch several
 * branches to Japanese defaults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Handles audio stream and subtitle stream selection
 */
public class SubtitleAudioSelector extends TrackSelector {

    /**
     * The first token, lowercased, is the language. Each later token replaces the type (default
     * SDLG), the setting (default NOR) or the region (default DM) when StreamTokenClassifier
     * recognises it, and unrecognised tokens are ignored. An empty preferences string makes the
     * first nextToken throw NoSuchElementException.
     */
    @Override
    public void selectSubtitle(HashMap moduleRegisters, String preferences) {

        // subsSet is marked before the none check, so it is set even when subtitles end up off.
        moduleRegisters.put("subsSet", "YES");

        // Unless keepPreComOnchange is YES, an explicit subtitle choice drops the pre-commentary
        // backup, and a later restoreSubtitleBackup then finds no subType_back, subSetting_back or
        // subFlag_back.
        if(!"YES".equals(moduleRegisters.get("keepPreComOnchange")))
            clearBackupKeys(moduleRegisters);

        // The literal preference none turns subtitles off and lets resetSubtitleDefaults derive
        // type and setting from the current audio; nothing below runs.
        if(preferences.equals("none")) {
            moduleRegisters.put("subFlag", "false");
            resetSubtitleDefaults(moduleRegisters);
            return;
        }
        
        // A real selection clears COMMENTARY_RESTORE, the marker restoreSubtitleBackup sets when
        // it brings subtitles back after commentary.
        moduleRegisters.put("lastStream", "subtitle");
        moduleRegisters.remove("COMMENTARY_RESTORE");
        StringTokenizer st = new StringTokenizer(preferences, "_", false);
        String type = "SDLG";
        String typeNew = "";
        String setting = "NOR";

        String language = st.nextToken().toLowerCase();
        // getDefaultRegionCodeForLanguage ignores its argument and returns DM, which
        // findSubtitleStream treats as matching any region.
        String region = getDefaultRegionCodeForLanguage(language);

        while (st.hasMoreTokens()) {
            String tmp = st.nextToken();
            if (StreamTokenClassifier.getInstance().isStreamType(tmp))
                type = tmp;
            else if (StreamTokenClassifier.getInstance().isSubtitleSetting(tmp))
                setting = tmp;
            else if (StreamTokenClassifier.getInstance().isRegionCode(tmp)) {
                region = tmp;
            }
        }

        moduleRegisters.put("subFlag", "true");
        moduleRegisters.put("subSetting", setting);
        moduleRegisters.put("subType", type);
        moduleRegisters.put("SREG", region);
        // The language is stored under the key named by the type: for example, type SCOM writes
        // the SCOM register. A dialogue (SDLG) choice also copies the language into SCOM.
        moduleRegisters.put(type, language);
        if(type.equals("SDLG"))
            moduleRegisters.put("SCOM", language);
    }

    /**
     * Sets the subtitle type to SDLG, then refines it from the current feature playlist, returning
     * with only that change when no playlist has that name. For non-commentary audio it acts only
     * on English audio, raising subSetting to SDH when the playlist's first subtitle stream is
     * English SDH. For commentary audio it picks a stream by priority: the first SCOM stream whose
     * commentaryType equals COM_TYPE, else the first SCOM stream, else the first NOR or SDH
     * stream.
     */
    private void resetSubtitleDefaults(HashMap moduleRegisters) {
        // Invalid subtitle selection
        // get audioLanguage
        moduleRegisters.put("subType", "SDLG");

        // audioSetting names the active audio type, such as ADLG or ACOM, and the audio language
        // is the register stored under that name.
        String audioSetting = (String) moduleRegisters.get("audioSetting");
        String audioLanguage = (String) moduleRegisters.get(audioSetting);

        Playlist p = PlaylistManager.getInstance().getPlaylistByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());
        if (p == null)
            return;

        if(!audioSetting.equals("ACOM")) {
            if (!"eng".equals(audioLanguage)) {
                return;
            }

            SubtitleStream[] subStreams = p.getSubtitleStreams();
            if(subStreams != null && subStreams.length > 0 ) {
                if("eng".equals(subStreams[0].language)) {
                    if ( "SDH".equals(subStreams[0].subtitleStreamSetting) ) {
                        moduleRegisters.put("subSetting", "SDH");
                    }
                }
            }
            return;
        }

        String con_type = (String) moduleRegisters.get("COM_TYPE");

        // idx1 is the first NOR/SDH stream, idx2 the first SCOM stream, and idx3 the first SCOM
        // stream whose commentaryType equals COM_TYPE; -1 means none was seen. Example: streams
        // [SDLG NOR, SCOM type A, SCOM type B] with COM_TYPE B give idx1=0, idx2=1 and idx3=2, so
        // stream 2 wins.
        int idx1 = -1, idx2 = -1, idx3 = -1;

        SubtitleStream[] subStreams = p.getSubtitleStreams();
        if (subStreams != null && subStreams.length > 0) {
            for ( int i = 0; i < subStreams.length; i++ ) {
                // Select first "SDH" or "NOR" stream
                if ( (subStreams[i].subtitleStreamSetting.equals("NOR") || subStreams[i].subtitleStreamSetting.equals("SDH")) && idx1 == -1)
                    idx1 = i;


                if (subStreams[i].streamType.equals("SCOM") ) {
                    // First COM stream flag to be used if commentary type doesn't match
                    if(idx2 == -1)
                        idx2 = i;

                    // Ideal selection: See if commentary type matches
                    if ( con_type != null && subStreams[i].commentaryType != null &&
                         subStreams[i].commentaryType.equals(con_type) && idx3 == -1)
                    {
                        idx3 = i;
                    }
                }

            }
        }

        // Select subtitle stream based on priority
        int numberToBeSelected = 0;

        if(idx3 != -1)
            numberToBeSelected = idx3;
        else if(idx2 != -1)
            numberToBeSelected = idx2;
        else
            numberToBeSelected = idx1;

        // No suitable stream found: keep the defaults
        SubtitleStream ss = numberToBeSelected != -1 ? subStreams[numberToBeSelected] : null;

        // When all three indexes stay -1, which includes a null or empty stream array, nothing is
        // written and the SDLG type set above stands.
        if(ss != null) {
            moduleRegisters.put("subSetting", ss.subtitleStreamSetting);
            moduleRegisters.put("subType", ss.streamType);
            moduleRegisters.put("SREG", ss.streamLanguageRegion);
            // The language goes under the stream's own type key, the same layout selectSubtitle
            // uses, so findSubtitleStream can look it up through subType.
            moduleRegisters.put(ss.streamType, ss.language);

            if (ss.streamType.equals("SCOM") && ss.commentaryType != null)
                moduleRegisters.put("SCOM_TYPE", ss.commentaryType);
        }
    }

    /**
     * Returns the default language region that should be used if no region code is found
     */
    public String getDefaultRegionCodeForLanguage(String lang) {
        // Returns DM whatever lang is; both find methods treat DM as a wildcard region.
        return "DM";
    }

    /**
     * Removes the subtitle backup keys.
     */
    public void clearBackupKeys(HashMap moduleRegisters) {
        moduleRegisters.remove("subType_back");
        moduleRegisters.remove("subSetting_back");
        moduleRegisters.remove("subFlag_back");
    }

    /**
     * The previous audio type and language are read from the state machine before being
     * overwritten, because the commentary branch saves them as the backup. Tokens parse as in
     * selectSubtitle, with extra classes for codec (default AC3) and commentary type. The final
     * region and codec are handed to the state machine, where findAudioStream reads them back.
     */
    @Override
    public void selectAudio(HashMap moduleRegisters, String preferences) {
        int THREED_COMMENTARY_HACK = 0;

        Object audioSettingObject =   PlaybackStateMachine.getInstance().getSetting("audioSetting");
        String  audioSetting = (String) audioSettingObject;
        String audioLanguage = (String) PlaybackStateMachine.getInstance().getSetting(audioSetting);

        moduleRegisters.put("audioSet", "YES");
        moduleRegisters.put("lastStream", "audio");

        StringTokenizer st = new StringTokenizer(preferences, "_", false);
        String type = "ADLG";
        String codec = "";
        String defaultAudioCodec = "AC3";
        String language = st.nextToken().toLowerCase();
        String con_type = null;
        String region = getDefaultRegionCodeForLanguage(language);

        while (st.hasMoreTokens()) {
            String tmp = st.nextToken();

            if (StreamTokenClassifier.getInstance().isStreamType(tmp)) {
                type = tmp;
            } else if (StreamTokenClassifier.getInstance().isAudioCodec(tmp)) {
                defaultAudioCodec = tmp;
            } else if (StreamTokenClassifier.getInstance().isRegionCode(tmp)) {
                region = tmp;
            } else if(StreamTokenClassifier.getInstance().isCommentaryType(tmp)) {
                con_type = tmp;
            }
        }

        // COM_TYPE is written even when no commentary token was given, storing null, which HashMap
        // permits, and so clearing an earlier commentary type.
        moduleRegisters.put("audioSetting", type);
        moduleRegisters.put("COM_TYPE", con_type);
        moduleRegisters.put(type, language);


        if( audioSetting.equals("ACOM") && !type.equals("ACOM") && ((String)PlaybackStateMachine.getInstance().getSetting("subType")).equals("SCOM") )
            inJapaneseMenus(moduleRegisters);

        // Check if japanese menus. If not, then skip breaking step.
        if (!inJapaneseMenus(moduleRegisters)) {
            // Outside Japanese menus, this branch applies when the new audio is non-English and
            // non-commentary, commentary subtitles are showing, and saveComm is not YES. It turns
            // subtitles off and points SDLG, SCOM and STRI at the new audio language.
            if ( !language.equals("eng") && moduleRegisters.get("subType").equals("SCOM") &&
                !type.equals("ACOM") &&
                    !"YES".equals(moduleRegisters.get("saveComm")) &&
                    THREED_COMMENTARY_HACK == 0) {
                moduleRegisters.put("subFlag", "false");
                moduleRegisters.put("SDLG", language);
                moduleRegisters.put("SCOM", language);
                moduleRegisters.put("STRI", language);
            }
        }

        if (!type.equals("ACOM")) { // Save them in the backup key
            moduleRegisters.put("ACOM", language);
            moduleRegisters.put("ACOM_AREG", region);
            moduleRegisters.put("ADLG", language);
            moduleRegisters.put("ADLG_AREG", region);

            if( MenuPlaybackHelper.lastCommentaryRegion != null && MenuPlaybackHelper.pendingPlaylistId != null) {
                MenuPlaybackHelper.lastCommentaryRegion = type;
                MenuPlaybackHelper.pendingPlaylistId = language;
            }
        }

        String subType = (String) moduleRegisters.get("subType");
        String subType_back = (String) moduleRegisters.get("subType_back");
        String subSetting_back = (String) moduleRegisters.get("subSetting_back");
        String langBack = (String) moduleRegisters.get("lang_back");
        String langRegBack = (String) moduleRegisters.get("lang_reg_back");
        boolean subtitlesIsSCOM = ((String)moduleRegisters.get("subType")).equals("SCOM");

        // Commentary audio chosen. The ply_* values capture the subtitle state before any change
        // below, so the subtitle backup holds the pre-commentary choice.
        if (type.equals("ACOM")) {
            PlaybackState mf = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
            String ply_sdlg = (String) moduleRegisters.get("subType");
            String ply_sflag = (String) moduleRegisters.get("subFlag");
            String ply_lang = PlaybackStateMachine.getInstance().getSubType();
            String ply_reg = (String) moduleRegisters.get("SREG");

            // The audio backup is taken only when the previous audio was not already commentary,
            // so choosing commentary twice keeps the original non-commentary audio as the backup.
            if ( !"ACOM".equals(audioSetting) ) {
                PlaybackStateMachine.getInstance().putSetting("audioSetting_back", audioSetting);
                PlaybackStateMachine.getInstance().putSetting("lang_aud_back", audioLanguage);
            }

            // The commentary subtitle priority runs in three steps. First, Japanese SCOM in the DM
            // region when menus are Japanese. Else, a SCOM stream in the previous non-English
            // audio language and the current region, checked with the extra true argument. Else,
            // if subtitles are already on, a SCOM stream in the current subtitle language.
            if ( inJapaneseMenus(moduleRegisters) && mf.hasSubtitleStream("SCOM", "jpn", "DM") ) {
                moduleRegisters.put("subType", "SCOM");
                moduleRegisters.put("SCOM", "jpn");
                moduleRegisters.put("subFlag", "true");
            }
            // if language is not English
            // find forced narrative track to break the commentary track
            else if( !audioLanguage.equals("eng") && mf.hasSubtitleStream("SCOM", audioLanguage, ply_reg, true) ) {
                moduleRegisters.put("subType", "SCOM");
                moduleRegisters.put("SCOM", audioLanguage);
                moduleRegisters.put("subFlag", "true");
            }
            // move to previously saved commentary track if it's still out there
            else if ( PlaybackStateMachine.getInstance().getSubtitleFlag() &&
                      mf.hasSubtitleStream("SCOM", ply_lang, ply_reg) ) {
                moduleRegisters.put("subType", "SCOM");
                moduleRegisters.put("SCOM", ply_lang);
            }

            SubtitleStream currentSubtitleObject = ((SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE")).getCurrentSubtitleObject();
            // The subtitle backup is saved only when subtitles were not already commentary and the
            // feature's current subtitle is not forced-only; otherwise existing *_back keys are
            // left as they are.
            if( !ply_sdlg.equals("SCOM") && currentSubtitleObject != null &&
                    !currentSubtitleObject.isForcedOnly){

                moduleRegisters.put("subType_back", ply_sdlg);
                moduleRegisters.put("subFlag_back", ply_sflag);
                moduleRegisters.put("lang_back", ply_lang);
                moduleRegisters.put("lang_reg_back", ply_reg);
                moduleRegisters.put("subSetting_back", (String) moduleRegisters.get("subSetting"));
              }
        }
        else if ( !shouldSkipSubtitle(moduleRegisters) && THREED_COMMENTARY_HACK == 0 ) {
            // With keepPreComOnchange YES and a complete backup, the pre-commentary language,
            // region and setting are written back here. The *_back keys themselves are not
            // removed.
            if (subType.equals("SCOM") &&
                    "YES".equals(moduleRegisters.get("keepPreComOnchange")) &&
                    subType_back != null && langBack != null && langRegBack != null && subSetting_back != null) {

                moduleRegisters.put(subType_back, langBack);
                moduleRegisters.put("SREG", langRegBack);
                moduleRegisters.put("subSetting", subSetting_back);
            }

            // The SDLG language comes from the state machine's getSubType, not from the backup
            // written just above.
            if ( "SCOM".equals(subType) ) {
                // Leaving commentary subtitles: switch back to dialogue subtitles
                String lang_ply = PlaybackStateMachine.getInstance().getSubType();
                moduleRegisters.put("subType", "SDLG");
                moduleRegisters.put("SDLG", lang_ply);
            }

        }

        // DES audio forces subtitles off. Enabled by turnOffSubsWithDESAudio key
        if ( "YES".equals(moduleRegisters.get("turnOffSubsWithDESAudio")) && "ADES".equals(type) )  {
            // Example: type ADES with turnOffSubsWithDESAudio YES ends with subFlag false,
            // whatever the branches above set.
            moduleRegisters.put("subFlag", "false");
        }

        // keep the audio region
        PlaybackStateMachine.getInstance().setAudioRegion(region);
        // set the audio codec
        PlaybackStateMachine.getInstance().setAudioCodec(defaultAudioCodec);
    }

    /**
     * Pops subs settings from the backup keys, and resets the current
     * subs settings.  To be used after commentary playback has ended.
     * 
     * @param registers
     */
    protected void restoreSubtitleBackup(boolean exitingCommentaryPlaylist,HashMap registers) {

        // All five backup keys are removed up front, so this call consumes them even when it
        // returns early below.
        String subType = (String) registers.remove("subType_back");
        String subSetting = (String) registers.remove("subSetting_back");
        String subFlag = (String) registers.remove("subFlag_back");
        String langBack = (String) registers.remove("lang_back");
        String langRegBack = (String) registers.remove("lang_reg_back");
        
        String japCommentaryBypass = (String) registers.get("DISABLE_COM_BYPASS_JPN_LOGIC");
        boolean bypassJapLogic = false;
        if(japCommentaryBypass != null)
            bypassJapLogic = japCommentaryBypass.equals("YES");

        // shouldSkipSubtitle handles the Japanese logic
        if (!exitingCommentaryPlaylist && shouldSkipSubtitle(registers)) {
            return; // no more processing should be done at this point
        }

        // audioSettingKey names the current audio type. The early exit below applies only when
        // leaving commentary subtitles while the audio is no longer ACOM and the backup is
        // incomplete, for example subType_back present but subFlag_back missing.
        String audioSettingKey = PlaybackStateMachine.getInstance().getAudioSettingKey();
        String audioValue = (String)registers.get(audioSettingKey);

        // Nothing to restore: turn subtitles off and fall back to the defaults
        if (exitingCommentaryPlaylist && !audioSettingKey.equals("ACOM") && (subType == null || subSetting==null || subFlag == null) )
        {
            registers.put("subFlag", "false");
            resetSubtitleDefaults(registers);
            return;
        }

        // The subtitle type is restored whenever a backup exists. lastStream, COMMENTARY_RESTORE,
        // language and region are restored only when leaving commentary subtitles, and language
        // and region also need keepPreComOnchange YES.
        if(subType != null) {
            registers.put("subType", subType);
            if( exitingCommentaryPlaylist) {
                registers.put("lastStream", "subtitle");
                registers.put("COMMENTARY_RESTORE", "YES");

                if ( "YES".equals(registers.get("keepPreComOnchange")) && langBack != null && langRegBack != null) {
                    registers.put(subType, langBack);
                    registers.put("SREG", langRegBack);
                }
            }
        }
        // The setting backup is applied only when leaving commentary subtitles.
        if(subSetting != null && exitingCommentaryPlaylist) {
            registers.put("subSetting", subSetting);
        }

        // The case with English dialogue audio or saveComm YES depends on the feature. If it is
        // showing SCOM subtitles, flag and setting come back only for English dialogue audio;
        // otherwise the flag comes back only when leaving commentary. In the remaining case,
        // leaving commentary restores the flag under keepPreComOnchange unless
        // isCommentaryMismatch, and otherwise turns subtitles off.
        if (subFlag != null) {
            if( ( "ADLG".equals(audioSettingKey) && "eng".equals(audioValue)) || "YES".equals(registers.get("saveComm"))) {
                // check whether the main feature is currently showing commentary subtitles
                PlaybackState mf = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
                if(mf != null && mf.getCurrentSubtitleObject() != null &&
                        "SCOM".equals(mf.getCurrentSubtitleObject().streamType)) {
                    if( "ADLG".equals(audioSettingKey) && "eng".equals(audioValue) ) {
                        registers.put("subFlag", subFlag);
                        registers.put("subSetting", subSetting);
                    }
                } else {
                    if(exitingCommentaryPlaylist )
                        registers.put("subFlag", subFlag);
                }
            } else {
                if ( exitingCommentaryPlaylist ) {
                    if ( "YES".equals(registers.get("keepPreComOnchange")) ) {
                        if (!isCommentaryMismatch(registers)) {
                            registers.put("subFlag", subFlag);
                        }
                    } else {
                        registers.put("subFlag", "false");
                    }
                }
            }
        }
    }

    /**
     * Return true if subtitles are off, commentary audio is selected and its
     * commentary type doesn't match the subtitle commentary type.
     * @param registers
     * @return boolean
     */
    private boolean isCommentaryMismatch(HashMap registers) {
        // This local is true when subFlag is "true", so the method returns true only when subFlag
        // holds another value, audio is ACOM, and COM_TYPE is non-null and differs from SCOM_TYPE.
        // Example: subFlag false, ACOM, COM_TYPE A, SCOM_TYPE B gives true; SCOM_TYPE A gives
        // false.
        boolean subTitleAudioIsOff = ((String) registers.get("subFlag")).equals("true") ? true : false;
        String audioTrackLang = (String) registers.get("audioSetting");
        String commentaryType = (String) registers.get("COM_TYPE");
        String sdlgCommentaryType = (String) registers.get("SCOM_TYPE");
        if (!subTitleAudioIsOff && audioTrackLang.equals("ACOM") && commentaryType!= null &&
            !commentaryType.equals(sdlgCommentaryType)) {
            return true;
        }
        return false;
    }

    /**
     * Undoes a commentary audio selection. It marks disableFeatureCommentary and restores the
     * saved audio type (ADLG if none) and language. It then either applies Japanese-menu defaults
     * or hands off to restoreSubtitleBackup, and finally copies the resulting audio into the ACOM
     * keys.
     */
    public void restoreAudioBackup(HashMap registers) {
        PlaybackStateMachine.getInstance().putSetting("disableFeatureCommentary", "YES");

        // DISABLE_COM_SUB_ONLY is removed here. When it is YES, the audio restore, the Japanese
        // defaults and the ACOM refresh are all skipped.
        String TruCommentaryBypass = (String) registers.remove("DISABLE_COM_SUB_ONLY");
        boolean bypassTruCommentary = false;
        if(TruCommentaryBypass != null)
            bypassTruCommentary = TruCommentaryBypass.equals("YES");
        
        // DISABLE_COM_BYPASS_JPN_LOGIC is only read here and in restoreSubtitleBackup, and is
        // removed at the very end, so it stays visible during the nested restore.
        String japCommentaryBypass = (String) registers.get("DISABLE_COM_BYPASS_JPN_LOGIC");
        boolean bypassJapLogic = false;
        if(japCommentaryBypass != null)
            bypassJapLogic = japCommentaryBypass.equals("YES");

        if (!bypassTruCommentary) {
            // Backups are removed as they are read, so a second call falls back to ADLG and leaves
            // the language register unchanged.
            String bkStrmType = (String) registers.remove("audioSetting_back");
            if (bkStrmType == null)
                bkStrmType = "ADLG";
            PlaybackStateMachine.getInstance().putSetting("audioSetting", bkStrmType);

            String bkLang = (String) registers.remove("lang_aud_back");
            if (bkLang != null) {
                PlaybackStateMachine.getInstance().putSetting(bkStrmType, bkLang);
            }
        }

        // The Japanese-menu reset sets English dialogue audio with the default English region for
        // ADLG, ACOM, ATRI and ADES, and turns on Japanese dialogue subtitles at NOR. The subtitle
        // backups are discarded, not restored.
        if ( inJapaneseMenus(registers) && !bypassJapLogic && !bypassTruCommentary) {
            String lang = "eng";

            PlaybackStateMachine.getInstance().putSetting("audioSetting", "ADLG");
            registers.put("ADLG", lang);

            String region = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(lang);
            PlaybackStateMachine.getInstance().putAudioRegion("ADLG", region);
            PlaybackStateMachine.getInstance().putAudioRegion("ACOM", region);
            PlaybackStateMachine.getInstance().putAudioRegion("ATRI", region);
            PlaybackStateMachine.getInstance().putAudioRegion("ADES", region);

            registers.put("subType", "SDLG");
            registers.put("subSetting", "NOR");
            registers.put("SDLG", "jpn");
            registers.put("subFlag", "true");

            clearBackupKeys(registers);
        }else {
            // restoreSubtitleBackup is told it is leaving commentary exactly when the current
            // subtitle type is SCOM.
            boolean exitingCommentaryPlaylist = ((String)registers.get("subType")).equals("SCOM");
            restoreSubtitleBackup(exitingCommentaryPlaylist,registers);
        }

        if (!bypassTruCommentary) {
            // ACOM and ACOM_AREG are refreshed from whatever audio is now active.
            registers.put("ACOM", PlaybackStateMachine.getInstance().getAudioSettingValue());
            registers.put("ACOM_AREG", PlaybackStateMachine.getInstance().getAudioRegion());
        }

        registers.remove("DISABLE_COM_BYPASS_JPN_LOGIC");
    }

    /**
     * The wanted language is the register named by subType. When subtitles are on or findBestMatch
     * is set, it returns the first stream matching language, type and setting (a NOR request also
     * accepts TXT) whose region equals SREG or where either side is DM. Otherwise, or with no
     * match, it returns the first stream named none, or null. Entries that are not SubtitleStream
     * are skipped.
     */
    @Override
    public SubtitleStream findSubtitleStream(ArrayList ss, boolean findBestMatch, HashMap moduleRegisters) {
        String settingType = (String) moduleRegisters.get("subSetting");
        String subToMatch = (String) moduleRegisters.get("subType");
        String language = (String) moduleRegisters.get(subToMatch);

        SubtitleStream st = null;

        Iterator it = ss.iterator();

        // If it's supposed to be on, choose one that matches all the attributes
        if (PlaybackStateMachine.getInstance().getSubtitleFlag() || findBestMatch) {
            // First, create a list of possible choices
            LinkedList possible = new LinkedList();

            while (it.hasNext()) {

                Object obj = it.next();
                if (!(obj instanceof SubtitleStream))
                    continue;

                st = (SubtitleStream) obj;
                if (st.language.equals(language) && st.streamType.equals(subToMatch) && (st.subtitleStreamSetting.equals(settingType) ||
                     ("NOR".equals(settingType) && "TXT".equals(st.subtitleStreamSetting)) ) ) {
                    possible.add(st); //this stream looks like it would be good
                }
            }

            // The region check runs in a second pass, so the first candidate in list order that
            // passes wins. Example: with SREG US and candidates [GB, DM], the DM stream is
            // returned.
            if (possible.size() > 0) {
                // we have some possibilities
                it = possible.iterator();
                // Make sure the region parameter matches
                String regionCode = (String) moduleRegisters.get("SREG");
                while (it.hasNext()) {
                    st = (SubtitleStream) it.next();
                    if (regionCode.equals(st.streamLanguageRegion) || "DM".equals(st.streamLanguageRegion) || "DM".equals(regionCode)) {
                    	
                        return st;
                    }
                }
            }
        }

        // No match: fall back to the "none" stream
        it = ss.iterator();

        while (it.hasNext()) {
            Object obj = it.next();
            if (!(obj instanceof SubtitleStream))
                continue;

            st = (SubtitleStream) obj;

            if (st.name.equals("none"))
                return st;
        }

        return null;
    }

    /**
     * Scoring weights: language 6, type 4, region 3 (equal, or DM on either side), codec 1, and
     * commentary type 1 (equal, or null on either side), for a maximum of 15. A best score of at
     * least 13 is needed, so language, type and region must all match: 6+4+3=13 passes, while
     * 6+4+1+1=12 fails. Only a strictly higher score replaces the guess, so ties keep the earlier
     * stream.
     */
    public AudioStream findAudioStream(ArrayList as, HashMap moduleRegisters) {

        Iterator it = as.iterator();

        AudioStream st = null;

        String streamType = PlaybackStateMachine.getInstance().getAudioSettingKey();
        String language =  (String) moduleRegisters.get(streamType);
        String codec = PlaybackStateMachine.getInstance().getAudioCodec();
        String region = PlaybackStateMachine.getInstance().getAudioRegion();
        String type = PlaybackStateMachine.getInstance().getComType();

        AudioStream bestGuess = null;
        int score = -1;

        // Let's take the one that matches the most
        while (it.hasNext()) {
            int curr_score = 0;
            Object obj = it.next();
            if (!(obj instanceof AudioStream))
                continue;

            st = (AudioStream) obj;

            if (st.language.equals(language))
                curr_score += 6; //Give langauge a large type weight
            if (st.streamType.equals(streamType))
                curr_score += 4;
            if ("DM".equals(st.streamLanguageRegion) || (st.streamLanguageRegion.equals(region)) || "DM".equals(region))
                curr_score += 3;
            if (st.audioCodecType.equals(codec))
                curr_score += 1;
            if(st.commentaryType == null || type == null || st.commentaryType.equals(type))
                curr_score += 1;

            // Take the current guess over the previous one
            if(curr_score > score) {
                score = curr_score;
                bestGuess = st;
                // Everything matched, nothing can beat this one
                if (score == 15)
                    break;
            }
        }

        // An empty list leaves score at -1, so null is returned.
        if (score >= 13)
            st = bestGuess;
        else
            st = null;

        return st;

    }

    private boolean inJapaneseMenus(HashMap moduleRegisters) {
        // Either the japaneseTitle register set to YES or a loaded menu language of _jpn counts as
        // Japanese menus.
        if ( "YES".equals( moduleRegisters.get("japaneseTitle") ) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn"))
            return true;

        return false;
    }

    /**
     * When true, this method indicates that the application runs with Japanese menus,
     * commentary subtitles are selected and a non-commentary, non-Japanese audio is set.
     * In this case the subtitles are left as they are.
     * @param moduleRegisters
     */
    private boolean shouldSkipSubtitle(HashMap moduleRegisters) {
        String subType = (String) moduleRegisters.get("subType");
        String audioSettingKey = PlaybackStateMachine.getInstance().getAudioSettingKey();
        String audioValue = (String)moduleRegisters.get(audioSettingKey);
        
        // Example: Japanese menus, subType SCOM, audio type ADLG with language eng gives true, so
        // callers leave subtitles alone; audio language jpn gives false.
        if ( inJapaneseMenus(moduleRegisters) && subType.equals("SCOM") && 
                !audioSettingKey.equals("ACOM") && !audioValue.equals("jpn")) {
            return true;
        }
        return false;
    }

}
