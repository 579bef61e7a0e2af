/*
 * Event carrying a single integer code, set once in the constructor and read through a getter.
 */
package unnamed;

public class CodeEvent implements Event {
	private int code;
	
	public CodeEvent(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

}
