package unnamed;

/**
 * the members of a playback state that ResumeMenu uses under this name; PlaybackState implements them
 */
public abstract class PlaybackState2 {
	public abstract String getStateName();

	public abstract int getResolution();

	public abstract void addStateSpecificStreamOverride(String key, String value);
}
