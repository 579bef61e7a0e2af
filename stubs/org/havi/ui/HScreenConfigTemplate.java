// Stand-in for the Blu-ray player's API: base of the screen configuration templates; keeps preference -> value.
package org.havi.ui;

import java.util.Hashtable;

public class HScreenConfigTemplate {
	private Hashtable preferences = new Hashtable();

	public void setPreference(int preference, Object object, int priority) {
		preferences.put(Integer.valueOf(preference), object);
	}
}
