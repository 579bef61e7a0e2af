/*
 * Builds the on-screen confirmation overlay. It holds a wide background bar, the audio and
 * subtitle confirmation labels, a nested list of six audio stream images and a nested list of four
 * subtitle stream images, and adds a scene preview image directly to the screen. Nothing is built
 * when DiscConfig.resourceLoaded is false. getId registers the screen under
 * MenuRegistry.playbackMenuId.
 */
package unnamed;

public class ConfirmationScreen extends MenuScreen 
{
    public void init() 
    {
    	try
    	{
    	// Returning here leaves the screen with no controls at all.
    	if (!DiscConfig.resourceLoaded)
    		return;
    	
        ButtonList osiContainer = new ButtonList("OSI", 566, 262);
        ImageSprite osiControl1 = ImageLoader.load("confirm_wide_bar");
        // The background bar is the container's first child and reuses the container's own
        // numbers, 566 and 262.
        osiContainer.add(new ButtonControl("osi_Background",566,262, osiControl1));
        
        osiControl1 = ImageLoader.load("en_confirmation_aud");
        osiContainer.add(new ButtonControl("osi_Confirm_Aud",72,79, osiControl1));
        
        osiControl1 = ImageLoader.load("en_confirmation_sub");
        osiContainer.add(new ButtonControl("osi_Confirm_Sub",105,75, osiControl1));
        
        // All six audio images take the same 314 and 56 arguments and differ only in id and
        // sprite, where each sprite name equals its id.
        ButtonList audioOsiStreams = new ButtonList("audioOSIStreams",314,56); //1-6
        osiControl1 = ImageLoader.load("aud_confirmation_01");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_01",314,56, osiControl1));
        
        osiControl1 = ImageLoader.load("aud_confirmation_02");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_02",314,56, osiControl1));

        osiControl1 = ImageLoader.load("aud_confirmation_03");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_03",314,56, osiControl1));
        
        osiControl1 = ImageLoader.load("aud_confirmation_04");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_04",314,56, osiControl1));
                
        osiControl1 = ImageLoader.load("aud_confirmation_05");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_05",314,56, osiControl1));

        osiControl1 = ImageLoader.load("aud_confirmation_06");
        audioOsiStreams.add(new ButtonControl("aud_confirmation_06",314,56, osiControl1));

        osiContainer.add(audioOsiStreams);
        
        // Same pattern for the four subtitle images, all with 259 and 57.
        ButtonList subtitleOsiStreams = new ButtonList("subtitleOSIStreams",259,57);//1-4
        osiControl1 = ImageLoader.load("sub_confirmation_01");
        subtitleOsiStreams.add(new ButtonControl("sub_confirmation_01",259,57, osiControl1));
        
        osiControl1 = ImageLoader.load("sub_confirmation_02");
        subtitleOsiStreams.add(new ButtonControl("sub_confirmation_02",259,57, osiControl1));
                
        osiControl1 = ImageLoader.load("sub_confirmation_03");
        subtitleOsiStreams.add(new ButtonControl("sub_confirmation_03",259,57, osiControl1));
        
        osiControl1 = ImageLoader.load("sub_confirmation_04");
        subtitleOsiStreams.add(new ButtonControl("sub_confirmation_04",259,57, osiControl1));
        
        osiContainer.add(subtitleOsiStreams);
        
        this.add(osiContainer);
        
        //--------------------Scene preview image---------------//

        osiControl1 = ImageLoader.load("ss_01");
        // The preview is added to the screen itself, outside the overlay container.
        this.add(new ButtonControl("scenepreview",290,139, osiControl1));
    	}catch(Exception o)
    	{
    		// A failed load stops the build at that point; controls already added stay, and the
    		// exception is only printed.
    		o.printStackTrace();
    	}
    }

    public String getId() 
    {
        return MenuRegistry.playbackMenuId;
    }
}
