/*
 * Plays the VAM piece playlist named by the vamPieceName setting and picks its subtitle stream
 * from the main feature's audio and subtitle state, with extra handling for Japanese titles and
 * for Chinese streams in region CAN versus TM. On entry it sets up commentary overrides, then uses
 * register 541, which holds the last presented piece's id, to decide whether register 542's resume
 * time applies or is cleared. onPresented records the player's starting streams and may restore
 * saved VAM streams. The change callbacks mirror selections into player registers and set
 * isVAMSurfed when the player's streams differ from that starting point. onExit saves or clears
 * the resume time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays the VAM piece named by the "vamPieceName" setting and keeps its
 * audio and subtitle selection in line with the main feature.
 */
public class VamFeatureState extends SubtitleState {
/**
 * Wall-clock milliseconds taken when media starts, before the superclass handles the event.
 */
protected long start_time;
/**
 * Set to true when media ends, before the superclass handles the end.
 */
private boolean exitingVAM;
	/**
	 * True only for the span of onPresented; the three change callbacks test it before updating
	 * isVAMSurfed.
	 */
	boolean changeStreamOnPresented = false;
/**
 * True when the player's audio, subtitle or subtitle flag differs from the values captured in
 * onPresented; cleared on each entry.
 */
public static boolean isVAMSurfed = false;
/**
 * Player audio, subtitle and subtitle-flag values captured in onPresented as the surf baseline; -1
 * means none captured yet.
 */
int  default_audio = -1;
int default_subtitle = -1;
boolean default_subFlag = false;
	
	public VamFeatureState(String name)
	{
		super(name);
		// While false, saveCurrentSubtitlesSettings does not write player changes into the state
		// map.
		persistPlayerChanges = false;
		requiredTitle = 3;
	}
	
	/**
	 * Reads the main feature's subtitle type, language and region from the state map and looks for
	 * a match in the VAM playlist, first by type, then by language and region alone.
	 */
	protected boolean isFeatureSubsExistsInVAMSubs(HashMap statemap){
		boolean subExistsInEC = false;
		String subStreamType = (String) statemap.get("subType");
		String subLanguage = (String) statemap.get(subStreamType);
		String subRegion = (String)statemap.get("SREG");
		Playlist currentPlaylist = getPlaylist();
		if(currentPlaylist!=null && currentPlaylist.getSubtitleStreams().length >0){
			if(hasSubtitleStream(subStreamType,subLanguage,subRegion,false) || hasSubtitleStreamWithoutCheckingType(subLanguage,subRegion, false)){
				// the VAM has matching subs; forced-only English text subs of the main feature do not count
				if("YES".equals(statemap.get("japaneseTitle")) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn")) {
				return true;
			}else{
				String currentAudioSetting = (String) PlaybackStateMachine.getInstance().getSetting("audioSetting");
				String currentLanguageSetting = (String) PlaybackStateMachine.getInstance().getSetting(currentAudioSetting);
				SubtitleState tempState = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
				SubtitleStream sub = tempState.getCurrentSubtitleObject();
				// Example: audio setting eng with the main feature on a forced-only TXT subtitle
				// yields false even when the VAM has the language.
				if(!(currentLanguageSetting.equals("eng") && (sub!=null) && sub.subtitleStreamSetting.equals("TXT") && sub.isForcedOnly)){
					return true;
				}
			}
		}
			
			
		}
	// Reached on no match, no subtitle streams, or the forced-only English case; the local is
	// never changed, so this is false.
	return subExistsInEC;	
	}


	/**
	 * Check to see if there are subs for the required Type & Language in the statemap.
	 * If none are found for Chinese with region CAN, subs with region TM are also checked for.
	 */
	public boolean hasSubtitleStream(String streamType, String streamLanguage, String streamLanguageRegion, boolean randomlySelect){
		boolean hasSubStream = super.hasSubtitleStream(streamType,  streamLanguage, streamLanguageRegion, randomlySelect);
		// Only zho with region CAN gets the second try; other languages or regions return the
		// first result.
		if(!hasSubStream && streamLanguage.equals("zho") && streamLanguageRegion.equals("CAN")){
			hasSubStream = super.hasSubtitleStream(streamType,  streamLanguage, "TM", randomlySelect);
		}
		return hasSubStream;		
	}
	
