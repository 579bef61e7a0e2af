package unnamed;

/**
 * a list of controls (another name of ButtonList)
 */
public class ContainerControl extends Container2 {
	public ContainerControl(String id, int width, int height) {
		super(id, width, height);
	}
}
