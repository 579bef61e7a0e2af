package unnamed;

/**
 * One disc of the project database.
 */
public class DiscData {

	public PlayListInfo[] PlayList = new PlayListInfo[0];
}
