/*
 * Chooses which subtitle stream, and in one method which audio stream, to use from the current
 * playlist, and applies the choice to Player2. It reads language, type, region and setting entries
 * from a setting map kept by PlaybackStateMachine. setSubtitle is the main entry point: under
 * PlaybackState.lock it may first match subtitles to the audio language, then calls
 * updateSubtitlesSelection, which calls the boolean overload of getSubtitleStreamObject. Those
 * calls leave their result in the inherited subtitleSet and subtitleFlagSet fields, which
 * setSubtitle then pushes to the player. The static old* fields hold one shared snapshot of
 * subtitle settings, taken by captureOldSubs and written back by restoreAndResetVamOldSubs or
 * resetVamOldSubs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * subtitleSet, subtitleFlagSet, defaultSubtitles, audioSet, persistPlayerChanges and
 * isAllowingStateOverride are not declared in this class; they come from PlaybackState and hold
 * the working result that the selection methods below read and overwrite. Stream numbers are used
 * as 1-based indexes into the playlist arrays, so number n is read as array[n-1].
 */
public abstract class SubtitleState extends PlaybackState {
    /**
     * Snapshot of the subtitle settings, filled by captureOldSubs. The fields are static, so every
     * subclass instance shares one snapshot, and a null entry means there is nothing to restore
     * for that key.
     */
    protected static String oldSubs = null;  
    protected static String oldSCOM = null;  
    /**
     * Snapshot of subFlag as a boolean. vamExitPatching and resetVamOldSubs write it back as the
     * string "true" or "false".
     */
    protected static boolean oldFlag = false;
    protected static String oldSubsSettings = null;
    protected static String oldSubsType = null;

    /**
     * Key that setSubtitle removes from the setting map when it turns subtitles on.
     */
    public static final String SP_COM_RESTORE = "COMMENTARY_RESTORE";  
    public static final String DISABLE_COM_SUB_ONLY = "DISABLE_COM_SUB_ONLY";
    public static final String DISABLE_COM_BYPASS_JPN_LOGIC = "DISABLE_COM_BYPASS_JPN_LOGIC";
    public static final String LSM_AREG = "LSM_AREG";
    /**
     * Set by setVAMSubtitles when the audio setting key is "ACOM"; cleared by vamExitPatching.
     */
    protected boolean featureCommentaryEnabled = false;
    /**
     * Set by setVAMSubtitles when the subType setting is "SCOM".
     */
    protected boolean featureCommentarySubtitleEnabled = false;

    public SubtitleState(String stateName) {
        super(stateName);
    }

	@Override
	public boolean isValid()
	{
		return(true);
	}

	protected boolean onEntry()
	{
		// Each entry into this state resets the last seek time to 0 and then reports success.
		MenuPlaybackHelper.setLastSeekTime(0L);
		return(true);
	}

	protected Playlist getPlaylist()
	{
		// Returns null in this class; subclasses supply the playlist. With null,
		// getAudioStreamIndex returns 1 and getSubtitleStreamObject returns null. The helpers that
		// read PlayItem[0] directly need a non-null playlist.
		return(null);
	}

	protected void setVAMSubtitles(int VAMModifier)
	{
		// equals is called on the returned values, so the audio setting key and the subType
		// setting must be non-null here.
		featureCommentaryEnabled = PlaybackStateMachine.getInstance().getAudioSettingKey().equals("ACOM");
		featureCommentarySubtitleEnabled = ((String)PlaybackStateMachine.getInstance().getSetting("subType")).equals("SCOM");
		
		// The snapshot is taken unless the current state is "VAMAutoPlay" and failedAttemptCount
		// is non-zero. A retry inside that state therefore keeps the snapshot taken on its first
		// attempt.
		PlaybackState currentState = PlaybackStateMachine.getInstance().getCurrentState();
		if(currentState == null || !"VAMAutoPlay".equals(currentState.getStateName()) || MenuPlaybackHelper.failedAttemptCount == 0)
		{
			captureOldSubs();
		}
	}

	public void captureOldSubs() {
		// Any subFlag value other than the string "true", including null, is captured as false.
		oldFlag = "true".equals(PlaybackStateMachine.getInstance().getSetting("subFlag")) ? true : false;
		oldSubs = (String) PlaybackStateMachine.getInstance().getSetting("SDLG");
		oldSubsSettings  = (String) PlaybackStateMachine.getInstance().getSetting("subSetting");
		oldSubsType  = (String) PlaybackStateMachine.getInstance().getSetting("subType");
		oldSCOM  = (String) PlaybackStateMachine.getInstance().getSetting("SCOM");
		Logger.debug("**********************Capturing old sub Flag" + oldFlag);
	}

	/**
	 * Returns a 1-based audio stream number. It narrows the playlist's audio streams step by step:
	 * by the type in audioSetting, then by the language stored under that type, then by audio
	 * region, then by commentary type for "ACOM", and last by codec. Whenever a step leaves
	 * nothing, the result falls back to 1.
	 */
	protected int getAudioStreamIndex(HashMap settingMap)
	{
		//This method automatically selects the track based on the passed in values
		int streamNumber = 1;
		String currAudioRegion = PlaybackStateMachine.getInstance().getAudioRegion();
		String currAudioStreamType = (String)settingMap.get("audioSetting");
		String currAudioStreamLanguage = (String)settingMap.get(currAudioStreamType);
		String currAudioCodecType = PlaybackStateMachine.getInstance().getAudioCodec();
		String currStreamSetting  = PlaybackStateMachine.getInstance().getComType();
		Logger.log("currAudioStreamType: " + currAudioStreamType + " currAudioStreamLanguage: " + currAudioStreamLanguage + " currAudioCodecType: " + currAudioCodecType +
				" currStreamLanguageRegion: " + currAudioRegion, 50);

		//Get the audio streams from the playlist and see what matches best
		Playlist playlist = getPlaylist();
		// Only a playlist with two or more audio streams is searched. With none or one, the result
		// stays 1.
		if (playlist != null && playlist.getAudioStreams().length > 1) {
			List audStreamTypeList = checkStreamType(currAudioStreamType);
			List langList = checkLanguage(currAudioStreamLanguage, audStreamTypeList);
			// When no stream of type "ADES" has the wanted language and player changes are not
			// persisted, the search swaps to "ADLG" streams, but only if at least one "ADLG"
			// stream exists.
			if (langList.size() == 0 && persistPlayerChanges == false)
			{
				if ((currAudioStreamType.equals("ADES")))
				{
					List tempSubList = checkStreamType("ADLG");
					if(tempSubList.size() > 0){
						langList = checkLanguage(currAudioStreamLanguage, tempSubList);
						// Both lists are replaced, so the size checks below measure the "ADLG"
						// streams rather than the "ADES" ones.
						audStreamTypeList = checkStreamType("ADLG");
						Logger.debug("getAudioStreamIndex(): Substituting SP_ADLG for SP_ADES");
					}
				}
			}
			// A single stream of the type is taken only if the language matched. For example, if
			// there is one "ADES" stream in "fra" and the wanted language is "eng", langList is
			// empty and the later branch returns 1.
			if (audStreamTypeList.size() == 1 && langList.size() > 0)
				streamNumber = ((AudioStream)(audStreamTypeList.get(0))).number;
			else if (audStreamTypeList.size() == 0)
				streamNumber = 1;
			else //if there's more than 1 to choose from, then we have to pick based on the region at least
			{
				if (langList.size() == 0)
					streamNumber = 1;
				else
				{
					// Region narrowing. For example, with two "eng" streams in regions "US" and
					// "GB" and the current audio region "GB", only the "GB" stream remains and its
					// number is returned.
					List regionList = checkRegionLanguage(currAudioRegion, langList);
					if (regionList.size() == 1)
						streamNumber = ((AudioStream)(regionList.get(0))).number;
					else if (regionList.size() == 0) // HACK: Default to the first one in the list, since nothing matched
						streamNumber = 1; 
					else //if there's more than 1 match, then have to narrow down further according to codec type
					{
						// For "ACOM" audio, the commentary type from getComType is matched before
						// codecs are compared. Other types go straight to checkCodec.
						if("ACOM".equals(currAudioStreamType)){
							List commentaryList = checkAudioCommentaryType(currStreamSetting, regionList);
							if (commentaryList.size() == 1)
								streamNumber = ((AudioStream)(commentaryList.get(0))).number;
							else if (commentaryList.size() == 0) // HACK: Default to the first one in the list, since nothing matched
								streamNumber = 1; 
							else 
								streamNumber = checkCodec(currAudioCodecType, commentaryList);
						} else {
							// determine the Audio codec type based on the Audio Settings
							streamNumber = checkCodec(currAudioCodecType, regionList);
						}
					}
				}
			}
		}
		return (streamNumber);
	}

