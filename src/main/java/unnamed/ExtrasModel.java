/*
 * A PlaybackMenuController subtype that adds no members or behavior of its own.
 */
package unnamed;

public class ExtrasModel extends PlaybackMenuController {
}
