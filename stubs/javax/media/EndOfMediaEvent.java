// Stand-in for the Blu-ray player's API: the JMF event of a player that reached the end of its media.
package javax.media;

public class EndOfMediaEvent extends ControllerEvent {
	public EndOfMediaEvent(Controller from) {
		super(from);
	}
}
