package unnamed;

public class MediaTitle extends FeaturePlaylist {

	public MediaTitle(Playlist playlist, String name) {
		super(playlist, name);
	}

	public long[] getChapterTimes() {
		return getMarkTimes();
	}
}
