// Stand-in for the Blu-ray player's API: a remote-control key event (type is KeyEvent.KEY_PRESSED/RELEASED, code the key).
package org.dvb.event;

import java.util.EventObject;

public class UserEvent extends EventObject {
	public static final int UEF_KEY_EVENT = 1;

	private final int type;
	private final int code;

	public UserEvent(Object source, int family, int type, int code, int modifiers, long when) {
		super(source);
		this.type = type;
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}
}
