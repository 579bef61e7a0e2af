package unnamed;

/**
 * anything that can be placed on the screen
 */
public interface Button2 {
	public void setPosition(int x, int y);
}
