package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * this class represents a shape that can show progress
 */
public class ProgressShape extends ButtonList implements ProgressBar{
	//two buttons that draw the control in the current state
	private ButtonControl drawnControl, filledControl;
	
	//the actual extremes of the area that should be drawn
	private Rectangle filledBounds;
	
	//the current progress
	private float progress = 0;

	//currently drawn portion of the bar
	private Rectangle currentBounds;
	private Rectangle drawnBounds;

	//portion of the drawn bar that has been changed since last refresh
	private Rectangle changedBounds;

	//bounds of an empty bar
	private Rectangle emptyBounds = new Rectangle();

	/* imageX, imageY are specified */
	public ProgressShape(String id, int imageX, int imageY, Control2 image){
		super(id, imageX, imageY);
		
		cacheable = false;
		
		try{
			// The drawn control gets a clone of the image, so the two children do not share one
			// Control2; the filled control keeps the original.
			drawnControl = new ButtonControl(id+"_drawnControl", imageX, imageY, (Control2)image.clone());
			addChild(drawnControl);
			
			filledControl = new ButtonControl(id+"_filledControl", imageX, imageY, image);
			addChild(filledControl);
			
			currentBounds = new Rectangle();
			drawnBounds = new Rectangle();
			changedBounds = new Rectangle();
			
			drawnControl.getBoundsInto(drawnBounds);
			filledBounds = new Rectangle();
			filledControl.getBoundsInto(filledBounds);

		}catch(CloneNotSupportedException cnse){
			cnse.printStackTrace();
		}
		
		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}

	/* imageX, imageY are specified, the flag is not used */
	public ProgressShape(String id, int imageX, int imageY, Control2 image, boolean skipImagePieces){
		super(id, imageX, imageY);
		
		cacheable = false;
		
		
		try{
			drawnControl = new ButtonControl(id+"_drawnControl", imageX, imageY, (Control2)image.clone());
			addChild(drawnControl);
			
			filledControl = new ButtonControl(id+"_filledControl", imageX, imageY, image);
			addChild(filledControl);

			currentBounds = new Rectangle();
			drawnBounds = new Rectangle();
			changedBounds = new Rectangle();
			
			drawnControl.getBoundsInto(drawnBounds);
			filledBounds = new Rectangle();
			filledControl.getBoundsInto(filledBounds);
			
		}catch(CloneNotSupportedException cnse){
			cnse.printStackTrace();
		}
		
		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}
	
	protected void refresh(){
		// All bound rectangles are read and written only while holding the drawer lock, the same
		// lock the progress setters take.
		synchronized(drawer){
			if(filledControl != null){
	 			currentBounds.setBounds(emptyBounds);
				drawnBounds.setBounds(emptyBounds);
				changedBounds.setBounds(emptyBounds);
	
	 			filledBounds.setBounds(emptyBounds);
			}
		}
		
		// Runs after the bounds are zeroed, so the parent refresh sees an empty bar.
		super.refresh();
		
		// update progress
		float thisProgress = progress;
		progress = 0;
		setHorizontalProgress(thisProgress);
	}	

	
	/**
	 * method for setting the horizontal progress
	 * @param newProgress to set progress
	 */
	public void setHorizontalProgress(float newProgress){
		setHorizontalProgress(newProgress, false);
	}
	
