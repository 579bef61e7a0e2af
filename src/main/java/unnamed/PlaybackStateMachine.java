/*
 * Runs a single shared state machine over playback states, the allowed moves between them, and one
 * settings map. States are registered and linked by directed transitions. start picks the first
 * valid registered state, and later moves go through changeState, which has the outgoing state
 * write its values into the settings before the new state starts. Starting a state that needs a
 * different title parks it as pending and asks it to jump; onTitleChanged starts it once the
 * router reports that title. Track selection and the audio and subtitle persistence calls pass
 * this same settings map, so they all read and write one store.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

public class PlaybackStateMachine {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PlaybackStateMachine instance;
	/**
	 * Maps a state to the LinkedList of states it may move to, in the order they were added;
	 * moveToNextState relies on that order when it picks the first valid successor.
	 */
	private HashMap stateTransitions;
	private HashMap statesByName;
	private PlaybackState currentState;
	/**
	 * Holds a state that is waiting for a title jump; onTitleChanged clears it once the current
	 * title matches.
	 */
	private PlaybackState pendingState;
	/**
	 * This map is handed to the states and to the track selector. setSettings replaces the
	 * reference, so anyone still holding the old map no longer sees updates.
	 */
	private HashMap settings;

	/**
	 * Registration order decides which state start picks.
	 */
	private LinkedList registeredStates;
	private TrackSelector trackSelector;

	private PlaybackStateMachine() {
		this.stateTransitions = new HashMap();
		this.registeredStates = new LinkedList();
		this.settings = new HashMap();
		this.statesByName = new HashMap();
		this.trackSelector = new TrackSelector();
	}

	 public void configure(String[] states, String[] transitions)
	 {
	      return;
	 }

	public void setTrackSelector(TrackSelector ts) {
		this.trackSelector = ts;
	}

	public void putSetting(String key, Object value) {
		this.settings.put(key, value);
	}

	public Object getSetting(String key) {
		return this.settings.get(key);
	}

	public Object removeSetting(String key) {
		return this.settings.remove(key);
	}

	public void setSettings(HashMap map) {
		this.settings = map;
	}

	public HashMap getSettings() {
		return this.settings;
	}

	public static PlaybackStateMachine getInstance() {
		if (instance == null)
			instance = new PlaybackStateMachine();
		return instance;
	}

	/**
	 * A state equal to one already in the list is not added again, but indexing still runs each
	 * time.
	 */
	public void registerState(PlaybackState state) {
		if (!this.registeredStates.contains(state))
			this.registeredStates.add(state);

		indexState(state);
	}

	/**
	 * Called from both registerState and addTransition, so states that are only linked by
	 * transitions can still be found by name.
	 */
	private void indexState(PlaybackState state) {
		if (!this.statesByName.containsKey(state))
			this.statesByName.put(state.getStateName(), state);
	}

	public PlaybackState getStateByName(String name) {
		return ((PlaybackState)this.statesByName.get(name));
	}

	/**
	 * Returns false and leaves currentState unchanged when nothing is registered or no registered
	 * state is valid.
	 */
	public boolean start()
	{
		// starts the first registered state that is valid
		Iterator iter = this.registeredStates.iterator();
		while (iter.hasNext()) {
			PlaybackState state = (PlaybackState)iter.next();
			if (state.isValid()) {
				this.currentState = state;
				startState(this.currentState);
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a directed edge. Adding the same pair again appends a duplicate entry, which does not
	 * change the contains checks.
	 */
	public void addTransition(PlaybackState s1, PlaybackState s2) {
		LinkedList transitions = (LinkedList)this.stateTransitions.get(s1);
		if (transitions == null) {
			transitions = new LinkedList();
			this.stateTransitions.put(s1, transitions);
		}
		transitions.add(s2);

		indexState(s1);
		indexState(s2);
	}

	public void addTwoWayTransition(PlaybackState s1, PlaybackState s2) {
		addTransition(s1, s2);
		addTransition(s2, s1);
	}

	/**
	 * Tries the current state's preferred next name first. It is accepted only if it is valid and
	 * is a listed successor. Otherwise the successors are walked in insertion order. Example: with
	 * successors [A, B], no preference and A invalid, the machine moves to B. Returns false when
	 * there is no current state, no outgoing edges, or no valid candidate.
	 */
	public boolean moveToNextState()
	{
		if (this.currentState != null) {
			LinkedList list = (LinkedList)this.stateTransitions.get(this.currentState);
			if (list != null) {
				if (this.currentState.getPreferredNextState() != null) {
					PlaybackState nextState = (PlaybackState)this.statesByName.get(this.currentState.getPreferredNextState());
					if ((nextState != null) && (nextState.isValid()) && (list.contains(nextState))) {
						changeState(nextState);
						return true;
					}
				}

				// otherwise take the first valid successor
				for (Iterator iter = list.iterator(); iter.hasNext(); ) {
					PlaybackState nextState = (PlaybackState)iter.next();
					if (nextState.isValid()) {
						changeState(nextState);
						return true;
					}
				}
				return false;
			}
		}

		return false;
	}

	/**
	 * suspend stops the current state without exiting or clearing it. resume only completes a
	 * pending title jump and does not restart a stopped state.
	 */
	public void suspend() { stopCurrentState(); }

	public void resume() { onTitleChanged(); }

	public void stopCurrentState() {
		if (this.currentState != null)
			this.currentState.stop();
	}

	/**
	 * updateState runs before exitState, so the outgoing state's values are already in settings
	 * when the new state starts. The player's initialized flag is reset before the start.
	 */
	private void changeState(PlaybackState state) {
		if (this.currentState != null) {
			this.currentState.updateState(this.settings);
			this.currentState.exitState();
		}
		Logger.info("Starting state: " + state.getStateName());
		Player2.getInstance().setIsInitialized(false);
		this.currentState = state;

		startState(this.currentState);
	}

	/**
	 * In multi-title mode the start is deferred when the state needs a title other than the
	 * current one. Example: required title 3 and current title 1 means the state is parked and
	 * jumps, and a later onTitleChanged with title 3 starts it. A required title of -1 always
	 * starts directly.
	 */
	public void startState(PlaybackState state) {
		if ((GlobalConfig.USE_MULTI_TITLES) && (state.getRequiredTitle() != -1) && (state.getRequiredTitle() != PageRouter.getInstance().getCurrentTitleNumber())) {
			Logger.info("Jumping to requested state title");
			this.pendingState = state;
			this.pendingState.jumpToRequiredState();
		} else {
			Logger.info("Starting state without jump");
			state.start();
		}
	}

	public void onTitleChanged() {
		Logger.info("Notify title change received in state machine");
		Logger.info("pending state:" + this.pendingState);
		Logger.info("current title number:" + PageRouter.getInstance().getCurrentTitleNumber());
		if (this.pendingState != null)
			Logger.info("pending title number:" + this.pendingState.getRequiredTitle());
		// The pending state is cleared before start(), so a title notification raised while it
		// starts does not start it again.
		if ((this.pendingState != null) && (PageRouter.getInstance().getCurrentTitleNumber() == this.pendingState.getRequiredTitle())) {
			PlaybackState tempState = this.pendingState;
			this.pendingState = null;
			tempState.start();
		}
	}

	/**
	 * Like moveToNextState, but the target is named; it must be valid and a listed successor of
	 * the current state.
	 */
	public boolean transitionToState(String stateName)
	{
		if (this.currentState != null) {
			LinkedList list = (LinkedList)this.stateTransitions.get(this.currentState);
			PlaybackState nextState = (PlaybackState)this.statesByName.get(stateName);
			if ((list != null) && (nextState != null) && (nextState.isValid()) && (list.contains(nextState))) {
				changeState(nextState);
				return true;
			}
		}

		return false;
	}

	/**
	 * Skips the transition table and works even when there is no current state.
	 */
	public boolean forceStateByName(String stateName)
	{
		PlaybackState nextState = (PlaybackState)this.statesByName.get(stateName);
		if ((nextState != null) && (nextState.isValid())) {
			changeState(nextState);
			return true;
		}

		return false;
	}

	public void selectSubtitle(String key) {
		this.trackSelector.selectSubtitle(this.settings, key);
	}

	public void selectAudio(String key)
	{
		this.trackSelector.selectAudio(this.settings, key);
	}

	public void restoreAudioSettings()
	{
		this.trackSelector.restoreAudioBackup(this.settings);
	}

	public void clearBackupSettings()
	{
		this.trackSelector.clearBackupKeys(this.settings);
	}

	public SubtitleStream findSubtitleStream(ArrayList subtitleStreams)
	{
		return findSubtitleStream(subtitleStreams, false);
	}

	public SubtitleStream findSubtitleStream(ArrayList list, boolean relativeMatching)
	{
		return this.trackSelector.findSubtitleStream(list, relativeMatching, this.settings);
	}

	public AudioStream findAudioStream(ArrayList audioStreams) {
		return this.trackSelector.findAudioStream(audioStreams, this.settings);
	}

	public String getComType() {
		return ((String)this.settings.get("COM_TYPE"));
	}

	public String getSubCommentaryType() {
		return ((String)this.settings.get("SCOM_TYPE"));
	}

	/**
	 * Only the exact string "true" counts; a missing key gives false.
	 */
	public boolean getSubtitleFlag() {
		return ("true".equals((String)this.settings.get("subFlag")));
	}

	public PlaybackState getCurrentState() {
		return this.currentState;
	}

	public String getDefaultRegionCodeForLanguage(String lang) {
		return this.trackSelector.getDefaultRegionCodeForLanguage(lang);
	}

	public void updateSubtitleSelection(String stateName) { applySubtitle(stateName); }

	public void applySubtitle(String stateName)
	{
		applySubtitleSelection(stateName, false);
	}

	/**
	 * For states that persist player changes, a saved subtitle index beyond the playlist's stream
	 * count is reset to defaultSubtitles, after getDefaultSubtitleNumber is called. Example: with
	 * 5 streams and subtitleSet 7, the index is reset. Unknown state names are ignored.
	 */
	public void applySubtitleSelection(String stateName, boolean relativeMatching)
	{
		PlaybackState state = (PlaybackState)this.statesByName.get(stateName);
		if (state != null) {
			if (state.persistPlayerChanges)
			{
				Playlist pl = state.getPlaylist();
				if ((pl != null) && (pl.subtitleStreams != null) && (state.subtitleSet > pl.subtitleStreams.length)) {
					state.getDefaultSubtitleNumber();
					state.subtitleSet = state.defaultSubtitles;
				}
			}

			if (relativeMatching) {
				state.initSubtitleSelection(this.settings);
			}

			state.updateSubtitlesSelection(this.settings);
		}
	}

	public void setAudioForState(String stateName)
	{
		PlaybackState state = (PlaybackState)this.statesByName.get(stateName);
		if (state != null)
			state.setAudio(this.settings);
	}

	/**
	 * These save and apply methods need a current state and throw NullPointerException before
	 * start has succeeded.
	 */
	public boolean saveAudioSettings()
	{
		return this.currentState.saveCurrentAudioSettings(this.settings);
	}

	public void saveSubtitleSettings() {
		this.currentState.saveCurrentSubtitlesSettings(this.settings);
	}

	/**
	 * Writes the five player values only when the current state has a playlist; otherwise it logs
	 * at level 50.
	 */
	public void saveStateSettings() {
		if (this.currentState.getPlaylist() != null) {
			this.currentState.setAudio(this.settings);
			this.currentState.setSubtitle(this.settings);
			this.currentState.setMediaTime(this.settings);
			this.currentState.setRate(this.settings);
			this.currentState.setAngle(this.settings);
		} else {
			Logger.log("playlist is null", 50);
		}
	}

	public void saveSubtitlesFlag() {
		this.currentState.saveSubtitlesFlag(this.settings);
	}

	public void applySubtitle()
	{
		this.currentState.setSubtitle(this.settings);
	}

	public void clearSettings()
	{
		this.settings.clear();
	}

	/**
	 * Keys and values are cast to String, so a non-String entry throws ClassCastException. Entries
	 * with null values are skipped.
	 */
	public void exportSettings(Properties props)
	{
		Set entries = this.settings.keySet();
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			String key = (String)iter.next();
			String value = (String)this.settings.get(key);
			if (value != null) {
				props.put(key, value);
			}
		}
	}

	/**
	 * Two-level lookup: "audioSetting" holds the name of another key, and that key's value is
	 * returned. Example: audioSetting→"X" and X→"eng" returns "eng".
	 */
	public String getAudioSettingValue()
	{
		String audioLang = getAudioSettingKey();
		return ((String)this.settings.get(audioLang));
	}

	public String getSubtitleSettingValue() { return getSubType(); }

	/**
	 * Uses the same indirection through the key named by "subType".
	 */
	public String getSubType()
	{
		String subType = (String)this.settings.get("subType");
		return ((String)this.settings.get(subType));
	}

	/**
	 * The derived key is the audio key name plus "_audioCodec", for example "X_audioCodec";
	 * getAudioRegion builds "X_AREG" the same way.
	 */
	public String getAudioCodec()
	{
		String audioLang = getAudioSettingKey();
		return ((String)this.settings.get(audioLang + "_" + "audioCodec"));
	}

	public String getAudioSettingKey()
	{
		return ((String)this.settings.get("audioSetting"));
	}

	public String getAudioRegion()
	{
		String audioLang = getAudioSettingKey();
		return ((String)this.settings.get(audioLang + "_" + "AREG"));
	}

	/**
	 * Writes under the key named by audioSetting, not under audioSetting itself. If audioSetting
	 * is absent the key is null, which HashMap accepts.
	 */
	public void setAudioSettingKey(String key)
	{
		String audioLang = getAudioSettingKey();
		this.settings.put(audioLang, key);
	}

	public void setAudioCodec(String codec)
	{
		String audioLang = getAudioSettingKey();
		this.settings.put(audioLang + "_" + "audioCodec", codec);
	}

	public void setAudioRegion(String region)
	{
		String audioLang = getAudioSettingKey();
		this.settings.put(audioLang + "_" + "AREG", region);
	}

	public void putRawSetting(String key, String value)
	{
		this.settings.put(key, value);
	}

	public void putAudioCodec(String key, String value)
	{
		this.settings.put(key + "_" + "audioCodec", value);
	}

	public void putAudioRegion(String key, String value)
	{
		this.settings.put(key + "_" + "AREG", value);
	}

	/**
	 * Scans the MAIN_FEATURE playlist's audio streams from last to first. A stream matches when
	 * its language is equal and either region is "DM" or the two regions are equal. A missing
	 * state or playlist gives false.
	 */
	public boolean hasMainFeatureAudio(String lang, String langRegionCode)
	{
		PlaybackState state = getStateByName("MAIN_FEATURE");

		if (state != null) {
			Playlist pl = state.getPlaylist();
			if (pl != null) {
				for (int i = pl.audioStreams.length - 1; i >= 0; i--) {
					StreamInfo si = pl.audioStreams[i];
					if ((si.language.equals(lang)) && (("DM".equals(si.streamLanguageRegion)) || ("DM".equals(langRegionCode)) || (si.streamLanguageRegion.equals(langRegionCode)))) {
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * Uses the same matching rule as hasMainFeatureAudio, applied to the subtitle streams.
	 */
	public boolean hasMainFeatureSubtitle(String lang, String langRegionCode)
	{
		PlaybackState state = getStateByName("MAIN_FEATURE");

		if (state != null) {
			Playlist pl = state.getPlaylist();
			if (pl != null) {
				for (int i = pl.subtitleStreams.length - 1; i >= 0; i--) {
					StreamInfo si = pl.subtitleStreams[i];
					if ((si.language.equals(lang)) && (("DM".equals(si.streamLanguageRegion)) || ("DM".equals(langRegionCode)) || (si.streamLanguageRegion.equals(langRegionCode)))) {
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * Clears only the transitions. Registered states, the name index, and the current and pending
	 * state remain, so moveToNextState returns false until edges are added again.
	 */
	public void clearStates()
	{
		this.stateTransitions.clear();
	}
}
