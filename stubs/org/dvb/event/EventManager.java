// Stand-in for the Blu-ray player's API: keeps listener -> key repository; nothing on this machine sends UserEvents.
package org.dvb.event;

import java.util.Hashtable;

public class EventManager {
	private static EventManager instance = null;
	private Hashtable listeners = new Hashtable();

	public static EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	public void addUserEventListener(UserEventListener listener, UserEventRepository keys) {
		listeners.put(listener, keys);
	}

	public void removeUserEventListener(UserEventListener listener) {
		listeners.remove(listener);
	}
}
