// Stand-in for the Blu-ray player's API: the JMF event of a player that has started.
package javax.media;

public class StartEvent extends ControllerEvent {
	public StartEvent(Controller from) {
		super(from);
	}
}
