/*
 * Subclass of TimelineController2 that adds no members of its own.
 */
package unnamed;

public class AudioMenuModel extends TimelineController2 {
}
