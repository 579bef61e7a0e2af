/*
 * An empty subclass: every member comes from ChapterSelectionScreen, and none is added.
 */
package unnamed;

public class SubtitleMenuModel extends ChapterSelectionScreen {
}
