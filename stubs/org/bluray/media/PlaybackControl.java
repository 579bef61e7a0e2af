// Stand-in for the Blu-ray player's API: the playlist control of a player (marks).
package org.bluray.media;

import javax.media.Control;

public interface PlaybackControl extends Control {
	void addPlaybackControlListener(PlaybackListener listener);

	void skipToMark(int mark);
}
