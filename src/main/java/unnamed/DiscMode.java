/*
 * A DiscAttributes subtype with no members, so it behaves exactly as DiscAttributes.
 */
package unnamed;

public class DiscMode extends DiscAttributes {
}
