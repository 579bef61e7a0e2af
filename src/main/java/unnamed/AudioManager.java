package unnamed;

import java.awt.AlphaComposite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * draws the controls into SceneManager.buffer and copies what changed to the
 * screen: first the controls attached here (in LayerComparator order), then the
 * controls of every open, visible screen, bottom to top. Also holds the menu sound switches.
 */
public class AudioManager {
	private static AudioManager instance;

	// a hold older than this stops holding paints back
	private static final long MAX_HOLD_MS = 1000;

	/**
	 * getInstance starts the painter thread once, together with the single instance.
	 */
	private final LayerComparator comparator = new LayerComparator(this);

	// top-level controls attached directly (the background plane)
	private LinkedList attached = new LinkedList();

	// rectangles to paint in the next pass
	private LinkedList dirtyRects = new LinkedList();

	// where each drawn top-level control was at the last pass
	private HashMap lastBounds = new HashMap();

	private long heldSince = 0;
	// buffer area a clip on the screen's graphics kept from the screen
	private Rectangle unshown;
	/**
	 * A hold ends on release() or on its own after MAX_HOLD_MS. With the hold 1200 ms old, isHeld
	 * is false.
	 */
	private boolean held = false;
	// the window's size at the last pass: a resized window is copied again whole, at its new scale
	private Dimension shownSize;
	// the screen that turned its menu sounds off (setSoundsEnabled(false)); they are on again once it closes
	private MenuScreen silentScreen;

	private boolean enabled = true;
	private boolean inputEnabled = true;
	private boolean playbackActive = false;

	protected AudioManager() {
	}

