/*
 * Returns the single shared Player2 that Player2.getInstance creates on first use.
 */
package unnamed;

public class PlayerProvider {

	public static Player2 getInstance() {
		return Player2.getInstance();
	}
}