	/**
	 * method for setting the horizontal progress
	 * @param newProgress to set the progress to in ratio
	 * @param reverse whether to fill from the opposite end
	 */
	public void setHorizontalProgress(float newProgress, boolean reverse){
		synchronized(drawer){
			// Progress is clamped to the range 0..1; the float-to-int casts below truncate, so 1/3
			// of 100 pixels becomes 33.
			if(newProgress < 0){
				newProgress = 0f;
			}
			if(newProgress > 1){
				newProgress = 1f;
			}
			
			// progress grows, fill up
			if(newProgress > progress){
				int width, start;
				Rectangle bounds = getBounds();
				width = (int)(bounds.width * newProgress);
				start = bounds.x;
				if(reverse){
					// Reverse fill grows leftward from the right edge: x=10, width=200, progress
					// 0.25 gives start 160 and width 50.
					start = (int)(bounds.x + (bounds.width*(1-newProgress)));
				}
				
				// remember the previously filled bounds
				drawnBounds.setBounds(currentBounds);
								
				// Matching emptyBounds means nothing is drawn yet, either at first use or just
				// after refresh zeroed every rectangle.
				if(currentBounds.equals(emptyBounds)){
					filledBounds.setBounds(start, bounds.y, width, bounds.height);
					currentBounds.setBounds(filledBounds);
				}
				else{
					if(reverse){
						filledBounds.setBounds(start, bounds.y, width, bounds.height);
						currentBounds.setBounds(start, bounds.y, width, bounds.height);
					}
					else{
						// Only the newly added strip is filled. With x=10, width=200, an old fill
						// of 50 and a new progress of 0.5, width is 100 and the strip runs from 60
						// for 50 pixels.
						filledBounds.setBounds(bounds.x + currentBounds.width, bounds.y, width - currentBounds.width, bounds.height);
						currentBounds.setBounds(bounds.x, bounds.y, width, bounds.height);
					}
				}
				
				// The child's boundsChanged flag is kept as it was before refresh, so redrawing
				// the child does not alter it.
				boolean bChanged = filledControl.boundsChanged;
				filledControl.refresh();

				// restore the previous flags
				filledControl.boundsChanged = bChanged;
								
				bChanged = drawnControl.boundsChanged;
				boolean bDirty = drawnControl.dirty;
	
				drawnControl.refresh();
				
				// restore the previous flags
				drawnControl.boundsChanged = bChanged;
				drawnControl.dirty = bDirty;
				
			}
			// progress shrinks
			else if(newProgress < progress){
				int width, start;
				Rectangle bounds = getBounds();   // gets the bounds of the whole thing
				width = (int)(bounds.width * newProgress);
				start = width + bounds.x;
				
				// currentBounds will be from 0 to width,
				// changedBounds from start to the old end
				changedBounds.setBounds(start, bounds.y, currentBounds.width - width, bounds.height);
				// The filled strip is collapsed to zero size, so nothing new gets filled while
				// shrinking.
				filledBounds.setBounds(start, bounds.y, 0, 0);
				drawnBounds.setBounds(bounds.x, bounds.y, width, bounds.height);
				currentBounds.setBounds(drawnBounds);
				
				AudioManager.getInstance().markChanged(this, changedBounds);
				
				dirty = true;
				
				boolean bDirty = filledControl.dirty;
				boolean bChanged = filledControl.boundsChanged;
				filledControl.refresh();
				
				// restore the previous flags
				filledControl.dirty	= bDirty;			
				filledControl.boundsChanged = bChanged;
				
				bChanged = drawnControl.boundsChanged;
				bDirty = drawnControl.dirty;
				
				drawnControl.refresh();

				// restore the previous flags
				drawnControl.boundsChanged = bChanged;
				drawnControl.dirty = bDirty;
			}
			
			// progress is updated only after the rectangles are set, because the branches above
			// compare against the old value.
			progress = newProgress;
			
			AudioManager.getInstance().addDirtyRect(getDirtyBounds());
		}
	}


	/**
	 * method for setting the vertical progress
	 * @param newProgress to set progress
	 */
	public void setVerticalProgress(float newProgress){
		setVerticalProgress(newProgress, false);
	}
	
