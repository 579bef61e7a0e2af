/*
 * Indexed and by-name access to a list of named, typed string attributes.
 */
package unnamed;

public interface Attributes {
	public int getLength();

	public String getName(int i);

	public String getType(int i);

	public String getValue2(int i);

	public String getType(String mName);

	public String getValue(String mName);
}