	/**
	 * Checks to see if there is at least one audio present for the audio language 
	 * from the statemap and the current audio region
	 */
	 
	protected boolean isFeatureAudioExistsInVAMAudio(
			) {
		Playlist currentPlaylist = getPlaylist();
		if (currentPlaylist!=null && currentPlaylist.getAudioStreams().length >0) {
			String territory = PlaybackStateMachine.getInstance()
					.getAudioRegion();
			String audioSetting = (String) PlaybackStateMachine.getInstance()
					.getSetting("audioSetting");
			// audioSetting holds the name of another setting, and that setting holds the language.
			String audioLanguage = (String) PlaybackStateMachine.getInstance()
					.getSetting(audioSetting);
			if (hasAudioStreamWithRegion(audioLanguage, territory))
				return true;
		}

		return false;
	}

	
	/**
	 * True when the VAM playlist has any subtitle in the language of the main feature's current
	 * audio stream; region is ignored.
	 */
	protected boolean isFeatureAudioExistsInVAMSubs() {
		Playlist currentPlaylist = getPlaylist();
		if (currentPlaylist!=null && currentPlaylist.getSubtitleStreams().length > 0) {
			SubtitleState mainFeatureState = (SubtitleState) PlaybackStateMachine
					.getInstance().getStateByName(
							"MAIN_FEATURE");
			StreamInfo currentAudio = mainFeatureState.getCurrentAudioStreamObject();
			List<SubtitleStream> subList= convertArrayToList(currentPlaylist.getSubtitleStreams());
			List<SubtitleStream> list = checkSubsLanguage( currentAudio.language,subList);
			if(list!=null && list.size()!=0){
				return true;
			}
		}
		return false;
	}
	/**
	 * Populate the Array to list 
	 */
	protected List convertArrayToList(Object[] subtitleObjects) {
		// Order is kept, so list index 0 is the playlist's first stream.
		List<Object> subList = new ArrayList<Object>();
		for(int i = 0;i < subtitleObjects.length  ;  i++){
			subList.add(subtitleObjects[i]);
		}
		return subList;
	}

