package unnamed;

/**
 * Parse target of the menu resource list resources<lang>.xml.
 */
public class ResourceStore {
}
