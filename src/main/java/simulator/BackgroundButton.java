/*
 * A remote button whose action moves the simulator background to the next entry of the owning
 * remote control's colour list, reading and setting it through the shared starter.
 */
package simulator;

import java.awt.Color;

import unnamed.Player2;

public class BackgroundButton extends RemoteButton {

	final RemoteControl owner;
	Player2 player = null;
	
    public BackgroundButton(RemoteControl x, String label, int width, int height) {
		super(x);
    	owner = x;
		this.label = label;
		this.width = width;
		this.height = height;
    }
	
	// switches the simulator background to the next colour in the list
	public void op() {
		Color newC = RemoteControl.starter.getBackground();
		Color resultC = null;
		for (int i = 0; i < owner.backgroundColors.length; i++) {
			if (owner.backgroundColors[i].equals(newC)) {
				// Past the last entry it wraps to index 0, so yellow leads back to gray; black at
				// index 4 becomes green.
				if (i + 1 == owner.backgroundColors.length) resultC = owner.backgroundColors[0]; else resultC = owner.backgroundColors[i + 1];
			}
		}
		// A background not in the list is set again unchanged.
		if (resultC == null) resultC = newC;
		RemoteControl.starter.setPlaneBackground(resultC);
    }
    
}
