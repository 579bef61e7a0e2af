// Stand-in for the Blu-ray player's API: a size in normalised screen coordinates.
package org.havi.ui;

public class HScreenDimension {
	public float width;
	public float height;

	public HScreenDimension(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
