package unnamed;

/**
 * a shape made of named layers (another name of CompositeShape)
 */
public class LayerGroup extends CompositeShape {
	public LayerGroup(int width, int height) {
		super(width, height);
	}

	public void setOffset(int x, int y) {
		setPosition(x, y);
	}
}
