package unnamed;

/**
 * Timing and text helpers: the waits that let a sound or an animation finish, media time formatting.
 */
public class SoundPlayer {

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static void play(long ms) {
		sleep(ms);
	}

	public static void delay(long ms) {
		sleep(ms);
	}

	public static void pause(long ms) {
		sleep(ms);
	}

	public static void waitFor(long ms) {
		sleep(ms);
	}

	public static void playTone(long ms) {
		sleep(ms);
	}

	/**
	 * Formats a media time in nanoseconds as HH:MM:SS.
	 */
	public static String formatTime(long nanos, boolean flag) {
		long seconds = nanos > 0 ? nanos / 1000000000L : 0;
		return twoDigits(seconds / 3600) + ":" + twoDigits((seconds / 60) % 60) + ":" + twoDigits(seconds % 60);
	}

	private static String twoDigits(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String replace(String s, String from, String to) {
		StringBuffer buffer = new StringBuffer();
		int start = 0;
		int index;
		while ((index = s.indexOf(from, start)) >= 0) {
			buffer.append(s.substring(start, index)).append(to);
			start = index + from.length();
		}
		return buffer.append(s.substring(start)).toString();
	}

	/**
	 * Base name of the resume files of a disc.
	 */
	public static String fileNameFor(String discId) {
		return discId != null ? discId : "resume";
	}
}
