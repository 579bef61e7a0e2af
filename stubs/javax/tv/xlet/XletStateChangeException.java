// Stand-in for the Blu-ray player's API: thrown by an xlet that refuses a state change.
package javax.tv.xlet;

public class XletStateChangeException extends Exception {
	public XletStateChangeException() {
	}

	public XletStateChangeException(String message) {
		super(message);
	}
}
