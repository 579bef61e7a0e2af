/*
 * Maps typed values onto numbered player general purpose registers, all accessed through one
 * CacheManager instance held in a static field. Single-register getters narrow by casting, so they
 * return only the low 8, 16 or 32 bits of what the register holds, while two long accessors split
 * a 64-bit value across the pairs 523/524 and 542/543. Boolean flags are written as 1 or 0 and
 * read back as true for any value except 0 and -1. readKeyHex and writeKeyHex move a hex key
 * across registers 500 to 503, eight hex digits per register.
 */
package unnamed;

/**
 * This class reads and writes the player's general purpose registers (GPRs).
 */
public class PlayerRegisters {

    /**
     * Fetched once when the class initializes and shared by every accessor, so all reads and
     * writes here go to the same CacheManager object.
     */
    private static CacheManager registers = CacheManager.getInstance();

    // Reads registers 500 to 503 as one hex string of 8 digits each.
    // Returns "-1" if any of the registers holds -1.
    public static String readKeyHex() {
        // Starts empty so the four 8-digit parts are appended in order, register 500 first;
        // registers holding 1, 0xff, 0 and 0x10 give "00000001000000ff0000000000000010".
        String key = "";
        for (int i = 0; i < 4; i++) {
            long value = registers.getGPR(500 + i);
            // Checked per register before appending, so a -1 in any of the four discards the
            // digits already built and returns the marker instead of a partial key.
            if (value == -1) {
                return "-1";
            }
            // padHex only adds leading zeros, so 0x1a becomes "0000001a", while a negative value
            // other than -1 gives 16 digits from Long.toHexString and is appended at that length.
            key += padHex((Long.toHexString(value)), 8);
        }
        return key;
    }

    // Writes the hex string in 8 digit parts, from its end, into registers 503 down to 500;
    // registers left over are set to 0.
    public static void writeKeyHex(String hex) {
        // A null key leaves all four registers as they were, unlike an empty string, for which the
        // loop never runs and all four are cleared to 0.
        if (hex == null) {
            return;
        }
        // i is the register offset written next; it starts at 3 because digits are taken from the
        // end of the string, so the last eight digits land in register 503.
        int i = 3;
        for (int startIndex = hex.length(); startIndex > 0; startIndex -= 8) {
            // Math.max lets the leftmost part be shorter than eight digits: for "0123456789ab" the
            // first pass takes "456789ab" into register 503 and the second takes "0123" into
            // register 502.
            String substring = hex.substring(Math.max(startIndex - 8, 0), startIndex);
            long signed = DiscVersion.hexToUnsignedInt(substring);
            registers.setGPR(500 + i, signed);
            i--;
        }
        // Clears the registers the key did not reach, so in the 12-digit example registers 501 and
        // 500 are set to 0 and no digits from an earlier, longer key remain.
        while (i >= 0) {
            registers.setGPR(500 + i, 0L);
            i--;
        }

    }

    /**
     * The narrowing cast keeps only the low 8 bits, so a register holding 300 reads as 44 and one
     * holding 200 reads as -56.
     */
    public static byte getByteReg506() {
        return (byte) registers.getGPR(506);
    }

    /**
     * The byte is widened with its sign before storing, so (byte) -1 is written as -1, not 255.
     */
    public static void setByteReg506(byte value) {
        registers.setGPR(506, value);
    }

    /**
     * Keeps the low 32 bits of whatever the register holds.
     */
    public static int getIntReg507() {
        return (int) registers.getGPR(507);
    }

    public static void setIntReg507(int value) {
        registers.setGPR(507, value);
    }

    public static int getIntReg508() {
        return (int) registers.getGPR(508);
    }

    public static void setIntReg508(int value) {
        registers.setGPR(508, value);
    }

    /**
     * The int cast means only the low 32 bits decide the result; -1 is treated the same as 0, and
     * any other nonzero value such as 2 counts as true.
     */
    public static boolean getFlagReg509() {
        int value = (int) registers.getGPR(509);
        return (value != 0) && (value != -1);
    }