	/**
	 * <P>Sets the subtitle stream based on the last settings chosen by the user while playing back the
	 * feature.
	 */
	public void setSubtitle(final HashMap settingMap) {
		// The reads and writes of subtitleSet and subtitleFlagSet, together with the Player2
		// calls, run under PlaybackState.lock, so the calls made while holding it cannot
		// interleave with other code that locks the same object.
		synchronized(PlaybackState.lock)
		{
			// When keepSubsWithAudioChange is "YES", the last change was not to subtitles and
			// subtitles are on, the player is left as it is. updateSubtitlesSelection begins with
			// the same test.
			if("YES".equals((String)settingMap.get("keepSubsWithAudioChange")) && !"subtitle".equals((String)settingMap.get("lastStream")) && "true".equals((String)settingMap.get("subFlag")))
			{
				return;
			}
			// The player's subtitle before any change is kept so that onSubtitleChanged can be
			// told what it was.
			int prevSubtitleSet = Player2.getInstance().getSubtitle();
			Playlist playlist = getPlaylist();

			// Verify this is settings we used for audio is correct to use for subtitles
			if (playlist != null && playlist.getAudioStreams()!= null && playlist.getAudioStreams().length > audioSet-1 && persistPlayerChanges == false && (!getSubtitleFlag(settingMap) || "YES".equals(PlaybackStateMachine.getInstance().getSetting("vamSubsMatchAudio")))) {
				String audioLangSetting = PlaybackStateMachine.getInstance().getAudioSettingValue();
				// When the audio language is "cat" or "eus" and the playlist has no subtitle
				// stream in that language, the match is made against "spa" instead.
				if((PlaybackStateMachine.getInstance().getAudioSettingValue()).equals("cat"))//if catalan is selected and no catalan subs are present
				{
					if (!checkIfCatalanSubsExist())
						audioLangSetting = "spa";
				}
				if((PlaybackStateMachine.getInstance().getAudioSettingValue()).equals("eus"))//if euskara is selected and no euskara subs are present
				{
					if (!checkIfEuskaraSubsExist())
						audioLangSetting = "spa";
				}

				// This is the language overload, which never applies the subtitle flag or subtitle
				// settings from the map; it only picks a stream.
				StreamInfo si = getSubtitleStreamObject(settingMap, audioLangSetting);

				// A match whose type equals the current subType is applied at once and the method
				// returns, skipping the setting-map logic and updateSubtitlesSelection.
				if (si != null && si.streamType.equals(settingMap.get("subType")))
				{
					subtitleSet = si.number;
					Logger.log("Set subtitle to: " + subtitleSet, 50);
					Player2.getInstance().setSubtitle(subtitleSet);

					// English subtitles that differ from the main feature subtitle language are turned off
					if (si.language.equals("eng") && !si.language.equals(MenuPlaybackHelper.getMainFeatureSubtitleLanguage()))
					{
						Player2.getInstance().setSubtitleFlag(false);
					}
					else
						Player2.getInstance().setSubtitleFlag(subtitleFlagSet);

					return;
				}
				else if (persistPlayerChanges == false && si != null)
				{
					subtitleSet = si.number;
					Logger.log("Set subtitle to: " + subtitleSet, 50);

					Player2.getInstance().setSubtitle(subtitleSet);
					Player2.getInstance().setSubtitleFlag(subtitleFlagSet);
				}
			}
			// This step runs only when neither subsSet nor audioSet is marked "YES" in the map.
			if (!"YES".equals((String)settingMap.get("subsSet")) && !"YES".equals((String)settingMap.get("audioSet")))
			{
				String pl16Language = PlayerRegisters2.getInstance().getPsr17Code(true);
				String currAudioLang = PlaybackStateMachine.getInstance().getAudioSettingValue();
				String currAudioRegion= PlaybackStateMachine.getInstance().getAudioRegion();
				String currSubRegion = (String) PlaybackStateMachine.getInstance().getSetting("SREG");
				boolean forceMatchSubs= "YES".equals(PlaybackStateMachine.getInstance().getSetting("forceMatchPlayerSubs")) ? true: false;
				// The step runs when keepSubtitlesSettings accepts the audio language, or the main
				// feature has no audio in that language and region, or forceMatchPlayerSubs is
				// "YES".
				if (keepSubtitlesSettings(currAudioLang) || PlaybackStateMachine.getInstance().hasMainFeatureAudio(currAudioLang, currAudioRegion) == false || forceMatchSubs == true)
				{
					// If the player register language is not kept (or matching is forced) and the
					// main feature has subtitles in it for SREG, the map is marked so that the
					// last change counts as a subtitle change. subFlag is set to "true" unless
					// defaultingSubsOff is "YES".
					if ((!keepSubtitlesSettings(pl16Language) || forceMatchSubs == true) && PlaybackStateMachine.getInstance().hasMainFeatureSubtitle(pl16Language, currSubRegion) == true) {
						if(!"YES".equals(PlaybackStateMachine.getInstance().getSetting("defaultingSubsOff")))
							settingMap.put("subFlag", "true");
						settingMap.put("lastStream", "subtitle");
						settingMap.remove(SP_COM_RESTORE);//Remove when subFlag goes from false to true
					}
				}
			}
			// Applied only when updateSubtitlesSelection returns true and the playlist has at
			// least one subtitle stream. For example, if the selection returns true but
			// getNumberOfSubtitles is 0, the else branch runs instead.
			if (updateSubtitlesSelection(settingMap) && getNumberOfSubtitles() > 0) {
				Logger.log("Set subtitle to: " + subtitleSet, 50);
				// keep the player's current flag while the stream is set, then restore ours
				boolean fsubFlag = subtitleFlagSet;
				subtitleFlagSet=Player2.getInstance().getSubtitleFlag();
				Player2.getInstance().setSubtitle(subtitleSet);
				subtitleFlagSet=fsubFlag;
				onSubtitleChanged(prevSubtitleSet);
			} else if (!"YES".equals((String)settingMap.get("subsSet"))) {
				subtitleFlagSet = false;
			}
			// Every path that reaches this point ends by pushing subtitleFlagSet to the player.
			// The two early returns above skip it.
			Player2.getInstance().setSubtitleFlag(subtitleFlagSet);
		}
	}

	/**
	 * Copies the chosen stream into the map. Its language is written under three type keys, and
	 * its region becomes SREG, with "DM" replaced by the language's default region. For example, a
	 * "fra" stream in region "DM" stores getDefaultRegionCodeForLanguage("fra") as SREG.
	 */
	protected void persistSubtitleSettingsToStatemap(final HashMap settingMap, 	SubtitleStream si){
		settingMap.put("SDLG", si.language);
		settingMap.put("SCOM", si.language 	);
		settingMap.put("STRI", si.language 	);
		String subStreamLangRegion = si.streamLanguageRegion;
		if (si.streamLanguageRegion.equals("DM")) {
			subStreamLangRegion = (String)PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(si.language);
		}
		settingMap.put("SREG", subStreamLangRegion 	);
		settingMap.put("subType"		, si.streamType );
		settingMap.put("subSetting"		, si.subtitleStreamSetting );
		settingMap.put("SCOM_TYPE"		, si.commentaryType 	);
	}

