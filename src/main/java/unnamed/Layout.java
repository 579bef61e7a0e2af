/*
 * Holds list items and positions them in an area around a focused control.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

/**
 * places the items of a list
 */
public interface Layout {
	public List getItems();

	public void addItem(Control item);

	/**
	 * ListControl passes null here, then calls centerVertically for an off-view focused item.
	 */
	public void layout(Rectangle area, Control focused);

	public void centerVertically(Rectangle area, Control focused);

	public void placeAt(Rectangle area, Control focused);

	public void layoutControls(Rectangle area, Control focused);
}
