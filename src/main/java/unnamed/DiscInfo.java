/*
 * A DiscAttributes subtype that adds no members or behavior of its own.
 */
package unnamed;

public class DiscInfo extends DiscAttributes {
}
