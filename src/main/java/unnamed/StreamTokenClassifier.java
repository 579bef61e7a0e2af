/*
 * Sorts the tokens of stream names by looking each one up in fixed sets. A token that is in no set
 * and is fully upper case counts as a commentary type. Several methods are only other names for
 * the same four checks.
 */
package unnamed;

/**
 * classifies the tokens that follow the language in stream names and menu button ids
 */
public class StreamTokenClassifier {
	/**
	 * Each set begins and ends with a space so that in() matches whole tokens only. "AD" is not
	 * found, because " AD " is absent even though "ADLG" contains it.
	 */
	private static final String STREAM_TYPES = " ADLG ACOM ATRI ADES SDLG SCOM STRI ";
	private static final String SUBTITLE_SETTINGS = " NOR TXT SDH DUB FOR ";
	private static final String AUDIO_CODECS = " AC3 DTS MLP ";
	private static final String REGIONS = " DM US UK CF PF LS CS BP PP SM TM TC CAN FLE DUM ";

	private static StreamTokenClassifier instance;

	public static StreamTokenClassifier getInstance() {
		if (instance == null)
			instance = new StreamTokenClassifier();
		return instance;
	}

	/**
	 * A null or empty token is never in any set.
	 */
	private static boolean in(String set, String token) {
		return token != null && token.length() > 0 && set.indexOf(" " + token + " ") >= 0;
	}

	public boolean isStreamType(String token) {
		return in(STREAM_TYPES, token);
	}

	public boolean isSettingType(String token) {
		return isStreamType(token);
	}

	public boolean isSubtitleSetting(String token) {
		return in(SUBTITLE_SETTINGS, token);
	}

	public boolean isAudioCodec(String token) {
		return in(AUDIO_CODECS, token);
	}

	public boolean isCodec(String token) {
		return isAudioCodec(token);
	}

	public boolean isRegion(String token) {
		return in(REGIONS, token);
	}

	public boolean isRegionCode(String token) {
		return isRegion(token);
	}

	public boolean isKnownRegion(String token) {
		return isRegion(token);
	}

	// commentary types are disc specific: any other upper-case label
	public boolean isCommentaryType(String token) {
		// A token with lower-case letters or surrounding spaces is rejected, so "DIR" passes while
		// "Dir" fails. Digit-only tokens such as "2" equal their upper case and also pass unless
		// listed.
		if (token == null || token.length() == 0 || !token.equals(token.toUpperCase()) || !token.equals(token.trim()))
			return false;
		return !isStreamType(token) && !isSubtitleSetting(token) && !isAudioCodec(token) && !isRegion(token);
	}
}