	/**
	 * <p>Sets the subtitle stream if it can be reliably determined based on latest language setting and user
	 * preferences.
	 * @return	true			if the subtitles are to be applied.
	 */
	public boolean updateSubtitlesSelection(final HashMap settingMap)
	{
		if("YES".equals((String)settingMap.get("keepSubsWithAudioChange")) && !"subtitle".equals((String)settingMap.get("lastStream")) && "true".equals((String)settingMap.get("subFlag")))
		{
			return false;
		}
		// After an audio change to "ACOM", the player's current subtitle stream is kept. The
		// method returns true even when there is no current stream, in which case subtitleSet is
		// unchanged.
		if("audio".equals((String)settingMap.get("lastStream")) && "ACOM".equals((String)settingMap.get("audioSetting")))
		{
			StreamInfo myStream = getCurrentSubtitleObject();
			if(myStream != null)
			{
				subtitleFlagSet = getSubtitleFlag(settingMap);
				subtitleSet=myStream.number;
			}
			return true;
		}
		// The current subtitle is read from the "MAIN_FEATURE" state whichever state runs this
		// code. That state must be a SubtitleState for the cast to succeed.
		SubtitleState myState = (SubtitleState)PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
		String DISABLE_COM = (String)PlaybackStateMachine.getInstance().getSetting("disableFeatureCommentary");

		SubtitleStream currentMySubtitleStream = myState.getCurrentSubtitleObject();
		// When not initializing and feature commentary is not disabled, the audioSet and subsSet
		// markers are cleared in two cases after an audio change: subtitles are off, or subtitles
		// are on with a forced-only "TXT" stream. The later checks of those markers then take
		// their not-set paths.
		if(isInitialize() == false && !"YES".equals(DISABLE_COM))
		{
			if ((getSubtitleFlag(settingMap) == false && "audio".equals((String)settingMap.get("lastStream"))) || ("audio".equals((String)settingMap.get("lastStream")) && (getSubtitleFlag(settingMap) == true) && currentMySubtitleStream != null && "TXT".equals(currentMySubtitleStream.subtitleStreamSetting) && currentMySubtitleStream.isForcedOnly == true)){
				settingMap.put("audioSet", null);
				settingMap.put("subsSet", null);
			}
		}
		// disableFeatureCommentary acts once: it is cleared on every call after being read above.
		PlaybackStateMachine.getInstance().putSetting("disableFeatureCommentary", null);
		// The map's flag is passed to updateSubtitleFlag, and subtitleFlagSet is then handed to
		// getSubtitleStreamObject as its reset argument.
		updateSubtitleFlag(getSubtitleFlag(settingMap));
		SubtitleStream subtitleStream = getSubtitleStreamObject(settingMap, subtitleFlagSet);

		if (subtitleStream != null) {
			// On initialization, or when no stream change has been applied, a "TXT" stream that
			// matches the audio turns subtitles on only if it is forced-only; otherwise they go
			// off.
			if(isInitialize() == true || MenuPlaybackHelper.streamChangeApplied == false){
				if(checkIfSubsMatchesAudio(subtitleStream) && "TXT".equals(subtitleStream.subtitleStreamSetting) == true){
					if(subtitleStream.isForcedOnly == true){
						subtitleFlagSet = true;
						settingMap.put("subFlag", "true");
					} else{
						subtitleFlagSet = false;
						settingMap.put("subFlag", "false");
					}
				} else {
					if (subtitleStream.language.equals("jpn"))
					{
					}
				}
			}
			if(!"YES".equals((String)settingMap.get("subsSet")))
			{
				// Unless subsSet is "YES", a forced-only stream that does not match the audio is
				// dropped. Subtitles go off, the default stream is chosen, and the map's subType
				// and language are copied from that default stream.
				if (subtitleStream.isForcedOnly == true && checkIfSubsMatchesAudio(subtitleStream) == false){
					settingMap.put("subFlag", "false");
					updateSubtitleFlag(getSubtitleFlag(settingMap));
					subtitleSet = defaultSubtitles;
					Playlist playlist = getPlaylist();
					if(playlist!= null && playlist.getSubtitleStreams().length > 0){
						settingMap.put("subType",
								playlist.getSubtitleStreams()[defaultSubtitles-1].streamType);
						settingMap.put(playlist.getSubtitleStreams()[defaultSubtitles-1].streamType,playlist.getSubtitleStreams()[defaultSubtitles-1].language);
					}
					return true;
				}
			}
			// When player changes persist, the map takes the stream's settings only if the stream
			// is "TXT" with non-"ACOM" audio, or matches the audio with subtitles off. The
			// stream's type must also equal subType, and areStreamsCompatible must accept the
			// settings.
			if (persistPlayerChanges == true) {  
				if (("TXT".equals(subtitleStream.subtitleStreamSetting) && settingMap.get("audioSetting").equals("ACOM") == false) ||(checkIfSubsMatchesAudio(subtitleStream) && subtitleFlagSet == false)){
					if( subtitleStream.streamType.equals(settingMap.get("subType")) && areStreamsCompatible(subtitleStream.subtitleStreamSetting,(String)settingMap.get("subSetting")) == true){
						persistSubtitleSettingsToStatemap(settingMap,subtitleStream);
					}
					if(subtitleFlagSet == false)
						settingMap.put("subFlag", "false");
				}
			} 
			// The chosen number is recorded, and the stream's language is stored under its type
			// key, so the map follows the actual selection.
			subtitleSet = subtitleStream.number; 
			settingMap.put(subtitleStream.streamType, subtitleStream.language);
			if (subtitleSet != -1)
			{
				String audLang = (String)settingMap.get((String)settingMap.get("audioSetting"));
				// Subtitles in the audio's own language are switched off. For example, with
				// audioSetting "ADLG", the map holding "eng" under "ADLG", and an "eng" "TXT"
				// stream selected while the flag is on and the last change was not to subtitles,
				// the flag becomes false unless resetSubsOff is "YES".
				if(subtitleFlagSet == true && "TXT".equals(subtitleStream.subtitleStreamSetting) && !"subtitle".equals((String)settingMap.get("lastStream")) && subtitleStream.language.equals(audLang)  && !"YES".equals(PlaybackStateMachine.getInstance().getSetting("resetSubsOff")) )
				{
					settingMap.put("subFlag", "false");
					updateSubtitleFlag(false);
				}

				// For a title marked japaneseTitle, a default stream with subtitles off is
				// recorded as subFlag "false".
				if("YES".equals((String)settingMap.get("japaneseTitle")))
				{
					if (subtitleFlagSet == false && subtitleSet == defaultSubtitles)
					{
						settingMap.put("subFlag", "false");
					}
				}
			}
			return true;
		} else {
			// Nothing to do, so we use the defaults
			subtitleSet = defaultSubtitles;
			Playlist playlist = getPlaylist();
			if(playlist!= null && playlist.getSubtitleStreams().length > 0){
				settingMap.put("subType",
						playlist.getSubtitleStreams()[defaultSubtitles-1].streamType);
				settingMap.put(playlist.getSubtitleStreams()[defaultSubtitles-1].streamType,playlist.getSubtitleStreams()[defaultSubtitles-1].language);
			}
		}
		return true;
	}

