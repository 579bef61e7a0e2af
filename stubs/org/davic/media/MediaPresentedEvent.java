// Stand-in for the Blu-ray player's API: the event of a player presenting its media.
package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

public class MediaPresentedEvent extends ControllerEvent {
	public MediaPresentedEvent(Controller from) {
		super(from);
	}
}
