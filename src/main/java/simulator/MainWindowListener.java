/*
 * Listener for the main simulator window: closing it shuts the starter down, and activating it
 * raises the playback pad and any open remote control.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter {
	final PCStarter starter;
	
	MainWindowListener(PCStarter starter) {
		this.starter = starter;
	}
	
	public void windowClosing(WindowEvent e) {
		starter.shutdown();
	}

	public void windowActivated(WindowEvent e) {
		super.windowActivated(e);
		if (PCStarter.getPlaybackPad(starter) != null) {
			PCStarter.getPlaybackPad(starter).toFront();
		}
		// The remote is raised after the pad and only when it exists and is valid, so an open
		// remote ends up on top.
		if (RemoteControl.getInstance() != null && RemoteControl.getInstance().isValid()) {
			RemoteControl.getInstance().toFront();
		}
			
	}
}
