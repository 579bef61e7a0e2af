/*
 * Mutable record of one stream's path, type, language, codec, track id and flags.
 */
package unnamed;

public class StreamInfoRecord{
	
	public String streamPath;
	public String streamType;
	public boolean isDefault;
	public String languageName;
	public String codecName;
	public String trackId;
	public boolean isJPNStreamInitDone;
	
}
