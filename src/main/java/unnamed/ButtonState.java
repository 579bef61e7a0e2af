package unnamed;

/**
 * a row layout with a fixed spacing (another name of SpacedRowLayout)
 */
public class ButtonState extends SpacedRowLayout {
	public ButtonState(int spacing) {
		super(spacing);
	}
}
