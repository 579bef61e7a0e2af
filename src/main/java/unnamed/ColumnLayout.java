/*
 * Keeps an ordered list of controls and places them in a vertical column inside a clip rectangle.
 * The layout method picks one of two modes from DiscConfig.USE_ABS_LAYOUT. One mode,
 * layoutAroundItem, stacks items above and below a focused item, centers each one horizontally,
 * and then calls updateVisibility. That call sets each item's opacity, keeps visibleItems and rows
 * in step, and sets the atFirst and atLast flags. The other mode, layoutInRows, splits items into
 * runs of increasing Y and shows only the run that holds the focused item. centerVertically runs
 * layout first and then shifts items by the extent of the visible ones.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class ColumnLayout implements Layout {

	private int itemSpacing;
	private LinkedList items;
	private LinkedList visibleItems;
	private ArrayList rows;
	private boolean atFirst;
	private boolean atLast;
	boolean centered=true;
	public LinkedList getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(LinkedList visibleItems) {
		this.visibleItems = visibleItems;
	}

	public void setRows(ArrayList rows) {
		this.rows=rows;
	}
	public ArrayList getRows() {
		return rows;
	}

	public ColumnLayout(int itemSpacing) {
		this.itemSpacing=itemSpacing;
		items=new LinkedList(); 
		visibleItems=new LinkedList();
		rows=new ArrayList();
	}

	/**
	 * Hides the item (opacity 0) unless its bounds fit wholly inside the clip. It adds or removes
	 * the item from visibleItems and rows without making duplicates. When the item is the first or
	 * last in items, it also sets atFirst or atLast to true when the item is hidden.
	 */
	private void updateVisibility(Rectangle clip,Control item)
	{
		if (!clip.contains(item.getBounds())) {
			if(items.indexOf(item)==0) {
				atFirst=true;
			} 
			if(items.indexOf(item)==items.size()-1) {
				atLast=true;
			}
			item.setOpacity(0.0f);
			if(visibleItems.contains(item)) {
				visibleItems.remove(item);
			}

			if(rows.contains(item)) {
				rows.remove(item);
			}
		} else {
			if(items.indexOf(item)==0) {
				atFirst=false;
			} 
			if(items.indexOf(item)==items.size()-1) {
				atLast=false;
			}

			item.setOpacity(1.0f);
			if(!visibleItems.contains(item)) {
				visibleItems.add(item);
			}

			if(!rows.contains(item)) {
				rows.add(item);
			}
		}
	}


	/**
	 * With heights 20 and 30, spacing 10 and a clip height of 100, the total is 60, so the items
	 * get Y values of 20 and 60. A column taller than the clip is left unmoved.
	 */
	public void layoutColumn(Rectangle clip, ArrayList row)
	{
		int maxHeight=clip.height;
		int b=0;
		int c=0;
		for(int i=0;i<row.size();i++) {
			Control2 control=(Control)row.get(i);
			c+=control.getHeight();
			b+=control.getHeight();
			if(i!=row.size()-1) {
				c+=itemSpacing;
			}
		}
		if(c<=maxHeight) {
			int y=(maxHeight-c)/2;
			for(int i=0;i<row.size();i++) {
				Control2 control=(Control)row.get(i);
				control.setY(y);
				y+=control.getHeight()+itemSpacing;
			}
		}
	}

	public void setAtFirst(boolean b) {
		atFirst=b;
	}
	public void setAtLast(boolean b) {
		atLast=b;
	}
	public void removeItem(Control item)
	{
		items.remove(item);
	}
	public void addItemAfter(Control previous, Control item)
	{
		int index=items.indexOf(previous);
		items.add(index+1,item);
	}

	public void addItem(Control item)
	{
		items.add(item);
	}

	public List getItems()
	{
		return items;
	}

	/**
	 * A null item starts from index 0 with startY 0. The forward pass includes the item itself but
	 * keeps its own Y. The backward pass places earlier items upward from startY: a 40-high item
	 * above startY 100 with spacing 10 lands at 50.
	 */
	public void layoutAroundItem(Rectangle clip,Control item)
	{ 
		//start with focused item
		int i=0;
		int startY=0;
		if(item!=null) {
			i=items.indexOf(item);
			startY=item.getStartY();
		}
		ListIterator forward=items.listIterator(i);
		ListIterator backward=items.listIterator(i);
		int y=startY;
		while(forward.hasNext()) {
			Control row=(Control)forward.next();
			// Centers horizontally: a clip width of 200 and an item width of 80 give X 60.
			row.setX((clip.width-row.getWidth())/2);
			if(row!=item) {
				row.setY(y);
			}
			y+=row.getHeight();
			y+=itemSpacing;
			updateVisibility(clip,row);
		}
		y=startY;
		while(backward.hasPrevious()) {
			Control row=(Control)backward.previous();
			y-=row.getHeight();
			y-=itemSpacing;
			row.setY(y);
			row.setX((clip.width-row.getWidth())/2);
			updateVisibility(clip, row);
		}
	}

	public void layoutInRows(Rectangle clip,Control item)
	{
		// Hides every item and then shows only the row found. If no row matches, everything stays
		// hidden and visibleItems keeps its old list.
		ArrayList arrayOfRows=groupIntoRows();
		ArrayList theRow=findRow(arrayOfRows,item);
		AnimationHelper.hideAll(items);	
		if(theRow!=null) {
			visibleItems=new LinkedList(theRow);
			AnimationHelper.showAll(visibleItems);	
		}
	}
	
	public void layout(Rectangle clip,Control item) {
		if (DiscConfig.USE_ABS_LAYOUT) {
			layoutInRows(clip,item);
		}
		else {
			layoutAroundItem(clip,item);
		}
	}

	/**
	 * Matches by equal getId values and returns the first row that holds a match. A null item
	 * always yields null.
	 */
	public ArrayList findRow(ArrayList rows,Control item) {
		for(int i=0;i<rows.size();i++) {
			ArrayList row=(ArrayList)rows.get(i);		
			for(int j=0;j<row.size();j++) {
				Control itemInRow=(Control)row.get(j);
				if(item!=null && item.getId().equals(itemInRow.getId())) {
					return row;
				}
			}
		}
		return null;
	}
	/**
	 * Starts a new row whenever Y fails to increase, so Y values 0, 50, 100, 0, 50 give rows
	 * [0,50,100] and [0,50]. It needs items to be non-empty. Clones are stored because row is
	 * cleared and reused.
	 */
	public ArrayList groupIntoRows() {
		ArrayList array=new ArrayList();
		ArrayList row=new ArrayList();
		int i=1;
		int currentY=((Control)items.get(0)).getY();
		row.add(items.get(0));
		if(items.size()==1) {
			array.add(row.clone());
			return array;
		}

		while (i<=(items.size()-1)) {
		Control2 control=(Control) items.get(i);
			if(control.getY()>currentY) {
				row.add(control);
			} else {
				array.add(row.clone());
				row.clear();	
				row.add(control);
			}
			currentY=control.getY();
			i++;
		}
		if(row.size()>0) {
			array.add(row.clone());	
			row.clear();
		}
			
		return array;
	}

	public void centerVertically(Rectangle clip, Control focus) {
		if(DiscConfig.USE_ABS_LAYOUT) {
			return;
		}
		if(items.size()>0) {
			focus.setY(0);
			layout(clip,focus);
			int minY=0;
			int maxY=0;
			boolean firstOne=true;
			Iterator iterator=items.iterator();
			while (iterator.hasNext()) {
				Control2 control = (Control) iterator.next();
				if(control.getOpacity()>0.0f) {
					if(firstOne) {
						firstOne=false;
						minY=control.getY();
						maxY=control.getY()+control.getHeight();
						continue;
					}
					if(control.getY()<minY) {
						minY=control.getY();
					}
					int t=control.getY()+control.getHeight();
					if(t>maxY) {
						maxY=t;
					}
				}	
			}
			
			// For a clip height of 300 and a visible span of 200, this gives 50. With no visible
			// items, both minY and maxY stay 0.
			int y=(clip.height-(maxY-minY))/2;
			if(!centered) {
				y=0;
			}
			int startY=clip.y+y;
			int offsetY=startY-minY;
			iterator=items.iterator();
			
			while (iterator.hasNext()) {
				Control control = (Control) iterator.next();
				control.setLocation(0,offsetY);
			}
		}

	}
	public boolean isAtLast() {
		return atLast;
	}
	public boolean isAtFirst() {
		return atFirst;
	}
	public int getItemSpacing() {
		return itemSpacing;
	}
	public boolean isCentered() {
		return centered;
	}
	public void setCentered(boolean centered) {
		this.centered = centered;
	}
	/**
	 * Both methods simply delegate to layout.
	 */
	public void placeAt(Rectangle clip, Control item) { layout(clip, item); }
	public void layoutControls(Rectangle clip, Control item) { layout(clip, item); }

}
