// Stand-in for the Blu-ray player's API: a JMF controller, here only the control lookup by interface name.
package javax.media;

public interface Controller {
	Control getControl(String forName);
}
