/*
 * An inert label drawn as an outline in its own colour, not filled.
 */
package simulator;

public class TitleLabel extends InfoLabel {

	final RemoteControl owner;
	
	public TitleLabel(RemoteControl x, String label, int width, int height) {
		super(x, label, width, height);
		owner = x;
		outlineOnly = true;
	}

}
