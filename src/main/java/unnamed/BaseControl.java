package unnamed;

/**
 * anything with a vertical position
 */
public interface BaseControl {
	public int getY();
}
