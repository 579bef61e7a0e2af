/*
 * Reads a version id once from a properties file whose path depends on whether the code runs on a
 * PC or a disc player, and caches it for matching against codes passed in. It also has hex and
 * byte helpers, a padding helper, and a routine that writes fixed player settings. getVersionId is
 * the entry point: it gets a path, reads the versionId key, then normalizes and caches the result.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class DiscVersion {
    private static String DEFAULT_VERSION_ID = "00000000000000000000000000000000";
    /**
     * Null until the first getVersionId call; after that the file is never read again.
     */
    private static String cachedVersionId = null;

    // Version id from the update properties, dashes removed and upper-cased; falls back to all zeros
    public static String getVersionId() {
        if (cachedVersionId == null) {
            String id = readVersionId(getUpdatePropertiesPath());
            // A null id (no path, no file, or no versionId key) skips the dash removal and falls
            // to the default.
            if (id != null) {
                id = SoundPlayer.replace(id, "-", "");
            }
            cachedVersionId = id != null ? id.toUpperCase() : DEFAULT_VERSION_ID.toUpperCase();
        }
        return cachedVersionId;
    }

    public static boolean isVersionMatch(String pcmCode) {
        // Case-insensitive, since both sides are upper-cased, but dashes are removed only from the
        // stored id; pcmCode must not be null.
        return getVersionId().equals(pcmCode.toUpperCase());
    }

    private static String readVersionId(String str) {
        if (str == null) {
            return null;
        }
        Properties props = new Properties();
        try {
            File file = new File(str);
            if (file == null || !file.exists()) {
                return null;
            }
            InputStream in = new FileInputStream(str);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any read or load failure stores the default under versionId, so this path returns
            // the default instead of null.
            props.setProperty("versionId", DEFAULT_VERSION_ID);
        }
        return props.getProperty("versionId");
    }

    public static String getTitlePropertiesPath() {
        StringBuffer buffer = new StringBuffer();
        // On a PC the file is named under the resources path; on a player it is built from the
        // bluray.vfs.root system property, and if that property is unset StringBuffer appends the
        // text null.
        if (GlobalConfig.isOnPC) {
            try {
                buffer.append(new StringBuffer(String.valueOf(GlobalConfig.RESOURCES_PATH)).append("title.properties").toString());
                return buffer.toString();
            } catch (LocatorException locatorException) {
                locatorException.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        buffer.append(System.getProperty("bluray.vfs.root"));
        buffer.append(File.separator);
        buffer.append("BDMV");
        buffer.append(File.separator);
        buffer.append("JAR");
        buffer.append(File.separator);
        buffer.append("99999");
        buffer.append(File.separator);
        buffer.append("title.properties");
        return buffer.toString();
    }

    private static String getUpdatePropertiesPath() {
        StringBuffer buffer = new StringBuffer();
        if (GlobalConfig.isOnPC) {
            try {
                // A locator failure returns null, which makes getVersionId use the default id.
                buffer.append(FileLocator.getInstance().locate("update.prp", false));
                return buffer.toString();
            } catch (LocatorException locatorException) {
                locatorException.printStackTrace();
                return null;
            } catch (FileLocationException locationException) {
                locationException.printStackTrace();
                return null;
            }
        }
        buffer.append(System.getProperty("bluray.vfs.root"));
        buffer.append(File.separator);
        buffer.append("BDMV");
        buffer.append(File.separator);
        buffer.append("JAR");
        buffer.append(File.separator);
        buffer.append("88888");
        buffer.append(File.separator);
        buffer.append("update.properties");
        return buffer.toString();
    }

    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        // An odd length is padded on the left; e.g. "abc" becomes "0abc" and gives bytes 0x0a and
        // 0xbc.
        if (len % 2 != 0) {
            hex = new StringBuffer("0").append(hex).toString();
            len++;
        }
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static long hexToUnsignedInt(String hex) {
        byte[] bytes = hexToBytes(hex);
        // More than four bytes returns -1, which no four-byte value can produce.
        if (bytes.length > 4) {
            return -1L;
        }
        long result = 0;
        for (int i = 0; i < 4 && i < bytes.length; i++) {
            // Masking with 255 stops negative bytes from sign-extending, and after the shift XOR
            // acts as OR; e.g. "1a2b" gives 0x1a then 0x1a2b, which is 6699.
            result = (result << 8) ^ (((long) bytes[i]) & 255);
        }
        return result;
    }

    /**
     * Gives two lowercase hex digits per byte, and null for null input.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer hexStr = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            byte upperNibble = (byte) ((bytes[i] & 240) >> 4);
            byte lowerNibble = (byte) (bytes[i] & 15);
            hexStr.append(hexDigit(upperNibble));
            hexStr.append(hexDigit(lowerNibble));
        }
        return hexStr.toString();
    }

    private static char hexDigit(byte val) {
        byte nibble = (byte) (val & 15);
        if (nibble < 10) {
            // 48 is '0' and 97 is 'a', so 11 maps to 97 + 11 - 10, which is 'b'.
            return (char) (48 + nibble);
        }
        return (char) ((97 + nibble) - 10);
    }

    public static String padTo32(String str) {
        // Left-pads with zeros up to 32 characters; longer strings come back unchanged.
        for (int i = str.length(); i < 32; i++) {
            str = new StringBuffer("0").append(str).toString();
        }
        return str;
    }

    public static byte offsetToByte(int offset) {
        // 800 maps to 1 and 801 to 2; the byte cast keeps only the low 8 bits, so 1055 gives 256
        // and wraps to 0.
        return (byte) ((offset - 800) + 1);
    }

    public static void applyDefaultSettings() {
        // && binds tighter than ||, so DiscConfig.JPN_DISC_ONLY alone turns on the Japanese title
        // even when the register or resource check fails.
        if ("jpn".equals(PlayerRegisters2.getInstance().getPsr18Code(true)) && MenuPlaybackHelper.hasJapaneseResourcesFile() || DiscConfig.JPN_DISC_ONLY) {
            PlaybackStateMachine.getInstance().putSetting("japaneseTitle", "YES");
            DiscConfig.currentLoadedMenuLanguage = "_jpn";
        }
        // These four settings are written on every call, whatever the language outcome.
        PlaybackStateMachine.getInstance().putSetting("defaultingSubsOff", "YES");
        PlaybackStateMachine.getInstance().putSetting("resetSubsOff", "YES");
        PlaybackStateMachine.getInstance().putSetting("vamSubsMatchAudio", "YES");
        PlaybackStateMachine.getInstance().putSetting("keepPreComOnchange", "YES");
    }

    // Clears general purpose registers 500 to 582
    public static void preloadCacheEntries() {
        // Both bounds are inclusive, so 83 registers are written.
        for (int i = 500; i <= 582; i++) {
            PlayerRegisters2.getInstance().setGPR(i, 0L);
        }
    }
}
