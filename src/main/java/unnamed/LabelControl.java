package unnamed;

/**
 * a content control (another name of ImageControl)
 */
public class LabelControl extends ImageControl {
	public LabelControl(String id, int width, int height, Control2 content) {
		super(id, width, height, content);
	}
}
