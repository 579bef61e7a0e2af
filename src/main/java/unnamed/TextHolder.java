package unnamed;

/**
 * Any Control which implements TextHolder declares that it contains text. 
 *
 */
public interface TextHolder {
	/**
	 * call this to set text
	 * @param text sets text
	 */
	public void setText(String text);
	
	/**
	 * call this to get the text
	 * @return text
	 */
	public String getText();
}
