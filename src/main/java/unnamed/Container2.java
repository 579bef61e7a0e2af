package unnamed;

/**
 * a list of controls (another name of ButtonList)
 */
public class Container2 extends ButtonList {
	public Container2(String id, int width, int height) {
		super(id, width, height);
	}
}
