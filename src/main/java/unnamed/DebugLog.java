/*
 * Adds logInfo, which hands the message to the inherited info method.
 */
package unnamed;

public class DebugLog extends Logger {
	public static void logInfo(String msg) {
		info(msg);
	}
}
