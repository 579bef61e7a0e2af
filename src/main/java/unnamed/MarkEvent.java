package unnamed;

import org.bluray.media.PlaybackMarkEvent;

/**
 * Mark reached in the current playlist; the mark is its 0-based index.
 */
public class MarkEvent extends PlaybackMarkEvent {

	public MarkEvent(Object source, int mark) {
		super(source, mark);
	}
}
