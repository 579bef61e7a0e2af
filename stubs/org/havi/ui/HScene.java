// Stand-in for the Blu-ray player's API: the HAVi scene, an AWT container inside the window HSceneFactory shows.
package org.havi.ui;

import java.awt.Container;
import java.awt.Window;

public class HScene extends Container {
	private int backgroundMode;

	public void setBackgroundMode(int mode) {
		backgroundMode = mode;
	}

	// Releases the scene and the window that holds it.
	public void dispose() {
		Container parent = getParent();
		if (parent == null) {
			return;
		}
		parent.remove(this);
		if (parent instanceof Window) {
			((Window) parent).dispose();
		}
	}
}