	/**
	 * For language based bonus features, if main feature audio and bonus
	 * features subs are different then retrieve corresponding subtitle instead
	 * of manual selection
	 */
	public SubtitleStream getSubtitleStreamObject(HashMap statemap, String   audioLanguage ) {
		StreamInfoRecord infoRecord = null;
		
		// Japanese path: only for a Japanese title or menu, and only while initialising before any
		// stream change, or when the main feature shows a forced-only TXT subtitle, or a full TXT
		// one with the subtitle flag off.
		if("YES".equals(statemap.get("japaneseTitle")) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn")) {

			SubtitleState mainFeatState = (SubtitleState)PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
			SubtitleStream mainSelectedSubStream = mainFeatState.getCurrentSubtitleObject();
			
			if((isInitialize() && !AudioState.streamChangeApplied)
					|| (mainSelectedSubStream != null && mainSelectedSubStream.subtitleStreamSetting.equals("TXT") && mainSelectedSubStream.isForcedOnly)
					|| (mainSelectedSubStream != null && mainSelectedSubStream.subtitleStreamSetting.equals("TXT") && !mainSelectedSubStream.isForcedOnly && !getSubtitleFlag(statemap))){
				
				String subStreamType = (String) statemap.get("subType");
				String currTrack = (String) statemap.get("subSetting");
				// The returned record's streamPath is matched against subtitle languages below;
				// isDefault and trackId steer the choice and the flag.
				infoRecord = JapaneseSupport.initializeJPN( audioLanguage,PlaybackStateMachine.getInstance().getSubType(), this, getSubtitleFlag(statemap), subStreamType, currTrack, PlaybackStateMachine.getInstance().getAudioCodec());
				
				if(infoRecord.isJPNStreamInitDone){
					Playlist currentPlaylist = getPlaylist();
					if(currentPlaylist!=null && currentPlaylist.getSubtitleStreams().length >0){
						List<SubtitleStream> list = convertArrayToList(currentPlaylist.getSubtitleStreams());
						List<SubtitleStream>  matchedList =checkSubsLanguage(infoRecord.streamPath,list);
						if(matchedList!=null && matchedList.size()!=0){
							SubtitleStream sub = null;
							// With a default TXT track, the first matching TXT subtitle in the
							// current audio language is preferred; otherwise the first language
							// match is used.
							if(infoRecord.isDefault && infoRecord.trackId.equals("TXT")){
								for(int i=0;i<matchedList.size();i++){
									SubtitleStream candidate = (SubtitleStream)matchedList.get(i);
									if(candidate.subtitleStreamSetting.equals("TXT") && 
											PlaybackStateMachine.getInstance().getAudioSettingValue().equals(candidate.language)){
										sub = candidate;
										break;
									}
								}
							}
							// The record's default flag decides whether subtitles show, kept in
							// both the field and the state map so they agree.
							if(infoRecord.isDefault){
								subtitleFlagSet = true; 
								statemap.put("subFlag","true");
							}else{
								subtitleFlagSet= false;				
								statemap.put("subFlag","false");
							}
							if(sub==null){
								sub = (SubtitleStream)matchedList.get(0);
							}						
							return sub;
						}
					}
					
					}
			}
		}
		
		// General path, also reached when the Japanese path finds no stream.
		boolean isSubExists = isFeatureSubsExistsInVAMSubs(statemap);
		SubtitleStream defaultNoSubs = null;
		Playlist currentPlaylist = getPlaylist();
		if (currentPlaylist!=null && currentPlaylist.getSubtitleStreams().length > 0) {
			// defaultSubtitles is 1-based; this stream is what gets returned whenever subtitles
			// are switched off below.
			defaultNoSubs = currentPlaylist.getSubtitleStreams()[defaultSubtitles-1];

			// Case 1: the VAM carries the feature's audio language in the current region, so
			// subtitles follow the feature's subtitle choice if the VAM has it, otherwise they are
			// turned off.
			if (isFeatureAudioExistsInVAMAudio()) {
			
				if(isSubExists){
					String subStreamType = (String) statemap.get("subType");
					String subLanguage = (String) statemap.get(subStreamType);
					String subRegion = (String)statemap.get("SREG");
					SubtitleStream   streamInfo = super.getSubtitleStreamObject(statemap,subLanguage);
					// Example: a zho CAN request that came back as eng is replaced by a zho TM
					// stream when one exists; otherwise the eng result stands.
					if(streamInfo!=null && !streamInfo.language.equals(subLanguage) && (subLanguage.equals("zho") && subRegion.equals("CAN"))){
						String trackSubtitle = (String) statemap.get("subSetting");
						SubtitleStream streamInfo2 = getSubtitleStreamObject(subStreamType,trackSubtitle, subLanguage, "TM");	
						if(streamInfo2!=null && streamInfo2.language.equals(subLanguage)){
							streamInfo = streamInfo2;
						}
					}
				return streamInfo;
				}else{
					statemap.put("subFlag","false");
					subtitleFlagSet = false;
					return defaultNoSubs;
				}

			} else{
				
				// Case 2: the VAM lacks the feature's audio, so a subtitle in the audio language
				// is switched on to stand in for it.
				SubtitleState mainFeatureState = (SubtitleState) PlaybackStateMachine
				.getInstance().getStateByName(
						"MAIN_FEATURE");
				List<SubtitleStream> ls = convertArrayToList(currentPlaylist.getSubtitleStreams());	
				List<SubtitleStream> matchedList = null;
				// English audio before any user stream change follows the main feature's current
				// subtitle language and region instead of the audio.
				if(audioLanguage.equals("eng") && !AudioState.streamChangeApplied && mainFeatureState.getCurrentSubtitleObject()!=null ){
					StreamInfo tempInfo = mainFeatureState.getCurrentSubtitleObject();
					matchedList = checkSubsLanguageAndRegion(tempInfo.language, tempInfo.streamLanguageRegion, ls);
				}else{
				matchedList = checkSubsLanguageAndRegion(audioLanguage,  PlaybackStateMachine.getInstance().getAudioRegion() , ls);
				}
				
				// First language and region match wins, with subtitles switched on.
				if (matchedList != null && matchedList.size() != 0) {
					statemap.put("subFlag","true");
					subtitleFlagSet= true;			
					SubtitleStream streamInfo = (SubtitleStream)matchedList.get(0);
					return streamInfo;
				}else{
					// No audio-language subtitle: fall back to the main feature's own subtitle
					// when the VAM has one like it, else turn subtitles off.
					if(isSubExists && mainFeatureState.getCurrentSubtitleObject()!=null){
						SubtitleStream tempInfo = mainFeatureState.getCurrentSubtitleObject();
						matchedList = checkSubsLanguageAndRegion(tempInfo.language, tempInfo.streamLanguageRegion, convertArrayToList(currentPlaylist.getSubtitleStreams()));
						if(matchedList!=null && matchedList.size()!=0){
							return (SubtitleStream)matchedList.get(0);
						}
						StreamInfo denmarkSubtitle = null;
						// Same zho CAN to TM retry as in case 1, but the TM lookup uses the
						// state-map language and type.
						denmarkSubtitle = super.getSubtitleStreamObject(statemap,tempInfo.language );
						if(denmarkSubtitle!=null && !denmarkSubtitle.language.equals(tempInfo.language) && (tempInfo.language.equals("zho") && tempInfo.streamLanguageRegion.equals("CAN"))){
							String subStreamType = (String) statemap.get("subType");
							String subLanguage = (String) statemap.get(subStreamType);
							String subRegion = (String)statemap.get("SREG");
							String trackSubtitle = (String) statemap.get("subSetting");
							SubtitleStream streamInfo2 = getSubtitleStreamObject(subStreamType,trackSubtitle, subLanguage, "TM");	
							if(streamInfo2!=null && streamInfo2.language.equals(subLanguage)){
								return streamInfo2;
							}
						}
						
						SubtitleStream streamInfo = super.getSubtitleStreamObject(statemap,audioLanguage );
						// A forced-only TXT subtitle, or a full TXT one with the flag off, leaves
						// subtitles off; any other main-feature subtitle turns them on.
						if((tempInfo.subtitleStreamSetting.equals("TXT") && tempInfo.isForcedOnly) ||
								(tempInfo.subtitleStreamSetting.equals("TXT") && !tempInfo.isForcedOnly && !getSubtitleFlag(statemap))){
							statemap.put("subFlag","false");
							subtitleFlagSet =false;
						}else{
							statemap.put("subFlag","true");
							subtitleFlagSet = true;
						}						
						// A non-English main-feature subtitle beats an English result: e.g. main
						// feature fra with lookup eng returns the main feature's fra stream object
						// itself.
						if(streamInfo!=null && !tempInfo.language.equals("eng") && streamInfo.language.equals("eng")){
							streamInfo = tempInfo;
						}
						
					return streamInfo;
					}else{
						statemap.put("subFlag","false");
						subtitleFlagSet = false;
						return defaultNoSubs;
					}

				}
			}

		}else{
			// Without VAM subtitle streams the superclass chooses.
			return super.getSubtitleStreamObject(statemap,audioLanguage);
		}

	}
	
