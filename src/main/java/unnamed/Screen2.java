/*
 * An abstract MenuScreen with no members of its own; only subclasses can be instantiated.
 */
package unnamed;

public abstract class Screen2 extends MenuScreen {
}
