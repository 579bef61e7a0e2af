// Stand-in for the Blu-ray player's API: selects the primary audio stream (the player keeps it in PSR 1).
package org.bluray.media;

import javax.media.Control;

public interface PrimaryAudioControl extends Control {
	void selectStreamNumber(int number);
}
