package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * An ImageSprite is the most basic renderable Control
 * which is backed by an image.
 */
public class ImageSprite extends Control2{
	/** name and id for this ImageSprite */
	protected String name;	

	/** image for this ImageSprite */	
	protected Image image = null;	

	/** X and Y coordinates of the image clip that will be drawn for this ImageSprite */
	protected int imageX, imageY;

	/** source rectangle of the image that is drawn for this ImageSprite */
	protected Rectangle sourceRect;

	/** whether this image sprite has transparence */
	protected boolean hasTransparency = true;

	/** composite alpha filter for this image sprite */
	protected AlphaComposite composite;

	/**
	 * constructor for an ImageSprite specifying the image clip
	 * @param id id for this image sprite
	 * @param image image for this image sprite
	 * @param srcX x location of the clip in the image
	 * @param srcY y location of the clip in the image
	 * @param width width of the clip
	 * @param height height of the clip
	 * @param hasTransparency whether the image has transparency
	 */
	public ImageSprite(String id, Image image, int srcX, int srcY, int width, int height, boolean hasTransparency){
		super(width, height);
		initialize(id, image, srcX, srcY, width, height, hasTransparency);
	}

	/**
	 * constructor for an ImageSprite
	 * @param id id for this image sprite
	 * @param image image for this image sprite
	 * @param clipRect clip rectangle to clips this image sprite
	 */
	public ImageSprite(String id, Image image, Rectangle clipRect){
		super(clipRect.width, clipRect.height);
		initialize(id, image, clipRect.x, clipRect.y, clipRect.width, clipRect.height, hasTransparency);
	}
	
	/**
	 * common parts of the constructor for an ImageSprite 
	 * @param id id for this image sprite
	 * @param image image for this image sprite
	 * @param srcX x location of the clip in the image
	 * @param srcY y location of the clip in the image
	 * @param clipWidth width of the clip (not used)
	 * @param clipHeight height of the clip (not used)
	 * @param hasTransparency whether the image has transparency
	 */
	private void initialize(String id, Image image, int srcX, int srcY, int clipWidth, int clipHeight, boolean hasTransparency){
		this.name = id;
		this.image = image;
		imageX = srcX;
		imageY = srcY;
		this.hasTransparency = hasTransparency;
		
		updateComposite();
		refresh();
		
		sourceRect = new Rectangle(imageX, imageY, this.width, this.height);
		
		AudioManager.getInstance().addDirtyRect(getDirtyBounds());
	}

	/** 
	 * deep clones this image sprite
	 * @return deep clone of this image sprite
	 */
	public Object clone() throws CloneNotSupportedException{
		ImageSprite clone = (ImageSprite)super.clone();
		
		clone.sourceRect = new Rectangle(sourceRect);
		
		AlphaComposite composite;
		
		float opacityScale;
		
		if(parent != null){
			opacityScale = opacity*parentOpacity;
		}
		else{
			opacityScale = opacity;
		}
		
		if(opacityScale==1f){
			if(hasTransparency){
				composite = AlphaComposite.SrcOver;
			}
			else{
				composite = AlphaComposite.Src;
			}
		}
		else{
			composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacityScale);
		}
		
		clone.composite = composite;
		
		return clone;
	}

	protected void updateComposite(){
		super.updateComposite();
		
		if(effectiveOpacity==1f){
			if(hasTransparency){
				composite = AlphaComposite.SrcOver;
			}
			else{
				composite = AlphaComposite.Src;
			}
		}
		else{
			composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectiveOpacity);
		}
	}

	/** 
	 * renders this ImageSprite
	 * @param g graphics to render with
	 */
	protected void paint(Graphics2D g, DirtyRegionTracker tracker, Rectangle bounds){
		Rectangle drawRect = super.getBounds();
		Rectangle clipRegion = super.getClipRect();
		
		g.setComposite(composite);
		
		if(bounds == null){
			g.setClip(clipRegion);			
			g.drawImage(image, drawRect.x, drawRect.y, drawRect.x+drawRect.width, drawRect.y+drawRect.height,
				sourceRect.x, sourceRect.y, sourceRect.x+sourceRect.width, sourceRect.y+sourceRect.height, null);
			g.setClip(null);
			if(tracker != null){
				tracker.markDirty(clipRegion);
			}
		}
		else{
			g.setClip(bounds);
			g.drawImage(image, drawRect.x, drawRect.y, drawRect.x+drawRect.width, drawRect.y+drawRect.height,
				sourceRect.x, sourceRect.y, sourceRect.x+sourceRect.width, sourceRect.y+sourceRect.height, null);
			g.setClip(null);
		}
	}
	
	public Rectangle getDirtyBounds(){
		Control2 p = parent;
		
		// mark every ancestor below the top level dirty as well
		while(p != null && !p.topLevel){
			AudioManager.getInstance().addDirtyRect(p.getDirtyBounds());
			p = p.parent;
		}
		
		return computeBounds(false);
	}

	/**
	 * method for getting name
	 * @return the string id or null 
	 */
	public String getName(){
		return name;
	}

	public void dispose(){
		image = null;
	}
}
