/*
 * A key-sending button that first resets the pause button's label to Pause, then sends its key
 * code like a plain remote button.
 */
package simulator;

public class MenuButton extends RemoteButton {

	final RemoteControl owner;
	
	public MenuButton(RemoteControl x, String label, int keycode, int dx, int dy, int width, int height) {
		super(x, label, keycode, dx, dy, width, height);
		owner = x;
	}

	public void op() {
		if (RemoteControl.getPauseButton(owner) != null) RemoteControl.getPauseButton(owner).setPauseLabel();
		super.op();
	}
}
