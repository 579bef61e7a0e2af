/*
 * Slides a horizontal row of controls when focus moves from one list item to another. A direction
 * is chosen from the old and new focus indices, and with exactly two items also from the parent
 * list's key code. An AnimationGroup of ItemAnimations is then built and run. For wrap-around
 * moves (UP and DOWN), the items currently on screen are animated off, the items from the other
 * end of the list are placed off-screen, and those are animated in. The group is kept in a field,
 * so a later call or endTransition can finish it.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class FlipTransition implements Transition {

	float flipSpeed;
	/**
	 * Last group built; it is finished before a new transition starts and by endTransition.
	 */
	private AnimationGroup transaction;
	private int direction;
	private static final int RIGHT=0;
	private static final int UP=1;
	private static final int LEFT=2;
	private static final int DOWN=3;
	private static final int NONE=4;

	public FlipTransition(float flipSpeed, boolean isVerticalTransition) {
		this.flipSpeed=flipSpeed;
	}

	public void applyTransition(Rectangle screenBounds,Control oldFocus, Control newFocus,Layout layout) {
		// The layout must be a SpacedRowLayout and the parent a ListControl; otherwise a
		// ClassCastException is thrown.
		int spacing=((SpacedRowLayout)layout).getItemSpacing();
		List items=layout.getItems();
		// Finishes any group from an earlier call before positions are worked out again.
		if(transaction!=null) {
			transaction.finish();
		}
		int oldIndex=items.indexOf(oldFocus);
		int newIndex=items.indexOf(newFocus);
		ListControl parent=(ListControl)oldFocus.getParent();
		// With two items, the key code decides. Pressing right from index 0 to 1 is a plain RIGHT
		// shift, and any other right move, such as 1 to 0, wraps as UP. Pressing left from 0 to 1
		// wraps as DOWN, and any other left move is LEFT.
		if((items.size()==2) && (parent.getKeyCode()==KeyEvent.VK_RIGHT)) {
			if(oldIndex==0 && newIndex==1) {
				direction=RIGHT;
			} else {
				direction=UP;
			}
			layout.layout(screenBounds,oldFocus);
		}else 
			if((items.size()==2) && (parent.getKeyCode()==KeyEvent.VK_LEFT)) {
				if(oldIndex==0 && newIndex==1) {
					direction=DOWN;
				} else {
					direction=LEFT;
				}
				layout.layout(screenBounds,oldFocus);
			}		
		else
		if(oldIndex==0 && newIndex==items.size()-1) {
			direction=DOWN;
			layout.layout(screenBounds,oldFocus);
		} 
		else if(newIndex==0 && oldIndex==items.size()-1) {
			direction=UP;
			layout.layout(screenBounds,oldFocus);
		} 
		else if(oldIndex>newIndex) {
			direction=LEFT;
			layout.layout(screenBounds,oldFocus);
		} else if(newIndex>oldIndex){
			direction=RIGHT;
			layout.layout(screenBounds,oldFocus);
		}	
		else {
			direction=NONE;
		}
		if (direction == UP) {
			int desiredX = -(oldFocus.getX() + oldFocus.getWidth());
			transaction=new AnimationGroup();
			ListIterator it = items.listIterator(items.size());
			LinkedList backwards=new LinkedList();

			// Walks back from the last item, collecting and animating items that intersect the
			// screen, and stops at the first one that does not, before animating it.
			while(it.hasPrevious()) {
				Control control=(Control)it.previous();
				if(screenBounds.intersects(control.getBounds())) {
					backwards.add(control);
				}
				else break;
				ItemAnimation animation=new ItemAnimation(flipSpeed,control);
				animation.motion.set(1.0f, desiredX,0);
				transaction.add(animation);
			}
			// If an item that is leaving would also be repositioned by the placement loop below,
			// the leaving group runs and finishes first, with sounds off, and a fresh group is
			// started.
			if(overlapsFromStart(backwards,screenBounds,items,spacing)) {
				transaction.setMenu(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
				MenuPlaybackHelper.menuSoundsEnabled=false;
				transaction.run(true);
				if(transaction!=null) {
					transaction.finish();
				}
				transaction=new AnimationGroup();		
			}

			// Puts items from index 0 just past the right edge, each after the previous one plus
			// spacing. currentlyX tracks where each item would sit with item 0 centred; for
			// example, screen 800 and width 100 give a start of 350. The loop stops after placing
			// the first item that would pass the right edge.
			it = ((List)items).listIterator(0);
			int desiredStartX=screenBounds.width;
			int currentlyX=screenBounds.width/2-((Control)items.get(0)).getWidth()/2;
			while(it.hasNext()) {
				Control2 control = (Control)it.next();
				control.setX(desiredStartX);
				if(currentlyX+control.getWidth()>screenBounds.width) {
					break;
				}
				desiredStartX+=control.getWidth()+spacing;
				currentlyX+=control.getWidth()+spacing;
			}
			// For example, screen 800 and a focus width of 100 give -450.
			desiredX=-(screenBounds.width/2)-newFocus.getWidth()/2;

			ListIterator lit = ((List)items).listIterator();
			while(lit.hasNext()) {
				Control control=(Control)lit.next();
				ItemAnimation animation=new ItemAnimation(flipSpeed,control);
				animation.motion.set(1.0f, desiredX,0);
				transaction.add(animation);
				// The animation is added before this test, so the last animated item is the first
				// one whose shifted x lies beyond the right edge.
				if(control.getX()+desiredX>screenBounds.width) {
					break;
				}
			}
			transaction.setMenu(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
			MenuPlaybackHelper.menuSoundsEnabled=true;
			transaction.run(true);
		}

		if (direction == DOWN) {
			int desiredX = -oldFocus.getX() + screenBounds.width + oldFocus.getWidth();
			transaction=new AnimationGroup();
			ListIterator it = items.listIterator();
			LinkedList forwards=new LinkedList();
			// Unlike the UP walk, this one skips off-screen items instead of stopping, so every
			// visible item in the list is animated out.
			while(it.hasNext()) {
				Control item=(Control)it.next();
				if(screenBounds.intersects(item.getBounds())) {
					forwards.add(item);
				}
				else continue;
				ItemAnimation animation=new ItemAnimation(flipSpeed,item);
				animation.motion.set(1.0f, desiredX,0);
				transaction.add(animation);
			}	
			boolean overlap=overlapsFromEnd(forwards,screenBounds,items,spacing);
			if(overlap) {
				transaction.setMenu(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
				MenuPlaybackHelper.menuSoundsEnabled=false;
				transaction.run(true);
				if(transaction!=null) {
					transaction.finish();
				}
				transaction=new AnimationGroup();		
			}
			
			// After the leaving group has run, clearing forwards lets the loop below place every
			// trailing item, instead of stopping at one that was already animated out.
			if(overlap) {
				forwards.clear();
			}
						// place the trailing items left of the screen, stopping at one still on screen
						it = layout.getItems().listIterator(layout.getItems().size());
						// Places items from the end leftwards of x=0. With widths of 100 and
						// spacing 10, the first goes to -100 and startX becomes -110. The loop
						// stops at an item in forwards, or once an item lies wholly left of the
						// half-screen mark.
						int startX=0;
						while(it.hasPrevious()) {
							Control2 control = (Control)it.previous();
							if(forwards.contains(control)) {
								break;
							}
							startX-=control.getWidth();
							control.setX(startX);
							startX-=spacing;
							if(control.getWidth()+startX+screenBounds.width/2<0) {
								break;
							}
						}	
						startX=(screenBounds.width/2)+newFocus.getWidth()/2;

						ListIterator lit = ((List)items).listIterator(items.size());
						while(lit.hasPrevious()) {
							Control item=(Control)lit.previous();
							if((item.getX()>=0)) {
								if(item.getX()+item.getWidth()+startX<0) {
									break;
								}
							}
							ItemAnimation animation=new ItemAnimation(flipSpeed, item);
							animation.motion.set(1.0f, startX ,0);
							transaction.add(animation);
						}
							transaction.setMenu(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
							MenuPlaybackHelper.menuSoundsEnabled=true;
						transaction.run(true);
		}
		if(direction==RIGHT || direction==LEFT) {
			// For example, screen 800, focus width 100 and margin 5 give 345; every item gets this
			// same value, without a visibility limit.
			int offset=screenBounds.width/2-newFocus.getWidth()/2;
			offset=offset-newFocus.getMargin();
			transaction=new AnimationGroup();
			ListIterator lit=items.listIterator();
			while(lit.hasNext()) {
				Control control=(Control)lit.next();
				ItemAnimation animation=new ItemAnimation(flipSpeed,control);
				animation.motion.set(1.0f, offset, 0);
				transaction.add(animation);
			}
			
			transaction.setMenu(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
			transaction.run(true);
		}
	// Runs for every direction, including NONE.
	layout.centerVertically(screenBounds,newFocus);
		}

	/**
	 * Repeats the right-to-left placement from the DOWN branch without moving anything. Returns
	 * true if an item it would place is one of the visible ones.
	 */
	private boolean overlapsFromEnd(LinkedList forwards,Rectangle screenBounds, List items, int spacing) {
		ListIterator it = items.listIterator(items.size());
		int x=0;
		while(it.hasPrevious()) {
			Control2 control = (Control)it.previous();
			if(forwards.contains(control)) {
				return true;
			}
			x-=control.getWidth();
			x-=spacing;
			if(screenBounds.width/2+x+control.getWidth()<0) {
				break;
			}
		}
		return false;
	}
	
	/**
	 * Repeats the placement from index 0 in the UP branch without moving anything. The list must
	 * be non-empty because item 0's width is read.
	 */
	private boolean overlapsFromStart(LinkedList backwards,Rectangle screenBounds, List items,int spacing) {
		Iterator it = ((List)items).listIterator(0);
		int startX=screenBounds.width/2 - ((Control)items.get(0)).getWidth()/2;
		while(it.hasNext()) {
			Control2 control = (Control)it.next();
			if(backwards.contains(control)) {
				return true;
			}
			if(startX+control.getWidth()>screenBounds.width) {
				break;
			}
			startX+=control.getWidth()+spacing;
		}	
		return false;
	}

	/**
	 * The field is not cleared, so repeated calls finish the same group again.
	 */
	public void endTransition() {
		if(transaction!=null) {
			transaction.finish();
		}
	}

	/**
	 * Only animations created after this call use the new speed, because each ItemAnimation
	 * receives it when it is built.
	 */
	public void setTransitionSpeed(float flipSpeed) {
		this.flipSpeed=flipSpeed;
	}

	public float getTransitionSpeed() {
		return flipSpeed;
	}	

}