	/**
	 * Picks a subtitle stream through a cascade of filters over the playlist's streams, updating
	 * subtitleSet, subtitleFlagSet and map entries along the way. reset carries the current
	 * subtitle flag. It returns null when the playlist is null or has no subtitle streams, and in
	 * the dialect case below. subType, audioSetting and the language under audioSetting must be
	 * non-null, since equals is called on them.
	 */
	public SubtitleStream getSubtitleStreamObject(final HashMap settingMap, boolean reset)
	{
		String subTypeSetting = (String)settingMap.get("subType");
		String subTypeLangSetting =(String)settingMap.get(subTypeSetting);
		String audioSetting  = (String)settingMap.get("audioSetting");
		String audioSettingValue=(String)settingMap.get(audioSetting);

		if((audioSettingValue).equals("cat"))//if catalan is selected and no catalan subs are present
		{
			if (!checkIfCatalanSubsExist())
				audioSettingValue = "spa";
		}
		if((audioSettingValue).equals("eus"))//if euskara is selected and no euskara subs are present
		{
			if (!checkIfEuskaraSubsExist())
				audioSettingValue = "spa";
		}

		// On the first pass, before a stream change is applied, the player register language also
		// forces the "spa" fallback when it is "cat" or "eus" and no subtitles exist in it.
		if (isInitialize() == true && MenuPlaybackHelper.streamChangeApplied == false)
		{
			String pl16Lang = PlayerRegisters2.getInstance().getPsr16Code(true);
			if ((pl16Lang).equals("cat") && !checkIfCatalanSubsExist())
				audioSettingValue = "spa";

			if ((pl16Lang).equals("eus") && !checkIfEuskaraSubsExist())
				audioSettingValue = "spa";
		}

		//Get the subtitle streams from the playlist and see what matches best
		Playlist playlist = getPlaylist();
		if (playlist != null && playlist.getSubtitleStreams().length > 0) {
			// With subtitles off and not initializing, the previous choice is tried first: "SDLG"
			// streams in the subType's language, then region SREG, then subSetting. The first
			// survivor becomes subtitleSet and is returned.
			if (isInitialize() == false && reset == false)
			{
				Logger.debug("*******************************" + PlaybackStateMachine.getInstance().getAudioRegion());
				List prevLangList = checkSubsLanguage(subTypeLangSetting, checkSubsType("SDLG"));
				List prevRegionList = checkSubsRegionLanguage((String)PlaybackStateMachine.getInstance().getSetting("SREG"), prevLangList);
				List prevSettingList = checkSubsStreamSetting((String)settingMap.get("subSetting"), prevRegionList);
				if (prevSettingList.size() > 0)
				{
					SubtitleStream si = (SubtitleStream)prevSettingList.get(0);
					subtitleSet = si.number;
					return si;
				}
			}
			// described audio: take the first non-forced subtitle stream in the audio language
			if (isInitialize() == true && audioSetting.equals("ADES"))
			{
				List descLangList = checkSubsLanguage(audioSettingValue, checkSubsType("SDLG"));
				for (int i = 0; i < descLangList.size(); i++) {
					SubtitleStream si = (SubtitleStream)descLangList.get(i);
					if (si.isForcedOnly == false) {
						// In this case subtitles are turned off while a full-subtitle stream stays
						// selected.
						subtitleFlagSet = false;
						return si;
					}
				}
			}
			boolean forcedListUsed = false;
			// Candidates start as all streams of the current subType. If there are none, player
			// changes are not persisted, and some stream has that language for SREG whatever its
			// type, the candidates become the "SDLG" streams in that language.
			List subStreamTypeList = checkSubsType(subTypeSetting);
			if (persistPlayerChanges == false && (subStreamTypeList.size() == 0 || subStreamTypeList == null)
					&& hasSubtitleStreamWithoutCheckingType(subTypeLangSetting, (String)PlaybackStateMachine.getInstance().getSetting("SREG"), false))
				subStreamTypeList = checkSubsLanguage(subTypeLangSetting, checkSubsType("SDLG"));

			// Dub subtitles whose language differs from the audio are handled as if subtitles were
			// off from here on, and updateSubtitleFlag is told the same.
			if (disableDubSubs(settingMap, playlist, audioSettingValue, subTypeLangSetting, reset))
			{
				reset = false;
				updateSubtitleFlag(reset);
			}

			// Three branches follow. Commentary audio with subtitles off filters the candidates by
			// language only. The else-if filters by language with a fallback. The last branch
			// searches for forced or default streams.
			if (isCommSubsOffCase(settingMap, reset))
				subStreamTypeList = checkSubsLanguage(subTypeLangSetting, subStreamTypeList);
			else if (reset == true && ("audio".equals((String)settingMap.get("lastStream")) == false
					|| (keepSubtitlesSettings(audioSettingValue) == true && !"ACOM".equals((String)settingMap.get("audioSetting"))
					&& (keepSubtitlesSettings(audioSettingValue) == false || "ACOM".equals((String)settingMap.get("audioSetting"))
					|| playlist.getSubtitleStreams()[subtitleSet-1].isForcedOnly == false))))
			{
				subStreamTypeList = checkSubsLanguage(subTypeLangSetting, subStreamTypeList);
				// When no candidate is left: if player changes are not persisted and either
				// subFlag_back is not "false" or the audio and subtitle setting values differ, the
				// SCOM-with-ACOM override turns subtitles off; otherwise the search widens to
				// "SDLG" streams in the language. In every other case subtitles go off.
				if(subStreamTypeList.size() == 0){
					if(persistPlayerChanges == false && (!"false".equals((String)(settingMap.get("subFlag_back")))
							|| !PlaybackStateMachine.getInstance().getAudioSettingValue().equals(PlaybackStateMachine.getInstance().getSubtitleSettingValue()))){
						if (isAllowingStateOverride && "SCOM".equals(subTypeSetting) && "ACOM".equals(audioSetting))
							subtitleFlagSet = false;
						else
							subStreamTypeList = checkSubsLanguage(subTypeLangSetting, checkSubsType("SDLG"));
					}else{
						subtitleFlagSet = false;
					}
				}
			}
			else {
				boolean catalanDefaultCheck=false;

				// Applies only when resetSubsOff is "YES", subtitles are off, and subsSet or
				// audioSet is marked. It reads the current stream at subtitleSet-1, so subtitleSet
				// must be a valid number.
				if("YES".equals(PlaybackStateMachine.getInstance().getSetting("resetSubsOff")) && reset == false && ("YES".equals((String)settingMap.get("subsSet")) || "YES".equals((String)settingMap.get("audioSet")))){
					SubtitleStream currSubIndex = playlist.getSubtitleStreams()[subtitleSet-1];
					if (subTypeLangSetting.equals(audioSettingValue) && (currSubIndex == null || (currSubIndex.streamType.equals(subTypeSetting) && currSubIndex.language.equals(subTypeLangSetting))))
					{
						if (!isDualSpaAudAndSub(audioSettingValue) && !isDualFraAudAndSub(audioSettingValue) && !audioSettingValue.equals("zho"))
						{
							// If the audio language has no "TXT" and no "DUB" stream for SREG, the
							// current stream is kept as it is. If it has one, the current stream
							// is kept only when it is null or itself "TXT".
							boolean isEngLangCodeNeeded = hasSubtitleStreamWithSetting("TXT", audioSettingValue,(String)PlaybackStateMachine.getInstance().getSetting("SREG"));
							if (isEngLangCodeNeeded == false) {
								isEngLangCodeNeeded = hasSubtitleStreamWithSetting("DUB", audioSettingValue,(String)PlaybackStateMachine.getInstance().getSetting("SREG"));
							}

							if (isEngLangCodeNeeded == false)
							{
								return playlist.getSubtitleStreams()[subtitleSet-1];
							}
							if (currSubIndex == null || currSubIndex.subtitleStreamSetting.equals("TXT"))
								return playlist.getSubtitleStreams()[subtitleSet-1];
						}
					}
					else {
						if((audioSettingValue).equals("cat"))//if catalan is selected and no catalan subs are present
						{
							if (!checkIfCatalanSubsExist())
								audioSettingValue = "spa";
						}
						if((audioSettingValue).equals("eus"))//if euskara is selected and no euskara subs are present
						{
							if (!checkIfEuskaraSubsExist())
								audioSettingValue = "spa";
						}

						subStreamTypeList = checkSubsLanguage(audioSettingValue, checkSubsType("SDLG"));
						// When the audio language has no "SDLG" stream, the default stream is
						// returned and the map is rewritten to its language with subSetting "NOR".
						// Otherwise catalanDefaultCheck skips the forced search and goes straight
						// to region narrowing.
						if (subStreamTypeList.size() == 0)  //no subtitle stream in the current audio language, then go to set to first stream
						{
							SubtitleStream firstStream  = playlist.getSubtitleStreams()[defaultSubtitles-1];
							settingMap.put("SDLG", firstStream.language);
							settingMap.put("SCOM", firstStream.language );
							settingMap.put("STRI", firstStream.language );
							settingMap.put("subSetting", "NOR");
							return firstStream;
						}
						catalanDefaultCheck=true;
					}
				}

				if(catalanDefaultCheck==false)
				{
					// Forced-only search. With no candidates it looks among all "SDLG" streams in
					// the audio language. For non-"ACOM" audio it looks in the audio language and
					// region, except for "cat" or "eus" without their own subtitles, which fall
					// back to forced "spa" streams in region "CS" and turn subtitles on.
					List forcedSubsLangList = null;
					if (subStreamTypeList.size() == 0)
					{
						forcedSubsLangList = checkForcedSubsLanguage(audioSettingValue, checkSubsType("SDLG"));
					}
					else if("ACOM".equals((String)settingMap.get("audioSetting")) == false)
					{
						if((audioSettingValue).equals("cat") && !checkIfCatalanSubsExist())//if catalan is selected and no catalan subs are present
						{
							forcedSubsLangList = checkForcedSubsLanguage(audioSettingValue, subStreamTypeList);
							if (forcedSubsLangList == null || forcedSubsLangList.size()==0)
							{
								forcedSubsLangList = checkForcedSubsLanguage("spa", subStreamTypeList);
								if (forcedSubsLangList != null  && forcedSubsLangList.size() !=0)
								{
									forcedSubsLangList = checkSubsRegionLanguage("CS", forcedSubsLangList);
									if (forcedSubsLangList != null && forcedSubsLangList.size() != 0)
										subtitleFlagSet = true;
								}
							}
						}
						else if((audioSettingValue).equals("eus") && !checkIfEuskaraSubsExist())//if euskara is selected and no euskara subs are present
						{
							forcedSubsLangList = checkForcedSubsLanguage(audioSettingValue, subStreamTypeList);
							if (forcedSubsLangList == null || forcedSubsLangList.size() == 0)
							{
								forcedSubsLangList = checkForcedSubsLanguage("spa", subStreamTypeList);
								if (forcedSubsLangList != null && forcedSubsLangList.size() != 0)
								{
									forcedSubsLangList = checkSubsRegionLanguage("CS", forcedSubsLangList);
									if (forcedSubsLangList != null && forcedSubsLangList.size() != 0)
										subtitleFlagSet = true;
								}
							}
						}
						else
						{
							//forced only stream available in the current audio region
							List forcedLangList = checkForcedSubsLanguage(audioSettingValue, subStreamTypeList);
							forcedSubsLangList = checkSubsRegionLanguage(PlaybackStateMachine.getInstance().getAudioRegion(), forcedLangList);
						}
					}
					// A forced match replaces the candidates and sets forcedListUsed, which later
					// makes region narrowing use the audio region and skip the dialect filter.
					if (forcedSubsLangList != null && forcedSubsLangList.size() != 0)
					{
						forcedListUsed = true;
						subStreamTypeList = forcedSubsLangList;
					}
					else
					{
						// With no forced match, this runs when subtitles are off, or when the
						// current stream is forced-only and the audio is not "ACOM".
						if (reset == false || (playlist.getSubtitleStreams()[subtitleSet-1].isForcedOnly == true && !"ACOM".equals((String)settingMap.get("audioSetting"))))
						{
							if (isInitialize(true) == true) {
								subStreamTypeList = checkSubsLanguage(subTypeLangSetting, checkSubsType("SDLG"));
								// When the language has exactly one "SDLG" stream, it is returned.
								// If it is not forced-only and some non-forced "TXT" stream
								// exists, a lone stream in the audio language is preferred
								// instead. With several streams, the first non-forced one is
								// returned; if all are forced, control falls through.
								if (subStreamTypeList.size() == 1){  //if only there is one subtitle, then pick that
									SubtitleStream subStream  = (SubtitleStream)(subStreamTypeList.get(0));
									if (subStream.isForcedOnly == false && hasAtLeastOneEmbededSubtitleStream() == true)
									{
										List audioLangList = checkSubsLanguage(audioSettingValue, checkSubsType("SDLG"));
										if (audioLangList.size() == 1)
											return ((SubtitleStream)(audioLangList.get(0)));
										return subStream;
									}
									return subStream;
								}

								for (int i = 0; i <subStreamTypeList.size(); i++) {
									SubtitleStream subStream = (SubtitleStream)(subStreamTypeList.get(i));
									if (subStream.isForcedOnly == false) {
										return subStream;
									}
								}
							}
							else
							{
								subStreamTypeList = checkSubsLanguage(audioSettingValue, checkSubsType("SDLG"));
							}
							// Subtitles go off. Unless resetSubsOff is "YES", the default stream
							// is returned with the map rewritten to its language and "NOR" when
							// player changes persist, subSetting is not "TXT", or no stream of
							// this type and language exists for SREG. Otherwise subtitles are
							// turned back on.
							subtitleFlagSet = false;
							if (!"YES".equals(PlaybackStateMachine.getInstance().getSetting("resetSubsOff")))
							{
								if (persistPlayerChanges == true || !"TXT".equals((String)settingMap.get("subSetting")) || hasSubtitleStream(subTypeSetting, subTypeLangSetting, (String)settingMap.get("SREG")) == false)
								{
									SubtitleStream fstream = playlist.getSubtitleStreams()[defaultSubtitles-1];
									settingMap.put("SDLG", fstream.language);
									settingMap.put("SCOM", fstream.language);
									settingMap.put("STRI", fstream.language );
									settingMap.put("subSetting", "NOR");
									//make sure the player is set to the first available track
									return fstream;
								}
								subtitleFlagSet = true;
							}
						}
						// adjustSubsSpecialCases may settle the choice, and may set the flag,
						// before the general narrowing below.
						SubtitleStream specialStream = adjustSubsSpecialCases(subStreamTypeList, audioSettingValue, PlaybackStateMachine.getInstance().getAudioRegion());
						if (specialStream != null)
							return specialStream;

						if (isInitialize() == true && MenuPlaybackHelper.streamChangeApplied == false)
						{
							String pl16Lang = PlayerRegisters2.getInstance().getPsr16Code(true);
							List typeList = checkSubsType(subTypeSetting);
							// The first test holds only when the menu language is "_jpn" and
							// JpnStreamState.isJPNStreamInitDone is true.
							if (DiscConfig.currentLoadedMenuLanguage.equals("_jpn")
									&& (!DiscConfig.currentLoadedMenuLanguage.equals("_jpn") || JpnStreamState.isJPNStreamInitDone))
								subStreamTypeList = checkSubsLanguage(subTypeLangSetting, typeList);
							else if (!pl16Lang.equals(audioSettingValue) && audioSettingValue.equals("eng"))
								subStreamTypeList = checkSubsLanguage(subTypeLangSetting, typeList);
							else
							{
								// When the register language is "eng", the subtitle language
								// stands in for the audio language. Audio-language streams are
								// then preferred whenever an "SDLG" stream exists in it, since
								// region "DM" matches any stream region.
								if (pl16Lang.equals("eng"))
									audioSettingValue = subTypeLangSetting;
								if (hasSubtitleStream("SDLG", audioSettingValue, "DM"))
									subStreamTypeList = checkSubsLanguage(audioSettingValue, typeList);
								else
									subStreamTypeList = checkSubsLanguage(subTypeLangSetting, typeList);
							}
						}
						// Same fallback as above when no candidate is left: the override case
						// turns subtitles off, otherwise the search widens to "SDLG" streams in
						// the language, and when its conditions fail subtitles go off.
						if(subStreamTypeList.size() == 0){
							if(persistPlayerChanges == false && (!"false".equals((String)(settingMap.get("subFlag_back")))
									|| !PlaybackStateMachine.getInstance().getAudioSettingValue().equals(PlaybackStateMachine.getInstance().getSubtitleSettingValue()))){
								if (isAllowingStateOverride && "SCOM".equals(subTypeSetting) && "ACOM".equals(audioSetting))
									subtitleFlagSet = false;
								else
									subStreamTypeList = checkSubsLanguage(subTypeLangSetting, checkSubsType("SDLG"));
							}else{
								subtitleFlagSet = false;
							}
						}
					}
				}
			}

			if (subStreamTypeList.size() > 0) {
				List subLangList;
				// Region narrowing: the first form runs after a non-"ACOM" audio change to a
				// language that is not kept, or when subtitles are off and this is not the
				// commentary-off case.
				if (("audio".equals((String)settingMap.get("lastStream")) && !"ACOM".equals((String)settingMap.get("audioSetting"))
						&& (keepSubtitlesSettings(audioSettingValue) == false || "ACOM".equals((String)settingMap.get("audioSetting"))))
						|| (reset == false && isCommSubsOffCase(settingMap, reset) == false))
				{
					String locale;
					// SREG is the normal region. The audio region is used instead when the
					// candidates came from the forced search, for the doubled "spa" or "fra"
					// cases, or for "zho".
					if (forcedListUsed == false && !isDualSpaAudAndSub(audioSettingValue) && !isDualFraAudAndSub(audioSettingValue) && !audioSettingValue.equals("zho"))
						locale = (String)PlaybackStateMachine.getInstance().getSetting("SREG");
					else
						locale = PlaybackStateMachine.getInstance().getAudioRegion();
					if (persistPlayerChanges == false && subTypeLangSetting.equals("eng"))
					{
						"false".equals(settingMap.get("subFlag"));
					}
					List localeList = checkSubsRegionLanguage(locale, subStreamTypeList);
					// No stream in the region leaves the choice to adjustSubsSpecialCases, which
					// may return null. A single stream is returned directly.
					if (localeList.size() == 0)
						return adjustSubsSpecialCases(subStreamTypeList, audioSettingValue, locale);
					if (localeList.size() == 1)
						return (SubtitleStream)localeList.get(0);
					subLangList = localeList;
				}
				else {
					String locale = (String)settingMap.get("SREG");
					if (hasMultipleDialects(subTypeLangSetting) == true) {
						List dialectList;
						if (forcedListUsed == true)
							dialectList = subStreamTypeList;
						else
							dialectList = checkSubsRegionLanguage(locale, subStreamTypeList);
						// For a language with several dialects and none in SREG, subtitles go off,
						// subtitleSet returns to the default, and null is returned, so the caller
						// takes its default path.
						if (dialectList.size() == 0)
						{
							updateSubtitleFlag(false);
							subtitleSet=defaultSubtitles;
							return null;
						}
						if (dialectList.size() == 1)
						{
							return (SubtitleStream)dialectList.get(0);
						}
						subLangList = dialectList;
					}
					else { //there are no multiple dialects
						subLangList = checkSubsRegionLanguage(locale, subStreamTypeList);
					}
					// Without several dialects, a failed region match turns subtitles off and
					// returns the default stream.
					if (subLangList.size() == 0)
					{
						subtitleFlagSet = false;
						return playlist.getSubtitleStreams()[defaultSubtitles-1];
					}
				}

				List settingList;
				// With subtitles on and persisted player changes, streams must match subSetting,
				// falling back from "TXT" or "SDH" to "NOR", and from "NOR" to "TXT". For example,
				// subSetting "SDH" with only "NOR" and "TXT" streams yields the "NOR" streams.
				if (reset == true) {
					if (persistPlayerChanges == true)
					{
						String subtitleSetting = (String)settingMap.get("subSetting");
						settingList = checkSubsStreamSetting(subtitleSetting, subLangList);
						if (settingList.size() == 0)
						{
							if ("TXT".equals(subtitleSetting) || "SDH".equals(subtitleSetting))
								settingList = checkSubsStreamSetting("NOR", subLangList);
							else if ("NOR".equals(subtitleSetting))
								settingList = checkSubsStreamSetting("TXT", subLangList);
						}
					}
					else
						settingList = subLangList;
				}
				else if (isInitialize() == true)
				{
					// During initialization, "eng" takes one stream chosen by getStreamIndex.
					// Other languages try "TXT", then "NOR", then "SDH".
					if ("eng".equals(subTypeLangSetting))
					{
						settingList = new ArrayList();
						settingList.add(subLangList.get(getStreamIndex(subLangList)));
					}
					else {
						settingList = checkSubsStreamSetting("TXT", subLangList);//looking for txt subtitles first.
						if (settingList.size() == 0) {
							settingList = checkSubsStreamSetting("NOR", subLangList);//looking for NOR if txt not available
							if (settingList.size() == 0) {
								settingList = checkSubsStreamSetting("SDH", subLangList);//looking for SDH
							}
						}
					}
					if(settingList.size() != 0){
						Logger.log("Updating initialization from WBStreamSetterState and setting subtitles to " + subTypeLangSetting + "_" + ((SubtitleStream)(settingList.get(0))).subtitleStreamSetting, 30);
					}
				}
				else if (isCommSubsOffCase(settingMap, reset))
					settingList = subLangList;
				else
				{
					// Otherwise only "TXT" streams qualify, with "DUB" accepted when subSetting is
					// "DUB".
					settingList = checkSubsStreamSetting("TXT", subLangList);
					if (settingList.size() == 0 && settingMap.get("subSetting").equals("DUB"))
						settingList = checkSubsStreamSetting("DUB", subLangList);
				}

				if (settingList.size() > 0) {
					// For "SCOM" with a stored SCOM_TYPE, the first stream of that commentary type
					// wins. If none matches, selection falls through to getStreamIndex.
					String COMSetting = ((String)settingMap.get("SCOM_TYPE"));
					if (("SCOM").equals(subTypeSetting) && (COMSetting != null))
					{
						List typeSubList = checkSubsCommentaryType(COMSetting, settingList);
						if (typeSubList.size() > 0)
						{
							return (SubtitleStream)typeSubList.get(0);
						}
					}
					return ((SubtitleStream)(settingList.get(getStreamIndex(settingList))));
				}
				// Nothing passed the setting filter, so subtitles go off and the default stream is
				// returned.
				subtitleFlagSet = false;
				return playlist.getSubtitleStreams()[defaultSubtitles-1];
			}
			// An empty candidate list leaves only the special cases, tried over all "SDLG"
			// streams.
			return adjustSubsSpecialCases(checkSubsType("SDLG"), audioSettingValue, PlaybackStateMachine.getInstance().getAudioRegion());
		}
		return null;
	}

