package unnamed;

import java.awt.Rectangle;

/**
 * animates the move of the focus inside a list
 */
public interface Transition {
	/**
	 * Gets the list's area and the control losing and the control gaining focus.
	 */
	public void applyTransition(Rectangle area, Control from, Control to, Layout layout);

	public void endTransition();
}
