/*
 * A subtitle stream that keeps the setting token of its name, such as SDH or FOR, with type SDLG
 * and setting NOR by default.
 */
package unnamed;

public class SubtitleStream extends StreamInfo {
	public String subtitleStreamSetting;
	public boolean isForcedOnly;

	public SubtitleStream() {
	}

	public SubtitleStream(String name, String language) {
		super(name, language, "SDLG");
		// NOR fills in only when setting() found no setting token.
		if (subtitleStreamSetting == null)
			subtitleStreamSetting = "NOR";
	}

	protected void setting(String token) {
		if (StreamTokenClassifier.getInstance().isSubtitleSetting(token))
			subtitleStreamSetting = token;
	}
}
