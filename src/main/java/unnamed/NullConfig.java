/*
 * Defines an Event implementation that adds no fields or methods of its own.
 */
package unnamed;

public class NullConfig implements Event {

}
