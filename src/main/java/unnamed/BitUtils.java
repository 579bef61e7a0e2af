package unnamed;

public class BitUtils {
	// "eng", one ASCII byte per character, first character highest
	public static final int DEFAULT_LANG_CODE = ('e' << 16) | ('n' << 8) | 'g';

	// catalan is mapped to spanish, as DiscConfig.getLanguageFilePath does
	public static boolean parentalEd() {
		return true;
	}

	// basque is mapped to spanish, as DiscConfig.getLanguageFilePath does
	public static boolean parentalSpa() {
		return true;
	}
}
