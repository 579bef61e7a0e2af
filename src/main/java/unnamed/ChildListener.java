package unnamed;

/**
 * this interface provides a child listener
 */

public interface ChildListener{
	/**
	 * call this method to handle being added
	 * @param child the child that is added
	 */
	public void onChildAdded(ChildNode child);
	
	/**
	 * call this method to handle being removed
	 * @param child the child that is removed
	 */
	public void onChildRemoved(ChildNode child);
}
