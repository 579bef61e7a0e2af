package unnamed;

/**
 * A play item of a playlist in the project database.
 */
public class PlayItemInfo {

	// seconds
	public float IN_time_seconds;
	public float OUT_time_seconds;
	public AngleInfo[] Angle = new AngleInfo[0];
}
