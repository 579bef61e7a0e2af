package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A state of the playback state machine: plays its playlist (or none) and tells the machine when it is done.
 * <br>
 * start() runs onEntry() and hands the playlist and the start mark to Player2. Player2 reports to the current
 * state through playlist_onMediaStart, onPlayerPresented, onPlayerMark and playlist_onMediaEnd. At the end of
 * the media (or at once when the state plays nothing) onStateEnd is sent and, with autoMoveToNextState, the
 * machine moves on. The state also keeps its own audio/subtitle choice (audioSet, subtitleSet, subtitleFlagSet).
 */
public abstract class PlaybackState extends PlaybackState2 {
	// one lock for stream changes
	protected static final Object lock = new Object();

	protected String stateName;
	protected int requiredTitle = -1;
	protected boolean autoMoveToNextState = true;
	protected boolean persistPlayerChanges = true;
	protected boolean isCompleted = false;
	protected long mediaTime = 0L;
	protected int startMark = 0;
	protected boolean stateMediaStarted = false;
	protected boolean stateMediaPresented = false;
	protected int audioSet = 1;
	protected int subtitleSet = 1;
	protected boolean subtitleFlagSet = false;
	protected int defaultSubtitles = 1;
	protected boolean isAllowingStateOverride = false;
	// setting key -> value it had before an override replaced it
	protected HashMap stateSpecificOverridesOriginalValues = new HashMap();

	// setting key -> value forced while this state runs
	private HashMap stateSpecificOverrides = new HashMap();
	private int runs = 0;
	private boolean endSent = false;

	public PlaybackState(String stateName) {
		this.stateName = stateName;
	}

	public abstract boolean isValid();

	protected abstract boolean onEntry();

	protected abstract Playlist getPlaylist();

	public String getStateName() {
		return stateName;
	}

	public int getRequiredTitle() {
		return requiredTitle;
	}

	public void setRequiredTitle(int title) {
		requiredTitle = title;
	}

	public void setAutoMoveToNextState(boolean autoMove) {
		autoMoveToNextState = autoMove;
	}

	// null: the first valid successor
	public String getPreferredNextState() {
		return null;
	}

	private boolean isCurrent() {
		return PlaybackStateMachine.getInstance().getCurrentState() == this;
	}

	private static HashMap settings() {
		return PlaybackStateMachine.getInstance().getSettings();
	}

	// ---------------------------------------------------------------- life cycle

	public void start() {
		runs++;
		isCompleted = false;
		stateMediaStarted = false;
		stateMediaPresented = false;
		endSent = false;
		if (!onEntry()) {
			finish();
			return;
		}
		if (isAllowingStateOverride)
			addStateOverrides();
		AppContext.getInstance().dispatchEvent(stateName, "onStateStart");
		Playlist playlist = getPlaylist();
		if (playlist == null) {
			Logger.log("State " + stateName + " has no playlist", 50);
			finish();
			return;
		}
		HashMap settings = settings();
		setAudio(settings);
		setSubtitle(settings);
		setRate(settings);
		setAngle(settings);
		Player2.getInstance().startPlayback(playlist, startMark);
		setMediaTime(settings);
	}

	// sends onStateEnd once per run; with autoMoveToNextState moves the machine on, unless a handler already did
	private void finish() {
		int run = runs;
		if (!endSent) {
			endSent = true;
			AppContext.getInstance().dispatchEvent(stateName, "onStateEnd");
		}
		if (autoMoveToNextState && run == runs && isCurrent())
			PlaybackStateMachine.getInstance().moveToNextState();
	}

	// stops the playback of this state: no more player events reach it
	public void stop() {
		if (isCurrent()) {
			if (stateMediaStarted)
				mediaTime = Player2.getInstance().getMediaTime();
			Player2.getInstance().setIsInitialized(false);
		}
	}

	public void exitState() {
		if (stateMediaStarted)
			mediaTime = Player2.getInstance().getMediaTime();
		onExit();
		removeStateOverrides();
		if (!endSent) {
			endSent = true;
			AppContext.getInstance().dispatchEvent(stateName, "onStateEnd");
		}
		stateMediaStarted = false;
		stateMediaPresented = false;
	}

	// the machine starts this state from onTitleChanged() once the title has changed
	public void jumpToRequiredState() {
		PageRouter.getInstance().playTitle(requiredTitle);
	}

	// the machine's settings as this state leaves them
	protected void updateState(HashMap settings) {
	}

