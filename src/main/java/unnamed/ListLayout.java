package unnamed;

/**
 * a row layout with a fixed spacing (another name of SpacedRowLayout)
 */
public class ListLayout extends SpacedRowLayout {
	public ListLayout(int spacing) {
		super(spacing);
	}
}
