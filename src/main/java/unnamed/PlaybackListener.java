package unnamed;

/**
 * Passes the player's events to a screen's controller as "<id>_onMediaStart", "<id>_onMediaPresented",
 * "<id>_onMarkReached" (MarkEvent) and "<id>_onRateChangeEvent" (Float).
 */
public class PlaybackListener extends EventSender implements Identifiable {

	private String id;

	public PlaybackListener(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void attach(MenuScreen presentation) {
		setController(presentation.getController());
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