	 /** This method reads information about last stream set
	 * by user and stores it into state map
	 */
	public void saveCurrentSubtitlesSettings(HashMap streamSettings) {
		// Nothing is recorded before this state's media has started or when the VAM has no
		// subtitles.
		if (!stateMediaStarted) {
			return;
		}				
		Playlist playlist = getPlaylist();
		if(playlist==null ||playlist.getSubtitleStreams().length<=0){
			return;
		}
				
		int currentSubtitle = Player2.getInstance().getSubtitle();
			// Proceeds when either the index or the flag changed, so a flag-only change still
			// reaches onSubtitleChanged.
			if (currentSubtitle == subtitleSet && subtitleFlagSet == Player2.getInstance().getSubtitleFlag()) {
				return;
			}

		DebugLog.log("current subtite:" + currentSubtitle + " subtitleSet:"
				+ subtitleSet, 50);
		int oldValue = subtitleSet;
		subtitleSet = currentSubtitle;
		
		if(playlist.getSubtitleStreams().length >0 && persistPlayerChanges){
			streamSettings.put("lastStream", "subtitle");
			streamSettings.put("subsSet", "YES");
			// subtitleSet is 1-based: with 3 streams, values 1 to 3 pass and read entries 0 to 2.
			if(playlist.getSubtitleStreams().length >= subtitleSet){
				persistSubtitleSettingsToStatemap(streamSettings, playlist.getSubtitleStreams()[subtitleSet-1]);
			}
		}
		
		// Runs even when persisting is off, so registers and surf detection still see the change.
		onSubtitleChanged(oldValue);
		AppContext.getInstance().notifyChange(stateName, "onSubtitleChange");
	}

