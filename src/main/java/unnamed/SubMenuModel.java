/*
 * An empty subclass: every member comes from SpecialFeaturesMenu, and none is added.
 */
package unnamed;

public class SubMenuModel extends SpecialFeaturesMenu {
}
