/*
 * Immutable record pairing an event's target, payload and name in public final fields.
 */
package unnamed;

public class EventMessage {

    public final Identifiable target;
    public final Object data;
    public final String eventName;


    public EventMessage(Identifiable target, Object data, String eventName) {

        this.target = target;
        this.data = data;
        this.eventName = eventName;

    }

}