	public static synchronized AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
			instance.startPainter();
		}
		return instance;
	}

	/** paints what changed frame after frame, so that every change reaches the screen */
	private void startPainter() {
		// Daemon thread, so it never keeps the JVM alive. Each frame it paints only if
		// SceneManager is initialised.
		Thread painter = new Thread("AudioManager") {
			public void run() {
				while (true) {
					SoundPlayer.sleep(ItemAnimation.FRAME_MS);
					if (isReady()) {
						update();
					}
				}
			}
		};
		painter.setDaemon(true);
		painter.start();
	}


	public static boolean isReady() {
		return instance != null && SceneManager.initialized;
	}

	/** attaches a top-level control; one with the same id is replaced */
	synchronized void attach(Control c) {
		// A control with a null id never replaces another. A replaced control's area is marked so
		// it gets erased.
		Iterator it = attached.iterator();
		while (it.hasNext()) {
			Control old = (Control) it.next();
			if (old.getId() != null && old.getId().equals(c.getId())) {
				addDirtyRect(old.getDirtyBounds());
				it.remove();
			}
		}
		c.topLevel = true;
		attached.add(c);
		addDirtyRect(c.getDirtyBounds());
	}

	public synchronized void addDirtyRect(Rectangle r) {
		if (r == null || r.isEmpty()) {
			return;
		}
		// Copied, so later changes to r do not alter the list. Merging (0,0,10,10) with
		// (5,5,10,10) gives (0,0,15,15).
		Rectangle add = new Rectangle(r);
		Iterator it = dirtyRects.iterator();
		while (it.hasNext()) {
			Rectangle d = (Rectangle) it.next();
			if (d.contains(add)) {
				return;
			}
			if (d.intersects(add)) {
				it.remove();
				add = add.union(d);
				// Restarted after each merge, because the grown rectangle may now overlap ones
				// already passed.
				it = dirtyRects.iterator();
			}
		}
		dirtyRects.add(add);
	}

	/** area r of c no longer shows c: it is painted again from what lies beneath */
	public void markChanged(Control2 c, Rectangle r) {
		addDirtyRect(r);
	}

	/** paints what changed into the buffer and copies it to the screen */
	public void update() {
		if (!SceneManager.initialized || SceneManager.bufferGraphics == null || isHeld()) {
			return;
		}
		// the screens are asked for outside the lock: AppContext may hold its own while it invalidates
		List screens = openScreens();
		synchronized (this) {
			paint(screens);
		}
	}

	private void paint(List screens) {
		List drawList = collectControls(screens);
		Container c = SceneManager.getContainer();
		// A resized window repaints and copies the whole screen at its new scale.
		if (c != null && !c.getSize().equals(shownSize)) {
			shownSize = c.getSize();
			addDirtyRect(SceneManager.bounds);
		}
		// Once the animation's clip is gone, the area it kept from the screen is copied again.
		if (unshown != null && SceneManager.graphics != null && SceneManager.graphics.getClip() == null) {
			addDirtyRect(unshown);
			unshown = null;
		}
		if (dirtyRects.isEmpty()) {
			return;
		}
		Graphics2D g = SceneManager.bufferGraphics;
		Rectangle screen = SceneManager.bounds;
		// Swapped before drawing, so rectangles added while drawing go to the next pass.
		LinkedList rects = dirtyRects;
		dirtyRects = new LinkedList();
		DirtyRegionTracker tracker = new DirtyRegionTracker();
		Iterator it = rects.iterator();
		while (it.hasNext()) {
			Rectangle r = screen.intersection((Rectangle) it.next());
			if (r.isEmpty()) {
				continue;
			}
			g.setClip(null);
			// Cleared to transparent first, so a control that moved or vanished leaves no trace.
			g.setComposite(AlphaComposite.Clear);
			g.fill(r);
			g.setComposite(AlphaComposite.SrcOver);
			for (int i = 0; i < drawList.size(); i++) {
				((Control2) drawList.get(i)).draw(g, tracker, r);
			}
			g.setClip(null);
			copyToScreen(r);
		}
	}

	/**
	 * @return the top-level controls to draw, bottom first; marks the old and new
	 * place of every one that appeared, disappeared or moved
	 */
	private List collectControls(List screens) {
		// Attached controls come first, sorted. Then come screen controls, bottom screen first, so
		// later ones draw over earlier ones.
		ArrayList list = new ArrayList(attached);
		Collections.sort(list, comparator);
		for (int i = 0; i < screens.size(); i++) {
			MenuScreen s = (MenuScreen) screens.get(i);
			if (s.isVisible()) {
				list.addAll(new ArrayList(s.controls));
			}
		}
		HashMap now = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			Control2 c = (Control2) list.get(i);
			c.topLevel = true;
			// A hidden control counts as empty bounds, so hiding it marks its old area dirty.
			Rectangle r = c.isVisible() ? c.getDirtyBounds() : new Rectangle();
			now.put(c, r);
			if (!r.equals(lastBounds.remove(c))) {
				addDirtyRect(r);
			}
		}
		// What is left in lastBounds is controls no longer drawn. Their old areas get repainted.
		Iterator gone = lastBounds.values().iterator();
		while (gone.hasNext()) {
			addDirtyRect((Rectangle) gone.next());
		}
		lastBounds = now;
		return list;
	}

	/** @return the open screens, bottom first */
	private static List openScreens() {
		AppContext context = AppContext.getInstance();
		List stack = context.getScreenStack();
		// getScreenStack leaves out the top, so the current screen is appended last.
		ArrayList screens = stack == null ? new ArrayList() : new ArrayList(stack);
		MenuScreen current = context.getCurrentScreen();
		if (current != null && !screens.contains(current)) {
			screens.add(current);
		}
		return screens;
	}

	/** copies a rectangle of the buffer to the screen, scaled to the window when asked */
	private void copyToScreen(Rectangle r) {
		Graphics2D g = SceneManager.graphics;
		if (g == null) {
			return;
		}
		float sx = 1f, sy = 1f;
		Container c = SceneManager.getContainer();
		if (GlobalConfig.isOnPC && GlobalConfig.USE_NEW_DRAWER && c != null && c.getWidth() > 0 && c.getHeight() > 0) {
			// Window 960 wide over a 1920 buffer gives sx 0.5, so buffer x 100 lands at 50.
			sx = c.getWidth() / (float) SceneManager.bounds.width;
			sy = c.getHeight() / (float) SceneManager.bounds.height;
		}
		// a menu animation clips the screen to its area: the rest is copied once the clip is gone
		if (g.getClip() != null && !g.getClip().contains(r.x * sx, r.y * sy, r.width * sx, r.height * sy)) {
			// Parts outside the clip are remembered in unshown and copied once the clip is
			// cleared.
			unshown = unshown == null ? new Rectangle(r) : unshown.union(r);
		}
		g.drawImage(SceneManager.buffer, (int) (r.x * sx), (int) (r.y * sy), (int) ((r.x + r.width) * sx),
				(int) ((r.y + r.height) * sy), r.x, r.y, r.x + r.width, r.y + r.height, null);
		java.awt.Toolkit.getDefaultToolkit().sync();
	}

	/** paints what changed and copies the whole buffer to the screen */
	public void activate() {
		update();
		synchronized (this) {
			// Copies the whole buffer even if nothing was repainted.
			if (SceneManager.initialized && SceneManager.bounds != null && !isHeld()) {
				copyToScreen(SceneManager.bounds);
			}
		}
	}

	public void refresh() {
		update();
	}

	/** paints everything again */
	public void refreshDisplay() {
		if (SceneManager.bounds != null) {
			addDirtyRect(SceneManager.bounds);
		}
		update();
	}

	private synchronized boolean isHeld() {
		return held && System.currentTimeMillis() - heldSince < MAX_HOLD_MS;
	}

	/** holds paints back until release() */
	private synchronized void hold() {
		held = true;
		heldSince = System.currentTimeMillis();
	}

	/** paints what was held back */
	private void release() {
		synchronized (this) {
			held = false;
		}
		update();
	}

	public void beginUpdate() {
		hold();
	}

	public void endUpdate() {
		release();
	}

	public void beginTransition() {
		hold();
	}

	public void endTransition() {
		release();
	}

	public void lock() {
		hold();
	}

	public void unlock() {
		release();
	}

	public void pause() {
		hold();
	}

	/** sounds and paints go on again */
	public void resume() {
		// Resume unmutes sounds even if they were muted by mute() rather than suspend().
		SoundEffects.muted = false;
		release();
	}

	/** stops menu sounds and paints until resume() */
	public void suspend() {
		SoundEffects.muted = true;
		hold();
	}

	/** lets waiting key events run */
	public void yieldToInput() {
		Thread.yield();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	public void setPlaybackActive(boolean active) {
		playbackActive = active;
	}

	public void mute() {
		SoundEffects.muted = true;
	}

	public void unmute() {
		SoundEffects.muted = false;
	}

	public void setMuted(boolean muted) {
		SoundEffects.muted = muted;
	}

	/** false: no menu sounds while the current screen is open */
	public void setSoundsEnabled(boolean enabled) {
		// Silence is tied to the current screen and lifts once that screen is closed.
		silentScreen = enabled ? null : AppContext.getInstance().getCurrentScreen();
	}

	/** @return whether the screen that turned the menu sounds off is still open */
	public boolean isSilenced() {
		MenuScreen s = silentScreen;
		return s != null && AppContext.getInstance().isOpen(s);
	}

	public void stopAll() {
		mute();
	}

	public void restoreVolume() {
		unmute();
	}
}
