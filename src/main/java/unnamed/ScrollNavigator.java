package unnamed;

/**
 * a transition that scrolls pages with arrows
 */
public interface ScrollNavigator {
	/**
	 * Setters only; callers must keep their own speed and arrow values.
	 */
	public void setGlobalSpeed(float speed);

	public void alwaysShowArrows(boolean alwaysShow);
}
