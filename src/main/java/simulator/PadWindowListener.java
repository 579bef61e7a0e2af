/*
 * Closing the window this listens to shuts down the whole starter, just as closing the main window
 * does.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PadWindowListener extends WindowAdapter {
	final PCStarter starter;
	
	PadWindowListener(PCStarter starter) {
		this.starter = starter;
	}

	public void windowClosing(WindowEvent e) {
		starter.shutdown();
	}
}
