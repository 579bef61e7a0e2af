package unnamed;

/**
 * anything that can be faded and hidden
 */
public interface Widget {
	public void setOpacity(float opacity);

	/**
	 * Separate from setOpacity; this interface does not tie visibility to opacity.
	 */
	public void setVisible(boolean visible);
}
