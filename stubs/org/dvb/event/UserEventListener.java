// Stand-in for the Blu-ray player's API: receives the user events of a UserEventRepository.
package org.dvb.event;

import java.util.EventListener;

public interface UserEventListener extends EventListener {
	void userEventReceived(UserEvent e);
}