	public void resetState() {
	}

	// ---------------------------------------------------------------- hooks and player events

	protected void onExit() {
	}

	protected void onPresented() {
	}

	protected void onMarkReached(int mark) {
	}

	protected void onSubtitleChanged(int previous) {
	}

	protected void onSubtitleFlagChanged(boolean previous) {
	}

	protected void onPrimaryAudioChanged(int previous) {
	}

	public void playlist_onMediaStart(Object playlistName, Object stateName) {
		stateMediaStarted = true;
	}

	// called by Player2 when the playlist of this state is presented
	void onPlayerPresented() {
		stateMediaPresented = true;
		onPresented();
		AppContext.getInstance().dispatchEvent(stateName, "onStatePresented");
	}

	// called by Player2 when a mark of the playlist of this state is reached
	void onPlayerMark(int mark) {
		onMarkReached(mark);
	}

	public void playlist_onMediaEnd(Object playlistName, Object stateName) {
		isCompleted = true;
		mediaTime = Player2.getInstance().getMediaTime();
		finish();
	}

	// ---------------------------------------------------------------- settings

	protected int getAudioStreamIndex(HashMap settings) {
		return 1;
	}

	public void setAudio(HashMap settings) {
		int previous = audioSet;
		audioSet = getAudioStreamIndex(settings);
		if (isCurrent())
			Player2.getInstance().setAudio(audioSet);
		if (previous != audioSet)
			onPrimaryAudioChanged(previous);
	}

	public void setSubtitle(HashMap settings) {
		if (isCurrent()) {
			Player2.getInstance().setSubtitle(subtitleSet);
			Player2.getInstance().setSubtitleFlag(subtitleFlagSet);
		}
	}

	// takes the "mediaTime" setting (ns, 0 = none: play from the start mark) and seeks there
	public void setMediaTime(HashMap settings) {
		Object time = isCurrent() ? settings.remove("mediaTime") : null;
		if (time != null && Long.parseLong(time.toString()) > 0)
			Player2.getInstance().setMediaTime(Long.parseLong(time.toString()));
	}

	// the settings hold no rate: a state plays at normal speed
	public void setRate(HashMap settings) {
	}

	// the settings hold no angle: a state plays the first angle
	public void setAngle(HashMap settings) {
	}

	public boolean saveCurrentAudioSettings(HashMap settings) {
		if (!stateMediaStarted || Player2.getInstance().getAudio() == audioSet)
			return false;
		int previous = audioSet;
		audioSet = Player2.getInstance().getAudio();
		AudioStream stream = getCurrentAudioStreamObject();
		if (persistPlayerChanges && stream != null) {
			String region = stream.streamLanguageRegion;
			if ("DM".equals(region))
				region = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(stream.language);
			settings.put("lastStream", "audio");
			settings.put("audioSet", "YES");
			settings.put("audioSetting", stream.streamType);
			settings.put(stream.streamType, stream.language);
			settings.put(stream.streamType + "_AREG", region);
			settings.put(stream.streamType + "_audioCodec", stream.audioCodecType);
		}
		onPrimaryAudioChanged(previous);
		AppContext.getInstance().dispatchEvent(stateName, "onPrimaryAudioChange");
		return true;
	}

	public void saveCurrentSubtitlesSettings(HashMap settings) {
		Playlist playlist = getPlaylist();
		if (!stateMediaStarted || playlist == null || playlist.getSubtitleStreams().length == 0)
			return;
		int current = Player2.getInstance().getSubtitle();
		if (current == subtitleSet && subtitleFlagSet == Player2.getInstance().getSubtitleFlag())
			return;
		int previous = subtitleSet;
		subtitleSet = current;
		if (persistPlayerChanges) {
			settings.put("lastStream", "subtitle");
			settings.put("subsSet", "YES");
			if (subtitleSet >= 1 && playlist.getSubtitleStreams().length >= subtitleSet)
				persistSubtitleSettingsToStatemap(settings, playlist.getSubtitleStreams()[subtitleSet - 1]);
		}
		onSubtitleChanged(previous);
		AppContext.getInstance().dispatchEvent(stateName, "onSubtitleChange");
	}

	// writes the keys of the chosen subtitle stream into the settings (SubtitleState)
	protected void persistSubtitleSettingsToStatemap(HashMap settings, SubtitleStream stream) {
	}

