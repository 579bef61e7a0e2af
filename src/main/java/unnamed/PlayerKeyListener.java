/*
 * Lazily created singleton that receives user key events for the keys held in its
 * UserEventRepository and forwards each one to AppContext under "onPlayerKeyEvent". Keys are added
 * or removed through the repository, and start registers the listener with the DVB EventManager.
 * When GlobalConfig.isOnPC is set, registration and key changes are skipped.
 */
package unnamed;

import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;

public class PlayerKeyListener implements UserEventListener {

	private static PlayerKeyListener instance = null;
	private UserEventRepository userEventRepository = null;

	private PlayerKeyListener() {
		userEventRepository = new UserEventRepository("");
	}

	public static PlayerKeyListener getInstance() {
		if (instance == null) {
			instance = new PlayerKeyListener();
		}
		return instance;
	}

	public void userEventReceived(UserEvent e) {
		AppContext
				.getInstance().dispatchEvent(e, "onPlayerKeyEvent");
	}

	/**
	 * Does nothing if the singleton was never created. Otherwise it unregisters the listener, then
	 * removes every key the repository currently reports, one at a time. A failure on one key is
	 * ignored so the remaining keys are still removed.
	 */
	public static void clearKeys() {
		if (instance == null){
			return;
		}

		instance.stop();

		if (instance.userEventRepository == null){
			return;
		}

		UserEvent[] events = instance.userEventRepository.getUserEvent();

		if (events == null){
			return;
		}

		for (int i = 0; i < events.length; i++) {
			try {
				instance.removeKey(events[i].getCode());
			}
			catch (Exception ex)
			{
			}

		}

	}

	public void stop() {
		if (GlobalConfig.isOnPC) {
			return;
		}
		try {
			if (EventManager.getInstance() != null) {
				EventManager.getInstance().removeUserEventListener(this);
			}
		}
		catch (Exception ex)
		{
		}



	}

	public void start() {
		if (GlobalConfig.isOnPC) {
			return;
		}
		// Unregister first, so repeated start calls leave a single registration using the current
		// repository.
		stop();
		try {
			if (EventManager.getInstance() != null) {
				EventManager.getInstance().addUserEventListener(this,
						userEventRepository);
			}
		}
		catch (Exception ex)
		{

		}

	}

	public void addKey(int key) {
		if (GlobalConfig.isOnPC) {
			return;
		}
		if (userEventRepository != null) {
			userEventRepository.addKey(key);
		}

	}

	public void removeKey(int key) {
		if (GlobalConfig.isOnPC) {
			return;
		}
		if (userEventRepository != null) {
			userEventRepository.removeKey(key);
		}

	}
}
