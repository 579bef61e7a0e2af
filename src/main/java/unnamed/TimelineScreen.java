/*
 * An empty subclass: every member comes from ResumeConfirmScreen, and none is added.
 */
package unnamed;

public class TimelineScreen extends ResumeConfirmScreen {
}
