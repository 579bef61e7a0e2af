/*
 * Adds no members to AudioMenu; it only gives that type another name.
 */
package unnamed;

public class ResumeMenuModel extends AudioMenu {
}
