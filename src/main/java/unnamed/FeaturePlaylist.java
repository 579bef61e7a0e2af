package unnamed;

import java.util.LinkedList;

public class FeaturePlaylist {
	// The playlist itself
	private Playlist playlist;
	// The mark times of this playlist
	private long[] markTimes;
	// The length of the playlist
	private long duration;
	// The type of playlist
	private byte type;

	private String name;
	public static final String MAIN_FEATURE_PREFIX = "FPL_MainFeature"; //$NON-NLS-1$

	public Playlist getPlaylist() {
		return playlist;
	}

	public long[] getMarkTimes() {
		return markTimes;
	}

	public long getDuration() {
		return duration;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public FeaturePlaylist(Playlist playlist, String name) {
		this.playlist = playlist;
		this.name = name;
		init();
	}

	private void init() {
		if (playlist != null) {
			duration = (long) (playlist.getDurationSeconds() * 1000000000f);
			ChapterMark[] markInfo = playlist.getMarkInfo();
			LinkedList list = new LinkedList();
			// Ignore the last mark
			int length = markInfo.length;
			for (int i = 0; i < length - 1; i++) {
				ChapterMark mark = markInfo[i];
				if ("entry-mark".equals(mark.type)) { //$NON-NLS-1$
					list.add(mark);
				}
			}
			int size = list.size();
			markTimes = new long[size];
			for (int i = 0; i < size; i++) {
				ChapterMark mark = (ChapterMark) list.get(i);
				// Mark times are made relative to the playlist start
				markTimes[i] = (long) ((mark.time_seconds - playlist.getStartSeconds()) * 1000000000f);
			}
			// Assign default value type
			type = 20;
		}
	}

	public String getName() {
		return name;
	}
}
