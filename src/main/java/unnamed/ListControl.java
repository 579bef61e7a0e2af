package unnamed;

/**
 * a list whose items a Layout places and a Transition moves when the focus changes
 */
public class ListControl extends ButtonGroup {
	private boolean animationEnabled = true;

	public ListControl(String id, int width, int height, Layout layout, Transition transition) {
		super(id, width, height, layout, transition);
	}

	public Layout getLayout() {
		return layout;
	}

	public Transition getTransition() {
		return transition;
	}

	public Transition getNavigator() {
		return transition;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	public void setPaging(boolean paging) {
		if (transition instanceof PageFlipTransition) {
			((PageFlipTransition) transition).setPaging(paging);
		}
	}

	protected void selectionChanged(Control old, Control c) {
		if (animationEnabled && old != null) {
			transition.applyTransition(getBounds(), old, c, layout);
		}
	}

	protected void moved() {
		super.refresh();
	}

	/** places the items again around the focused one */
	public void refresh() {
		super.refresh();
		if (layout != null) {
			if (activeChild != null) {
				layout.centerVertically(getBounds(), activeChild);
			}
			else {
				layout.layout(getBounds(), null);
			}
			invalidate();
		}
	}

	/** places the items again from the first one, around the focused one if that is out of view */
	public void layoutItems() {
		layout.layout(getBounds(), null);
		if (activeChild != null && (activeChild.getX() < 0 || activeChild.getX() + activeChild.getWidth() > width)) {
			layout.centerVertically(getBounds(), activeChild);
		}
		invalidate();
	}

	public void setup() {
		layoutItems();
	}

	public void resetItems() {
		layoutItems();
	}
}
