/*
 * Turns a user's stream choice, given as an underscore-separated key, into entries of a raw
 * settings map, and picks matching subtitle and audio streams from stream lists. selectSubtitle
 * and selectAudio take the first token as a lowercased language and sort later tokens with
 * StreamTokenClassifier. When a commentary track (ACOM) is chosen, selectAudio saves the subtitle
 * state under "_back" keys; restoreSubtitleBackup and restoreAudioBackup later read and remove
 * them. The two find methods read those map entries together with the PlaybackStateMachine
 * singleton to choose a stream. The describe methods format one playlist stream as
 * semicolon-separated text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class TrackSelector {
	/**
	 * Records a subtitle choice. The key "none" turns subtitles off. For example, "FRA" gives lang
	 * "fra", a region from getDefaultRegionCodeForLanguage, type SDLG and setting NOR. An empty
	 * key makes StringTokenizer.nextToken throw NoSuchElementException.
	 */
	public void selectSubtitle(HashMap settings, String key) {
		settings.put("subsSet", "YES");

		// Unless keepPreComOnchange is YES, a new subtitle choice drops the saved pre-commentary
		// type, setting and flag, so a later restoreSubtitleBackup cannot bring them back.
		if (!"YES".equals((String)settings.get("keepPreComOnchange"))) {
			clearBackupKeys(settings);
		}

		if (key.equals("none")){
			settings.put("subFlag", "false");
			settings.put("subType", "SDLG");
		} else {
			String lang = null;
			String region = "DM";
			String type = "SDLG";
			String settingString = "NOR";
			String commentaryType = null;
			String suffix = null;
			String regPrefix = null;

			settings.put("lastStream", "subtitle");
			StringTokenizer st = new StringTokenizer(key, "_", false);

			lang = st.nextToken();
			lang = lang.toLowerCase();
			region = getDefaultRegionCodeForLanguage(lang);

			// Tests run in a fixed order: setting type, subtitle setting, region, then commentary
			// type. A token that matches none of them is ignored, and a later token of the same
			// class overrides an earlier one.
			while (st.hasMoreTokens()) {
				suffix = st.nextToken();
				if (StreamTokenClassifier.getInstance().isSettingType(suffix))
					type = suffix;
				else if (StreamTokenClassifier.getInstance().isSubtitleSetting(suffix))
					settingString = suffix;
				else if (StreamTokenClassifier.getInstance().isRegion(suffix))
					region = suffix;
				else if (StreamTokenClassifier.getInstance().isCommentaryType(suffix))
					commentaryType = suffix;
			}

			settings.put("subFlag", "true");
			settings.put("subSetting", settingString);
			settings.put("SCOM_TYPE", commentaryType);
			settings.put("subType", type);
			settings.put("SREG", region);
			// The language is stored under the type name itself, so settings.get(subType) yields
			// the language; findSubtitleStream depends on this.
			settings.put(type, lang);
			// A dialogue choice also fills SCOM, so a later switch of subType to SCOM (as
			// selectAudio does for ACOM) keeps the same language.
			if (type.equals("SDLG"))
				settings.put("SCOM", lang);
		}
	}

	/**
	 * "zho" is handled first, whatever the region: SM under REGION_C, otherwise TM. Only eng, por,
	 * spa and fra get specific codes, and only in REGION_A or REGION_B/C. Everything else gets DM,
	 * which both find methods treat as matching any region. For example, "spa" under REGION_B
	 * gives CS.
	 */
	public String getDefaultRegionCodeForLanguage(String language) {
		if ("zho".equalsIgnoreCase(language))
		{
			if (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_C)
			{
				return "SM";
			}

			return "TM";
		}

		if (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_A)
		{
			if ("eng".equalsIgnoreCase(language))
			{
				return "US";
			}if ("por".equalsIgnoreCase(language))
			{
				return "BP";
			}if ("spa".equalsIgnoreCase(language))
			{
				return "LS";
			}if ("fra".equalsIgnoreCase(language))
				return "CF";
		}
		else if ((PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_B) || (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_C))
		{
			if ("eng".equalsIgnoreCase(language))
			{
				return "UK";
			}if ("por".equalsIgnoreCase(language))
			{
				return "PP";
			}if ("spa".equalsIgnoreCase(language))
			{
				return "CS";
			}if ("fra".equalsIgnoreCase(language))
				return "PF";
		}
		return "DM";
	}

	/**
	 * Removes three of the five backup keys that selectAudio writes; lang_back and lang_reg_back
	 * remain until restoreSubtitleBackup removes them.
	 */
	public void clearBackupKeys(HashMap settings)
	{
		settings.remove("subType_back");
		settings.remove("subSetting_back");
		settings.remove("subFlag_back");
	}

	public void selectAudio(HashMap settings, String key)
	{
		String audioSet = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");

		settings.put("audioSet", "YES");

		settings.put("lastStream", "audio");
		StringTokenizer st = new StringTokenizer(key, "_", false);

		String lang = "eng";
		String region = "DM";
		String type = "ADLG";
		String codec = "AC3";
		String suffix = null;
		String comtype = null;

		String regPrefix = null;

		lang = st.nextToken();
		lang = lang.toLowerCase();
		region = getDefaultRegionCodeForLanguage(lang);

		while (st.hasMoreTokens()) {
			suffix = st.nextToken();
			if (StreamTokenClassifier.getInstance().isSettingType(suffix))
				type = suffix;
			else if (StreamTokenClassifier.getInstance().isAudioCodec(suffix))
				codec = suffix;
			else if (StreamTokenClassifier.getInstance().isRegion(suffix))
				region = suffix;
			else if (StreamTokenClassifier.getInstance().isCommentaryType(suffix))
				comtype = suffix;
		}

		settings.put("audioSetting", type);
		settings.put("COM_TYPE", comtype);
		settings.put("SCOM_TYPE", comtype);

		settings.put(type, lang);

		// Settings must already hold subType, or this line throws NullPointerException. Choosing
		// non-English, non-commentary audio while commentary subtitles are set (and saveComm is
		// not YES) turns subtitles off and sets all three subtitle types to the audio language.
		if ((!lang.equals("eng")) && (settings.get("subType").equals("SCOM")) && (!type.equals("ACOM")) && (!"YES".equals(settings.get("saveComm")))) {
			settings.put("subFlag", "false");
			settings.put("SDLG", lang);
			settings.put("SCOM", lang);
			settings.put("STRI", lang);
		}

		// Any non-commentary choice sets ACOM and ADLG to the same language and region, keeping
		// the two aligned.
		if (!type.equals("ACOM")) {
			settings.put("ACOM", lang);
			settings.put("ACOM_AREG", region);
			settings.put("ADLG", lang);
			settings.put("ADLG_AREG", region);
		}

		// Three cases. English dialogue audio with dialogue subtitles on changes nothing. English
		// audio over commentary subtitles switches them to dialogue. Otherwise, unless
		// resetSubsOff is YES, ACOM saves the current state and switches to commentary subtitles,
		// and any other type restores the saved state.
		if ((lang.equals("eng")) && (!type.equals("ACOM")) && (PlaybackStateMachine.getInstance().getSubtitleFlag()) && (settings.get("subType").equals("SDLG")))
		{
			// English dialogue subtitles are already active; keep them as they are
		}
		else if ((lang.equals("eng")) && (!type.equals("ACOM")) && (settings.get("subType").equals("SCOM"))) {
			String tempVal = PlaybackStateMachine.getInstance().getSubType();
			settings.put("subType", "SDLG");
			settings.put("SDLG", tempVal);
		}
		else if (!"YES".equals(settings.get("resetSubsOff"))) {
			if (type.equals("ACOM")) {
				String preSubType = (String)settings.get("subType");
				String preSubFlag = (String)settings.get("subFlag");
				String preSubLang = PlaybackStateMachine.getInstance().getSubType();
				String preSubRegion = (String)settings.get("SREG");
				String preSubSetting = (String)settings.get("subSetting");
				// The backup is taken only when the previous audio was not ACOM. Choosing
				// commentary twice therefore does not overwrite the pre-commentary state with
				// commentary state.
				if (!"ACOM".equals(audioSet)) {
					PlaybackStateMachine.getInstance().putSetting("audioSetting_back", audioSet);
					settings.put("subType_back", preSubType);
					settings.put("subFlag_back", preSubFlag);
					settings.put("lang_back", preSubLang);
					settings.put("lang_reg_back", preSubRegion);
					settings.put("subSetting_back", preSubSetting);
				}

				settings.put("subType", "SCOM");

				// TXT forces subtitles on, and any setting other than SDH then becomes NOR. For
				// example, subSetting "TXT" ends as subFlag true, subSetting NOR.
				if ("TXT".equals(settings.get("subSetting")))
				{
					settings.put("subFlag", "true");
				}
				if (!settings.get("subSetting").equals("SDH"))
				{
					settings.put("subSetting", "NOR");
				}

			}
			else
			{
				restoreSubtitleBackup(false, settings);

				if ("SCOM".equals((String)settings.get("subType"))) {
					String tempSubType = PlaybackStateMachine.getInstance().getSubType();
					settings.put("subType", "SDLG");
					settings.put("SDLG", tempSubType);
				}
			}
		}

		if (("YES".equals(settings.get("turnOffSubsWithDESAudio"))) && ("ADES".equals(type))) {
			settings.put("subFlag", "false");
		}

		// findAudioStream reads the region and codec back from the state machine.
		PlaybackStateMachine.getInstance().setAudioRegion(region);
		PlaybackStateMachine.getInstance().setAudioCodec(codec);
	}

	protected void restoreSubtitleBackup(boolean updateLastStream, HashMap settings)
	{
		String backupValue = null;

		// All five backup keys are removed up front, so each backup is used at most once, even
		// when some values are not applied.
		backupValue = (String)settings.remove("subType_back");
		String backupStriValue = (String)settings.remove("subSetting_back");
		String backupSubFlag = (String)settings.remove("subFlag_back");
		String backupLang = (String)settings.remove("lang_back");
		String backupLangRegion = (String)settings.remove("lang_reg_back");

		if (backupValue != null) {
			settings.put("subType", backupValue);
			if (updateLastStream) {
				settings.put("lastStream", "subtitle");
			}
			// The saved language and region return only when keepPreComOnchange is YES and both
			// were saved.
			if ((("YES".equals(settings.get("keepPreComOnchange"))) && (backupLang != null) && (backupLangRegion != null)))
			{
				settings.put(backupValue, backupLang);
				settings.put("SREG", backupLangRegion);
			}

		}

		if (backupStriValue != null) {
			settings.put("subSetting", backupStriValue);
		}

		String audioLang = PlaybackStateMachine.getInstance().getAudioSettingKey();

		String audio = (String)settings.get(audioLang);
		if (backupSubFlag != null)
		{
			// With English dialogue audio or saveComm YES: if the MAIN_FEATURE state currently
			// shows a commentary subtitle, only English dialogue audio turns subtitles on with the
			// saved setting; otherwise the saved flag returns. Without either condition, the saved
			// flag returns only under keepPreComOnchange, and subtitles are turned off in every
			// other case.
			if ((("ADLG".equals(audioLang)) && ("eng".equals(audio))) || ("YES".equals(settings.get("saveComm"))))
			{
				PlaybackState state = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
				if ((state != null) && (state.getCurrentSubtitleObject() != null) && ("SCOM".equals(state.getCurrentSubtitleObject().streamType)))
				{
					if (("ADLG".equals(audioLang)) && ("eng".equals(audio))) {
						settings.put("subFlag", "true");
						settings.put("subSetting", backupStriValue);
					}
				}
				else
					settings.put("subFlag", backupSubFlag); 
			}
			else if ("YES".equals(settings.get("keepPreComOnchange"))) {
				settings.put("subFlag", backupSubFlag);
			} else {
				settings.put("subFlag", "false");
			}
		}
	}

	public void restoreAudioBackup(HashMap settings)
	{
		String audioLang = null;

		audioLang = (String)settings.remove("audioSetting_back");
		// With no saved audio setting, the audio setting falls back to ADLG.
		if (audioLang == null)
			PlaybackStateMachine.getInstance().putSetting("audioSetting", "ADLG");
		else {
			PlaybackStateMachine.getInstance().putSetting("audioSetting", audioLang);
		}

		restoreSubtitleBackup(true, settings);

		// ACOM's language and region are read from the state machine after its audio setting was
		// reset above.
		settings.put("ACOM", PlaybackStateMachine.getInstance().getAudioSettingValue());
		settings.put("ACOM_AREG", PlaybackStateMachine.getInstance().getAudioRegion());
	}

	/**
	 * The candidate pass runs only when subtitles are on or relativeMatching is true. A null
	 * commentary type on either side matches, and NOR also accepts TXT streams. Among candidates,
	 * the first in list order wins if its region equals SREG or either side is DM. Failing that,
	 * the stream named "none" is returned, or null if there is none.
	 */
	public SubtitleStream findSubtitleStream(ArrayList subtitleStreams, boolean relativeMatching, HashMap settings)
	{
		String subLang = (String)settings.get("subSetting");

		String subType = (String)settings.get("subType");
		String lang = (String)settings.get(subType);

		String comType = PlaybackStateMachine.getInstance().getSubCommentaryType();

		Iterator subStreamIt = subtitleStreams.iterator();
		if ((PlaybackStateMachine.getInstance().getSubtitleFlag()) || (relativeMatching))
		{
			// collect streams matching language, type, commentary and setting
			LinkedList candidates = new LinkedList();
			while (subStreamIt.hasNext()) {
				Object tempObj = subStreamIt.next();
				if (!(tempObj instanceof SubtitleStream)) {
					continue;
				}
				SubtitleStream temp = (SubtitleStream)tempObj;
				if ((temp.language.equals(lang)) && (temp.streamType.equals(subType))
						&& ((temp.commentaryType == null) || (comType == null) || (temp.commentaryType.equals(comType)))
						&& ((temp.subtitleStreamSetting.equals(subLang)) || (("NOR".equals(subLang)) && ("TXT".equals(temp.subtitleStreamSetting))))) {
					candidates.add(temp);
				}
			}

			if (candidates.size() > 0) {
				Iterator candidateIt = candidates.iterator();
				String langReg = (String)settings.get("SREG");
				while (candidateIt.hasNext()) {
					SubtitleStream temp = (SubtitleStream)candidateIt.next();
					if ((langReg.equals(temp.streamLanguageRegion)) || ("DM".equals(temp.streamLanguageRegion)) || ("DM".equals(langReg))) {
						return temp;
					}
				}
			}
		}

		for (Iterator noneIt = subtitleStreams.iterator(); noneIt.hasNext(); ) {
			Object tempObj = noneIt.next();
			if ((tempObj instanceof SubtitleStream)) {
				SubtitleStream temp = (SubtitleStream)tempObj;
				if (temp.name.equals("none"))
				{
					return temp;
				}
			}
		}

		return null;
	}

	/**
	 * The score adds language 6, type 4, region 3, codec 1 and commentary 1, for a maximum of 15.
	 * Because the comparison is strict, the first stream with the top score wins.
	 */
	public AudioStream findAudioStream(ArrayList audioStreams, HashMap settings)
	{
		String audioLang = PlaybackStateMachine.getInstance().getAudioSettingKey();

		String audioVal = (String)settings.get(audioLang);

		String codec = PlaybackStateMachine.getInstance().getAudioCodec();
		String region = PlaybackStateMachine.getInstance().getAudioRegion();
		String comType = PlaybackStateMachine.getInstance().getComType();

		AudioStream match = null;
		int matchQuality = -1;
		int i = 0;

		for (Iterator streamIt = audioStreams.iterator(); streamIt.hasNext(); ) {
			int tempQuality = 0;
			Object tempObj = streamIt.next();
			if ((tempObj instanceof AudioStream)) {
				AudioStream temp = (AudioStream)tempObj;
				if (temp.language.equals(audioVal))
					tempQuality += 6;
				if (temp.streamType.equals(audioLang))
					tempQuality += 4;
				if (("DM".equals(temp.streamLanguageRegion)) || (temp.streamLanguageRegion.equals(region)) || ("DM".equals(region))) {
					tempQuality += 3;
				}
				if (temp.audioCodecType.equals(codec))
					tempQuality++;
				if ((temp.commentaryType == null) || (comType == null) || 
						(temp.commentaryType.equals(comType)))
				{
					tempQuality++;
				}

				if (tempQuality > matchQuality) {
					matchQuality = tempQuality;
					match = temp;

					// 15 is the highest possible score
					if (matchQuality == 15)
					{
						break;
					}
				}

			}
		}

		// A score of 13 needs both language and type to match: without language the best is 9, and
		// without type it is 11. For example, language, type, codec and commentary matching with a
		// different region scores 12 and is rejected.
		if (matchQuality >= 13) {
			return match;
		}
		return null;
	}

	/**
	 * number is 1-based, so 1 reads audioStreams[0]. An out-of-range number or a null entry still
	 * yields all three fields, left empty; a null playlist gives "".
	 */
	public static String describeAudioStream(Playlist pl, int number)
	{
		if (pl != null) {
			String name = "";
			String lang = "";
			String region = "";
			if ((number > 0) && (pl.audioStreams.length > 0) && (number - 1 < pl.audioStreams.length)) {
				StreamInfo sinfo = pl.audioStreams[(number - 1)];
				if (sinfo != null) {
					name = sinfo.name;
					lang = sinfo.language;
					region = sinfo.streamLanguageRegion;
				}
			}
			return "audioName=" + name + ";" + "audioLanguage=" + lang + ";" + "audioRegion=" + region + ";";
		}
		return "";
	}

	/**
	 * Same as describeAudioStream, but for subtitleStreams, with subtitle field names.
	 */
	public static String describeSubtitleStream(Playlist pl, int number)
	{
		if (pl != null) {
			String name = "";
			String lang = "";
			String region = "";
			if ((number > 0) && (pl.subtitleStreams.length > 0) && (number - 1 < pl.subtitleStreams.length)) {
				StreamInfo sinfo = pl.subtitleStreams[(number - 1)];
				if (sinfo != null) {
					name = sinfo.name;
					lang = sinfo.language;
					region = sinfo.streamLanguageRegion;
				}
			}
			return "subtitleName=" + name + ";" + "subtitleLanguage=" + lang + ";" + "subtitleRegion=" + region + ";";
		}
		return "";
	}
}
