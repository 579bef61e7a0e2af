/*
 * Base application that acts as its own event controller, identified as app.
 */
package unnamed;

public abstract class Application extends EventSender implements EventController, Identifiable {

    public Application() {

        controller = this;

    }

    public String getId() {

        return "app";

    }

}
