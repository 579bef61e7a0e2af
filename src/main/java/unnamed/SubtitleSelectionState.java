package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubtitleSelectionState extends SubtitleState {

	/**
	 * Class constructor.
	 * 
	 * @param stName state name.
	 */
	public SubtitleSelectionState (String stName) {
		super(stName);
	}

	/**
	 * Nothing to do on entry for this state.
	 * 
	 * @return always true
	 */
	protected boolean onEntry() {
		return true;
	}
	
	/**
	 * Select a Subtitle Stream based on the type, language, fragment forced settings. This function updates
	 * the stateMap with settings for the subtitle.
	 * @param stateMap Map for state settings.
	 * @param isFragment Whether the persisted subtitle settings are to be used.
	 * @return Subtitle stream to play.
	 */
	public SubtitleStream getSubtitleStreamObject (HashMap stateMap, boolean isFragment) {
		
		String subtitleType = (String) stateMap.get("subType");
		// The map stores a language under each type key, so the type value is the key for its own
		// language.
		String subtitleLanguage = (String) stateMap.get(subtitleType);
		// With overrides allowed, subtitleType keeps the overridden type but the language is
		// looked up under the type stored before the override.
		if (isAllowingStateOverride) {
			String tempSubtitleTypeOriginal = (String) stateSpecificOverridesOriginalValues.get("subType");
			if (tempSubtitleTypeOriginal != null) {
				subtitleLanguage = (String) stateMap.get(tempSubtitleTypeOriginal);
			}
		}
		String audioSetting = (String) stateMap.get("audioSetting");
		String audioLang = (String) stateMap.get(audioSetting);
		
		Playlist plist = getPlaylist();
		// In this class getPlaylist returns null, so the method gets past this line only in
		// subclasses that override getPlaylist.
		if (plist == null || plist.getSubtitleStreams().length <= 0) return null;
	
		boolean secondFallbackDone = false;
		List layer4_list = checkSubsType(subtitleType);
		List casc_East_Asia_type2_list;
		// && binds tighter than ||, so this reduces to: a fragment, and either the last change was
		// not audio, or the settings are kept, the audio setting is not ACOM and the stream at
		// subtitleSet is not forced-only. The array is read only when lastStream is "audio".
		if (isFragment && (!"audio".equals(stateMap.get("lastStream")) || 
				(keepSubtitlesSettings(audioLang) && !"ACOM".equals(stateMap.get("audioSetting"))) && 
				(!keepSubtitlesSettings(audioLang) || "ACOM".equals(stateMap.get("audioSetting")) || !plist.getSubtitleStreams()[subtitleSet-1].isForcedOnly)))
		{
			// Section 2 - match the subtitle language.
			layer4_list = checkSubsLanguage(subtitleLanguage, layer4_list);
			if (layer4_list.size() == 0)
			{
				// There was no such subtitle to display, turn off subtitle flag or look for the subtitle in DLG
				if (persistPlayerChanges || ("false".equals(stateMap.get("subFlag_back")) && PlaybackStateMachine.getInstance().getAudioSettingValue().equals(PlaybackStateMachine.getInstance().getSubType())))
				{
					subtitleFlagSet = false; 
				}
				else if (isAllowingStateOverride && "SCOM".equals(subtitleType) && "ACOM".equals(audioSetting)) {
					subtitleFlagSet = false;
				}
				else
				{
					// Search in DLG if there aren't other languages.
					layer4_list = checkSubsLanguage(subtitleLanguage, checkSubsType("SDLG"));
				}
			}
		}	
		else
		{
			boolean audioSubstitutionDone = false;
			// With resetSubsOff on for a full title, a change to subtitle or audio ties the
			// subtitles to the audio language.
			if("YES".equals(PlaybackStateMachine.getInstance().getSetting("resetSubsOff")) && !isFragment && ("YES".equals(stateMap.get("subsSet")) || "YES".equals(stateMap.get("audioSet"))))// return Subtitle if Subtitle and audio are in same language
			{
				if(subtitleLanguage.equals(audioLang))
				{
					// subtitleSet and defaultSubtitles are 1-based stream numbers. Stream 3 is
					// index 2, and 0 would throw.
					return plist.getSubtitleStreams()[subtitleSet-1];
				}
				// If audio language setting not same as subtitle language. Select DLG.
				else
				{
					// The dialogue subtitle in the audio language is tried when subtitle and audio
					// languages differ.
					layer4_list = checkSubsLanguage(audioLang, checkSubsType("SDLG"));
					if (layer4_list.size() == 0)
					{
						SubtitleStream sws = plist.getSubtitleStreams()[defaultSubtitles-1];
						stateMap.put("SDLG", sws.language);
						stateMap.put("SCOM", sws.language);
						stateMap.put("STRI", sws.language);
						stateMap.put("subSetting", "NOR");
						return sws;
					}	
					audioSubstitutionDone = true;					
				}
				
			}
			if(!audioSubstitutionDone)
			{
				List forcedlayer1_list = null;
				if (layer4_list.size() == 0)
				{
					// On this case, we've reached a situation where we are to display
					// forced subtitles but there aren't any for the desired language, 
					// let's try for the display language.
					forcedlayer1_list = checkForcedSubsLanguage(audioLang, checkSubsType("SDLG"));
				}
				else
				{
					// Section 4 - Check for forced subtitles
					List forcedlayer2_list = checkForcedSubsLanguage(audioLang, layer4_list);				
					// Forced matches in the audio language are narrowed further to the audio
					// region.
					forcedlayer1_list = checkSubsRegionLanguage(PlaybackStateMachine.getInstance().getAudioRegion(), forcedlayer2_list);
				}
				
				if (forcedlayer1_list != null && forcedlayer1_list.size() != 0)
				{
					secondFallbackDone = true;
					layer4_list = forcedlayer1_list;
				}
				else
				{
					// The flag goes off for a full title, or for a fragment whose saved stream is
					// forced-only under non-ACOM audio.
					if (!isFragment || (plist.getSubtitleStreams()[subtitleSet-1].isForcedOnly && 
							!"ACOM".equals(stateMap.get("audioSetting"))))
					{
						subtitleFlagSet = false;
						if(!"YES".equals(PlaybackStateMachine.getInstance().getSetting("resetSubsOff")))
						{
							// If we're in the middle of the title we should not change the
							// setting flag for subtitle or it will go back to setting everytime
							// you enter the video.
							if (persistPlayerChanges
								|| "eng".equalsIgnoreCase(subtitleLanguage)
								|| !"TXT".equals(stateMap.get("subSetting"))
								|| !hasSubtitleStream(subtitleType, subtitleLanguage, (String) stateMap.get("SREG")))
							{
								SubtitleStream sws = plist.getSubtitleStreams()[defaultSubtitles-1];
								stateMap.put("SDLG", sws.language);
								stateMap.put("SCOM", sws.language);
								stateMap.put("STRI", sws.language);
								stateMap.put("subSetting", "NOR");
								return sws;
							}
							// Use non-forced subs.
							subtitleFlagSet = true;
						}
					}
					layer4_list = checkSubsLanguage(subtitleLanguage, layer4_list);
						
					if (layer4_list.size() == 0)
					{
						if (persistPlayerChanges || ("false".equals(stateMap.get("subFlag_back")) && PlaybackStateMachine.getInstance().getAudioSettingValue().equals(PlaybackStateMachine.getInstance().getSubType())))
						{
							subtitleFlagSet = false; 
						}
						else if (isAllowingStateOverride && "SCOM".equals(subtitleType) && "ACOM".equals(audioSetting)) {
							subtitleFlagSet = false;
						}
						else
						{
							// Search in DLG if there aren't other languages.
							layer4_list = checkSubsLanguage(subtitleLanguage, checkSubsType("SDLG"));
						}
					}								
				}
			}
		}
		
		// Check if we have subtitles.
		if (layer4_list.size() > 0)
		{
			// It's possible this has already been done if there was a DM forced subtitle available.
			List layer3_list = null;

			// By precedence this is (last change was audio, audio setting not ACOM, settings not
			// kept) or not a fragment. In that case the region narrows the list, otherwise SREG
			// from the state map does.
			if ("audio".equals(stateMap.get("lastStream")) && !"ACOM".equals(stateMap.get("audioSetting"))
					&& (!keepSubtitlesSettings(audioLang) || "ACOM".equals(stateMap.get("audioSetting")))
					|| !isFragment)
			{
				// Section 5 - check by subtitle region.
				String region = secondFallbackDone ? PlaybackStateMachine.getInstance().getAudioRegion() :
					 (String) PlaybackStateMachine.getInstance().getSetting("SREG");
				
				// No region match falls back to the first language match, and exactly one match is
				// returned. Two or more go on to the type checks below.
				layer3_list = checkSubsRegionLanguage(region, layer4_list);
				if (layer3_list.size() == 0)
				{
					// no stream with sreg
					return (SubtitleStream)layer4_list.get(0);
				}
				else if (layer3_list.size() == 1)
				{
					return (SubtitleStream)layer3_list.get(0);
				}
			}
			else
			{
				String region = (String)stateMap.get("SREG");

				// For a language with several dialects, a missing region turns subtitles off
				// rather than taking another dialect.
				if (hasMultipleDialects(subtitleLanguage))
				{
					layer3_list = checkSubsRegionLanguage(region, layer4_list);
					if (layer3_list.size() == 0) {
						updateSubtitleFlag(false);
						subtitleSet = defaultSubtitles;		
						return null;
					} else if (layer3_list.size() == 1) {
						return (SubtitleStream)layer3_list.get(0);
					}
				}
				else
				{
					layer3_list = checkSubsRegionLanguage(region, layer4_list);
				}
				
				// no streams with this sreg, try default
				if (layer3_list.size() == 0)
				{
					subtitleFlagSet = false;
					return plist.getSubtitleStreams()[defaultSubtitles - 1];
				}
			}

			List layer2_list = null;
			if (isFragment)
			{
				// Section 6 - check by subtitle type.
				String subSetting = (String) stateMap.get("subSetting");
				layer2_list = checkSubsStreamSetting(subSetting, layer3_list);
				
				// No stream with this setting, fall back to a related setting.
				if (layer2_list.size() == 0)
				{
					// Fallback pairs: TXT, FOR and SDH fall back to NOR, and NOR falls back to
					// TXT. Any other setting gets no fallback, and an empty result turns subtitles
					// off.
					if ("TXT".equals(subSetting) || "FOR".equals(subSetting) || "SDH".equals(subSetting)) 
					{
						layer2_list = checkSubsStreamSetting("NOR", layer3_list);
					}
					else if ("NOR".equals(subSetting)) 
					{
						layer2_list = checkSubsStreamSetting("TXT", layer3_list);
					}
				}
			}
			else
			{
				// Section 3
				layer2_list = checkSubsStreamSetting("TXT", layer3_list);
			}

			if(layer2_list.size() > 0)
			{
				// Check commentary type (if we come from audio and selected ACOM)
				if ("audio".equals(stateMap.get("lastStream")) && "ACOM".equals(stateMap.get("audioSetting")) && "SCOM".equals(subtitleType)) {
	
					String desiredType = (String)stateMap.get("SCOM_TYPE");
					if (desiredType != null) {
	
						casc_East_Asia_type2_list = checkSubsCommentaryType(desiredType, layer2_list);
						if (casc_East_Asia_type2_list.size() > 0) {
							return (SubtitleStream)casc_East_Asia_type2_list.get(0);
						}
	
					}
					// else - gets handled below
	
				}
				return (SubtitleStream)layer2_list.get(0);
			}
			else
			{
				subtitleFlagSet = false;
				return plist.getSubtitleStreams()[defaultSubtitles-1];
			}
		}
		else 
		{
			updateSubtitleFlag(false);
			subtitleSet = defaultSubtitles;	
		}
		return null;
	}
	
	/**
	 * This state is never played on its own.
	 *
	 * @return always false
	 */
	public boolean isValid() {
		return false;
	}
	
	
	protected Playlist getPlaylist() {
		return null;
	}
	/**
	 * Saves the current subtitle settings to the state map of the MPPState object. This
	 * is used by the different behavior associated subclasses of MPPState to save user 
	 * defined selections of subtitle language, type and fragment settings.
	 * 
	 * @param stateMap
	 *            The state map containing the settings for the current MPPState.
	 */
	public void saveCurrentSubtitlesSettings(HashMap stateMap) {
		
		/**
		 * If the media of the current state has started, then check
		 * whether the subtitle settings of the player have been changed
		 * and need to be kept for the next playing.
		 */
		if (stateMediaStarted) {
			
			Playlist playlist = getPlaylist();
			
			if (playlist == null || playlist.getSubtitleStreams().length <= 0) return;
			
			// The preSubtitle used for setting saving.
			int preSubtitle = subtitleSet;

			int newCurrentSubtitle = Player2.getInstance().getSubtitle();
			
			// Nothing is saved or fired when both the stream number and the flag match what was
			// last set.
			if (newCurrentSubtitle == subtitleSet && subtitleFlagSet == Player2.getInstance().getSubtitleFlag()) return;
			
			// Debug message for player current subtitle value and
			// subtitleSet

			String debug = new StringBuffer("current subtite:").append(newCurrentSubtitle).
							append(" subtitleSet:").append(subtitleSet).toString();
			Logger.log(debug, 50);

			// preSubtitle keeps the old number for onSubtitleChanged after subtitleSet is
			// overwritten here.
			subtitleSet = newCurrentSubtitle;

			/**
			 * After the subtitle matched then save the information to the
			 * map table for restore the settings for the next playing
			 */
			if (playlist.getSubtitleStreams().length > 0) {

				if (persistPlayerChanges) {

					stateMap.put("lastStream", "subtitle");
					stateMap.put("subsSet", "YES");					

					/**
					 * Then map the player's register to user's defined
					 * settings
					 */
					if (playlist.getSubtitleStreams().length>=subtitleSet)
						persistSubtitleSettingsToStatemap(stateMap,
								playlist.getSubtitleStreams()[subtitleSet-1]);
					
				}
				
			}
			
			onSubtitleChanged(preSubtitle);
			
			ScreenManager.getInstance().fireEvent (stateName, "onSubtitleChange");
		}
		
	}
	
	public void playlist_onMediaEnd(Object event, Object value) {
		
		// The hook runs before the parent's media-end handling.
		vamExitPatching();
		super.playlist_onMediaEnd(event, value);	
	}
	/**
	 * Hook called at media end; does nothing here.
	 */
	public void vamExitPatching() {
		
	}
	
	/**
	 * Helps select the audio and subtitle streams to be played.
	 * @param randomNumber not used
	 */
	protected void setForcedTrailerStreams(int randomNumber) {
		
		// Audio stream storage
		int playlistNumber = 0;
		boolean hasSubForeignAudio = false;
		int subDMForeignAudio =0;
		boolean alreadySetAudio = false;
		boolean engFillUpSub = false;
		
		// Save audio and subtitle info for the VAM track.
		String lang_AND_Dubbed = PlayerRegisters2.getInstance().getPsr16Code(true);
		String lang_AND_Subtitle = PlayerRegisters2.getInstance().getPsr17Code(true);
		String listenLanguage = getAudLang(playlistNumber);
		PlaybackStateMachine.getInstance().putSetting("audioSetting", "ADLG");
		PlaybackStateMachine.getInstance().putSetting("subType", "SDLG");
		
		// Discover how the stream is presented
		if (hasAudioStreamWithRegion(lang_AND_Dubbed, "DM")) 
			alreadySetAudio = true;
		if (hasSubtitleStreamWithRegion(lang_AND_Subtitle, "DM"))
			hasSubForeignAudio = true;
		if (hasSubtitleStreamWithRegion(lang_AND_Dubbed, "DM"))
			subDMForeignAudio = 1;
		// engFillUpSub marks English subtitles over non-English audio. Those still turn the flag
		// on, unlike plain English subtitles.
		if (lang_AND_Subtitle.equals("eng") && listenLanguage != null && !listenLanguage.equals("eng"))
			engFillUpSub = true;

		String curAudLang = null;

		// Select Audio Language
		if (alreadySetAudio)
			PlaybackStateMachine.getInstance().putSetting("ADLG", lang_AND_Dubbed);
		else {
			curAudLang = getAudLang(playlistNumber);
			if (curAudLang != null)
				PlaybackStateMachine.getInstance().putSetting("ADLG", curAudLang);
		}
		
		// Initialize Subtitle flag
		PlaybackStateMachine.getInstance().putSetting("subFlag", "false");

		// Select Subtitle Language.
		if (alreadySetAudio) {
			//check for forced subs first
			if (!setForcedSubs(lang_AND_Dubbed))
				setSubs(lang_AND_Dubbed,lang_AND_Subtitle,hasSubForeignAudio,engFillUpSub);
		} else if (subDMForeignAudio != 0) {
			PlaybackStateMachine.getInstance().putSetting("SDLG", lang_AND_Dubbed);
			// Subtitles in the dubbed language are shown unless that language is English with no
			// fill-up.
			if (!lang_AND_Dubbed.equals("eng") || engFillUpSub)
				PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
		}
		else {
			curAudLang = getAudLangFromFeature(playlistNumber);
			if (lang_AND_Dubbed.equals(curAudLang)) {
				//check for forced subs first
				if (!setForcedSubs(lang_AND_Dubbed))
					setSubs(lang_AND_Dubbed, lang_AND_Subtitle, hasSubForeignAudio, engFillUpSub);
			} else {
				// subs are based on the language from the reference video
				setSubs(lang_AND_Dubbed, lang_AND_Subtitle, hasSubForeignAudio, engFillUpSub);
			} 
		}
	}

	protected void setSubs (String lang_AND_Dubbed, String lang_AND_Subtitle, boolean hasSubForeignAudio, boolean engFillUpSub) {
		
		//if there's a DM sub use it, otherwise use feature subs.
		if (hasSubForeignAudio)	{
			PlaybackStateMachine.getInstance().putSetting("SDLG", lang_AND_Subtitle);
			// If audio and subtitle languages differ and the subtitle is not English
			// (or English fills up a foreign audio), then we must set the subs flag as true.
			if (!lang_AND_Dubbed.equals(lang_AND_Subtitle) &&
				(!lang_AND_Subtitle.equals("eng") || engFillUpSub)) {
				PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
			}
		} else {
			// Without a DM subtitle, the language comes from the first playlist.
			String curSubLang = getSubsLang(0);
			if (curSubLang != null)
				PlaybackStateMachine.getInstance().putSetting("SDLG", curSubLang);
		}
	}
	
	/**
	 * Set forced subtitle language, we can subclass this if
	 * we change how forced subtitles are handled.
	 * @param lang_AND_Dubbed Audio Language.
	 */
	protected boolean setForcedSubs(String lang_AND_Dubbed)
	{
		// TXT is preferred over DUB, and only a DUB match turns the flag on. False means no DM
		// forced stream exists in that language.
		if (hasSubtitleStreamWithSetting("TXT", lang_AND_Dubbed, "DM"))
		{
			PlaybackStateMachine.getInstance().putSetting("subSetting", "TXT");
			PlaybackStateMachine.getInstance().putSetting("SDLG", lang_AND_Dubbed);
			return true;
		}
		else if (hasSubtitleStreamWithSetting("DUB", lang_AND_Dubbed, "DM"))
		{
			PlaybackStateMachine.getInstance().putSetting("subSetting", "DUB");
			PlaybackStateMachine.getInstance().putSetting("SDLG", lang_AND_Dubbed);
			PlaybackStateMachine.getInstance().putSetting("subFlag", "true");
			return true;
		}
		return false;
	}
	
	protected List checkSubsLanguage(String lang, List subsList)
	{
		List list = new ArrayList();
		for (int i=0; i<subsList.size(); ++i)
		{
			StreamInfo stream = (SubtitleStream)subsList.get(i);
			// A "spa" stream also satisfies a "cat" or "eus" request, so Spanish stands in for
			// both. lang is dereferenced only when a stream is "spa".
			if (	stream.language.equals(lang)
				|| (stream.language.equals("spa") && lang.equals("cat"))
				|| (stream.language.equals("spa") && lang.equals("eus")))
			{
				list.add((SubtitleStream)subsList.get(i));
			}
		}
		return list;
	}
	
	protected List checkLanguage(String lang,List list1)
	{
		List list = new ArrayList();
		for (int i=0; i<list1.size(); ++i)
		{
			// Same matching rule as checkSubsLanguage, applied to audio streams.
			StreamInfo stream = (AudioStream)list1.get(i);
			if (stream.language.equals(lang) 
					|| (stream.language.equals("spa") && lang.equals("cat"))
					|| (stream.language.equals("spa") && lang.equals("eus")))
				list.add((AudioStream)list1.get(i));
		}
		
		return list;
	}
	
	String currentAudLang = null;
	String currentAudRegion = null;
	String currentSubLang = null;
	String currentSubRegion = null;
	boolean currentSubFlag = false;
	boolean surfedFlag = false;

	/**
	 * Checks if the current audio/subtitle setting will surf away from the last saved setting.
	 * @param audLang Audio Language Set.
	 * @param audRegion Audio Region Set.
	 * @param subLang Subtitle Language Set.
	 * @param subRegion Subtitle Region Set.
	 * @param subFlag Subtitle Flag Set.
	 * @return True/False if surfed away. True only surfs away when audio/subtitle settings have changed.
	 */
	public boolean isSurfed (String audLang, String audRegion, String subLang, String subRegion, boolean subFlag)
	{
		// A null saved field is not compared, and a new "DM" region never counts as a change. The
		// flag is always compared.
		if (	(currentAudLang != null && !currentAudLang.equals(audLang))
			||	(currentAudRegion != null && !audRegion.equals("DM") && !currentAudRegion.equals(audRegion))
			||	(currentSubLang != null && !currentSubLang.equals(subLang))
			||	(currentSubRegion != null && !subRegion.equals("DM") && !currentSubRegion.equals(subRegion))
			||	currentSubFlag != subFlag )
			return true;
		return false;
	}
	
	/**
	 * Saves the current audio/subtitle settings for forced trailers.
	 * @param forcedTrailers Forced Trailers flag to see if we're in forced trailer mode.
	 */
	public void saveForcedTrailersSettings(boolean forcedTrailers)
	{
		String audLang = null;
		String audRegion = null;
		String subLang = null;
		String subRegion = null;
		int playlistPiece = 0;
		boolean subtitleFlag;
		if (forcedTrailers)
		{
			// Get the values of the currently playing streams.
			AudioStream audio = getCurrentAudioStream();
			SubtitleStream subs = getCurrentSubsStream();
			subtitleFlag = Player2.getInstance().getSubtitleFlag();
			if (audio != null && subs != null)
			{
				audLang = audio.language;
				audRegion = audio.streamLanguageRegion;
				subLang = subs.language;
				subRegion = subs.streamLanguageRegion;
				
				// Once true, surfedFlag stays true: nothing in this class clears it.
				if (!surfedFlag)
					surfedFlag = isSurfed(audLang, audRegion, subLang, subRegion, subtitleFlag);
			}
		}
		else
		{
			audLang = (String)PlaybackStateMachine.getInstance().getSetting("ADLG");
			audRegion = (String)PlaybackStateMachine.getInstance().getSetting("AREG");
			subLang = (String)PlaybackStateMachine.getInstance().getSetting("SDLG");
			subRegion = (String)PlaybackStateMachine.getInstance().getSetting("SREG");
			// The subFlag setting must be present here, or this line throws.
			subtitleFlag = ((String)PlaybackStateMachine.getInstance().getSetting("subFlag")).equals("true");
		}
		
		// Fill in values if not forced.
		if (!forcedTrailers || surfedFlag)
		{
			// if null then track has no audio and at least one subtitle, so we don't change
			if (audLang != null && audRegion != null)
			{
				currentAudLang = audLang;
				currentAudRegion = audRegion;
			}
			if (subLang != null && subRegion != null)
			{
				currentSubLang = subLang;
				currentSubRegion = subRegion;
			}
			// The flag is stored even when the languages are not.
			currentSubFlag = subtitleFlag;
		}		
	}
	
	/**
	 * Restore forced trailers settings into player settings.
	 */
	public boolean restoreForcedSettings()
	{
		// Restoring needs all four saved values and a recorded surf. Otherwise the player settings
		// are left alone.
		if (currentAudLang == null || currentAudRegion == null || currentSubLang == null || currentSubRegion == null)
			return false;
		else if (!surfedFlag)
			return false;
		
		// Restore values to settings
		PlaybackStateMachine.getInstance().putSetting("audioSetting", "ADLG");
		PlaybackStateMachine.getInstance().putSetting("ADLG", currentAudLang);
		// A "DM" region is not written back, so the stored region setting stays as it was.
		if (!currentAudRegion.equals("DM"))
			PlaybackStateMachine.getInstance().putSetting("AREG", currentAudRegion);	
		PlaybackStateMachine.getInstance().putSetting("subType", "SDLG");
		PlaybackStateMachine.getInstance().putSetting("SDLG", currentSubLang);
		if (!currentSubRegion.equals("DM"))
			PlaybackStateMachine.getInstance().putSetting("SREG", currentSubRegion);	
		PlaybackStateMachine.getInstance().putSetting("subFlag", currentSubFlag ? "true" : "false");
		PlaybackStateMachine.getInstance().saveStateSettings();
		return true;
	}
	
	/**
	 * Get current audio stream.
	 * @return Audio Stream Set.
	 */
	public AudioStream getCurrentAudioStream()
	{
		try
		{		
			int audio = PlayerRegisters2.getInstance().getPsr1();
			int playlist = Player2.getInstance().getPlaylist();
			// Only the first disc, first play item and first angle are searched. Any exception is
			// printed and gives null.
			PlayListInfo[] pl = DiscDatabase.objFromBin.Disc[0].PlayList;
			for (int j=0; j<pl.length; ++j)
			{
				if (pl[j].id == playlist)
				{
					if (pl[j].PlayItem.length > 0)
					{
						AudioStream[] astreams = pl[j].PlayItem[0].Angle[0].PrimaryAudioStream;
						for (int i=0; i<astreams.length; ++i)
						{
							// The player register holds the stream number, not the array index.
							if (astreams[i].number == audio)
							{
								return astreams[i];
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Get current subtitle stream.
	 * @return Subtitle Stream Set.
	 */
	public SubtitleStream getCurrentSubsStream()
	{
		try
		{		
			// The low part of the register holds the subtitle stream number.
			int subs = PlayerRegisters2.getInstance().getPsr2Low();
			int playlist = Player2.getInstance().getPlaylist();
			PlayListInfo[] pl = DiscDatabase.objFromBin.Disc[0].PlayList;
			for (int j=0; j<pl.length; ++j)
			{
				if (pl[j].id == playlist)
				{
					if (pl[j].PlayItem.length > 0)
					{
						SubtitleStream[] astreams = pl[j].PlayItem[0].Angle[0].PGtextSTStream;
						for (int i=0; i<astreams.length; ++i)
						{
							if (astreams[i].number == subs)
							{
								return astreams[i];
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
