/*
 * Describes a configurable parser. Features and properties are queried and set by string id, four
 * kinds of listener are registered through paired setters and getters, and parsing reads from
 * either a BufferedInput or a system id string.
 */
package unnamed;

import java.io.IOException;

public interface PropertyHandler {

    public boolean isSupported(String featureId) throws FeatureException,
        PropertyException;

    public void setFeature(String featureId, boolean state)
        throws FeatureException, PropertyException;

    public Object getProperty(String propertyId)
        throws FeatureException, PropertyException;

    public void setProperty(String propertyId, Object state)
        throws FeatureException, PropertyException;

    /**
     * The content handler slot takes a DocumentListener, not the ContentHandler interface.
     */
    public void setContentHandler(DocumentListener contentHandler);

    public DocumentListener getContentHandler();

    public void setEntityResolver(EntityListener entityResolver);

    public EntityListener getEntityResolver();

    public void setDTDHandler(DtdListener dtdHandler);

    public DtdListener getDTDHandler();

    public void setErrorHandler(ErrorListener errorHandler);

    public ErrorListener getErrorHandler();

    public void parse(BufferedInput input)
        throws IOException, ConfigException;

    public void parse(String systemId)
        throws IOException, ConfigException;

}
