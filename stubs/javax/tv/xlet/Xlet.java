// Stand-in for the Blu-ray player's API: the xlet life cycle the player (or the example class) drives.
package javax.tv.xlet;

public interface Xlet {
	void initXlet(XletContext ctx) throws XletStateChangeException;

	void startXlet() throws XletStateChangeException;

	void pauseXlet();

	void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
