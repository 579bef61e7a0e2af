package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * an identified control that can be focused, selected and activated
 */
public class Control extends Control2 implements Identifiable {
	protected String id;

	protected int layer = 0;
	protected boolean top = false;

	// focus (selected) and current choice (active) states
	protected boolean selected = false;
	protected boolean active = false;
	protected boolean enabled = true;
	protected boolean focusEnabled = true;
	protected boolean layoutLocked = false;

	// the screen holding this control, found on first use
	private EventSender owner;

	protected Control(String id, int width, int height) {
		super(width, height);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** @return the nearest list holding this control */
	public ButtonList getParentContainer() {
		Control2 p = parent;
		while (p != null && !(p instanceof ButtonList)) {
			p = p.parent;
		}
		return (ButtonList) p;
	}

	/** @return the screen whose controls hold this control */
	public EventSender getOwner() {
		if (owner == null) {
			Control2 c = this;
			while (c.parent != null) {
				c = c.parent;
			}
			Iterator it = new ArrayList(AppContext.getInstance().getScreenMap().values()).iterator();
			while (it.hasNext()) {
				MenuScreen s = (MenuScreen) it.next();
				if (s.controls != null && s.controls.contains(c)) {
					owner = s;
					break;
				}
			}
		}
		return owner;
	}

	/** sends <id>_<handler>(this, data) to the controller of the owning screen */
	protected void sendEvent(Object data, String handler) {
		EventSender s = getOwner();
		if (s != null) {
			s.sendEvent(this, this, data, handler);
		}
	}

	public Rectangle getArea() {
		return getBounds();
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public boolean isTop() {
		return top;
	}

	public float getAlpha() {
		return opacity;
	}

	public float getFadeProgress() {
		return opacity;
	}

	/** @return the distance from the left edge of the parent */
	public int getMargin() {
		return x;
	}

	public int getStartY() {
		return y;
	}

	public int getRelativeX() {
		return x;
	}

	public void setRelativeX(int x) {
		setX(x);
	}

	public boolean isSelectable() {
		return visible && enabled && focusEnabled;
	}

	public void moveBy(int dx, int dy) {
		setPosition(x + dx, y + dy);
	}

	public void translate(int dx, int dy) {
		moveBy(dx, dy);
	}

	public void setLocation(int x, int y) {
		setPosition(x, y);
	}

	public void setLayoutLocked(boolean locked) {
		layoutLocked = locked;
	}

	public void setSelected(boolean s) {
		if (s != selected) {
			selected = s;
			invalidate();
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setFocused(boolean f) {
		setSelected(f);
	}

	/** marks this control as the current one (e.g. the playing chapter): the active look, apart from the focus */
	public void setHighlighted(boolean h) {
		setActive(h);
	}

	/** shows or takes away the highlight of this control */
	public void setShown(boolean shown) {
		setSelected(shown);
	}

	public void setActive(boolean a) {
		if (a != active) {
			active = a;
			invalidate();
		}
	}

	public void setActivated(boolean a) {
		setActive(a);
	}

	public void setChecked(boolean a) {
		setActive(a);
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public void setFocusEnabled(boolean e) {
		focusEnabled = e;
	}

	public void setDrawer(AudioManager am) {
		drawer = am;
	}

	public void setNavigationSound(AudioManager am) {
		setDrawer(am);
	}

	public void setAudioManager(AudioManager am) {
		setDrawer(am);
	}

	/** registers this control as a top-level control of the given manager */
	public void attachAudio(AudioManager am) {
		drawer = am;
		am.attach(this);
	}

	/** fades this (temporary) control out, then takes it out of its list */
	public void animate(AudioManager am) {
		final ItemAnimation fade = new ItemAnimation(0.5f, this);
		fade.opacity.addKeyFrame(1.0f, 0.0f);
		new Thread() {
			public void run() {
				fade.start(true);
				ButtonList list = getParentContainer();
				if (list != null) {
					list.removeChild(Control.this);
				}
			}
		}.start();
	}
}
