package unnamed;

/**
 * A playlist record of the project database.
 */
public class PlayListInfo {

	public int id;
	public String name;
	// seconds
	public float duration;
	public ChapterMark[] Mark = new ChapterMark[0];
	public PlayItemInfo[] PlayItem = new PlayItemInfo[0];
}
