package unnamed;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * an audio or subtitle stream of a playlist, or the stream a menu button stands for
 */
public class StreamInfo implements Serializable {
	public int number;
	public String name;
	public String language;
	public String streamType;
	public String streamLanguageRegion;
	public String commentaryType;

	public StreamInfo() {
	}

	/**
	 * a stream named by a menu button id ("eng_AC3_", "fra_SDLG_", "eng_US_ADES_"): the tokens after the
	 * language give type, region and commentary type; the others go to setting()
	 */
	protected StreamInfo(String name, String language, String defaultType) {
		this.name = name;
		this.language = language;
		this.streamType = defaultType;
		this.streamLanguageRegion = "DM";
		StreamTokenClassifier tokens = StreamTokenClassifier.getInstance();
		StringTokenizer st = new StringTokenizer(name, "_", false);
		if (st.hasMoreTokens())
			st.nextToken();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (tokens.isStreamType(token))
				streamType = token;
			else if (tokens.isRegion(token))
				streamLanguageRegion = token;
			else if (tokens.isCommentaryType(token))
				commentaryType = token;
			else
				setting(token);
		}
	}

	protected void setting(String token) {
	}
}
