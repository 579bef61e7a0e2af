// Stand-in for the Blu-ray player's API: the JMF media locator, here a BD playlist URL such as "bd://PLAYLIST:00001".
package javax.media;

public class MediaLocator {
	private final String locator;

	public MediaLocator(String locator) {
		this.locator = locator;
	}

	public String toExternalForm() {
		return locator;
	}
}
