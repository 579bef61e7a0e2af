/*
 * Subclass of FoxAnimLayout that adds no members of its own.
 */
package unnamed;

public class AnimLayout extends FoxAnimLayout {
}