	protected boolean onEntry()
	{
		if (DiscConfig.CAN_PLAY_3D) {
			
			DisplayManager.getInstance().reset();

		}			
		
		setVAMSubtitles(0);
		setVAMCommentary();
		
		// Re-entering the piece last presented resumes from register 542, unless it is a bonus
		// piece, which restarts at zero.
		if (PlayerRegisters.getShortReg541() == getPlaylist().getId()) {
			if (AudioState.isVamBonusPiece()) {
				startMark = 0;
				PlaybackStateMachine.getInstance().putSetting("mediaTime",
						new Long(0));
				PlayerRegisters.setLongReg542(0);
				DebugLog.logInfo("JUMPING TO MARK: " + startMark);
			} else {
				long resumeTime = PlayerRegisters.getLongReg542();
				// A zero resume time leaves mediaTime as it was.
				if (resumeTime > 0) {
					PlaybackStateMachine.getInstance().putSetting("mediaTime",
							new Long(resumeTime));
				}
			}
		} else {
			// Entering a different piece discards the old resume time.
			PlayerRegisters.setLongReg542(0);
		}
		// Register 802 is set true only by onExit after completion, and cleared on each entry.
		PlayerRegisters.setFlagReg802(false);
		isVAMSurfed = false;
		AudioState.bonusMenuVisible = false;
		return super.onEntry();
	}
	
	public boolean isValid()
	{
		return true;		
	}
	
	/**
	 * Looked up from the vamPieceName setting on every call, so changing that setting switches the
	 * playlist all methods here use.
	 */
	protected Playlist getPlaylist()
	{
		String vamName = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
		return (Playlist)PlaylistManager.getInstance().getPlaylistByName(vamName);	
	}
	
	protected void onPresented()
	{		
		// Lets a later onEntry recognise a return to this same piece.
		PlayerRegisters.setShortReg541((short) getPlaylist().getId());
		AudioState.pendingStateName = stateName;
		AudioState.vamStartRequested = false;
		// Stream changes made while restoring the saved settings do not count as surfing
		changeStreamOnPresented = true;
		// Baseline for surf detection; later changes are compared against these three values.
		default_audio = Player2.getInstance().getAudio();
		default_subtitle = Player2.getInstance().getSubtitle();
		default_subFlag =  Player2.getInstance().getSubtitleFlag();
		// Saved VAM streams are restored only when all six saved values are set and their audio
		// and subtitle streams exist in this playlist.
		boolean restorePersisted = AudioState.vamAudioLanguage != null;
		restorePersisted = restorePersisted
				&& isAllSavedStreamExistsInCurrentEC();
		if (restorePersisted) {
			restoreVAMSettings();
		}
		changeStreamOnPresented = false;
		
	}
	
	/**
	 * Subtitles are checked only after the audio stream is found; any null saved value gives
	 * false.
	 */
	private boolean isAllSavedStreamExistsInCurrentEC() {
		boolean allSavedStressamExistsInCurrentEC = false;
		if (AudioState.vamAudioLanguage != null
				&& AudioState.vamAudioStreamType != null
				&& AudioState.vamAudioRegion != null
				&& AudioState.vamSubLanguage != null
				&& AudioState.vamSubStreamType != null
				&& AudioState.vamSubRegion != null) {
			allSavedStressamExistsInCurrentEC = true;
			allSavedStressamExistsInCurrentEC = hasAudioStream(
					AudioState.vamAudioStreamType, AudioState.vamAudioLanguage,
					AudioState.vamAudioRegion, false, null);
			if (allSavedStressamExistsInCurrentEC) {
				allSavedStressamExistsInCurrentEC = hasSubtitleStream(
						AudioState.vamSubStreamType,
						AudioState.vamSubLanguage, AudioState.vamSubRegion);
			}
		}
		return allSavedStressamExistsInCurrentEC;
	}
	
