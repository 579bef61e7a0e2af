/*
 * A button that toggles the keyboard-shortcuts window: a valid shortcuts frame is hidden,
 * otherwise it is shown.
 */
package simulator;

public class KeysButton extends RemoteButton {

	final RemoteControl owner;
	
	public KeysButton(RemoteControl x, String label, int width, int height) {
		super(x);
		owner = x;
		this.label = label;
		this.width = width;
		this.height = height;
	}

	public void op() {
		if (RemoteControl.getShortcutsFrame(owner).isValid()) RemoteControl.getShortcutsFrame(owner).hideWindow(); else RemoteControl.getShortcutsFrame(owner).showWindow();
	}

}
