package unnamed;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedList;

public class DirtyRegionTracker{
	protected LinkedList regions = new LinkedList();
	protected LinkedList inputRects = new LinkedList();
	protected LinkedList dirtyRects = new LinkedList();
	
	public DirtyRegionTracker(){
	}
	
	/**
	 * this method marks a region dirty; if it intersects a known region,
	 * that region is removed and the union of both is marked dirty
	 *        
	 * @param rect Rectangle to be marked dirty
	 * @return boolean the result
	 */
	public boolean markDirty(Rectangle rect){
		Rectangle rectCopy = new Rectangle(rect);

		inputRects.add(rectCopy);

		Rectangle thisRect;    
		Iterator iter = regions.iterator();

		while(iter.hasNext()){
			thisRect = (Rectangle)iter.next();
	
			if(thisRect.intersects(rectCopy)){
				iter.remove();
				return dirtyRects.add(thisRect.union(rectCopy));
			}  
		}   
      
      return dirtyRects.add(rectCopy);
	}
	
	public LinkedList getRegions(){
		return regions;
	}
	
	public void setRegions(LinkedList regions){
		this.regions = regions;
	}
	
	public LinkedList getInputRects(){
		return inputRects;
	}
	
	public void setInputRects(LinkedList inputRects){
		this.inputRects = inputRects;
	}
	
	public LinkedList getDirtyRects(){
		return dirtyRects;
	}
	
	public void setDirtyRects(LinkedList dirtyRects){
		this.dirtyRects = dirtyRects;
	}
}
