package unnamed;

public class BitUtils {
	// "eng", one ASCII byte per character, first character highest
	public static final int DEFAULT_LANG_CODE = ('e' << 16) | ('n' << 8) | 'g';
}
