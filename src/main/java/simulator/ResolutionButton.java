/*
 * A button that resizes the simulator frame through the shared starter to the fixed dimension
 * given at construction, such as 960 by 540.
 */
package simulator;

public class ResolutionButton extends RemoteButton {

	private java.awt.Dimension size;
	final RemoteControl owner;
	
	public ResolutionButton(RemoteControl x, String label, int width, int height, java.awt.Dimension size) {
		super(x);
		owner = x;
		this.label = label;
		this.width = width;
		this.height = height;
		this.size = size;
	}

	public void op() {
		RemoteControl.starter.setFrameSize(size.width, size.height);
	}

}
