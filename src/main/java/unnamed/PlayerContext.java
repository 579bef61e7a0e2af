package unnamed;

/**
 * the playback state machine under another name
 */
public final class PlayerContext {
	public static PlaybackStateMachine getInstance() {
		return PlaybackStateMachine.getInstance();
	}
}
