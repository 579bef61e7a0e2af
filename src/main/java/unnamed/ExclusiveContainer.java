package unnamed;

/**
 * A ExclusiveContainer holds a number of child controls, only one of
 * which is active and visible at any time.
 */
public class ExclusiveContainer extends ButtonList{

	/** whether to center children */
	boolean centerChildren = true;

	/**
	 * constructor for ExclusiveContainer specifying id, x, and y
	 * 
	 * @param id id for this exclusive container
	 * @param dx x location
	 * @param dy y location
	 */
	public ExclusiveContainer(String id, int dx, int dy){
		this(id, dx, dy, true);
	}
	
	/**
	 * constructor for ExclusiveContainer specifying id, x, y, and whether to center
	 * children controls.
	 * 
	 * @param id id for this exclusive container
	 * @param dx x location
	 * @param dy y location
	 * @param center whether or not to center children
	 */
	public ExclusiveContainer(String id, int dx, int dy, boolean center){
		super(id, dx, dy);
	
		centerChildren = center;
	}
	
	/** 
	 * adds the given child to this exclusive container
	 * @param child control to add
	 */
	public void addChild(Control child){
		child.setLayoutLocked(true);	
		super.addChild(child);
		arrangeChild(child);
	}
	
	/** 
	 * inserts the given child at the specified index
	 * @param index index to insert child
	 * @param child control to add
	 */
	public void insertChild(int index, Control child){
		child.setLayoutLocked(true);	
		super.insertChild(index, child);
		arrangeChild(child);
	}
	
	/** 
	 * shows the given child only if it is the active one and
	 * centers it if required
	 * @param child control to arrange
	 */
	private void arrangeChild(Control child){
		child.setLayoutLocked(false);
		
		if(child == activeChild){
			child.setVisible(true);
		}
		else{
			child.setVisible(false);
		}
	
		if(centerChildren){
			child.setLocation(getX()+(getWidth()-child.getWidth())/2,
				getY()+(getHeight()-child.getHeight())/2);
		}
	}
	
	/**
	 * removes the specified child, providing there is such a child
	 * 
	 * @param child the child to be removed
	 * @return boolean true on success or false otherwise
 	 */
	public boolean removeChild(Control child){
		Control2 oldActiveChild = activeChild;
		
		boolean removed = super.removeChild(child);
	
		if(removed){
			AudioManager.getInstance().beginUpdate();
		
			oldActiveChild.setVisible(false);
			activeChild.setVisible(true);
			
			AudioManager.getInstance().endUpdate();
		}
		
		return removed;
	}

	/**
	 * sets visible
	 * @param visible boolean to set visible
	 */
	public void setVisible(boolean visible){
		if(backdrop != null){
			backdrop.setVisible(visible);
		}
		
		activeChild.setVisible(visible);
	}
}
