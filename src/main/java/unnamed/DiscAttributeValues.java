/*
 * Holds five disc attribute flags as shared, mutable static strings, each starting as "-", and
 * turns each into a byte code through its own getter: "-" gives 0, "N" gives 1, "Y" gives 2 and
 * any other value gives 3.
 */
package unnamed;

/**
 * Define the values of the Disc Attributes
 */
public class DiscAttributeValues implements EventController {
    /**
     * Public and non-final, so any code can change it, and each getter reads the current value on
     * every call; a null here yields code 3 because equals is called on the literals.
     */
    public static String Rental = "-";
    public static String Single = "-";
    public static String Exclusive = "-";
    public static String Forced = "-";
    public static String SpecialFeatures = "-";


    /**
     * Matching is exact and case-sensitive, so "y" or "yes" falls through to 3, the same code as
     * any unknown value.
     */
    protected static byte getRental() {
        if ("-".equals(Rental))
            return 0;
        else if ("N".equals(Rental))
            return 1;
        else if ("Y".equals(Rental))
            return 2;
        else
            return 3;
    }

    protected static byte getSingle() {
        if ("-".equals(Single))
            return 0;
        else if ("N".equals(Single))
            return 1;
        else if ("Y".equals(Single))
            return 2;
        else
            return 3;
    }

    protected static byte getExclusive() {
        if ("-".equals(Exclusive))
            return 0;
        else if ("N".equals(Exclusive))
            return 1;
        else if ("Y".equals(Exclusive))
            return 2;
        else
            return 3;
    }

    protected static byte getForced() {
        if ("-".equals(Forced))
            return 0;
        else if ("N".equals(Forced))
            return 1;
        else if ("Y".equals(Forced))
            return 2;
        else
            return 3;
    }

    protected static byte getSpecialFeatures() {
        if ("-".equals(SpecialFeatures))
            return 0;
        else if ("N".equals(SpecialFeatures))
            return 1;
        else if ("Y".equals(SpecialFeatures))
            return 2;
        else
            return 3;
    }
}
