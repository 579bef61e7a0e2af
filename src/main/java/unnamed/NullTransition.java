/*
 * A Transition that does nothing: applying it leaves both controls untouched, and its speed is
 * ignored and reported as 0.
 */
package unnamed;

import java.awt.Rectangle;

public class NullTransition implements Transition
{
    public void applyTransition(Rectangle bounds, Control oldLabel, Control newLabel, Layout layout) {}
    public void setTransitionSpeed(float speed) {}
    public float getTransitionSpeed() { return 0.0F; }
    public void endTransition() {}
}
