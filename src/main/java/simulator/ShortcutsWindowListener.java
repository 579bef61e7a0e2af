/*
 * Closing the shortcuts window hides it through hideWindow, releasing its buffer, only while the
 * frame is valid.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ShortcutsWindowListener extends WindowAdapter {
	final ShortcutsFrame owner;
	
	ShortcutsWindowListener(ShortcutsFrame x) {
		owner = x;
	}
	
	public void windowClosing(WindowEvent we) {
		if (owner.isValid()) {
			owner.hideWindow();
		}
	}
}
