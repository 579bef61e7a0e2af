package unnamed;

/**
 * error in a configuration or resource file
 */
public class ConfigException extends Exception {
	/**
	 * Message only; use the two-argument form to keep the cause.
	 */
	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
