/*
 * Plays the main feature and keeps its resume point in player registers. Reg521 holds the playlist
 * type, reg522 the playlist id and reg523 the media time. onExit saves the time, and the next
 * onEntry turns it into a start mark. The subtitle and audio callbacks copy the current selections
 * into registers. When the audio setting is "ACOM", they also keep that selection in separate
 * registers and settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFeatureState extends SubtitleState {
	/**
	 * MainFeatureState
	 * @param name String
	 */
	public MainFeatureState(String name) {
		super(name);
		requiredTitle = 1;
	}

	/**
	 * isValid
	 * @return boolean
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Set in onPresented and cleared in onExit; isMediaPresented returns it.
	 */
	boolean isPresented = false;
	boolean jump = false;
	boolean firstPlay = true;

	/**
	 * onEntry
	 */
	protected boolean onEntry() {
		if (DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().prepare3DPlayback();
		MenuPlaybackHelper.setFirstPlay(false);

		// The feature playlist is found by the name MenuPlaybackHelper reports as current. This
		// call must come before the registers are updated from its type and id.
		FeaturePlaylist primaryPl = PlaylistRegistry.getInstance().getByName(
				MenuPlaybackHelper.getCurrentFeaturePlaylist());
		setChapterPoint();
		// A positive start mark means a chapter was picked explicitly, so any saved time is
		// dropped and the registers are set up for a fresh start.
		if (startMark > 0) {
			PlayerRegisters.setByteReg521(primaryPl.getType());
			PlayerRegisters.setShortReg522((short) primaryPl.getPlaylist()
					.getId());
			PlayerRegisters.setLongReg523(0L);
		} else {
			// Same feature type as the one stored in reg521, so playback resumes from the time
			// onExit saved in reg523. A value of 0 there means there is nothing to resume.
			if (primaryPl.getType() == PlayerRegisters.getByteReg521()) {
				long currentTimeInMillis = PlayerRegisters.getLongReg523();
				if (currentTimeInMillis > 0) {
					long[] markTimes = primaryPl.getMarkTimes();
					// Marks count in pairs here, so the index of the found mark is doubled. For
					// example, with mark times {0, 60000, 120000} and a saved time of 60000, index
					// 1 becomes start mark "2".
					int currentMark = Arrays.binarySearch(markTimes,
							currentTimeInMillis);
					currentMark *= 2;// mark for marker * 2
					PlaybackStateMachine.getInstance().putSetting("startMark",
							String.valueOf(currentMark));
					PlaybackStateMachine.getInstance().putSetting("mediaTime",
							new Long(currentTimeInMillis));
				}

			} else {
				// A different feature type was stored, so the registers are overwritten for this
				// feature and the saved time is cleared.
				PlayerRegisters.setByteReg521(primaryPl.getType());
				PlayerRegisters.setShortReg522((short) primaryPl.getPlaylist()
						.getId());
				PlayerRegisters.setLongReg523(0L);
			}
		}
		PlayerRegisters.setFlagReg555(false);

		return super.onEntry();
	}

	/**
	 * setChapterPoint
	 */
	private void setChapterPoint() {
		// The setting is removed as it is read, so a chapter request applies to one entry only;
		// without one, startMark is 0.
		Object startMarkObj = PlaybackStateMachine.getInstance().removeSetting(
				"startMark");
		if (startMarkObj != null) {
			startMark = Integer.parseInt(startMarkObj.toString());
		} else {
			startMark = 0;
		}
	}

	/**
	 * onMarkReached
	 * @param markNum int
	 */
	protected void onMarkReached(int markNum) {
	}

	/**
	 * onPresented
	 */
	protected void onPresented() {
		// Records this state as pending and stores the playlist id in reg522. Unless the audio
		// setting is "ACOM", it keeps that setting and the playlist id stored under it, so they
		// can be restored later.
		MenuPlaybackHelper.pendingStateName = stateName;
		PlayerRegisters.setFlagReg518(true);
		PlayerRegisters.setShortReg522((short) getPlaylist().getId());
		if (!((String)PlaybackStateMachine.getInstance().getSetting("audioSetting")).equals("ACOM")) {
			MenuPlaybackHelper.lastCommentaryRegion = (String)PlaybackStateMachine.getInstance().getSetting("audioSetting");
			MenuPlaybackHelper.pendingPlaylistId = (String)PlaybackStateMachine.getInstance().getSetting(MenuPlaybackHelper.lastCommentaryRegion);
		}
		isPresented = true;
	}

	/**
	 * getCurrentPlaylist
	 * @return Playlist
	 */
	public Playlist getCurrentPlaylist() {
		return getPlaylist();
	}

	/**
	 * getPlaylist
	 * @return Playlist
	 */
	protected Playlist getPlaylist() {
		Playlist featurePlaylist = PlaylistManager.getInstance()
				.getPlaylistByName(MenuPlaybackHelper.getCurrentFeaturePlaylist());
		return featurePlaylist;
	}

	/**
	 * onExit
	 */
	protected void onExit() {
		MenuPlaybackHelper.lastCommentaryRegion = null;
		MenuPlaybackHelper.pendingPlaylistId = null;

		// A finished feature clears the resume time and locks menu transitions. An interrupted one
		// stores mediaTime in reg523, which onEntry reads back on the next entry.
		if (isCompleted) {
			MenuPlaybackHelper.pendingStateName = null;
			PlayerRegisters.setLongReg523(0L);
			MenuPlaybackHelper.setMenuTransitionLocked(true);
		} else {
			PlayerRegisters.setLongReg523(mediaTime);
		}
		isPresented = false;
	}

	/**
	 * onSubtitleChanged
	 * @param subtitleSet int
	 */
	protected void onSubtitleChanged(int subtitleSet) {
		if (stateMediaPresented) {
			if (MenuPlaybackHelper.vamAudioCaptureEnabled)
				MenuPlaybackHelper.clearVamTrackSelection();
		}

		// Reg532 takes the subtitleSet field, while reg538 takes the callback argument and is
		// written only when the audio setting is "ACOM".
		PlayerRegisters.setIntReg532(this.subtitleSet);
		if ("ACOM".equals(PlaybackStateMachine.getInstance().getSetting("audioSetting")))
			PlayerRegisters.setIntReg538(subtitleSet);
	}

	/**
	 * onSubtitleFlagChanged
	 * @param subtitleEnabled boolean
	 */
	protected void onSubtitleFlagChanged(boolean subtitleEnabled) {
		if (stateMediaPresented) {
			if (MenuPlaybackHelper.vamAudioCaptureEnabled)
				MenuPlaybackHelper.clearVamTrackSelection();
		}

		PlayerRegisters.setFlagReg531(PlaybackStateMachine.getInstance()
				.getSubtitleFlag());
		if ("ACOM".equals(PlaybackStateMachine.getInstance().getSetting("audioSetting")))
			PlayerRegisters.setFlagReg537(subtitleEnabled);
	}

	/**
	 * checkSubsLanguage
	 * @param language String
	 * @param list List
	 * @return List
	 */
	protected List checkSubsLanguage(String language, List list) {
		SubtitleStream s1 = null;
		List l = new ArrayList();
		// Keeps, in input order, every stream whose language equals the given code. An empty list
		// gives an empty result.
		for (int i = 0; i < list.size(); i++) {
			if (((SubtitleStream) list.get(i)).language.equals(language)) {
				if ((language.equals("cat") && s1 != null)
						|| (language.equals("eus") && s1 != null)) {
					s1 = null;
				}
				l.add(((SubtitleStream) list.get(i)));
			}
		}
		return l;
	}

	/**
	 * onPrimaryAudioChanged
	 * @param streamNumber int
	 */
	protected void onPrimaryAudioChanged(int streamNumber) {
		if (stateMediaPresented) {
			if (MenuPlaybackHelper.vamAudioCaptureEnabled)
				MenuPlaybackHelper.clearVamTrackSelection();

			if (((String)PlaybackStateMachine.getInstance().getSetting("audioSetting")).equals("ACOM")) {
				//Collect current audio stream details from audioStreams[] by the supplied streamNumber
				int index = streamNumber-1;//Zero based index
				AudioStream audioStreamDetails = getPlaylist().getAudioStreams()[index];
				if (audioStreamDetails != null) {
					// Only a non-"ACOM" stream is saved under the "_back" keys: its type,
					// language, region and codec.
					if (!audioStreamDetails.streamType.equals("ACOM")) {
						String streamType = audioStreamDetails.streamType;
						String language = audioStreamDetails.language;
						String streamLanguageRegion = audioStreamDetails.streamLanguageRegion;
						String audioCodecType = audioStreamDetails.audioCodecType;
						PlaybackStateMachine.getInstance().putSetting("audioSetting_back", streamType);
						PlaybackStateMachine.getInstance().putSetting("lang_aud_back", language);
						PlaybackStateMachine.getInstance().putSetting("AREG" + "_back", streamLanguageRegion);
						PlaybackStateMachine.getInstance().putSetting("audioCodec_back", audioCodecType);
					}
				}
			} else {
				// Outside "ACOM", the saved "_back" audio type is cleared.
				PlaybackStateMachine.getInstance().putSetting("audioSetting_back", null);
			}
		}
		// Reg528 takes the audioSet field; reg536 takes the stream number only when the audio
		// setting is "ACOM".
		PlayerRegisters.setByteReg528((byte) this.audioSet);
		//Based on current audio selection. Set ACOM audio stream number
		if ("ACOM".equals(PlaybackStateMachine.getInstance().getSetting("audioSetting")))
			PlayerRegisters.setByteReg536((byte) streamNumber);
	}

	/**
	 * isMediaPresented
	 * @return boolean
	 */
	public boolean isMediaPresented() {
		return isPresented;
	}

	public void playlist_onMediaEnd(Object source, Object datum) {
		super.playlist_onMediaEnd(source, datum);
	}
}
