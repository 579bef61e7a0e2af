package unnamed;

import java.util.ArrayList;

/**
 * hands numbered events to the receivers listening on their id
 */
public class EventDispatcher {
	private static EventDispatcher instance;

	private ArrayList receivers = new ArrayList();

	public static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public synchronized void addListener(EventReceiver r) {
		if (!receivers.contains(r)) {
			receivers.add(r);
		}
	}

	// delivers data to each receiver whose listeningOn() holds id, until one returns false
	public void dispatch(int id, Object data) {
		Object[] list;
		synchronized (this) {
			list = receivers.toArray();
		}
		for (int i = 0; i < list.length; i++) {
			EventReceiver r = (EventReceiver) list[i];
			int[] ids = r.listeningOn();
			for (int j = 0; ids != null && j < ids.length; j++) {
				if (ids[j] == id) {
					if (!r.receive(id, data)) {
						return;
					}
					break;
				}
			}
		}
	}

	// an event without id reaches no receiver, it is only logged
	public void dispatch(Object event) {
		Logger.info("event: " + event);
	}
}
