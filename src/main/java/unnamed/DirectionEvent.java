/*
 * Event with a public int direction that starts at MODE_FIRST; the four mode constants name the
 * values 0 to 3.
 */
package unnamed;

public class DirectionEvent implements Event {
	
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;
	public static final int MODE_FOURTH = 3;
	public int direction = MODE_FIRST;

}
