/*
 * Builds the resume prompt as one ButtonList of two buttons. yesButton shows the startreturn
 * resume images and noButton shows the start images, each with its selected image in the second
 * and third sprite slots. A load error is printed and leaves the screen partly built.
 */
package unnamed;

public class ResumeConfirmScreen extends MenuScreen {
    public void init() 
    {
    	try
    	{
        ButtonList resumeContainer = new ButtonList("resumeContainer", 572, 150);
        ImageSprite hBarContainer = ImageLoader.load("en_startreturn_resume_nor");
    	ImageSprite hBarContainer2= ImageLoader.load("en_startreturn_resume_sel");
    	ImageSprite hBarContainer3 = ImageLoader.load("en_startreturn_resume_sel");
    	Button btncontainer1=new Button("yesButton",170,49 , hBarContainer,hBarContainer2,hBarContainer3);
        resumeContainer.add(btncontainer1);
        
        hBarContainer = ImageLoader.load("en_start_nor");
    	hBarContainer2= ImageLoader.load("en_start_sel");
    	hBarContainer3 = ImageLoader.load("en_start_sel");
    	btncontainer1=new Button("noButton",201,49 , hBarContainer,hBarContainer2,hBarContainer3);
        resumeContainer.add(btncontainer1);
        
        this.add(resumeContainer);
    	}catch(Exception o){o.printStackTrace();}
    }

    public String getId() 
    {
        return MenuRegistry.resumeMenuId;
    }
}
