// Stand-in for the Blu-ray player's API: makes the player of a BD playlist; addPlaylist is the host's side only (the disc's playlists, as a player reads them from the disc).
package javax.media;

import java.io.IOException;
import java.util.Hashtable;

public class Manager {
	private static final Hashtable playlists = new Hashtable();

	// Host side, not player API: a playlist of the disc, its length and its mark times in ns.
	public static void addPlaylist(int id, long duration, long[] marks) {
		playlists.put(new Integer(id), new Object[] { new Long(duration), marks });
	}

	public static Player createPlayer(MediaLocator locator) throws IOException {
		String url = locator.toExternalForm();
		int id = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
		Object[] playlist = (Object[]) playlists.get(new Integer(id));
		if (playlist == null) {
			throw new IOException("no playlist " + url + " on the disc");
		}
		return new ClockPlayer(id, ((Long) playlist[0]).longValue(), (long[]) playlist[1]);
	}
}
