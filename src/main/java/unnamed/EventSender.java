/*
 * Delivers named events to a controller by calling its public handler methods through reflection.
 */
package unnamed;

import java.lang.reflect.Method;

public class EventSender {

    protected EventController controller;

    /**
     * Uses the target as its own sender, so the handler name starts with the target's id.
     */
    public void sendEvent(Identifiable target, Object data, String eventHandler) {

        sendEvent(target, target, data, eventHandler);

    }

    /**
     * Invokes the controller's method named "<sender id>_<eventHandler>" taking two Objects.
     */
    public void sendEvent(Identifiable sender, Object target, Object data, String eventHandler) {

        // Does nothing when no controller is set. Example: sender id app and handler start call
        // app_start(target, data); a missing handler is silently ignored, while one that throws
        // only prints its stack trace.
        if (controller != null) {
            try {
                Object[] params = {target, data};

                Method m = controller.getClass().getMethod(sender.getId() + "_" + eventHandler, new Class[]{Object.class, Object.class});


                m.invoke(controller, params);

            }
            catch (NoSuchMethodException e) {

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setController(EventController controller) {

        this.controller = controller;

    }

    public EventController getController() {

        return controller;

    }

}
