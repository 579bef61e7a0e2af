// Stand-in for the Blu-ray player's API: the JMF player (a Controller) with the clock members the project calls (JMF puts them on Clock and Controller).
package javax.media;

public interface Player extends Controller {
	void start();

	void close();

	long getMediaNanoseconds();

	void setMediaTime(Time now);

	float setRate(float factor);

	void addControllerListener(ControllerListener listener);
}
