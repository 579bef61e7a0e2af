/*
 * Forwards its seven arguments unchanged to JpnStreamState.initializeJPN and returns that call's
 * StreamInfoRecord, adding no logic.
 */
package unnamed;

public class JapaneseSupport {
	public static StreamInfoRecord initializeJPN(String audioLang, String subLang, SubtitleState mainFeature, boolean subFlag, String subSetting, String subType, String audioCodec) {
		return JpnStreamState.initializeJPN(audioLang, subLang, mainFeature, subFlag, subSetting, subType, audioCodec);
	}
}
