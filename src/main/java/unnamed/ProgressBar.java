package unnamed;

/**
 * a bar that shows progress
 */
public interface ProgressBar extends Button2 {
	/**
	 * Adds only this setter to what Button2 declares.
	 */
	public void setProgress(float ratio);
}
