// Stand-in for the Blu-ray player's API: the event of playback reaching a playlist mark (source is the sender here, not a PlaybackControl).
package org.bluray.media;

import java.util.EventObject;

public class PlaybackMarkEvent extends EventObject {
	private final int mark;

	public PlaybackMarkEvent(Object source, int mark) {
		super(source);
		this.mark = mark;
	}

	public int getMark() {
		return mark;
	}
}
