/*
 * A LanguageSelectMenu subtype that declares no members and inherits all its behavior.
 */
package unnamed;

public class LanguageSelectModel extends LanguageSelectMenu {
}