	public void playlist_onMediaStart(Object playlistName, Object stateName) {
		start_time = System.currentTimeMillis();
		super.playlist_onMediaStart(playlistName, stateName);
	}

	
	protected void onExit()
	{		
		vamExitPatching();
		
		// Completed: clears the pending state and resume time and sets register 802; interrupted:
		// saves mediaTime unless it is a bonus piece.
		if (isCompleted) {
			AudioState.pendingStateName = null;
			PlayerRegisters.setLongReg542(0);
			PlayerRegisters.setFlagReg802(true);
		} else
		{
			if (!AudioState.isVamBonusPiece()) {
				PlayerRegisters.setLongReg542(mediaTime);
			} else if (AudioState.isVamBonusPiece()) {
				PlayerRegisters.setLongReg542(0);
			}
		}

		// Leaving from any menu other than special features or first tier sets AO_RETURN_FROM_VAM.
		if (!AudioState.currentMenuId.equals(MenuIds.specialFeaturesMenuId)
				&& !AudioState.currentMenuId.equals(MenuIds.firstTierMenuId)) {
			PlaybackStateMachine.getInstance().putSetting(
					"AO_RETURN_FROM_VAM", "YES");
		}
		
	}
	
	protected void onSubtitleChanged(int oldSubtitleIndex )
	{

		// Register 551 mirrors the subtitle index on every change, even during onPresented.
		PlayerRegisters.setIntReg551(subtitleSet);
		
		// Surfed means any of audio, subtitle or flag differs from the baseline, so returning to
		// all three baseline values clears it again.
		if(stateMediaPresented){
			if(!changeStreamOnPresented){
				int  current_audio = Player2.getInstance().getAudio();
				int  current_subtitle = Player2.getInstance().getSubtitle();
				boolean current_subFlag =  Player2.getInstance().getSubtitleFlag();
				if(current_audio==default_audio && current_subtitle==default_subtitle && current_subFlag==default_subFlag){
					isVAMSurfed = false;
				}else
				{
					isVAMSurfed = true;
				}				
				// VAM-only discs also copy the index into register 532.
				if(DiscConfig.IS_VAM_ONLY_DISC){
					PlayerRegisters.setIntReg532(subtitleSet);
				}
				AudioState.captureVamTrackSelection();
			}
		}
	}
	
	protected void onSubtitleFlagChanged(boolean oldSubtitleFlagSetting)
	{
		// Register 550 takes the state machine's subtitle flag, not the player's.
		PlayerRegisters.setFlagReg550(PlaybackStateMachine.getInstance().getSubtitleFlag());	
		if(stateMediaPresented){
			if(!changeStreamOnPresented){
				int  current_audio = Player2.getInstance().getAudio();
				int  current_subtitle = Player2.getInstance().getSubtitle();
				boolean current_subFlag =  Player2.getInstance().getSubtitleFlag();
				if(current_audio==default_audio && current_subtitle==default_subtitle && current_subFlag==default_subFlag){
					isVAMSurfed = false;
				}else
				{
					isVAMSurfed = true;
				}				
				// VAM-only discs also copy the player's flag into register 531.
				if(DiscConfig.IS_VAM_ONLY_DISC){
					PlayerRegisters.setFlagReg531(current_subFlag);
				}
				AudioState.captureVamTrackSelection();
			}
		}
	}
	
