package unnamed;

import java.util.HashMap;

/**
 * The project database: playlists by name, and the discs.
 */
public class ProjectData {

	public HashMap plMap = new HashMap();
	public DiscData[] Disc = new DiscData[0];
}
