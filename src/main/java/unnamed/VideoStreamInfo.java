package unnamed;

/**
 * The primary video stream of a play item.
 */
public class VideoStreamInfo {

	// 1 = movie, 2/3 = slideshow
	public byte application_type = 1;
	/**
	 * Both flags default to false, and application_type defaults to 1.
	 */
	public boolean isHDR;
	// standard definition video
	public boolean isSD;
}
