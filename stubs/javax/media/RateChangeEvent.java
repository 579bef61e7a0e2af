// Stand-in for the Blu-ray player's API: the JMF event of a player whose rate changed.
package javax.media;

public class RateChangeEvent extends ControllerEvent {
	private final float rate;

	public RateChangeEvent(Controller from, float newRate) {
		super(from);
		rate = newRate;
	}

	public float getRate() {
		return rate;
	}
}