	public void saveSubtitlesFlag(HashMap settings) {
		boolean flag = Player2.getInstance().getSubtitleFlag();
		if (flag == subtitleFlagSet)
			return;
		boolean previous = subtitleFlagSet;
		subtitleFlagSet = flag;
		if (persistPlayerChanges)
			settings.put("subFlag", String.valueOf(flag));
		onSubtitleFlagChanged(previous);
		AppContext.getInstance().dispatchEvent(stateName, "onSubtitleFlagChange");
	}

	public boolean updateSubtitlesSelection(HashMap settings) {
		return false;
	}

	public void initSubtitleSelection(HashMap settings) {
		subtitleFlagSet = getSubtitleFlag(settings);
		Playlist playlist = getPlaylist();
		if (playlist == null)
			return;
		ArrayList streams = new ArrayList();
		for (int i = 0; i < playlist.getSubtitleStreams().length; i++)
			streams.add(playlist.getSubtitleStreams()[i]);
		SubtitleStream stream = PlaybackStateMachine.getInstance().findSubtitleStream(streams, true);
		if (stream != null)
			subtitleSet = stream.number;
	}

	// the subtitles-off stream ("none") if the playlist has one, else the first stream
	public int getDefaultSubtitleNumber() {
		defaultSubtitles = 1;
		Playlist playlist = getPlaylist();
		if (playlist != null) {
			SubtitleStream[] streams = playlist.getSubtitleStreams();
			for (int i = 0; i < streams.length; i++)
				if ("none".equals(streams[i].name))
					defaultSubtitles = i + 1;
		}
		return defaultSubtitles;
	}

	public boolean getSubtitleFlag(HashMap settings) {
		return "true".equals(settings.get("subFlag"));
	}

	public void updateSubtitleFlag(boolean on) {
		subtitleFlagSet = on;
	}

	// the streams are still at their start-up selection: the user chose neither audio nor subtitles
	protected boolean isInitialize() {
		return !"YES".equals(settings().get("subsSet")) && !"YES".equals(settings().get("audioSet"));
	}

	// the user chose subtitles in this language, so they stay when the audio changes
	public boolean keepSubtitlesSettings(String language) {
		return "YES".equals(settings().get("subsSet")) && language != null
				&& language.equals(PlaybackStateMachine.getInstance().getSubType());
	}

	// a stream of this subtitle setting may stand for the wanted one (TXT for NOR)
	protected boolean areStreamsCompatible(String streamSetting, String wantedSetting) {
		return streamSetting != null && (streamSetting.equals(wantedSetting) || ("NOR".equals(wantedSetting) && "TXT".equals(streamSetting)));
	}

	// ---------------------------------------------------------------- stream queries

	private static StreamInfo byNumber(StreamInfo[] streams, int number) {
		for (int i = 0; streams != null && i < streams.length; i++)
			if (streams[i].number == number)
				return streams[i];
		return null;
	}

	public AudioStream getCurrentAudioStreamObject() {
		Playlist playlist = getPlaylist();
		return playlist == null ? null : (AudioStream) byNumber(playlist.getAudioStreams(), audioSet);
	}

	public SubtitleStream getCurrentSubtitleObject() {
		Playlist playlist = getPlaylist();
		return playlist == null ? null : (SubtitleStream) byNumber(playlist.getSubtitleStreams(), subtitleSet);
	}

	// the audio stream of the state's playlist that the player plays now
	public static AudioStream getCurrentAudioStream(PlaybackState state) {
		Playlist playlist = state == null ? null : state.getPlaylist();
		return playlist == null ? null : (AudioStream) byNumber(playlist.getAudioStreams(), Player2.getInstance().getAudio());
	}

	public static SubtitleStream getCurrentSubtitleStream(PlaybackState state) {
		Playlist playlist = state == null ? null : state.getPlaylist();
		return playlist == null ? null : (SubtitleStream) byNumber(playlist.getSubtitleStreams(), Player2.getInstance().getSubtitle());
	}

	public int getNumberOfAudioStreams() {
		Playlist playlist = getPlaylist();
		return playlist == null ? 0 : playlist.getAudioStreams().length;
	}

	public int getNumberOfSubtitles() {
		Playlist playlist = getPlaylist();
		return playlist == null ? 0 : playlist.getSubtitleStreams().length;
	}

	// null matches any type or language; regions match when one of them is "DM" or they are equal
	private static boolean matches(StreamInfo si, String type, String language, String region) {
		return (type == null || type.equals(si.streamType)) && (language == null || language.equals(si.language))
				&& ("DM".equals(si.streamLanguageRegion) || "DM".equals(region) || si.streamLanguageRegion.equals(region));
	}

