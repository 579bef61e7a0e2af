/*
 * Event carrying a single boolean flag, false by default.
 */
package unnamed;

public class FlagEvent implements Event {
	
	public boolean flag = false;
	
	public FlagEvent() {
		
	}
	
	public FlagEvent(boolean flag) {
		this.flag = flag;
	}
}
