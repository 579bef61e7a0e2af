/*
 * Event type with no fields or methods; only its class distinguishes it.
 */
package unnamed;

public class BareEvent implements Event {

}
