/*
 * Abstract subclass of AbstractMenuController that adds no members of its own.
 */
package unnamed;

public abstract class BaseScreen extends AbstractMenuController {
}
