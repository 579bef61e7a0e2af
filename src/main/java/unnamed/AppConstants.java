/*
 * Abstract subclass of MenuIds that adds no members of its own.
 */
package unnamed;

public abstract class AppConstants extends MenuIds {
}
