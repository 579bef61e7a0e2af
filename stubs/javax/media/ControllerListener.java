// Stand-in for the Blu-ray player's API: receives a JMF controller's events.
package javax.media;

public interface ControllerListener {
	void controllerUpdate(ControllerEvent event);
}
