/*
 * Holds only int constants. Several names share one value: modeTwo, modeTwoB, modeTwoC and
 * modeTwoD are all 2, modeOne and modeOneB are 1, and both masks are 0xffff.
 */
package unnamed;

public class PlaybackCodes {

    static public final int maxIndexA = 63;

    static public final int maxIndexB = 64;

    static public final int sizeLimit = 88;

    static public final int modeTwo = 2;

    static public final int modeTwoB = 2;

    static public final int modeTwoC = 2;

    static public final int modeZero = 0;

    static public final int modeOne = 1;

    static public final int modeOneB = 1;

    static public final int modeTwoD = 2;

    static public final int modeThree = 3;

    /**
     * 0xffff is 65535, the value with the low 16 bits set.
     */
    static public final int maskMax = 0xffff;

    static public final int codeSixtyFive = 65;

    static public final int maskMaxB = 0xffff;

}
