/*
 * Subclass of SimpleEvent that adds no members of its own.
 */
package unnamed;

public class CloseEvent extends SimpleEvent {
}
