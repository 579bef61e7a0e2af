/*
 * A button that asks the shared starter to restore its layout instead of sending a key.
 */
package simulator;

public class ResetButton extends RemoteButton {

	final RemoteControl owner;
	
	public ResetButton(RemoteControl x, String label, int width, int height) {
		super(x);
		owner = x;
		this.label = label;
		this.width = width;
		this.height = height;
	}
	
	public void op() {
		RemoteControl.starter.restoreLayout();
	}

}
