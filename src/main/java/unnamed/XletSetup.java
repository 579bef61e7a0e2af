package unnamed;

import javax.tv.xlet.XletContext;

public class XletSetup {
	// the context of the running xlet, null in the simulator
	private static XletContext xletContext;

	public static void setXletContext(XletContext ctx) {
		xletContext = ctx;
	}
}
