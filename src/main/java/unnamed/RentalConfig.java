/*
 * Adds no members to DiscAttributes; it only gives that type another name.
 */
package unnamed;

public class RentalConfig extends DiscAttributes {
}
