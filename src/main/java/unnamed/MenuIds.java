/*
 * Public static string ids for menus and timelines, named per screen; the fields are not final, so
 * any code can reassign them. Each of the ten ids declared in MenuRegistry has the same string
 * here, so changing one side alone would make the two disagree.
 */
package unnamed;

public abstract class MenuIds {
    /**
     * Value is all lowercase, unlike the camel-case ids around it.
     */
    public static String languageSelectMenuId = "languageselect";
    public static String bookmarksTimelineId = "bookmarksTimeline";
    public static String playbackMenuId = "playbackMenu";
    public static String extrasMenuId = "extrasMenu";
    public static String commMenuId = "commMenu";
    public static String resumeMenuId = "resumeMenu";
    public static String vamTimelineId = "vamTimeline";
    public static String firstTierMenuId = "firstTierMenu";
    /**
     * Value capitalizes the D, unlike the field name.
     */
    public static String sdWarningPopupMenuId = "sDWarningPopupMenu";
    public static String setupMenuId = "setupMenu";
    public static String searchMenuId = "searchMenu";
    public static String audioMenuId = "audioMenu";
    public static String timelineMenuId = "timeline";
    public static String subtitleMenuId = "subtitleMenu";
    public static String scenesTimelineId = "scenesTimeline";
    public static String liveExtrasId = "liveExtras";
    public static String specialFeaturesMenuId = "specialFeaturesMenu";
    public static String commSubsMenuId = "commSubsMenu";
    public static String forcedTrailersMenuId = "forcedTrailersMenu";
    /**
     * Value puts an underscore before the 2.
     */
    public static String specialFeaturesMenu2Id = "specialFeaturesMenu_2";
}
