/*
 * Receives type-definition declarations (element content models, attribute definitions, and
 * internal or external entities); any of these callbacks can reject a declaration with
 * ConfigException.
 */
package unnamed;

public interface DeclarationHandler {

	public void elementDecl(String mName, String mModel) throws ConfigException;

	public void attributeDecl(String mElementName, String mAttributeName, String mType, String mValueDefualt,
			String mValue) throws ConfigException;

	public void internalEntityDecl(String mName, String mValue) throws ConfigException;

	public void externalEntityDecl(String mName, String mPublicID, String mSystemID) throws ConfigException;

}
