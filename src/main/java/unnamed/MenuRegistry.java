/*
 * Registers each menu screen with a layout and a model, then gives four of the screens the
 * first-tier menu as their parent. Parent linking has to come after every registration because it
 * finds the first-tier menu by id. That lookup goes through AppContext.getInstance() rather than
 * the context argument, so it only sees these registrations when the singleton is the same
 * registry that was passed in.
 */
package unnamed;

public abstract class MenuRegistry {
	
	/**
	 * These hold the same strings as the MenuIds fields of the same names.
	 */
	public static String firstTierMenuId = "firstTierMenu"; 
	public static String specialFeaturesMenuId = "specialFeaturesMenu";
	public static String resumeMenuId = "resumeMenu";
	public static String timelineMenuId = "timeline";
	public static String scenesTimelineId = "scenesTimeline";
	public static String audioMenuId = "audioMenu";
	public static String subtitleMenuId = "subtitleMenu";
	public static String forcedTrailersMenuId = "forcedTrailersMenu";
	public static String playbackMenuId = "playbackMenu";
	public static String languageSelectMenuId = "languageselect";
	
	/**
	 * Each registerMenu call passes a screen, then its layout, then its model.
	 */
	public static void registerMenus(AppContext context) {
		
		context.registerMenu(new FirstMenuScreen(),
                    new MainMenuLayout(),
                    new FirstMenuModel());

    // This screen is kept in a local so its parent can be set once the first-tier menu can be
    // looked up.
    MenuScreen specialFeaturesMenu2 = new SpecialFeaturesMenu2();
		context.registerMenu(specialFeaturesMenu2,
                    new SpecialFeaturesScreen2(),
                    new SubMenuModel());

		context.registerMenu(new TimelineScreen(),
                    new ResumeLayout(),
                    new TimelineModel());

		context.registerMenu(new TimelineMenu(),
                    new FeatureTimelineScreen(),
                    new AudioMenuModel());

    MenuScreen timelineScene = new TimelineScene();
		context.registerMenu( timelineScene,
                     new SceneListScreen(),
                     new SubtitleMenuModel());


    MenuScreen audioListScreen = new AudioListScreen();
    context.registerMenu(audioListScreen,
                  new AudioMenuLayout(),
                  new ResumeMenuModel());

    MenuScreen subtitleMenu2 = new SubtitleMenu2();
		context.registerMenu(subtitleMenu2,
                    new SubtitleScreen(),
                    new ScenesModel());

		context.registerMenu(new SpecialFeaturesScreen(),
                    new PopupMenuLayout(),
                    new SpecialFeaturesModel());

    context.registerMenu(new ExtrasScreen(),
            new OsiLayout(),
            new ExtrasModel());

    context.registerMenu(new LanguageSelectScreen(),
            new SubtitleLanguageLayout(),
            new LanguageSelectModel());

    // Looks up the menu registered under "firstTierMenu". This only works if one of the screens
    // above used that id.
    MenuScreen firstTierMenu = AppContext.getInstance().getMenu(MenuRegistry.firstTierMenuId);
    // Only these four screens get a parent from this method; the other screens registered here get
    // none.
    specialFeaturesMenu2.setParentMenu(firstTierMenu);
    timelineScene.setParentMenu(firstTierMenu);
    audioListScreen.setParentMenu(firstTierMenu);
    subtitleMenu2.setParentMenu(firstTierMenu);
	}

}
