/*
 * An empty subclass: every member comes from AppContext, and none is added.
 */
package unnamed;

public class ScreenManager extends AppContext {
}
