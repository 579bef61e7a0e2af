/*
 * Mutable pair holding a menu entry's name and value, set together.
 */
package unnamed;

public class MenuEntry {
	
	public MenuEntry( String entryName, String entryValue) {
		this.entryName = entryName;
		this.entryValue = entryValue;
	}
	public String entryName;
	public String entryValue;
	
}