    /**
     * Writes exactly 1 for true and 0 for false, although the getter also accepts other nonzero
     * values as true.
     */
    public static void setFlagReg509(boolean value) {
        registers.setGPR(509, value ? 1 : 0);
    }

    public static boolean getFlagReg510() {
        int value = (int) registers.getGPR(510);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg510(boolean value) {
        registers.setGPR(510, value ? 1 : 0);
    }

    public static boolean getFlagReg511() {
        int value = (int) registers.getGPR(511);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg511(boolean value) {
        registers.setGPR(511, value ? 1 : 0);
    }

    public static boolean getFlagReg512() {
        int value = (int) registers.getGPR(512);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg512(boolean value) {
        registers.setGPR(512, value ? 1 : 0);
    }

    public static boolean getFlagReg513() {
        int value = (int) registers.getGPR(513);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg513(boolean value) {
        registers.setGPR(513, value ? 1 : 0);
    }

    public static boolean getFlagReg514() {
        int value = (int) registers.getGPR(514);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg514(boolean value) {
        registers.setGPR(514, value ? 1 : 0);
    }

    public static boolean getFlagReg515() {
        int value = (int) registers.getGPR(515);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg515(boolean value) {
        registers.setGPR(515, value ? 1 : 0);
    }

    public static boolean getFlagReg516() {
        int value = (int) registers.getGPR(516);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg516(boolean value) {
        registers.setGPR(516, value ? 1 : 0);
    }

    public static boolean getFlagReg517() {
        int value = (int) registers.getGPR(517);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg517(boolean value) {
        registers.setGPR(517, value ? 1 : 0);
    }

    public static boolean getFlagReg520() {
        int value = (int) registers.getGPR(520);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg520(boolean value) {
        registers.setGPR(520, value ? 1 : 0);
    }

    public static boolean getFlagReg518() {
        int value = (int) registers.getGPR(518);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg518(boolean value) {
        registers.setGPR(518, value ? 1 : 0);
    }

    /**
     * Register 519 is written as an int by setIntReg519 but read through a byte cast, so only
     * values from -128 to 127 read back as stored; a stored 200 reads as -56.
     */
    public static byte getByteReg519() {
        return (byte) registers.getGPR(519);
    }

    public static void setIntReg519(int value) {
        registers.setGPR(519, value);
    }

    public static boolean getFlagReg558() {
        int value = (int) registers.getGPR(558);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg558(boolean value) {
        registers.setGPR(558, value ? 1 : 0);
    }

    public static byte getByteReg521() {
        return (byte) registers.getGPR(521);
    }

    public static void setByteReg521(byte value) {
        registers.setGPR(521, value);
    }

    /**
     * Keeps the low 16 bits, so a stored 70000 reads as 4464.
     */
    public static short getShortReg522() {
        return (short) registers.getGPR(522);
    }

    public static void setShortReg522(short value) {
        registers.setGPR(522, value);
    }

    /**
     * Register 523 supplies the low half, masked after widening so its sign bits cannot spill into
     * the top; register 524 is shifted left by 32 and OR'd in as the high half.
     */
    public static long getLongReg523() {
        long result = ((long) registers.getGPR(523) & 0xffffffffL) | (registers.getGPR(524) << 32);
        return result;
    }

    /**
     * The int cast keeps the low 32 bits for 523 and the arithmetic shift moves the high 32 bits
     * into 524, so 0x100000002L writes 2 to 523 and 1 to 524.
     */
    public static void setLongReg523(long value) {
        registers.setGPR(523, ((int) value));
        registers.setGPR(524, ((int) (value >> 32)));
    }

    public static boolean getFlagReg525() {
        int value = (int) registers.getGPR(525);
        return value != 0 && value != -1;
    }

    public static void setFlagReg525(boolean value) {
        registers.setGPR(525, (value ? 1 : 0));
    }

    public static boolean getFlagReg526() {
        int value = (int) registers.getGPR(526);
        return value != 0 && value != -1;
    }

    public static void setFlagReg526(boolean value) {
        registers.setGPR(526, value ? 1 : 0);
    }

    public static byte getByteReg527() {
        return (byte) registers.getGPR(527);
    }

    public static void setByteReg527(byte value) {
        registers.setGPR(527, value);
    }

    public static byte getByteReg528() {
        return (byte) registers.getGPR(528);
    }

    public static void setByteReg528(byte value) {
        registers.setGPR(528, value);
    }

    public static boolean getFlagReg529() {
        int value = (int) registers.getGPR(529);
        return value != 0 && value != -1;
    }

    public static void setFlagReg529(boolean value) {
        registers.setGPR(529, value ? 1 : 0);
    }

    public static byte getByteReg530() {
        return (byte) registers.getGPR(530);
    }

    public static void setByteReg530(byte value) {
        registers.setGPR(530, value);
    }

    public static boolean getFlagReg531() {
        int value = (int) registers.getGPR(531);
        return value != 0 && value != -1;
    }

    public static void setFlagReg531(boolean value) {
        registers.setGPR(531, value ? 1 : 0);
    }

    public static int getIntReg532() {
        return (int) registers.getGPR(532);
    }

    public static void setIntReg532(int value) {
        registers.setGPR(532, value);
    }

    public static boolean getFlagReg533() {
        int value = (int) registers.getGPR(533);
        return value != 0 && value != -1;
    }

    public static void setFlagReg533(boolean value) {
        registers.setGPR(533, value ? 1 : 0);
    }

    public static int getIntReg534() {
        return (int) registers.getGPR(534);
    }

    public static void setIntReg534(int value) {
        registers.setGPR(534, value);
    }

    public static byte getByteReg535() {
        return (byte) registers.getGPR(535);
    }

    public static void setByteReg535(byte value) {
        registers.setGPR(535, value);
    }

    public static byte getByteReg536() {
        return (byte) registers.getGPR(536);
    }

    public static void setByteReg536(byte value) {
        registers.setGPR(536, value);
    }

    public static boolean getFlagReg537() {
        int value = (int) registers.getGPR(537);
        return value != 0 && value != -1;
    }

    public static void setFlagReg537(boolean value) {
        registers.setGPR(537, value ? 1 : 0);
    }

    public static int getIntReg538() {
        return (int) registers.getGPR(538);
    }

    public static void setIntReg538(int value) {
        registers.setGPR(538, value);
    }

    public static boolean getFlagReg539() {
        int value = (int) registers.getGPR(539);
        return value != 0 && value != -1;
    }

    public static void setFlagReg539(boolean value) {
        registers.setGPR(539, value ? 1 : 0);
    }

    public static int getIntReg540() {
        return (int) registers.getGPR(540);
    }

    public static void setIntReg540(int value) {
        registers.setGPR(540, value);
    }

    public static short getShortReg541() {
        return (short) registers.getGPR(541);
    }

    public static void setShortReg541(short value) {
        registers.setGPR(541, value);
    }

    /**
     * Same layout as getLongReg523, with 542 holding the low half and 543 the high half.
     */
    public static long getLongReg542() {
        long result = ((long) registers.getGPR(542) & 0xffffffffL) | (registers.getGPR(543) << 32);
        return result;
    }

    /**
     * Mirror of setLongReg523 for the 542/543 pair; for -1L both registers receive -1, since the
     * shift keeps the sign.
     */
    public static void setLongReg542(long value) {
        registers.setGPR(542, ((int) value));
        registers.setGPR(543, ((int) (value >> 32)));
    }

    public static boolean getFlagReg544() {
        int value = (int) registers.getGPR(544);
        return value != 0 && value != -1;
    }

    public static void setFlagReg544(boolean value) {
        registers.setGPR(544, value ? 1 : 0);
    }

    public static boolean getFlagReg545() {
        int value = (int) registers.getGPR(545);
        return value != 0 && value != -1;
    }

    public static void setFlagReg545(boolean value) {
        registers.setGPR(545, value ? 1 : 0);
    }

    public static byte getByteReg546() {
        return (byte) registers.getGPR(546);
    }

    public static void setByteReg546(byte value) {
        registers.setGPR(546, value);
    }

    public static byte getByteReg547() {
        return (byte) registers.getGPR(547);
    }

    public static void setByteReg547(byte value) {
        registers.setGPR(547, value);
    }

    public static boolean getFlagReg548() {
        int value = (int) registers.getGPR(548);
        return value != 0 && value != -1;
    }

    public static void setFlagReg548(boolean value) {
        registers.setGPR(548, value ? 1 : 0);
    }

    public static byte getByteReg549() {
        return (byte) registers.getGPR(549);
    }

    public static void setByteReg549(byte value) {
        registers.setGPR(549, value);
    }

    public static boolean getFlagReg550() {
        int value = (int) registers.getGPR(550);
        return value != 0 && value != -1;
    }

    public static void setFlagReg550(boolean value) {
        registers.setGPR(550, value ? 1 : 0);
    }

    public static int getIntReg551() {
        return (int) registers.getGPR(551);
    }

    public static void setIntReg551(int value) {
        registers.setGPR(551, value);
    }

    public static boolean getFlagReg552() {
        int value = (int) registers.getGPR(552);
        return value != 0 && value != -1;
    }

    public static void setFlagReg552(boolean value) {
        registers.setGPR(552, value ? 1 : 0);
    }

    public static int getIntReg553() {
        return (int) registers.getGPR(553);
    }

    public static void setIntReg553(int value) {
        registers.setGPR(553, value);
    }

    public static byte getByteReg554() {
        return (byte) registers.getGPR(554);
    }

    public static void setByteReg554(byte value) {
        registers.setGPR(554, value);
    }

    public static boolean getFlagReg555() {
        int value = (int) registers.getGPR(555);
        return value != 0 && value != -1;
    }

    public static void setFlagReg555(boolean value) {
        registers.setGPR(555, value ? 1 : 0);
    }

    public static int getIntReg556() {
        return (int) registers.getGPR(556);
    }

    public static void setIntReg556(int value) {
        registers.setGPR(556, value);
    }

    // Left-pads the hex string with zeros to 8 digits.
    private static String padHex(String hex, int numChars) {
        if (hex == null) {
            return null;
        }
        // Only pads: a string of eight or more characters is returned as is, so a longer hex value
        // is never trimmed.
        while (hex.length() < 8) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Registers 801, 802, 803 and 811 sit outside the 500s block but follow the same int and flag
     * conventions as the accessors above.
     */
    public static void setIntReg801(int value) {
        registers.setGPR(801, value);
    }

    public static int getIntReg801() {
        return (int) registers.getGPR(801);
    }

    public static void setFlagReg802(boolean value) {
        registers.setGPR(802, value ? 1 : 0);
    }

    public static boolean getFlagReg802() {
        int value = (int) registers.getGPR(802);
        return (value != 0) && (value != -1);
    }

    // Resets registers 521 to 524 to 0.
    public static void resetDefaults() {
        // setLongReg523(0) clears both 523 and 524 in one call, since it writes the low and high
        // halves separately.
        setByteReg521((byte) 0);
        setShortReg522((short) 0);
        setLongReg523(0);
    }

    public static boolean getFlagReg803() {
        int value = (int) registers.getGPR(803);
        return (value != 0) && (value != -1);
    }

    public static void setFlagReg803(boolean value) {
        registers.setGPR(803, value ? 1 : 0);
    }

    public static void setIntReg811(int value) {
        registers.setGPR(811, value);
    }

    public static int getIntReg811() {
        return (int) registers.getGPR(811);
    }

}