	protected void onPrimaryAudioChanged(int oldAudioIndex)
	{
		// The byte cast keeps only the low 8 bits, so an audioSet above 127 becomes negative.
		PlayerRegisters.setByteReg547((byte)audioSet);
		if(stateMediaPresented){
			if(!changeStreamOnPresented ){
				int current_audio = Player2.getInstance()
						.getAudio();
				int current_subtitle = Player2.getInstance()
						.getSubtitle();
				boolean current_subFlag = Player2.getInstance()
						.getSubtitleFlag();
				if (current_audio == default_audio
						&& current_subtitle == default_subtitle
						&& current_subFlag == default_subFlag) {
					isVAMSurfed = false;
				} else {
					isVAMSurfed = true;
				}
				if (DiscConfig.IS_VAM_ONLY_DISC) {
					PlayerRegisters.setByteReg528((byte) audioSet);
				}
				AudioState.captureVamTrackSelection();
			}
		}
		String vamPieceName = (String) PlaybackStateMachine.getInstance()
				.getSetting("vamPieceName");
		// For VAMs listed in VamsWithComm, records whether the new audio is an ACOM stream so
		// setVAMCommentary picks matching overrides on the next entry.
		if (vamPieceName != null && DiscConfig.VamsWithComm != null
				&& DiscConfig.VamsWithComm.contains(vamPieceName)) {
			if (getCurrentAudioStreamObject() != null) {
				if (getCurrentAudioStreamObject().streamType.equals("ACOM")) {
					PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "YES");
				}else{
					PlaybackStateMachine.getInstance().putSetting("deletedScenesCommentary", "NO");
				}
			}
		}
	}
	
	public void playlist_onMediaEnd( Object arg0, Object arg1 )
	{
	  exitingVAM = true;	
	  super.playlist_onMediaEnd(arg0, arg1);
	}
	
	/**
	 * Returns to the state saved in previousState, except on VAM-only discs where the superclass
	 * decides.
	 */
	public String getPreferredNextState()
	{
		if(DiscConfig.IS_VAM_ONLY_DISC){
			return super.getPreferredNextState();					
		}else{
			return (String)PlaybackStateMachine.getInstance().getSetting("previousState");		
		}
	}
	
	/**
	 * Exact language match with region ignored; returns an empty list, not null, when nothing
	 * matches.
	 */
	protected List checkSubsLanguage(String audioLanguage,List subList) {
		List<SubtitleStream> streamList = new ArrayList();
		for (int i = 0; i < subList.size(); i++) {
			if (((SubtitleStream)subList.get(i)).language.equals(audioLanguage)) {
				streamList.add((SubtitleStream)subList.get(i));
			}
		}
		return streamList;
	}
	
	/**
	 * Region DM on either side matches any region: stream GB with audio region US is dropped,
	 * stream DM with US is kept.
	 */
	protected List checkSubsLanguageAndRegion(String audioLanguage,String audioRegion,List subList) {
		List<SubtitleStream> streamList = new ArrayList();
		for (int i = 0; i < subList.size(); i++) {
			SubtitleStream subtitleStream = (SubtitleStream)subList.get(i);
			if (subtitleStream.language.equals(audioLanguage) ) {				
				if(subtitleStream.streamLanguageRegion.equals("DM") ||
				"DM".equals(audioRegion) ||
				subtitleStream.streamLanguageRegion.equals(audioRegion) ){
					streamList.add((SubtitleStream)subList.get(i));
				}
			}
		}
		return streamList;
	}
	
	
	/**
	 * Besides exact matches, spa audio also matches a requested cat or eus.
	 */
	protected List checkLanguage(String audioLanguage,List subList) {
		List<AudioStream> streamList = new ArrayList();
		for (int i = 0; i < subList.size(); i++) {
			AudioStream audio = ((AudioStream)subList.get(i));
			if (audio.language.equals(audioLanguage) || (audio.language.equals("spa") && audioLanguage.equals("cat")) || (audio.language.equals("spa") && audioLanguage.equals("eus")) ) {
				streamList.add((AudioStream)subList.get(i));
			}
		}
		return streamList;
	}
	
	protected boolean checkIfSubsMatchesAudio(SubtitleStream objA){
		boolean isSubMatchesAudio = false;
		String currentLanguage = PlaybackStateMachine.getInstance().getAudioSettingValue();
		if(objA.language.equals(currentLanguage)){
			isSubMatchesAudio = true;
		}
		return isSubMatchesAudio;
	}
	
	public Playlist getCurrentPlaylist(){
		return getPlaylist();
	}
	
	/**
	 * Only VAMs listed in VamsWithComm allow state overrides; the deletedScenesCommentary setting,
	 * written by onPrimaryAudioChanged, picks commentary or standard overrides.
	 */
	protected void setVAMCommentary(){
		String vamPieceName = (String)PlaybackStateMachine.getInstance().getSetting("vamPieceName");
		if(vamPieceName!=null && 
				DiscConfig.VamsWithComm!=null && 
				 DiscConfig.VamsWithComm.contains(vamPieceName)){		
			isAllowingStateOverride = true;
			if ("YES".equals(PlaybackStateMachine.getInstance().getSetting(
					"deletedScenesCommentary"))) {
				AudioState.applyCommentaryOverrides(this);
			}else{
				AudioState.applyStandardOverrides(this);
			}
		}else{
			isAllowingStateOverride = false;
		}
	}
}
