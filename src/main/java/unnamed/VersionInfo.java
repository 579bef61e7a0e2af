/*
 * Joins a fixed prefix with DiscConfig.versionID to form the version text.
 */
package unnamed;

public class VersionInfo {
	public static String getVersion() {
		return "KUDU template version " + DiscConfig.versionID;
	}
}
