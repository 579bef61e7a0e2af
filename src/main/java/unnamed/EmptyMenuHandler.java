/*
 * An Event implementation that declares no members of its own.
 */
package unnamed;

public class EmptyMenuHandler implements Event
{

}
