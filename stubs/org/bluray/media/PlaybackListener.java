// Stand-in for the Blu-ray player's API: receives the marks a playlist reaches.
package org.bluray.media;

public interface PlaybackListener {
	void markReached(PlaybackMarkEvent event);
}
