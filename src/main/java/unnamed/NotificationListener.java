/*
 * Declares no members beyond EventReceiver, giving notification receivers their own type.
 */
package unnamed;

public interface NotificationListener extends EventReceiver {
}
