// Stand-in for the Blu-ray player's API: scene preferences (preference -> value) asked of HSceneFactory.
package org.havi.ui;

import java.util.Hashtable;

public class HSceneTemplate {
	private Hashtable preferences = new Hashtable();

	public void setPreference(int preference, Object object, int priority) {
		preferences.put(Integer.valueOf(preference), object);
	}
}
