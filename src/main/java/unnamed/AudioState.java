package unnamed;

/**
 * MenuPlaybackHelper under another name
 */
public class AudioState extends MenuPlaybackHelper {
}
