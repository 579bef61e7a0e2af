/*
 * Declares no members of its own; everything it has comes from GlobalConfig.
 */
package unnamed;

public class Platform extends GlobalConfig {
}
