package unnamed;

/**
 * a flip transition (another name of FlipTransition)
 */
public class ButtonStyle extends FlipTransition {
	public ButtonStyle(float speed, boolean vertical) {
		super(speed, vertical);
	}
}
