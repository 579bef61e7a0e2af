/*
 * Builds a single 30-frame AnimatedImage in which the images load_00 to load_14 play twice in a
 * row.
 */
package unnamed;

public class LoaderScreen extends MenuScreen
{
	@Override
	public void init() 
	{
		ImageSprite[] frames = new ImageSprite[30];
		
		for(int i = 0;i < 15; i++)
		{
			if(i<10)
			{
				frames[i] = ImageLoader.load("load_0"+i);	
			}
			else
			{
				frames[i] = ImageLoader.load("load_"+i);	
			}
	
		}
		// Frames 15 to 29 reload the same 15 images through i1 = i - 15, so frame 22 loads
		// load_07.
		for(int i = 15;i < 30; i++)
		{
			int i1 = i - 15;
			if(i1<10)
			{
				frames[i] = ImageLoader.load("load_0"+i1);	
			}
			else
			{
				frames[i] = ImageLoader.load("load_"+i1);	
			}
	
		}
		
	    // The animation's size is taken from the first frame.
	    AnimatedImage foxAnim = new AnimatedImage("fox_anim", frames[0].getWidth(),frames[0].getHeight(), frames);
	    foxAnim.setFrameRate(15);
	    foxAnim.setLoopCount(1);
	    this.add(foxAnim);
	}
	
	@Override
	public String getId() 
	{
		return "loader";
	}
	
}
