/*
 * An empty subclass: every member comes from ForcedTrailersMenu, and none is added.
 */
package unnamed;

public class SpecialFeaturesModel extends ForcedTrailersMenu {
}
