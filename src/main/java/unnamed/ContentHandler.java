/*
 * Receives parsing events as callbacks: the start and end of the document, of elements and of
 * entities, plus runs of character data; any callback can stop processing with ConfigException.
 */
package unnamed;

public interface ContentHandler {

	public void startElement(String mName, String mLocalName, String mQName) throws ConfigException;

	public void startDocument() throws ConfigException;

	public void startEntity(String mName) throws ConfigException;

	public void endEntity(String mName) throws ConfigException;

	public void endDocument() throws ConfigException;

	public void endElement() throws ConfigException;

	public void characters(char[] mCharData, int mStart, int mLength) throws ConfigException;

}
