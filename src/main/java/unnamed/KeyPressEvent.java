/*
 * Event wrapping an AWT KeyEvent, given to the constructor and returned unchanged by the getter.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class KeyPressEvent implements Event {
	private KeyEvent keyEvent;
	
	public KeyPressEvent(KeyEvent keyEvent) {
		this.keyEvent = keyEvent;
	}
	
	public KeyEvent getKeyEvent() {
		return keyEvent;
	}

}
