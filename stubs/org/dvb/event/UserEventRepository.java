// Stand-in for the Blu-ray player's API: the set of key events an xlet asks for, one KEY_PRESSED event per key.
package org.dvb.event;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class UserEventRepository {
	private final String name;
	private Vector events = new Vector();

	public UserEventRepository(String name) {
		this.name = name;
	}

	public void addKey(int keyCode) {
		events.addElement(new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED, keyCode, 0, 0L));
	}

	public void removeKey(int keyCode) {
		for (int i = events.size() - 1; i >= 0; i--) {
			if (((UserEvent) events.elementAt(i)).getCode() == keyCode) {
				events.removeElementAt(i);
			}
		}
	}

	public UserEvent[] getUserEvent() {
		UserEvent[] result = new UserEvent[events.size()];
		events.copyInto(result);
		return result;
	}
}
