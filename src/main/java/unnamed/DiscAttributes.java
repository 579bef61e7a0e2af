/*
 * Exposes the disc attribute codes and yes/no tests publicly by delegating to the static strings
 * and protected getters of DiscAttributeValues, so both views read the same current values.
 */
package unnamed;

/**
 * Allow Xlet getters for the Disc attributes, instead of direct access
 */

public class DiscAttributes
        implements EventController {
    public static DiscAttributeValues Type;

    /**
     * Returns the 0 to 3 code computed by DiscAttributeValues, for example 2 when the field holds
     * "Y".
     */
    public static byte getRental() {
        return DiscAttributeValues.getRental();
    }

    public static byte getSingle() {
        return DiscAttributeValues.getSingle();
    }

    public static byte getExclusive() {
        return DiscAttributeValues.getExclusive();
    }

    public static byte getForced() {
        return DiscAttributeValues.getForced();
    }

    public static byte getSpecialFeatures() {
        return DiscAttributeValues.getSpecialFeatures();
    }


    /**
     * True only for the exact string "Y"; "N", "-", "y" and null all give false, so this matches
     * getRental() returning 2.
     */
    public static boolean isRental() {
        return "Y".equals(DiscAttributeValues.Rental);
    }


    public static boolean isSingle() {
        return "Y".equals(DiscAttributeValues.Single);
    }


    public static boolean isExclusive() {
        return "Y".equals(DiscAttributeValues.Exclusive);
    }

    public static boolean isForced() {
        return "Y".equals(DiscAttributeValues.Forced);
    }

    public static boolean hasSpecialFeatures() {
        return "Y".equals(DiscAttributeValues.SpecialFeatures);
    }


}
