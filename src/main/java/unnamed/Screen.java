package unnamed;

/**
 * a screen: sends its events to the registered controller
 */
public abstract class Screen extends EventSender implements Identifiable {
}
