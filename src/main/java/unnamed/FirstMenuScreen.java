/*
 * Builds the top-level menu as four button rows. The tm_ row has play, resume, search, audio,
 * subtitle and extras. The fpu_ popup row swaps play and resume for a top menu button. The vpu_
 * added-value row has top menu, return to film and resume movie, followed by an SDR copy of that
 * row built from _sdr images and ids. Each row is a ButtonList with the same 1920 and 140
 * arguments. The screen registers under MenuRegistry.firstTierMenuId.
 */
package unnamed;

public class FirstMenuScreen extends MenuScreen
{
    public void init()
    {
        try
        {
            //main menu play button holder
            ButtonList mainMenuContainer = new ButtonList("mainMenuContainer", 1920,140);
            // Each button takes three sprites: the _nor image first, then the _sel image loaded
            // twice for the second and third slots.
            ImageSprite hBarContainer = ImageLoader.load("en_mm_play_nor");
        	ImageSprite hBarContainer2= ImageLoader.load("en_mm_play_sel");
        	ImageSprite hBarContainer3 = ImageLoader.load("en_mm_play_sel");
        	Button btncontainer1=new Button("tm_PlayButton",250,54 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            // The three sprite variables are reused for every button; each Button is constructed
            // before they are reassigned.
            hBarContainer = ImageLoader.load("en_mm_resume_nor");
        	hBarContainer2= ImageLoader.load("en_mm_resume_sel");
        	hBarContainer3 = ImageLoader.load("en_mm_resume_sel");
        	btncontainer1=new Button("tm_ResumeButton",250,54 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            
            hBarContainer = ImageLoader.load("en_mm_ss_nor");
        	hBarContainer2= ImageLoader.load("en_mm_ss_sel");
        	hBarContainer3 = ImageLoader.load("en_mm_ss_sel");
        	btncontainer1=new Button("tm_SearchButton",291,50 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            
            hBarContainer = ImageLoader.load("en_mm_aud_nor");
        	hBarContainer2= ImageLoader.load("en_mm_aud_sel");
        	hBarContainer3 = ImageLoader.load("en_mm_aud_sel");
        	btncontainer1=new Button("tm_AudioButton",147,51 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            
            hBarContainer = ImageLoader.load("en_mm_sub_nor");
        	hBarContainer2= ImageLoader.load("en_mm_sub_sel");
        	hBarContainer3 = ImageLoader.load("en_mm_sub_sel");
        	btncontainer1=new Button("tm_SubtitleButton",182,48 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            
            hBarContainer = ImageLoader.load("en_mm_sf_nor");
        	hBarContainer2= ImageLoader.load("en_mm_sf_sel");
        	hBarContainer3 = ImageLoader.load("en_mm_sf_sel");
        	btncontainer1=new Button("tm_ExtrasButton",285,54 , hBarContainer,hBarContainer2,hBarContainer3);
            mainMenuContainer.add(btncontainer1);
            
            // The row is added to the screen only after all six buttons are in it.
            this.add(mainMenuContainer);
            
            ////popup controller container
            ButtonList popupContainer = new ButtonList("popupContainer", 1920,140);
            ImageSprite s_imageContainer = ImageLoader.load("en_mm_discmenu_nor");
        	ImageSprite s_imageContainer2= ImageLoader.load("en_mm_discmenu_sel");
        	ImageSprite s_imageContainer3 = ImageLoader.load("en_mm_discmenu_sel");
            Button imageContainer1=new Button("fpu_TopMenuButton",250 ,54 ,s_imageContainer,s_imageContainer2,s_imageContainer3);
            popupContainer.add(imageContainer1);
            
        	s_imageContainer = ImageLoader.load("en_mm_ss_nor");
        	s_imageContainer2= ImageLoader.load("en_mm_ss_sel");
        	s_imageContainer3 = ImageLoader.load("en_mm_ss_sel");
            imageContainer1=new Button("fpu_SearchButton",291 ,50 ,s_imageContainer,s_imageContainer2,s_imageContainer3);
            popupContainer.add(imageContainer1);
            
            s_imageContainer = ImageLoader.load("en_mm_aud_nor");
        	s_imageContainer2= ImageLoader.load("en_mm_aud_sel");
        	s_imageContainer3 = ImageLoader.load("en_mm_aud_sel");
            imageContainer1=new Button("fpu_AudioButton",147 ,51 ,s_imageContainer,s_imageContainer2,s_imageContainer3);
            popupContainer.add(imageContainer1);
            
            s_imageContainer = ImageLoader.load("en_mm_sub_nor");
        	s_imageContainer2= ImageLoader.load("en_mm_sub_sel");
        	s_imageContainer3 = ImageLoader.load("en_mm_sub_sel");
            // This id is fpu_SubtitlesButton, with a plural, unlike tm_SubtitleButton in the main
            // row.
            imageContainer1=new Button("fpu_SubtitlesButton",182 ,48 ,s_imageContainer,s_imageContainer2,s_imageContainer3);
            popupContainer.add(imageContainer1);
            
            s_imageContainer = ImageLoader.load("en_mm_sf_nor");
        	s_imageContainer2= ImageLoader.load("en_mm_sf_sel");
        	s_imageContainer3 = ImageLoader.load("en_mm_sf_sel");
            imageContainer1=new Button("fpu_ExtrasButton",285 ,54 ,s_imageContainer,s_imageContainer2,s_imageContainer3);
            popupContainer.add(imageContainer1);

            this.add(popupContainer);
            
            ////Added value controller container
            ButtonList addedValueContainer = new ButtonList("addedValueContainer", 1920,140);
            ImageSprite btn_BG = ImageLoader.load("en_mm_discmenu_nor");
        	ImageSprite btn_BG2= ImageLoader.load("en_mm_discmenu_sel");
        	ImageSprite btn_BG3= ImageLoader.load("en_mm_discmenu_sel");
            Button imageTextButton = new Button("vpu_TopMenuButton", 250, 54, btn_BG, btn_BG2,btn_BG3);
            addedValueContainer.add(imageTextButton);
            
            btn_BG = ImageLoader.load("en_mm_playmovie_nor");
        	btn_BG2= ImageLoader.load("en_mm_playmovie_sel");
        	btn_BG3= ImageLoader.load("en_mm_playmovie_sel");
            imageTextButton = new Button("vpu_ReturnToFilmButton", 250, 54, btn_BG, btn_BG2,btn_BG3);
            addedValueContainer.add(imageTextButton);
            
            btn_BG = ImageLoader.load("en_mm_resume_nor");
        	btn_BG2= ImageLoader.load("en_mm_resume_sel");
        	btn_BG3= ImageLoader.load("en_mm_resume_sel");
            imageTextButton = new Button("vpu_ResumeMovie", 250, 54, btn_BG, btn_BG2,btn_BG3);
            addedValueContainer.add(imageTextButton);
            this.add(addedValueContainer);
            
            ////Added value (sdr) controller container
            ButtonList addedValueSdrContainer = new ButtonList("addedValueContainer_sdr", 1920, 140);
            btn_BG = ImageLoader.load("en_mm_discmenu_nor_sdr");
            btn_BG2 = ImageLoader.load("en_mm_discmenu_sel_sdr");
            btn_BG3 = ImageLoader.load("en_mm_discmenu_sel_sdr");
            imageTextButton = new Button("vpu_TopMenuButton_sdr", 250, 54, btn_BG, btn_BG2, btn_BG3);
            addedValueSdrContainer.add(imageTextButton);
            btn_BG = ImageLoader.load("en_mm_playmovie_nor_sdr");
            btn_BG2 = ImageLoader.load("en_mm_playmovie_sel_sdr");
            btn_BG3 = ImageLoader.load("en_mm_playmovie_sel_sdr");
            imageTextButton = new Button("vpu_ReturnToFilmButton_sdr", 250, 54, btn_BG, btn_BG2, btn_BG3);
            addedValueSdrContainer.add(imageTextButton);
            btn_BG = ImageLoader.load("en_mm_resume_nor_sdr");
            btn_BG2 = ImageLoader.load("en_mm_resume_sel_sdr");
            btn_BG3 = ImageLoader.load("en_mm_resume_sel_sdr");
            imageTextButton = new Button("vpu_ResumeMovie_sdr", 250, 54, btn_BG, btn_BG2, btn_BG3);
            addedValueSdrContainer.add(imageTextButton);
            this.add(addedValueSdrContainer);
            
        }catch(Exception o)
        {
        	// A failed load ends init there; rows already added stay on the screen and the
        	// exception is only printed.
        	o.printStackTrace();
        }
    }
    
    public String getId() 
    {
        return MenuRegistry.firstTierMenuId;
    }
}
