/*
 * Forwards every AWT key event to the shared AppContext. On a key press it also drives the
 * simulator: it repaints the remote control, toggles the remote open or closed on r or R, and
 * closes the starter on Escape.
 */
package simulator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import unnamed.AppContext;

/**
 * This class handles keyboard input to the app context
 */
class KeyForwarder implements KeyListener {
	final PCStarter starter;

	KeyForwarder(PCStarter starter) {
		this.starter = starter;
	}

	public void keyTyped(KeyEvent e) {
		AppContext.getInstance().keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		AppContext.getInstance().keyPressed(e);
		RemoteControl.getInstance().repaint();
		// isValid serves as the remote's open flag, and the r key has already been forwarded to
		// the app before the toggle.
		if (e.getKeyChar() == 'r' || e.getKeyChar() == 'R') {
			if (!RemoteControl.getInstance().isValid()) {
				RemoteControl.getInstance().open();
			} else {
				RemoteControl.getInstance().close();
			}
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			PCStarter.closeStarter(starter);
		}
	}

	public void keyReleased(KeyEvent e) {
		AppContext.getInstance().keyReleased(e);
	}
}
