/*
 * An empty subclass: every member comes from ResumeMenu, and none is added.
 */
package unnamed;

public class TimelineModel extends ResumeMenu {
}
