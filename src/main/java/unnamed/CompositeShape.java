package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * this class represents a composite shape made up of multiple controls
 */
public class CompositeShape extends Control2 implements TextHolder {

	//list of children of this control
	private LinkedList children = new LinkedList();
	
	//map of children by name
	HashMap childrenByName = new HashMap();

	//rectangle for bounds
	Rectangle boundsRect = new Rectangle();

	/**
	 * constructor for a composite shape
	 * @param width width
	 * @param height height
	 */
	public CompositeShape(int width, int height){
		super(width, height);
		
		refresh();
	}

	/** 
	 * deep clones this composite shape
	 * @return deep clone of this composite shape
	 */
	public Object clone() throws CloneNotSupportedException{
		CompositeShape clone = (CompositeShape)super.clone();
		
		if(boundsRect != null){
			clone.boundsRect = new Rectangle(boundsRect);
		}
		else{
			clone.boundsRect = new Rectangle();
		}

		clone.setChildren(new LinkedList());
		clone.childrenByName = new HashMap();
		
		if(getChildren() != null){
			String childName;
		
			HashMap reverseChildrenMap = new HashMap();
			
			Iterator iter = childrenByName.keySet().iterator();
			
			while(iter.hasNext()){
				childName = (String)iter.next();
				reverseChildrenMap.put(childrenByName.get(childName), childName);
			}
		
			Control2 child;
			Control2 newChild;
		
			int children = getChildren().size();
			for(int i=0; i<children; i++){
				child = (Control2)getChildren().get(i);
				newChild = (Control2)child.clone();
			
				clone.addChild((String)reverseChildrenMap.get(child), newChild);
			}
		
			reverseChildrenMap.clear();
		}
		
		return clone;
	}

	/** 
	 * add a child with a given name, if that name exists,
	 * that child will be replaced 
	 * @param name name to give child
	 * @param child child to add
	 */
	public void addChild(String name, Control2 child){
		child.setParent(this);
		
		Object previousChild = childrenByName.put(name, child);
		
		if(previousChild != null){
			Control2 prev = (Control2)previousChild;
			prev.setParent(null);
			getChildren().remove(previousChild);
		}
		
		getChildren().add(child);

		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}
	
	/** 
	 * adds a child that will be arranged before all other children
	 * @param name name to give a child
	 * @param child child to add
	 */
	public void addChildFirst(String name, Control2 child){
		child.setParent(this);
		
		Object previousChild = childrenByName.put(name, child);
		
		if(previousChild != null){
			Control2 prev = (Control2)previousChild;
			prev.setParent(null);
			getChildren().remove(previousChild);
		}
		
		getChildren().addFirst(child);

		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}

	/** 
	 * removes a child by the given name 
	 * @param name name of child to remove
	 */
	public void removeChild(String name){
		Object child = childrenByName.remove(name);
		
		if(child != null){
			Control2 removedChild = (Control2)child;
			removedChild.setParent(null);
			getChildren().remove(child);

			AudioManager.getInstance().addDirtyRect(getDirtyBounds());
		}
	}
	
	public void replaceChild(String name, Control2 newChild){
		Control2 origControl = (Control2)childrenByName.get(name);
		
		if(origControl != null){
			newChild.setParent(this);

			getChildren().set(getChildren().indexOf(origControl), newChild);
			
			childrenByName.put(name, newChild);
			
			dirty = true;				
	
			AudioManager.getInstance().addDirtyRect(getDirtyBounds());
		}
	}
	
	/** 
	 * gets a child by a given name
	 * @param name to get child
	 * @return the child by the given name
	 */
	public Control2 getChild(String name){
		return (Control2)childrenByName.get(name);
	}

	/** 
	 * renders this CompositeShape
	 * @param g graphics object to render with
	 */
	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle clip){
		boundsRect.setBounds(getX(), getY(), 0, 0);

		Iterator iter = getChildren().iterator();
		Control2 child;

		if(iter.hasNext()){
			child = (Control2)iter.next();
			child.draw(g, null, clip);
			boundsRect.setBounds(child.getClipRect());
		}

		while(iter.hasNext()){
			child = (Control2)iter.next();
			child.draw(g, null, clip);
			boundsRect = boundsRect.union(child.getClipRect());
		}
		
		boundsRect = super.getClipRect().intersection(boundsRect);
		
		if(tracker != null){
			if(clip==null){
				tracker.markDirty(boundsRect);
			}
			else{
				tracker.markDirty(boundsRect.intersection(clip));
			}
		}
	}
	

	/** 
	 * sets the text for any children of this CompositeShape that can
	 * hold text
	 * @param text the text to set for compatible children
	 */
	public void setText(String text){
		Iterator iter = getChildren().iterator();
		Object child;
		
		while(iter.hasNext()){
			child = iter.next();
			
			if(child instanceof TextHolder){
				((TextHolder)child).setText(text);
				dirty = true;				
			}
		}

		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}

	/**
	 * this method is implemented from the TextHolder interface
	 * and returns the text of the first child that can hold text,
	 * or null if there is no such child
	 * @return the text within children of this type
	 */
	public String getText(){
		Iterator iter = getChildren().iterator();
		Object child;
		
		while(iter.hasNext()){
			child = iter.next();
			
			if(child instanceof TextHolder){
				return ((TextHolder)child).getText();
			}
		}
		return null;
	}
	
	public void setChildren(LinkedList children){
		this.children = children;

		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}
	
	public LinkedList getChildren(){
		return children;
	}
	
	public HashMap getChildrenByName(){
		return childrenByName;
	}

	public void addLayer(String name, Button2 layer){ addChild(name, (Control2)layer); }

	public LinkedList getShapes(){ return getChildren(); }
}
