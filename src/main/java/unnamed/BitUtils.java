package unnamed;

import java.util.Locale;

public class BitUtils {
	// the player's language, the PC's (Java's default locale, ISO 639-2: "eng", "fra" ...), one ASCII byte per character, first character highest
	private static final String LANG = Locale.getDefault().getISO3Language();
	public static final int DEFAULT_LANG_CODE = (LANG.charAt(0) << 16) | (LANG.charAt(1) << 8) | LANG.charAt(2);
}
