/*
 * A ConfirmationScreen subtype with no members, so it behaves exactly as ConfirmationScreen.
 */
package unnamed;

public class ExtrasScreen extends ConfirmationScreen {
}
