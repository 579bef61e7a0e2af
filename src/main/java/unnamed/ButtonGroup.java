package unnamed;

/**
 * a list of buttons placed by a layout and animated by a transition
 */
public class ButtonGroup extends ContainerControl {
	protected Layout layout;
	protected Transition transition;

	protected ButtonGroup(String id, int width, int height, Layout layout, Transition transition) {
		super(id, width, height);
		this.layout = layout;
		this.transition = transition;
	}

	public void insertChild(int index, Control c) {
		super.insertChild(index, c);
		layout.addItem(c);
	}
}
