/*
 * Lazily created single instance over the player-register base. The language accessors pass the
 * flag through to the PSR 18, 16 and 17 code readers.
 */
package unnamed;

/**
 * The player registers, with the language names DiscConfig uses.
 */
public class CacheManager extends PlayerRegisters2 {

	private static CacheManager instance;

	public static CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public String getMenuLanguageCode(boolean flag) {
		return getPsr18Code(flag);
	}

	public String getAudioLanguageCode(boolean flag) {
		return getPsr16Code(flag);
	}

	public String getSubtitleLanguageCode(boolean flag) {
		return getPsr17Code(flag);
	}
}
