/*
 * A button drawn as selected (a gray outline) whose click does nothing.
 */
package simulator;

public class InfoLabel extends RemoteButton {

	final RemoteControl owner;
	
	public InfoLabel(RemoteControl x, String label, int width, int height) {
		super(x);
		owner = x;
		this.label = label;
		this.width = width;
		this.height = height;
		selected = true;
	}
	
	public void op() {
		
	}
}
