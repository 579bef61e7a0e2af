/*
 * Reloads playlists with a suffix taken from the current menu language, then refreshes the feature
 * type.
 */
package unnamed;

public class MenuLanguage {

    public static void reloadMenuLanguage() {
    	String lan="";

        // Only "_jpn" picks the "_JPN" suffix.
        if ("_jpn".equals(DiscConfig.currentLoadedMenuLanguage))
        	lan+="_JPN";

        PlaylistManager.getInstance().reloadPlaylists(lan);
        MenuPlaybackHelper.updateFeatureType();
    }
}
