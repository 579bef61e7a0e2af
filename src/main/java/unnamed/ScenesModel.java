/*
 * Adds no members to SubtitleMenu; it only gives that type another name.
 */
package unnamed;

public class ScenesModel extends SubtitleMenu {
}