	// first subtitle stream of that type, setting, language and region (null setting or type: any)
	public SubtitleStream getSubtitleStreamObject(String streamType, String subtitleSetting, String language, String region) {
		Playlist playlist = getPlaylist();
		SubtitleStream[] streams = playlist == null ? new SubtitleStream[0] : playlist.getSubtitleStreams();
		for (int i = 0; i < streams.length; i++)
			if (matches(streams[i], streamType, language, region) && (subtitleSetting == null || subtitleSetting.equals(streams[i].subtitleStreamSetting)))
				return streams[i];
		return null;
	}

	private AudioStream getAudioStreamObject(String streamType, String language, String region, String codec) {
		Playlist playlist = getPlaylist();
		AudioStream[] streams = playlist == null ? new AudioStream[0] : playlist.getAudioStreams();
		for (int i = 0; i < streams.length; i++)
			if (matches(streams[i], streamType, language, region) && (codec == null || codec.equals(streams[i].audioCodecType)))
				return streams[i];
		return null;
	}

	private static boolean isSpanishVariant(String language) {
		return "cat".equals(language) || "eus".equals(language);
	}

	public boolean hasSubtitleStream(String streamType, String language, String region) {
		return hasSubtitleStream(streamType, language, region, false);
	}

	// altLang: Catalan and Basque fall back to Spanish
	public boolean hasSubtitleStream(String streamType, String language, String region, boolean altLang) {
		return getSubtitleStreamObject(streamType, null, language, region) != null
				|| (altLang && isSpanishVariant(language) && getSubtitleStreamObject(streamType, null, "spa", region) != null);
	}

	public boolean hasSubtitleStreamWithSetting(String subtitleSetting, String language, String region) {
		return getSubtitleStreamObject(null, subtitleSetting, language, region) != null;
	}

	public boolean hasSubtitleStreamWithRegion(String language, String region) {
		return getSubtitleStreamObject(null, null, language, region) != null;
	}

	public boolean hasAudioStreamWithRegion(String language, String region) {
		return getAudioStreamObject(null, language, region, null) != null;
	}

	public boolean hasAudioStream(String streamType, String language, String region, boolean altLang, String codec) {
		return getAudioStreamObject(streamType, language, region, codec) != null
				|| (altLang && isSpanishVariant(language) && getAudioStreamObject(streamType, "spa", region, codec) != null);
	}

