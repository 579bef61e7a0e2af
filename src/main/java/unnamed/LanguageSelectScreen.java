/*
 * Builds five language-variant lists, one each for French, Portuguese, Spanish, Dutch and Chinese.
 * Each list is a ListControl whose id is a three-letter code and whose buttons are named
 * code_variant, such as fra_CF and fra_PF. Every button takes four sprites from the HDR image set.
 * The Chinese list has three buttons and the others two. getId registers the screen under
 * MenuRegistry.languageSelectMenuId.
 */
package unnamed;

public class LanguageSelectScreen extends MenuScreen {
    public void init() 
    {
    	ImageSprite iControl1;
    	ImageSprite iControl2;
    	ImageSprite iControl3;
    	try
    	{
    	// Every list uses ListLayout(50) and its own new ListStyle; only the id and the two
    	// numbers after it differ between lists.
    	ListControl languageSelectList= new ListControl("fra", 1319, 55, new ListLayout(50), new ListStyle());
        iControl1 = ImageLoader.load("can_fre_nor_HDR");
		iControl2 = ImageLoader.load("can_fre_sel_HDR");
		iControl3 = ImageLoader.load("can_fre_nor_HDR");
		ImageSprite iControl4 = ImageLoader.load("can_fre_sel_HDR");
        // Sprites alternate normal and selected: slots one and three get the _nor image, slots two
        // and four the _sel image.
        languageSelectList.add(new Button("fra_CF", 774, 55, iControl1, iControl2, iControl3,iControl4)); 
      
        iControl1 = ImageLoader.load("fre_nor_HDR");
		iControl2 = ImageLoader.load("fre_sel_HDR");
		iControl3 = ImageLoader.load("fre_nor_HDR");
		iControl4 = ImageLoader.load("fre_sel_HDR");
        languageSelectList.add(new Button("fra_PF", 258, 51, iControl1, iControl2, iControl3,iControl4)); 

        
        // Each list is added to the screen as soon as it is filled, then the variable is pointed
        // at a new list.
        this.add(languageSelectList);
    
        languageSelectList= new ListControl("por", 1104, 53, new ListLayout(50), new ListStyle());
        iControl1 = ImageLoader.load("por_nor_HDR");
		iControl2 = ImageLoader.load("por_sel_HDR");
		iControl3 = ImageLoader.load("por_nor_HDR");
		iControl4 = ImageLoader.load("por_sel_HDR");
        languageSelectList.add(new Button("por_PP", 320, 51, iControl1, iControl2, iControl3,iControl4)); 
        
        iControl1 = ImageLoader.load("bra_por_nor_HDR");
		iControl2 = ImageLoader.load("bra_por_sel_HDR");
		iControl3 = ImageLoader.load("bra_por_nor_HDR");
		iControl4 = ImageLoader.load("bra_por_sel_HDR");
        languageSelectList.add(new Button("por_BP", 519, 52, iControl1, iControl2, iControl3,iControl4)); 


        this.add(languageSelectList);
    
        languageSelectList = new ListControl("spa", 944, 51, new ListLayout(50), new ListStyle());
        iControl1 = ImageLoader.load("spa_nor_HDR");
		iControl2 = ImageLoader.load("spa_sel_HDR");
		iControl3 = ImageLoader.load("spa_nor_HDR");
		iControl4 = ImageLoader.load("spa_sel_HDR");
        languageSelectList.add(new Button("spa_CS", 332, 47, iControl1, iControl2, iControl3,iControl4)); 
        
        iControl1 = ImageLoader.load("lam_spa_nor_HDR");
		iControl2 = ImageLoader.load("lam_spa_sel_HDR");
		iControl3 = ImageLoader.load("lam_spa_nor_HDR");
		iControl4 = ImageLoader.load("lam_spa_sel_HDR");
        languageSelectList.add(new Button("spa_LS", 240, 51, iControl1, iControl2, iControl3,iControl4)); 


        this.add(languageSelectList);
        
        languageSelectList = new ListControl("nld", 946, 43, new ListLayout(50), new ListStyle());
        iControl1 = ImageLoader.load("ned_dutch_nor_HDR");
		iControl2 = ImageLoader.load("ned_dutch_sel_HDR");
		iControl3 = ImageLoader.load("ned_dutch_nor_HDR");
		iControl4 = ImageLoader.load("ned_dutch_sel_HDR");
        languageSelectList.add(new Button("nld_DUM", 370, 43, iControl1, iControl2, iControl3,iControl4)); 

        iControl1 = ImageLoader.load("flem_dutch_nor_HDR");
		iControl2 = ImageLoader.load("flem_dutch_sel_HDR");
		iControl3 = ImageLoader.load("flem_dutch_nor_HDR");
		iControl4 = ImageLoader.load("flem_dutch_sel_HDR");
        languageSelectList.add(new Button("nld_FLE", 242, 43, iControl1, iControl2, iControl3,iControl4)); 
        
        this.add(languageSelectList);
        
        // zho is the only list with three entries: zho_TM, zho_SM and zho_CAN.
        languageSelectList = new ListControl("zho", 944, 53, new ListLayout(50), new ListStyle());
        iControl1 = ImageLoader.load("mandarin_nor_HDR");
		iControl2 = ImageLoader.load("mandarin_sel_HDR");
		iControl3 = ImageLoader.load("mandarin_nor_HDR");
		iControl4 = ImageLoader.load("mandarin_sel_HDR");
        languageSelectList.add(new Button("zho_TM", 128, 47, iControl1, iControl2, iControl3,iControl4)); 
        
        iControl1 = ImageLoader.load("chi_simp_nor_HDR");
		iControl2 = ImageLoader.load("chi_simp_sel_HDR");
		iControl3 = ImageLoader.load("chi_simp_nor_HDR");
		iControl4 = ImageLoader.load("chi_simp_sel_HDR");
        languageSelectList.add(new Button("zho_SM", 179, 50, iControl1, iControl2, iControl3,iControl4)); 
        
        iControl1 = ImageLoader.load("cantonese_nor_HDR");
		iControl2 = ImageLoader.load("cantonese_sel_HDR");
		iControl3 = ImageLoader.load("cantonese_nor_HDR");
		iControl4 = ImageLoader.load("cantonese_sel_HDR");
        languageSelectList.add(new Button("zho_CAN", 128, 48, iControl1, iControl2, iControl3,iControl4)); 
        
        this.add(languageSelectList);
        
        }catch(Exception o)
    	{
    		// A failed load ends init there; lists already added stay and the exception is only
    		// printed.
    		o.printStackTrace();
    	}
    }

    public String getId() 
    {
        return MenuRegistry.languageSelectMenuId;
    }
}
