package unnamed;

import java.util.Hashtable;

/**
 * Passes the player's events to a screen's controller as "<id>_onMediaStart", "<id>_onMediaPresented",
 * "<id>_onMarkReached" (MarkEvent) and "<id>_onRateChangeEvent" (Float).
 */
public class PlaybackListener extends EventSender implements Identifiable {

	// screen -> its listener: a screen keeps one, the one attached last
	private static final Hashtable attached = new Hashtable();

	private String id;

	public PlaybackListener(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void attach(MenuScreen presentation) {
		setController(presentation.getController());
		PlaybackListener previous = (PlaybackListener) attached.put(presentation, this);
		if (previous != null && previous != this)
			previous.detach();
		Player2.getInstance().addListener(this);
	}

	public void register(MenuScreen presentation) {
		attach(presentation);
	}

	public void detach() {
		Player2.getInstance().removeListener(this);
	}

	public void unregister() {
		detach();
	}

	public void release() {
		detach();
	}
}
