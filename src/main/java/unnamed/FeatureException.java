/*
 * A ConfigException subtype whose single constructor hands its message unchanged to
 * ConfigException.
 */
package unnamed;

public class FeatureException extends ConfigException {
	public FeatureException(String message) {
		super(message);
	}
}
