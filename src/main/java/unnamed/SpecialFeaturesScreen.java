/*
 * Builds one ButtonList with a top menu button and a play button from the shared main-menu images,
 * each with its selected image in the second and third slots. getId returns
 * MenuRegistry.forcedTrailersMenuId.
 */
package unnamed;

public class SpecialFeaturesScreen extends MenuScreen 
{
    public void init() 
    {
    	try
    	{
    	ButtonList puContainer = new ButtonList("puContainer", 1920, 140);
        ImageSprite iControl1 = ImageLoader.load("en_mm_discmenu_nor");
		ImageSprite iControl2 = ImageLoader.load("en_mm_discmenu_sel");
		ImageSprite iControl3 = ImageLoader.load("en_mm_discmenu_sel");
		puContainer.add(new Button("topMenuButton",250,54,iControl1,iControl2,iControl3));

		iControl1 = ImageLoader.load("en_mm_playmovie_nor");
		iControl2 = ImageLoader.load("en_mm_playmovie_sel");
		iControl3 = ImageLoader.load("en_mm_playmovie_sel");
		puContainer.add(new Button("playButton",250,54,iControl1,iControl2,iControl3));
		
		this.add(puContainer);
    	}catch(Exception o)
    	{
    		o.printStackTrace();
    	}
    }

    public String getId() 
    {
        return MenuRegistry.forcedTrailersMenuId;
    }
}
