package unnamed;

/**
 * Illegal storage file name (thrown where no checked exception is declared).
 */
public class LocatorException extends RuntimeException {

	public LocatorException(String message) {
		super(message);
	}
}
