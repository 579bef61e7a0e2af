package unnamed;

/**
 * a content control (another name of ImageControl)
 */
public class ButtonControl extends LabelControl {
	public ButtonControl(String id, int width, int height, Control2 content) {
		super(id, width, height, content);
	}
}
