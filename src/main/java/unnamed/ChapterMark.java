package unnamed;

/**
 * A mark of a playlist in the project database.
 */
public class ChapterMark {

	// "entry-mark" or "link-mark"
	public String type;
	// seconds, in the time base of the play items
	public float time_seconds;
	// 0-based index of the mark in its playlist
	public int number;
}
