/*
 * Keeps a single shared snapshot of playback: the state name, playlist media time, psr4 value,
 * playlist, the secondary video and audio flags and streams, and the audio, subtitle and text
 * stream choices. Callers fill it through the setters and read it back through the getters, and
 * nothing here checks or converts the values. reset() returns every field to its default, after
 * which getStateName follows whatever state PlaybackStateMachine has current. close() reaches
 * beyond the record and closes the shared Player2.
 */
package unnamed;

/**
 * Snapshot of the playback position and streams that a resume restores.
 */
public class PlaybackController {

	/**
	 * Created on the first getInstance call and then reused, and getCurrentPlayback hands out this
	 * same object, so all callers share one snapshot.
	 */
	private static PlaybackController instance;

	private String stateName;
	private long playlistMediaTime;
	private short psr4;
	private boolean mediaStarted;
	private short playlist;
	private boolean secondaryVideoReady;
	private boolean secondaryVideoDisplayed;
	private boolean secondaryAudioPresented;
	private byte secondaryVideoStream;
	private byte audioSet;
	private boolean secondaryAudioMixing;
	private byte secondaryAudioStream;
	private int subtitleSet;
	private int subtitleStream;
	private boolean subtitleFlag;
	private boolean igStreamChanged;
	private boolean textStreamChanged;
	private byte textStreamState;

	public static PlaybackController getInstance() {
		if (instance == null) {
			instance = new PlaybackController();
		}
		return instance;
	}

	public static PlaybackController getCurrentPlayback() {
		return getInstance();
	}

	/**
	 * The restored state's name, else the state playing now.
	 */
	public String getStateName() {
		// A saved name wins. With none saved, the name of the machine's current state is returned,
		// and null comes back only when no name was saved and no state is current. For example,
		// after reset() with a state named "main" running, the result is "main".
		if (stateName == null && PlaybackStateMachine.getInstance().getCurrentState() != null) {
			return PlaybackStateMachine.getInstance().getCurrentState().getStateName();
		}
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public long getPlaylistMediaTime() {
		return playlistMediaTime;
	}

	public void setPlaylistMediaTime(long playlistMediaTime) {
		this.playlistMediaTime = playlistMediaTime;
	}

	public void setPsr4(short psr4) {
		this.psr4 = psr4;
	}

	public void setMediaStarted(boolean mediaStarted) {
		this.mediaStarted = mediaStarted;
	}

	public boolean isMediaStarted() {
		return mediaStarted;
	}

	public void setPlaylist(short playlist) {
		this.playlist = playlist;
	}

	public void setSecondaryVideoReady(boolean secondaryVideoReady) {
		this.secondaryVideoReady = secondaryVideoReady;
	}

	public boolean isSecondaryVideoReady() {
		return secondaryVideoReady;
	}

	public void setSecondaryVideoDisplayed(boolean secondaryVideoDisplayed) {
		this.secondaryVideoDisplayed = secondaryVideoDisplayed;
	}

	public boolean isSecondaryVideoDisplayed() {
		return secondaryVideoDisplayed;
	}

	public void setSecondaryAudioPresented(boolean secondaryAudioPresented) {
		this.secondaryAudioPresented = secondaryAudioPresented;
	}

	public boolean isSecondaryAudioPresented() {
		return secondaryAudioPresented;
	}

	public void setSecondaryVideoStream(byte secondaryVideoStream) {
		this.secondaryVideoStream = secondaryVideoStream;
	}

	public byte getSecondaryVideoStream() {
		return secondaryVideoStream;
	}

	public void setAudioSet(byte audioSet) {
		this.audioSet = audioSet;
	}

	public void setSecondaryAudioMixing(boolean secondaryAudioMixing) {
		this.secondaryAudioMixing = secondaryAudioMixing;
	}

	public boolean isSecondaryAudioMixing() {
		return secondaryAudioMixing;
	}

	public void setSecondaryAudioStream(byte secondaryAudioStream) {
		this.secondaryAudioStream = secondaryAudioStream;
	}

	public byte getSecondaryAudioStream() {
		return secondaryAudioStream;
	}

	public void setSubtitleSet(int subtitleSet) {
		this.subtitleSet = subtitleSet;
	}

	public void setSubtitleStream(int subtitleStream) {
		this.subtitleStream = subtitleStream;
	}

	public int getSubtitleStream() {
		return subtitleStream;
	}

	public void setSubtitleFlag(boolean subtitleFlag) {
		this.subtitleFlag = subtitleFlag;
	}

	public void setIgStreamChanged(boolean igStreamChanged) {
		this.igStreamChanged = igStreamChanged;
	}

	public boolean isIgStreamChanged() {
		return igStreamChanged;
	}

	public void setTextStreamChanged(boolean textStreamChanged) {
		this.textStreamChanged = textStreamChanged;
	}

	public boolean isTextStreamChanged() {
		return textStreamChanged;
	}

	public void setTextStreamState(byte textStreamState) {
		this.textStreamState = textStreamState;
	}

	public byte getTextStreamState() {
		return textStreamState;
	}

	/**
	 * Sets every field back to its Java default (null, 0 or false), so the name again follows the
	 * live state machine and no stream choice survives.
	 */
	public void reset() {
		stateName = null;
		playlistMediaTime = 0;
		psr4 = 0;
		mediaStarted = false;
		playlist = 0;
		secondaryVideoReady = false;
		secondaryVideoDisplayed = false;
		secondaryAudioPresented = false;
		secondaryVideoStream = 0;
		audioSet = 0;
		secondaryAudioMixing = false;
		secondaryAudioStream = 0;
		subtitleSet = 0;
		subtitleStream = 0;
		subtitleFlag = false;
		igStreamChanged = false;
		textStreamChanged = false;
		textStreamState = 0;
	}

	/**
	 * This closes the shared Player2, not only this record. The snapshot's fields keep their
	 * values until reset() runs.
	 */
	public void close() {
		Player2.getInstance().close();
	}
}
