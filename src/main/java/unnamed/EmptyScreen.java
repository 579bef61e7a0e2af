/*
 * Layout whose layout() positions no controls, since its body is empty.
 */
package unnamed;

public class EmptyScreen extends PresentationLayout {

    public void layout() {
    }
}
