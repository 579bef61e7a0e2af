/*
 * Subclass of CodeEvent whose constructor passes the delay in milliseconds unchanged.
 */
package unnamed;

public class DelayedAction extends CodeEvent {
	public DelayedAction(int delayMs) {
		super(delayMs);
	}
}
