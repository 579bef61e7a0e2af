package unnamed;

/**
 * The streams of one angle of a play item.
 */
public class AngleInfo {

	public VideoStreamInfo PrimaryVideoStream = new VideoStreamInfo();
	public AudioStream[] PrimaryAudioStream = new AudioStream[0];
	public SubtitleStream[] PGtextSTStream = new SubtitleStream[0];
}
