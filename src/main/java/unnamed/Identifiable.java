package unnamed;

/** 
 * an object that can be identified with an id
 */
public interface Identifiable{
	/**
	 * gets the id of this object
	 * @return the id
	 */
	public String getId();
}