	// subtitles of this language exist for more than one region (e.g. eng US and UK)
	public boolean hasMultipleDialects(String language) {
		String region = null;
		for (Iterator it = checkSubsType(null).iterator(); it.hasNext();) {
			StreamInfo si = (StreamInfo) it.next();
			if (si.language.equals(language) && !"DM".equals(si.streamLanguageRegion)) {
				if (region != null && !region.equals(si.streamLanguageRegion))
					return true;
				region = si.streamLanguageRegion;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- list filters (new lists, input order)

	private static final int TYPE = 0, LANGUAGE = 1, COMMENTARY = 2, CODEC = 3, SETTING = 4, FORCED = 5, REGION = 6;

	private static String field(StreamInfo si, int field) {
		switch (field) {
		case TYPE: return si.streamType;
		case COMMENTARY: return si.commentaryType;
		case CODEC: return ((AudioStream) si).audioCodecType;
		case SETTING: return ((SubtitleStream) si).subtitleStreamSetting;
		default: return si.language;
		}
	}

	private static List filter(List streams, int field, String value) {
		List result = new ArrayList();
		for (int i = 0; streams != null && i < streams.size(); i++) {
			StreamInfo si = (StreamInfo) streams.get(i);
			String v = field(si, field);
			if (field == REGION ? matches(si, null, null, value)
					: (value == null ? v == null : value.equals(v)) && (field != FORCED || ((SubtitleStream) si).isForcedOnly))
				result.add(si);
		}
		return result;
	}

	private static List toList(StreamInfo[] streams) {
		List list = new ArrayList();
		for (int i = 0; streams != null && i < streams.length; i++)
			list.add(streams[i]);
		return list;
	}

	// audio streams of the playlist of this type
	protected List checkStreamType(String type) {
		Playlist playlist = getPlaylist();
		return playlist == null ? new ArrayList() : filter(toList(playlist.getAudioStreams()), TYPE, type);
	}

	protected List checkLanguage(String language, List audio) {
		return filter(audio, LANGUAGE, language);
	}

	protected List checkRegionLanguage(String region, List audio) {
		return filter(audio, REGION, region);
	}

	protected List checkAudioCommentaryType(String commentaryType, List audio) {
		return filter(audio, COMMENTARY, commentaryType);
	}

	// number of the first stream of that codec, else of the first stream
	protected int checkCodec(String codec, List audio) {
		List list = filter(audio, CODEC, codec);
		if (list.size() == 0)
			list = audio;
		return list.size() == 0 ? 1 : ((StreamInfo) list.get(0)).number;
	}

	// subtitle streams of the playlist of this type (null: all)
	protected List checkSubsType(String type) {
		Playlist playlist = getPlaylist();
		List all = toList(playlist == null ? null : playlist.getSubtitleStreams());
		return type == null ? all : filter(all, TYPE, type);
	}

	protected List checkSubsLanguage(String language, List subs) {
		return filter(subs, LANGUAGE, language);
	}

	protected List checkSubsRegionLanguage(String region, List subs) {
		return filter(subs, REGION, region);
	}

	protected List checkSubsStreamSetting(String setting, List subs) {
		return filter(subs, SETTING, setting);
	}

	protected List checkForcedSubsLanguage(String language, List subs) {
		return filter(subs, FORCED, language);
	}

	protected List checkSubsCommentaryType(String commentaryType, List subs) {
		return filter(subs, COMMENTARY, commentaryType);
	}

	protected boolean checkIfSubsMatchesAudio(SubtitleStream stream) {
		return stream.language.equals(PlaybackStateMachine.getInstance().getAudioSettingValue());
	}

	// ---------------------------------------------------------------- state specific stream overrides

	public void addStateSpecificStreamOverride(String key, String value) {
		stateSpecificOverrides.put(key, value);
	}

	public void removeStateSpecificStreamOverride(String key) {
		stateSpecificOverrides.remove(key);
	}

	// writes the overrides into the settings, keeping the values they replace
	public void addStateOverrides() {
		HashMap settings = settings();
		for (Iterator it = stateSpecificOverrides.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (!stateSpecificOverridesOriginalValues.containsKey(key))
				stateSpecificOverridesOriginalValues.put(key, settings.get(key));
			settings.put(key, stateSpecificOverrides.get(key));
		}
	}

	public void removeStateOverrides() {
		HashMap settings = settings();
		for (Iterator it = stateSpecificOverridesOriginalValues.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			settings.put(key, stateSpecificOverridesOriginalValues.get(key));
		}
		stateSpecificOverridesOriginalValues.clear();
	}

	// null when the key is not overridden
	public String getOriginalStateValue(String key) {
		return (String) stateSpecificOverridesOriginalValues.get(key);
	}

	public void setOriginalStateValue(String key, String value) {
		stateSpecificOverridesOriginalValues.put(key, value);
	}

	// ---------------------------------------------------------------- information

	public boolean isCompleted() {
		return isCompleted;
	}

	public int getStartMark() {
		return startMark;
	}

	public boolean isStateMediaStarted() {
		return stateMediaStarted;
	}

	public int getAudioSet() {
		return audioSet;
	}

	public int getSubtitleSet() {
		return subtitleSet;
	}

	public boolean isSubtitleFlagSet() {
		return subtitleFlagSet;
	}

	// position (ns) in the playlist of this state
	public long getPlaylistMediaTime() {
		return stateMediaStarted && isCurrent() ? Player2.getInstance().getMediaTime() : mediaTime;
	}

	// duration (ns) of the playlist of this state
	public long getLength() {
		Playlist playlist = getPlaylist();
		return playlist == null ? 0L : (long) (playlist.getDurationSeconds() * 1000000000.0);
	}

	public ChapterMark[] getMarkInfo() {
		Playlist playlist = getPlaylist();
		return playlist == null ? new ChapterMark[0] : playlist.getMarkInfo();
	}

	// application type of the primary video: 1 movie, 2/3 slideshow; 0 without playlist
	public int getType() {
		Playlist playlist = getPlaylist();
		return playlist == null ? 0 : playlist.getPlayListInfo().PlayItem[0].Angle[0].PrimaryVideoStream.application_type;
	}

	public String getCurrentPLName() {
		Playlist playlist = getPlaylist();
		return playlist == null ? null : playlist.getName();
	}

	// the disc data holds no video resolution: 0 = unknown, the video is not rescaled
	public int getResolution() {
		return 0;
	}
}
