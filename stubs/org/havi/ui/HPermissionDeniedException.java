// Stand-in for the Blu-ray player's API: thrown when the video device is configured without reserving it.
package org.havi.ui;

public class HPermissionDeniedException extends Exception {
	public HPermissionDeniedException(String message) {
		super(message);
	}
}
