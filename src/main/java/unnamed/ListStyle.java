package unnamed;

/**
 * a transition without animation (another name of NullTransition)
 */
public class ListStyle extends NullTransition {
}
