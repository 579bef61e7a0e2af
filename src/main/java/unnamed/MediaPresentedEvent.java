package unnamed;

public class MediaPresentedEvent extends FlagEvent {

	public MediaPresentedEvent() {
	}

	public MediaPresentedEvent(boolean flag) {
		super(flag);
	}
}
