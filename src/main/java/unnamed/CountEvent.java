/*
 * Event carrying a public, mutable integer count, which the no-argument constructor leaves at
 * zero.
 */
package unnamed;

public class CountEvent implements Event {
	
	public int count;
	
	public CountEvent() {	
	}
	
	public CountEvent(int count) {
		this.count = count; 
	}
}