	/**
	 * method for setting the vertical progress
	 * @param newProgress to set the progress to in ratio
	 * @param reverse whether to fill from the top instead of the bottom
	 */
	public void setVerticalProgress(float newProgress, boolean reverse){
		synchronized(drawer){
			if(newProgress < 0){
				newProgress = 0f;
			}
			if(newProgress > 1){
				newProgress = 1f;
			}
			
			// progress grows, fill up
			if(newProgress > progress){
				int height, startPoint;
				Rectangle bounds = getBounds();
				height = (int)((float)bounds.height * newProgress);
				// Without reverse the bar fills upward from the bottom: height 100 and progress
				// 0.3 give a height of 30 starting at y+70.
				startPoint = (int)((float)bounds.y + ((float)bounds.height * (1-newProgress)));
				
				if(reverse){
					height = (int)((float)bounds.height * newProgress);
					startPoint = bounds.y;
				}

				// remember the previously filled bounds
				drawnBounds.setBounds(currentBounds);
				
				if(currentBounds.equals(emptyBounds)){
					filledBounds.setBounds(bounds.x, startPoint, bounds.width, height);
					currentBounds.setBounds(filledBounds);
				}
				else{
					if(reverse){
						filledBounds.setBounds(bounds.x, startPoint, bounds.width, height);
					}
					else{
						filledBounds.setBounds(bounds.x, startPoint, bounds.width, height + currentBounds.height);
					}
					
					currentBounds.setBounds(bounds.x, startPoint, bounds.width, height);					
				}
				
				boolean bChanged = filledControl.boundsChanged;
				filledControl.refresh();

				// change flags back to what they used to be
				filledControl.boundsChanged = bChanged;
								
				bChanged = drawnControl.boundsChanged;
				boolean bDirty = drawnControl.dirty;
				
				drawnControl.refresh();
				
				// change flags back to what they used to be
				drawnControl.boundsChanged = bChanged;
				drawnControl.dirty = bDirty;
				
			}
			// progress shrinks
			else if(newProgress < progress){
				int height, startPoint;
				Rectangle bounds = getBounds();
				height = (int)((float)bounds.height * newProgress);
				// When shrinking, the top part of height pixels is kept and everything below it is
				// marked changed.
				startPoint = height + bounds.y;
				
				changedBounds.setBounds(bounds.x, startPoint, bounds.width, currentBounds.height - height);
				filledBounds.setBounds(bounds.x, startPoint, 0, 0);
				drawnBounds.setBounds(bounds.x, bounds.y, bounds.width, height);				
				currentBounds.setBounds(drawnBounds);

				AudioManager.getInstance().markChanged(this, changedBounds);
									
				dirty = true;

				boolean bDirty = filledControl.dirty;
				boolean bChanged = filledControl.boundsChanged;
				filledControl.refresh();
				
				// change flags back to what they used to be
				filledControl.dirty	= bDirty;			
				filledControl.boundsChanged = bChanged;
				
				bChanged = drawnControl.boundsChanged;
				bDirty = drawnControl.dirty;
				
				drawnControl.refresh();

				// change flags back to what they used to be
				drawnControl.boundsChanged = bChanged;
				drawnControl.dirty = bDirty;							
			}
			
			progress = newProgress;
			
			AudioManager.getInstance().addDirtyRect(getDirtyBounds());
		}
	}
	
	/** 
	 * method for getting the current percentage of filled progress
	 * @return float containing the percentage as decimal
	 */
	public float getProgress(){
		return progress;
	}

	/**
	 * This always uses the horizontal, non-reversed fill.
	 */
	public void setProgress(float p){ setHorizontalProgress(p); }

	/** 
	 * method for getting the width of the filled image
	 * @return int containing the width of the filled image
	 */
	public int getFilledWidth(){
		return filledControl != null? filledControl.getImage().getWidth() : getWidth();
	}
	
	/**
	 * method for getting the end point of the last filled area
	 * @return Point at end of progress
	 */
	public Point getFilledEndPoint(){
		// This returns the right edge and top of the last filled strip, which has zero size after
		// a shrink.
		return new Point(filledBounds.x + filledBounds.width, filledBounds.y);
	}
	
}
