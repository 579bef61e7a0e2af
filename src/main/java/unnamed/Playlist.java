package unnamed;

/**
 * One playlist of the project database.
 */
public class Playlist {

	private PlayListInfo info;
	public AudioStream[] audioStreams;
	public SubtitleStream[] subtitleStreams;

	public Playlist(PlayListInfo info) {
		this.info = info;
		AngleInfo angle = info.PlayItem[0].Angle[0];
		audioStreams = angle.PrimaryAudioStream;
		subtitleStreams = angle.PGtextSTStream;
	}

	public AudioStream[] getAudioStreams() {
		return audioStreams;
	}

	public SubtitleStream[] getSubtitleStreams() {
		return subtitleStreams;
	}

	public int getId() {
		return info.id;
	}

	public String getName() {
		return info.name;
	}

	public ChapterMark[] getMarkInfo() {
		return info.Mark;
	}

	public float getDurationSeconds() {
		return info.duration;
	}

	// start of the playlist in the time base of the marks: the IN time of its first play item
	public float getStartSeconds() {
		return info.PlayItem[0].IN_time_seconds;
	}

	// non-zero for a standard definition piece (no HD video)
	public int getLength() {
		return info.PlayItem[0].Angle[0].PrimaryVideoStream.isSD ? 1 : 0;
	}

	public PlayListInfo getPlayListInfo() {
		return info;
	}

	public PlayListInfo getPlayListData() {
		return info;
	}
}
