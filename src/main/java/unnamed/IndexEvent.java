/*
 * Event carrying an integer index, set in the constructor and read through a getter.
 */
package unnamed;

public class IndexEvent implements Event {
	protected int index;
    
	public IndexEvent(int index) {
    	this.index = index;
    }
	
    public int getIndex() {
    	return index; 
    }
}
