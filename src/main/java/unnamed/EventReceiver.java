package unnamed;

/**
 * receiver of the events sent through the EventDispatcher
 */
public interface EventReceiver {
	// the event ids this receiver wants
	public int[] listeningOn();

	// handles an event; true lets it pass on to further receivers
	public boolean receive(int id, Object data);
}
