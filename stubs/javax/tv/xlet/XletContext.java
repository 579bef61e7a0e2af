// Stand-in for the Blu-ray player's API: the xlet context, here a class carrying the properties the host gives the xlet.
package javax.tv.xlet;

import java.util.Properties;

public class XletContext {
	private final Properties properties;

	public XletContext(Properties properties) {
		this.properties = properties;
	}

	public Object getXletProperty(String key) {
		return properties.get(key);
	}
}
