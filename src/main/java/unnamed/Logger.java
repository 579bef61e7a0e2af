package unnamed;

import java.io.File;

/**
 * console logger; a message is printed when its level is at least GlobalConfig.minLogLevel
 */
public class Logger {
	private static final int DEBUG = 0;
	private static final int DEFAULT = 10;
	private static final int INFO = 20;

	public static void log(String msg) {
		log(msg, DEFAULT);
	}

	public static void log(String msg, int level) {
		if (level >= GlobalConfig.minLogLevel) {
			System.out.println(msg);
		}
	}

	public static void debug(String msg) {
		log(msg, DEBUG);
	}

	public static void info(String msg) {
		log(msg, INFO);
	}

	public static void logError(String msg) {
		System.err.println(msg);
	}

	public static void logWithCode(String msg, int level) {
		log(msg, level);
	}

	public static void progress(String msg, int level) {
		log(msg, level);
	}

	public static void setLevel(int level) {
		GlobalConfig.minLogLevel = level;
	}

	// creates the directory if it does not exist
	public static void prepareDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			logError("cannot create directory " + path);
		}
	}
}
