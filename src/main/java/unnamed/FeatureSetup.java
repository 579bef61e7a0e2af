/*
 * Configures this disc on top of DiscConfig: init forces UHD mode and sound loading on,
 * getInstance hands out one shared instance, and initPlaylistMaps first resets the forced-trailer
 * map and then registers the automatic-play playlists.
 */
package unnamed;

import java.util.HashMap;

public class FeatureSetup extends DiscConfig {

	public boolean HasSpecialFeatures = true;

	public void init() {
		super.init();
		final boolean isUHDBD_LiteMode = true;
		// The flag is a final local set to true, so this branch always runs.
		if (isUHDBD_LiteMode) {
			// LIVE UHD BD
			GlobalConfig.IS_UHD_DISC = true;
			BDLiteMode = false;
			Menus_TEXT = false;
		}

		/*
		 * Load sounds only when not in BD Lite mode
		 */
		GlobalConfig.LOAD_SOUND_BDMV = !isBD_LiteMode();

	}

	/**
	 * Forces BDLiteMode to false and always returns false, so init always sets LOAD_SOUND_BDMV to
	 * true.
	 */
	private boolean isBD_LiteMode() {
		BDLiteMode = false;
		return false;
	}

	public static void initPlaylistMaps() {

		buildForcedTrailers();

		addVAMsToAutoPlayVAMs();

	}

	public String getLoadingResourcesLanguage() {
		return super.getLoadingResourcesLanguage();
	}

	/**
	 * Lazily creates the instance and caches it in templateConfig, returning the same object on
	 * every later call.
	 */
	public static DiscConfig getInstance() {
		if (templateConfig == null) {
			templateConfig = new FeatureSetup();
		}
		return templateConfig;
	}

	public static void addVAMsToAutoPlayVAMs() {

		MenuPlaybackHelper.addRecentPlaylist("SF_01_Inside_The_F1_The_Movie_Table_Read"); //$NON-NLS-1$
		MenuPlaybackHelper.addRecentPlaylist("SF_02_The_Anatomy_Of_A_Crash"); //$NON-NLS-1$


		MenuPlaybackHelper.addRecentPlaylist("SF_03_Getting_Up_To_Speed"); //$NON-NLS-1$
		MenuPlaybackHelper.addRecentPlaylist("SF_04_APXGP_Innovations"); //$NON-NLS-1$
		MenuPlaybackHelper.addRecentPlaylist("SF_05_Making_It_To_Silverstone"); //$NON-NLS-1$

		MenuPlaybackHelper.addRecentPlaylist("SF_06_Lewis_Hamilton_Producer"); //$NON-NLS-1$

		MenuPlaybackHelper.addRecentPlaylist("SF_07_APXGP_Sets_And_Locations_Around_The_World"); //$NON-NLS-1$
		MenuPlaybackHelper.addRecentPlaylist("SF_08_APXGP_And_F1_How_It_Was_Filmed"); //$NON-NLS-1$
		MenuPlaybackHelper.addRecentPlaylist("SF_09_Sound_Of_Speed"); //$NON-NLS-1$

	}

	public static void addForcedTrailers(String DISC_NAME) {

	}

	public static HashMap buildForcedTrailers() {

		String DISC_NAME = ""; //$NON-NLS-1$

		if (DiscConfig.forcedTrailersMap == null) {

			DiscConfig.forcedTrailersMap = new HashMap();
		}

		DiscConfig.forcedTrailersMap.clear();

		// addForcedTrailers has an empty body, so after the clear the shared map is returned
		// empty.
		addForcedTrailers(DISC_NAME);

		return DiscConfig.forcedTrailersMap;

	}
}
