/*
 * Window events for the remote control: closing first hides the shortcuts window if it is valid,
 * then closes the remote; activation brings a valid shortcuts window to the front.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RemoteWindowListener extends WindowAdapter {
	final RemoteControl owner;
	
	RemoteWindowListener(RemoteControl x) {
		owner = x;
	}
	
	public void windowClosing(WindowEvent we) {
		if (RemoteControl.getShortcutsFrame(owner).isValid()) RemoteControl.getShortcutsFrame(owner).hideWindow();
		owner.close();
	}

	public void windowActivated(WindowEvent we) {
		if (RemoteControl.getShortcutsFrame(owner).isValid()) RemoteControl.getShortcutsFrame(owner).toFront();
	}
}
