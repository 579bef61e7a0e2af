/*
 * An interface that extends ContentHandler and declares no further methods.
 */
package unnamed;

public interface DocumentListener extends ContentHandler {
}
