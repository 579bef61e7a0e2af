package unnamed;

import java.io.IOException;

/**
 * Storage device not ready or file not reachable.
 */
public class FileLocationException extends IOException {

	public FileLocationException(String message) {
		super(message);
	}
}
