// Stand-in for the Blu-ray player's API: selects the subtitle stream and its display (the player keeps them in PSR 2).
package org.bluray.media;

import javax.media.Control;

public interface SubtitlingControl extends Control {
	void selectStreamNumber(int number);

	void setSubtitling(boolean on);
}
