/*
 * A Logger subtype with no members; Logger's static logging methods serve it.
 */
package unnamed;

public class Log extends Logger {
}
