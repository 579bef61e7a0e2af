/*
 * A ConfigException subtype whose one constructor passes its message to the superclass.
 */
package unnamed;

public class PropertyException extends ConfigException {
	public PropertyException(String message) {
		super(message);
	}
}
