/*
 * Audio stream entry. The named constructor defaults the codec to AC3, and setting replaces it
 * with any token the classifier accepts as an audio codec.
 */
package unnamed;

public class AudioStream extends StreamInfo {
	public String audioCodecType;

	public AudioStream() {
	}

	public AudioStream(String name, String language) {
		super(name, language, "ADLG");
		if (audioCodecType == null)
			audioCodecType = "AC3";
	}

	protected void setting(String token) {
		if (StreamTokenClassifier.getInstance().isAudioCodec(token))
			audioCodecType = token;
	}
}