	/**
	 * Chooses between the first two list entries only. It returns 1 when the second entry's name
	 * contains the current audio codec between underscores, for example "x_AC3_y" with codec
	 * "AC3", and 0 otherwise or for lists shorter than 2. Later entries are never picked.
	 */
	private int getStreamIndex(List list){
		if(list == null || list.size() < 2)return  0;

		String codec = MenuPlaybackHelper.getCurrentAudioStream().audioCodecType;
		if(((SubtitleStream)(list.get(1))).name.indexOf("_"+codec+"_") != -1){
			return 1;
		}
		return 0;
	}

	/**
	 * Reports a stream in the language whatever its type. Region "DM" on either the stream or the
	 * argument matches any region. With altCode, "cat" and "eus" are retried as "spa", and that
	 * second scan alone decides the answer.
	 */
	public boolean hasSubtitleStreamWithoutCheckingType(String language, String region, boolean altCode)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				StreamInfo si = playlist.getSubtitleStreams()[i];
				if (si.language.equals(language) == true &&
					((si.streamLanguageRegion.equals("DM") == true ||
					  "DM".equals(region) ||
					  si.streamLanguageRegion.equals(region) == true
					)) ) {
					return (true);
				}
			}
		}
		if (altCode == true)
		{
			boolean isTranslated = false;
			if (language.equals("cat") ) //catalan falls back to spanish
			{
				language = "spa";
				isTranslated = true;
			}
			if (language.equals("eus")) //euskara falls back to spanish
			{
				language = "spa";
				isTranslated = true;
			}
			if (isTranslated == true && playlist != null) {
				for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
					StreamInfo si = playlist.getSubtitleStreams()[i];
					if (si.language.equals(language) == true &&
						((si.streamLanguageRegion.equals("DM") == true ||
						  "DM".equals(region) ||
						  si.streamLanguageRegion.equals(region) == true
						) )) {
						return (true);
					}
				}
				return (false);
			}
		}
		return(false);
	}

	/**
	 * With disableCom, both subsSet and audioSet must be present among the settings and both hold
	 * null for the result to be false. A key stored with a null value still counts as present.
	 * Every other case defers to isInitialize().
	 */
	protected boolean isInitialize(boolean disableCom)
	{
		if (disableCom == true) {
			if (PlaybackStateMachine.getInstance().getSettings().containsKey("subsSet") && PlaybackStateMachine.getInstance().getSettings().containsKey("audioSet") ) {
				if (PlaybackStateMachine.getInstance().getSetting("subsSet") == null && PlaybackStateMachine.getInstance().getSetting("audioSet") == null)
					return false;
				else
					return isInitialize();
			}
		}
		return isInitialize();
	}

	protected List checkSubsRegionLanguage(String region, List subStreamTypeList){
		return (super.checkSubsRegionLanguage(region, subStreamTypeList));  
	}

	/**
	 * The commentary-off case is subtitles off while the audio setting is "ACOM".
	 */
	private boolean isCommSubsOffCase(HashMap settingMap, boolean reset){
		if (	reset == false && "ACOM".equals((String)settingMap.get("audioSetting")))
			return true;
		else
			return false;
	}

	/**
	 * True only for "spa" with more than one "NOR" subtitle stream and more than one "ADLG" audio
	 * stream in it. For example, 2 and 2 give true, while 2 and 1 give false.
	 */
	private boolean isDualSpaAudAndSub(String subTypeLangSetting)
	{
		if (subTypeLangSetting.equals("spa") == false)
			return false;
		int numSubs =  getSubCountForTypeAndLang(subTypeLangSetting, "NOR");
		int numAuds = getAudCountForSettingAndLang(subTypeLangSetting, "ADLG");
		if (numSubs  > 1 && numAuds > 1)
			return true;
		return false;
	}

	private boolean isDualFraAudAndSub(String subTypeLangSetting)
	{
		if (subTypeLangSetting.equals("fra") == false)
			return false;
		int numSubs =  getSubCountForTypeAndLang(subTypeLangSetting, "NOR");
		int numAuds = getAudCountForSettingAndLang(subTypeLangSetting, "ADLG");
		if (numSubs  > 1 && numAuds > 1)
			return true;
		return false;
	}

	/**
	 * Counts the first play item's first-angle subtitle streams whose language equals the first
	 * argument and whose subtitleStreamSetting equals the second.
	 */
	protected int getSubCountForTypeAndLang(String type,String region)
	{
		Playlist playlist;
		playlist = getPlaylist();
		int count = 0;
		SubtitleStream[] c = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < c.length; i++)
		{
			SubtitleStream se = c[i];
			if (se.language.equals(type) && se.subtitleStreamSetting.equals(region))
			{
				count = count+1;
			}
		}
		return count;
	}

	/**
	 * Counts the same streams by language and streamType.
	 */
	protected int getSubCountForSettingAndLang(String language,String type)
	{
		Playlist playlist;
		playlist = getPlaylist();
		int count = 0;
		SubtitleStream[] c = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < c.length; i++)
		{
			StreamInfo se = c[i];
			if (se.language.equals(language) && se.streamType.equals(type))
			{
				count = count+1;
			}
		}
		return count;
	}

	/**
	 * Counts primary audio streams of the first play item and angle by language and streamType.
	 */
	protected int getAudCountForSettingAndLang(String language,String type)
	{
		Playlist playlist;
		playlist = getPlaylist();
		int count = 0;
		AudioStream[] c = playlist.getPlayListData().PlayItem[0].Angle[0].PrimaryAudioStream;

		for (int i = 0; i < c.length; i++)
		{
			StreamInfo se = c[i];
			if (se.language.equals(language) && se.streamType.equals(type))
			{
				count = count+1;
			}
		}
		return count;
	}

	/**
	 * Returns true only for a "DUB" subSetting whose subtitle language differs from the audio
	 * language. "SCOM" subtitles and "jpn" dubs under the "_jpn" menu always give false.
	 */
	private boolean disableDubSubs(HashMap settingMap, Playlist playlist, String audioLanguage, String subtitleLanguage, boolean reset) {
		if ("SCOM".equals((String)settingMap.get("subType")))
			return false;
		else {
			String streamSetting = (String)settingMap.get("subSetting");
			if (DiscConfig.currentLoadedMenuLanguage.equals("_jpn") && subtitleLanguage.equals("jpn") && streamSetting.equals("DUB"))
				return false;
			else if ("DUB".equals(streamSetting)  && audioLanguage.equals(subtitleLanguage)== false) {
				return true;
			}
		}
		return false;
	}

	protected String getCurrentSubtitleLangauge(){
		String subType = (String)PlaybackStateMachine.getInstance().getSetting("subType");
		String lang = (String)PlaybackStateMachine.getInstance().getSetting(subType);

		// "eng" is returned when no language is stored under the current subType key.
		if (null==lang)lang="eng";

		return lang;
	}

	protected String getCurrentAudioLangauge(){
		String audioType = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
		String lang = (String)PlaybackStateMachine.getInstance().getSetting(audioType);

		if (null==lang)lang="eng";

		return lang;
	}

	//checks the existence of a stream with the given language and stream type
	public boolean hasSubtitleStreamBasic(String language, String streamSetting)
	{
		return hasSubtitleStreamBasic( language,streamSetting,null);
	}

	//matches language, stream type and, if given, the subtitle stream setting
	public boolean hasSubtitleStreamBasic(String language, String streamSetting, String codec)
	{
		boolean match = false;

		Playlist playlist = getPlaylist();

		SubtitleStream streams[] = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < streams.length; i++)
		{
			SubtitleStream stream = streams[i];

			if (stream.language.equals(language) && stream.streamType.equals(streamSetting))
			{
				if (codec == null || stream.subtitleStreamSetting.equals(codec))
				{
					match = true;
					break;
				}
			}
		}

		return (match);
	}

	//used to check the existence of subtitle for given type(SDLG,SCOM,STRI)
	public boolean hasSubtitleStreamType(String subType)
	{
		boolean match = false;

		Playlist playlist = getPlaylist();

		SubtitleStream streams[] = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < streams.length; i++)
		{
			SubtitleStream stream = streams[i];

			if (stream.streamType.equals(subType))
			{
				match = true;
				break;
			}
		}

		return(match);
	}

	/**
	 * True when any subtitle stream is of type "SCOM" in "jpn".
	 */
	public boolean hasJPNCommentraySubtitleStream()
	{
		boolean match = false;

		Playlist playlist = getPlaylist();

		SubtitleStream streams[] = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < streams.length; i++)
		{
			StreamInfo stream = streams[i];
			if (stream.streamType.equals("SCOM") && stream.language.equals("jpn"))
			{
				match = true;
				break;
			}
		}

		return(match);
	}

	public String getSubtitleTypeFromStreamNum(int streamNum){
		return getSubtitleTypeFromStreamNum(getPlaylist(), streamNum);  
	}

	/**
	 * Returns the language of the first "SCOM" stream in playlist order. It returns null when
	 * there is no playlist or no such stream.
	 */
	public String getFirstCommentarySubtitleStreamLanguage(){
		Playlist playlist = getPlaylist();
		if(playlist == null)
			return null;
		SubtitleStream[] subTypes = playlist.getSubtitleStreams();
		if (subTypes != null && subTypes.length > 0) {
			for (int i = 0; i < subTypes.length; i++) {
				StreamInfo si = subTypes[i];
				if (si.streamType.equals("SCOM")) {
					return si.language;
				}
			}
		}
		return null;
	}

	public String getSubtitleTypeFromStreamNum(Playlist playlist, int streamNum){
		// The 1-based number becomes an index, and 0 stays 0, so both 0 and 1 give the first
		// stream; 3 reads index 2. Numbers past the array's end give null.
		if(streamNum > 0)streamNum--;

		SubtitleStream[] subTypes = playlist.getSubtitleStreams();
		if (subTypes != null && subTypes.length > 0 && streamNum < subTypes.length) {   
			return subTypes[streamNum].streamType;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	private SubtitleStream adjustSubsSpecialCases(List sublist, String audioLang, String audioRegion ){
		if(audioLang.equals("cat") || audioLang.equals("eus")){
			List list = checkForcedSubsLanguage("spa", sublist);
			if (list != null  && list.size() !=0)
			{
				list = checkSubsRegionLanguage("CS", list); //fall back to spanish forced subtitles in region CS
				if (list != null && list.size() != 0){
					SubtitleStream s = (SubtitleStream)(list.get(0));
					subtitleFlagSet= true;
					return s;
				}
			}
		}else if(audioLang.equals("zho")){
			// For "zho", the passed list is replaced by all "SDLG" streams in that language, and
			// the final check at the end also uses this replacement.
			sublist = checkSubsLanguage(audioLang, checkSubsType("SDLG"));
			if (sublist != null  && sublist.size() !=0){
				List list = checkSubsRegionLanguage(audioRegion, sublist); 
				if (list != null && list.size() != 0){
					// A single region match sets the flag from its setting: "TXT" turns subtitles
					// on, any other setting turns them off. With several matches, the first
					// forced-only one is taken with subtitles on.
					if(list.size() == 1)
					{
						SubtitleStream si = (SubtitleStream)list.get(0);
						if ("TXT".equals(si.subtitleStreamSetting))
							subtitleFlagSet=true;
						else 
							subtitleFlagSet=false;
						return  si;
					}else {
						// several streams in the region, so search for forced only sub streams
						list = checkForcedSubsLanguage(audioLang, list);
						if (list!= null && list.size() !=0){
							SubtitleStream s = (SubtitleStream)(list.get(0));
							subtitleFlagSet=true;
							return s;
						}
					}
				}//end checkregion != null
			}
			// With no usable stream in the audio region, regions "TC" and "SM" fall back to "TM"
			// streams.
			if (audioRegion.equals("TC") || audioRegion.equals("SM")) {
				sublist = checkSubsLanguage(audioLang, checkSubsType("SDLG"));
				if (sublist != null  && sublist.size() !=0){
					sublist = checkSubsRegionLanguage("TM", sublist);
					if (sublist != null && sublist.size() != 0){
						if(sublist.size() == 1)
						{
							SubtitleStream si = (SubtitleStream)sublist.get(0);
							if ("TXT".equals(si.subtitleStreamSetting))
								subtitleFlagSet=true;
							else 
								subtitleFlagSet=false;
							return  si;
						}else {
							// Load forced only subs
							List list = checkForcedSubsLanguage(audioLang, sublist);
							if (list!= null && list.size() !=0){
								SubtitleStream s = (SubtitleStream)(list.get(0));
								subtitleFlagSet=true;
								return s;
							}
						}
					}//end checkregion != null
				}
			}
			else if (audioRegion.equals("TM")) 
			{
				sublist = checkSubsLanguage(audioLang, checkSubsType("SDLG"));
				if (sublist != null  && sublist.size() !=0){
					List list1 = checkSubsRegionLanguage("SM", sublist); 
					if (list1 != null && list1.size() != 0){
						if(list1.size() == 1)
						{
							SubtitleStream si = (SubtitleStream)list1.get(0);
							if ("TXT".equals(si.subtitleStreamSetting))
								subtitleFlagSet=true;
							else 
								subtitleFlagSet=false;
							return  si;
						}else {
							// Load forced only subs
							list1 = checkForcedSubsLanguage(audioLang, list1);
							if (list1!= null && list1.size() !=0){
								SubtitleStream s = (SubtitleStream)(list1.get(0));
								subtitleFlagSet=true;
								return s;
							}
						}
					}//end checkregion != null
					sublist = checkSubsRegionLanguage("TC", checkSubsLanguage(audioLang, checkSubsType("SDLG")));
					if (sublist != null && sublist.size() != 0){
						if(sublist.size() == 1)
						{
							SubtitleStream si = (SubtitleStream)sublist.get(0);
							if ("TXT".equals(si.subtitleStreamSetting))
								subtitleFlagSet=true;
							else 
								subtitleFlagSet=false;
							return  si;
						}else {
							// Load forced only subs
							List list2 = checkForcedSubsLanguage(audioLang, sublist);
							if (list2!= null && list2.size() !=0){
								SubtitleStream s = (SubtitleStream)(list2.get(0));
								subtitleFlagSet=true;
								return s;
							}
						}
					}//end checkregion != null
				}
			}
		}

		// The last rule: a single stream in the language's region with no forced-only stream there
		// is returned with subtitles off.
		List templist = checkSubsRegionLanguage(audioRegion, checkForcedSubsLanguage(audioLang, sublist));//Will return all forced only streams in the region and language
		List list = checkSubsRegionLanguage(audioRegion, sublist);

		if (list != null && templist != null && list.size() == 1 && templist.size() == 0) { //the stream selected has no forced only subs, so the subs are defaulted to off
			SubtitleStream si = (SubtitleStream)list.get(0);
			subtitleFlagSet=false;
			return si;
		}

		return null;
	}

	/**
	 * Picks a stream that matches a given language. Type "SCOM" with no such streams widens to
	 * "SDLG". The region is the audio region, or SREG when subtitles are on. No language or region
	 * match returns the default stream, and several region matches prefer the subSetting match,
	 * then the first. Null comes back only without subtitle streams.
	 */
	public SubtitleStream getSubtitleStreamObject(final HashMap settingMap, String currAudioLanguageSetting)
	{
		String subTypeSetting = (String)settingMap.get("subType");
		Playlist playlist = getPlaylist();
		if (playlist != null && playlist.getSubtitleStreams().length > 0) {
			List subLangList = null;
			List subStreamTypeList = checkSubsType(subTypeSetting);

			if(subStreamTypeList.size()==0 && ("SCOM".equals(subTypeSetting))) {
				subStreamTypeList = checkSubsType("SDLG");
			}
			subLangList = checkSubsLanguage(currAudioLanguageSetting, subStreamTypeList);

			if (subLangList.size() > 0){
				String region = PlaybackStateMachine.getInstance().getAudioRegion();
				if (getSubtitleFlag(settingMap))
					region = (String)settingMap.get("SREG"); 
				List subLangList1 = checkSubsRegionLanguage(region, subLangList);

				if (subLangList1.size() == 0)
					return playlist.getSubtitleStreams()[defaultSubtitles-1];  //First stream is the default one
				else if (subLangList1.size() == 1)
					return ((SubtitleStream)(subLangList1.get(0)));

				//Multiple streams in the region: prefer the one matching the subtitle setting, else pick the first
				List subtypeList = (List)subLangList1;

				List subStreamList = checkSubsStreamSetting((String)settingMap.get("subSetting"), subtypeList);
				if (subStreamList.size() > 0)
					return ((SubtitleStream)(subStreamList.get(0)));

				return ((SubtitleStream)(subLangList1.get(0)));
			}
			else
				return playlist.getSubtitleStreams()[defaultSubtitles-1];  // When no matching language is found, default back to defaults
		}
		else
		{
			return null;
		}
	}

	/**
	 * Matches type, language and region, with "DM" on either side matching any region. With
	 * AltLang, "cat" or "eus" is retried as "spa", and that second scan decides the answer.
	 */
	public boolean hasSubtitleStream(String subType, String language, String region, boolean AltLang)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				StreamInfo si = playlist.getSubtitleStreams()[i];
				if (si.language.equals(language) == true &&
					si.streamType.equals(subType) == true &&
					((
						si.streamLanguageRegion.equals("DM") == true ||
						"DM".equals(region) ||
						si.streamLanguageRegion.equals(region) == true
					))) {
					return (true);
				}
			}
		}
		if (AltLang == true)
		{
			boolean isTranslated = false;
			if (language.equals("cat")||language.equals("eus") ) //catalan or euskara fall back to spanish
			{
				language = "spa";
				isTranslated = true;
			}
			if (isTranslated == true && playlist != null) {
				for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
					StreamInfo si = playlist.getSubtitleStreams()[i];
					if (si.language.equals(language) == true &&
						si.streamType.equals(subType) == true &&
						((
							si.streamLanguageRegion.equals("DM") == true ||
							"DM".equals(region) ||
							si.streamLanguageRegion.equals(region) == true
						))) {
						return (true);
					}
				}
				return (false);
			}
		}
		return(false);
	}

	public void vamExitPatching()
	{
		//restores the moved commentary to its original setting
		PlaybackStateMachine.getInstance().putSetting("vamSubsMatchAudio", "YES");
		restoreAndResetVamOldSubs();
		featureCommentaryEnabled=false;
		PlaybackStateMachine.getInstance().putSetting("subFlag", oldFlag ? "true" : "false");//restore subFlag from oldFlag
		Player2.getInstance().setSubtitleFlag(oldFlag);

		if(DiscConfig.IS_VAM_ONLY_DISC){
			MenuPlaybackHelper.restoreVamTrackSelection();
		}
	}

	/**
	 * Only non-null snapshot values are written back. All four are then cleared, so a second call
	 * changes nothing. oldFlag is left as it is.
	 */
	protected void restoreAndResetVamOldSubs() {
		if(oldSubs !=null)  PlaybackStateMachine.getInstance().putSetting("SDLG", oldSubs);
		if(oldSubsSettings !=null)  PlaybackStateMachine.getInstance().putSetting("subSetting", oldSubsSettings);
		if(oldSubsType !=null)  PlaybackStateMachine.getInstance().putSetting("subType", oldSubsType);
		if(oldSCOM !=null)  PlaybackStateMachine.getInstance().putSetting("SCOM", oldSCOM);
		oldSubs = null; 
		oldSubsSettings = null; 
		oldSubsType = null; 
		oldSCOM = null;  
	}

	/**
	 * Each loop runs from last to first and calls the player for every match. For example, with
	 * audio streams 2 and 5 both matching, setAudio(5) is called and then setAudio(2), so the
	 * final call is for the first match in array order.
	 */
	protected void restoreVAMSettings() {
		Playlist playlist = getPlaylist();

		if (playlist != null) {
			for (int i = playlist.getAudioStreams().length-1; i >= 0; i--) {
				StreamInfo si = playlist.getAudioStreams()[i];
				if (si.language.equals(MenuPlaybackHelper.vamAudioLanguage) == true &&
					si.streamType.equals(MenuPlaybackHelper.vamAudioStreamType) == true &&
					(
						si.streamLanguageRegion.equals("DM") == true ||
						"DM".equals(MenuPlaybackHelper.vamAudioRegion) ||
						si.streamLanguageRegion.equals(MenuPlaybackHelper.vamAudioRegion) == true
					)) {
					Player2.getInstance().setAudio(si.number);
				}
			}
		}

		//Get the subtitle streams from the playlist and see what matches best
		if (playlist != null) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				StreamInfo si = playlist.getSubtitleStreams()[i];
				if (si.language.equals(MenuPlaybackHelper.vamSubLanguage) == true &&
					si.streamType.equals(MenuPlaybackHelper.vamSubStreamType) == true &&
					(
						si.streamLanguageRegion.equals("DM") == true ||
						"DM".equals(MenuPlaybackHelper.vamSubRegion) ||
						si.streamLanguageRegion.equals(MenuPlaybackHelper.vamSubRegion) == true
					)) {
					Player2.getInstance().setSubtitle(si.number);
				}
			}
		}
		// The flag is applied even when no stream matched.
		Player2.getInstance().setSubtitleFlag(MenuPlaybackHelper.vamSubtitleFlag);
	}

	public void resetVamOldSubs() {
		// The flag is restored and then reset to false. Only SDLG and subSetting are written back
		// and cleared; the subType and SCOM snapshots are kept.
		PlaybackStateMachine.getInstance().putSetting("subFlag", oldFlag ? "true" : "false");  
		oldFlag=false;
		if(oldSubs !=null)  PlaybackStateMachine.getInstance().putSetting("SDLG", oldSubs);
		if(oldSubsSettings !=null)  PlaybackStateMachine.getInstance().putSetting("subSetting", oldSubsSettings);
		oldSubs= null;  
		oldSubsSettings= null; 
	}

	/**
	 * Scans the first play item's first angle for any subtitle stream in "cat"; the playlist must
	 * be non-null.
	 */
	protected boolean checkIfCatalanSubsExist(){
		boolean flag= false;
		Playlist playlist;
		playlist = getPlaylist();  

		SubtitleStream[] c = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < c.length; i++)
		{
			SubtitleStream se = c[i];
			if (("cat").equals(se.language))
			{
				flag= true;
				break;
			}
		}
		return flag;   
	}

	/**
	 * Same scan as checkIfCatalanSubsExist, but for "eus".
	 */
	protected boolean checkIfEuskaraSubsExist(){
		boolean flag= false;
		Playlist playlist;
		playlist = getPlaylist();  

		SubtitleStream[] c = playlist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		for (int i = 0; i < c.length; i++)
		{
			SubtitleStream se = c[i];
			if (("eus").equals(se.language))
			{
				flag= true;
				break;
			}
		}
		return flag;   
	}

	/**
	 * Reads the feature playlist by name rather than getPlaylist. A num of 0 or less reads the
	 * first stream.
	 */
	protected String getAudLangFromFeature(int num){

		String audLang = null;
		Playlist playlist;
		playlist = PlaylistManager.getInstance().getPlaylistByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());

		AudioStream stream[] = playlist.getPlayListData().PlayItem[0].Angle[0].PrimaryAudioStream;

		if(num<=0)num=1;
		audLang = stream[num - 1].language;

		return audLang;
	}

	/**
	 * Returns null when there are no streams or num is larger than the stream count. A num of 0 or
	 * less reads the first stream, so 0 and 1 give the same language.
	 */
	public String getAudLang(Playlist newplaylist, int num){

		String audLang = null;
		AudioStream stream[] = newplaylist.getPlayListData().PlayItem[0].Angle[0].PrimaryAudioStream;

		if(stream != null && stream.length > 0 && num <= stream.length){
			if(num<=0)num=1;
			audLang = stream[num - 1].language;
		}
		return audLang;
	}

	public String getAudLang(int num){
		return getAudLang(getPlaylist(), num);  
	}

	/**
	 * Matches audio streams by language and streamType only, stopping at the first match.
	 */
	public boolean hasAudioStream(String language, String streamSetting)
	{
		boolean match = false;

		Playlist playlist = getPlaylist();

		AudioStream streams[] = playlist.getPlayListData().PlayItem[0].Angle[0].PrimaryAudioStream;

		for (int i = 0; i < streams.length; i++)
		{
			StreamInfo stream = streams[i];
			if (stream.language.equals(language) == true &&
				stream.streamType.equals(streamSetting) == true)
			{
				match = true;
				break;
			}
		}

		return (match);
	}

	/**
	 * Scans from last to first, so when several streams match, the highest-indexed one is
	 * returned. Region "DM" on either side matches any region.
	 */
	public AudioStream getAudioStreamWithRegion(String language, String region)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null) {
			for (int i = playlist.getAudioStreams().length-1; i >= 0; i--) {
				AudioStream si = playlist.getAudioStreams()[i];
				if (si.language.equals(language) == true &&
					(si.streamLanguageRegion.equals("DM") == true ||
					"DM".equals(region) ||
					si.streamLanguageRegion.equals(region) == true
					))
					return (si);
			}
		}
		return(null);
	}

	/**
	 * Same bounds rule as getAudLang, applied to subtitle streams.
	 */
	public String getSubsLang(Playlist newplaylist, int num){

		String subsLang = null;
		SubtitleStream stream[] = newplaylist.getPlayListData().PlayItem[0].Angle[0].PGtextSTStream;

		if(stream != null && stream.length > 0 && num <= stream.length){
			if(num<=0)num=1;
			subsLang = stream[num - 1].language;
		}
		return subsLang;
	}

	public String getSubsLang(int num){
		return getSubsLang(getPlaylist(), num);  
	}

	/**
	 * A stream in the language counts when its codec is "AC3", the requested codec is "AC3", or
	 * the two codecs are equal. For example, a request for "DTS" is satisfied by an "AC3" stream.
	 */
	public boolean hasAudioStreamWithCodec(String language, String streamSetting)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null) {
			for (int i = playlist.getAudioStreams().length-1; i >= 0; i--) {
				AudioStream si = playlist.getAudioStreams()[i];
				if (si.language.equals(language) == true &&
					(si.audioCodecType.equals("AC3") == true || "AC3".equals(streamSetting) == true || si.audioCodecType.equals(streamSetting) == true)) 
					return (true);
			}
		}
		return(false);
	}

	/**
	 * Like hasSubtitleStream, but the subtitleStreamSetting must match as well.
	 */
	public boolean hasSubtitleStreamAndSubType(String subType, String subTypeSetting, String language, String region, boolean AltLang)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null && playlist.getSubtitleStreams().length > 0) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				SubtitleStream si = playlist.getSubtitleStreams()[i];
				if (si.language.equals(language) == true &&
					si.streamType.equals(subType) == true &&
					si.subtitleStreamSetting.equals(subTypeSetting) == true &&
					((
						si.streamLanguageRegion.equals("DM") == true ||
						"DM".equals(region) ||
						si.streamLanguageRegion.equals(region) == true
					))) {
					return (true);
				}
			}
		}

		return(false);
	}

	/**
	 * Counts only forced-only "TXT" streams of the given type, language and region.
	 */
	public boolean hasSubtitleStreamWithForced(String subType, String language, String region, boolean AltLang)
	{
		Playlist playlist = getPlaylist();
		if (playlist != null && playlist.getSubtitleStreams().length > 0) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				SubtitleStream si = playlist.getSubtitleStreams()[i];
				if (si.language.equals(language) == true &&
					si.streamType.equals(subType) == true &&
					si.subtitleStreamSetting.equals("TXT") == true &&
					si.isForcedOnly == true &&
					((((si.streamLanguageRegion.equals("DM") == true) ||
					"DM".equals(region) ||
					(si.streamLanguageRegion.equals(region) == true))))) {
					return (true);
				}
			}
		}
		return(false);
	}

	public boolean hasAtLeastOneEmbededSubtitleStream()
	{
		// The DiscConfig flag overrides the scan. Otherwise any non-forced "TXT" stream gives
		// true.
		if (DiscConfig.FEATURE_HAS_NO_TRUE_EMBEDED_SUB_STREAMS == true)
		{
			return(false);
		}
		Playlist playlist = getPlaylist();

		if (playlist != null && playlist.getSubtitleStreams().length > 0) {
			for (int i = playlist.getSubtitleStreams().length-1; i >= 0; i--) {
				SubtitleStream si = playlist.getSubtitleStreams()[i];
				if (si.isForcedOnly == false && si.subtitleStreamSetting.equals("TXT") == true)
					return (true);
			}
		}

		return(false);
	}

}
