/*
 * Keeps a registry of menu screens by id and a stack of open screens, and routes lifecycle, user
 * and key events to them. navigateTo builds a screen on its first open, moves it to the top and
 * sends onUnfocus, onInit, onLoad and onOpened; closeMenu removes a screen, optionally with its
 * parents, sends onUnload and gives the new top onFocus. Events go to screens top first through
 * deliver, which drops everything once stop() has run. keyPressed pins the focused screen for its
 * own thread while the key is delivered, and on the PC first handles the simulator shortcuts. Many
 * public methods only forward to one of these.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * registry of the menu screens, stack of the open screens (bottom -> top)
 * and router of their events and of the keys
 */
public class AppContext implements KeyListener {
	/**
	 * Created lazily by getInstance; every alias getter returns this same object.
	 */
	private static AppContext instance;
	/**
	 * Used by the F and D simulator keys, which pause the player and move media time by this many
	 * nanoseconds.
	 */
	private static final long FRAME_NS = 41708333L; // one frame at 23.976 fps

	/**
	 * Maps id to view; access is guarded by this map's own monitor.
	 */
	private final HashMap screens = new HashMap();
	/**
	 * Last element is the top; navigateTo removes before adding, so a screen appears at most once.
	 */
	private final Vector stack = new Vector();
	private final Vector lifecycleListeners = new Vector();
	/**
	 * Makes startApplication send "start" only once, on the first navigateTo.
	 */
	private boolean started;
	/**
	 * Set by stop(); afterwards deliver drops every event and keyPressed ignores every key.
	 */
	private boolean stopped;
	/**
	 * Compared by identity, so only the same KeyEvent object arriving twice is filtered.
	 */
	private KeyEvent lastKey;
	// while a key press is delivered, the screen it is for keeps the focus
	private MenuScreen keyScreen;
	/**
	 * Set only while deliverKey runs; getFocusedScreen returns keyScreen on this thread alone.
	 */
	private Thread keyThread;

	protected AppContext() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public static AppContext getScreenManager() {
		return getInstance();
	}

	public static KeyListener getKeyHandler() {
		return getInstance();
	}

	public static MenuPlaybackHelper getPlaybackHelper() {
		return new MenuPlaybackHelper();
	}

	// ---- registry

	/**
	 * joins a view, its layout and its controller; the view is built when it is first opened
	 */
	public void registerMenu(MenuScreen view, PresentationLayout layout, ScreenBase controller) {
		synchronized (screens) {
			// A second view with the same id replaces the first in the registry.
			screens.put(view.getId(), view);
		}
		// The back-references let deliverKey reach the controller through the view and cast it to
		// ScreenBase.
		view.setController(controller);
		view.layout = layout;
		controller.presentation = view;
		layout.presentation = view;
	}

	public void registerScreens(MenuScreen view, PresentationLayout layout, ScreenBase controller) {
		registerMenu(view, layout, controller);
	}

	public void showErrorScreen(MenuScreen view, PresentationLayout layout, ScreenBase controller) {
		registerMenu(view, layout, controller);
	}

	public boolean hasMenu(String id) {
		return getMenu(id) != null;
	}

	public boolean hasScreen(String id) {
		return hasMenu(id);
	}

	public MenuScreen getMenu(String id) {
		synchronized (screens) {
			return (MenuScreen) screens.get(id);
		}
	}

	public MenuScreen getScreen(String id) {
		return getMenu(id);
	}

	public MenuScreen findScreen(String id) {
		return getMenu(id);
	}

	public MenuScreen findSubMenu(String id) {
		return getMenu(id);
	}

	public MenuScreen getMenuById(String id) {
		return getMenu(id);
	}

	/**
	 * Returns the live map rather than a copy; callers must lock it themselves.
	 */
	public HashMap getScreenMap() {
		return screens;
	}

	// ---- the stack of open screens

	public MenuScreen getCurrentScreen() {
		synchronized (stack) {
			return stack.isEmpty() ? null : (MenuScreen) stack.lastElement();
		}
	}

	public MenuScreen getCurrentMenu() {
		return getCurrentScreen();
	}

	public MenuScreen getActiveMenu() {
		return getCurrentScreen();
	}

	public MenuScreen getActiveScreen() {
		return getCurrentScreen();
	}

	/**
	 * the open screens below the current one, bottom first
	 */
	public List getScreenStack() {
		synchronized (stack) {
			// Copied under the lock so callers iterate without holding it; a stack [A, B, C] gives
			// [A, B], and an empty stack an empty list.
			Vector below = new Vector(stack);
			if (!below.isEmpty()) {
				below.removeElementAt(below.size() - 1);
			}
			return below;
		}
	}

	public boolean isOpen(MenuScreen screen) {
		// Loops use this to skip screens closed by an earlier handler during the same pass.
		return stack.contains(screen);
	}

	/**
	 * the top-most open screen that is visible and takes the keys
	 */
	public MenuScreen getFocusedScreen() {
		// While a key is delivered, handlers see the screen pinned by keyPressed even if they open
		// another screen on top.
		if (keyThread == Thread.currentThread()) {
			return keyScreen;
		}
		// Otherwise the first screen from the top whose takesFocus is true; null for an empty
		// stack or when none qualifies.
		MenuScreen[] open = topFirst();
		for (int i = 0; i < open.length; i++) {
			if (open[i].takesFocus()) {
				return open[i];
			}
		}
		return null;
	}

	private MenuScreen[] topFirst() {
		synchronized (stack) {
			// Snapshot reversed under the lock: stack [A, B, C] gives [C, B, A].
			MenuScreen[] open = new MenuScreen[stack.size()];
			for (int i = 0; i < open.length; i++) {
				open[i] = (MenuScreen) stack.elementAt(open.length - 1 - i);
			}
			return open;
		}
	}

	// ---- open

	/**
	 * opens a registered screen on top of the stack; parent null keeps the screen's parent
	 */
	public void navigateTo(String id, MenuScreen parent, Object data) {
		MenuScreen view = getMenu(id);
		// An unknown id is logged and ignored; no events are sent and the stack is unchanged.
		if (view == null) {
			Logger.log("AppContext: no screen " + id);
			return;
		}
		if (parent != null) {
			view.setParentMenu(parent);
		}
		// A screen without controls counts as not yet built, so init runs on the first open, and
		// again if it still has none.
		if (view.controls.isEmpty()) {
			view.init();
		}
		// Focus is cleared and the layout reapplied on every open, reopening included.
		view.setFocusedControl(null);
		view.applyLayout();
		MenuScreen oldTop = getCurrentScreen();
		// Reopening the screen already on top sends no onUnfocus.
		if (oldTop != null && oldTop != view) {
			deliver(oldTop, oldTop, oldTop, data, "onUnfocus");
		}
		synchronized (stack) {
			// Removing first moves an already open screen to the top instead of adding it twice.
			stack.remove(view);
			stack.add(view);
		}
		view.setVisible(true);
		// onInit and onLoad are sent on every open, after the screen is visible and on top.
		deliver(view, view, view, data, "onInit");
		deliver(view, view, view, data, "onLoad");
		// The parent gets onOpened whether or not the parent itself is open.
		if (view.getParentMenu() != null) {
			deliver(view.getParentMenu(), view, view, data, "onOpened");
		}
		// The first open sends "start" to the lifecycle listeners after the screen's own events.
		startApplication();
		AudioManager.getInstance().update();
	}

	public void switchTo(String id, MenuScreen parent, Object data) {
		navigateTo(id, parent, data);
	}

	public void dispatchEvent(String id, MenuScreen parent, Object data) {
		navigateTo(id, parent, data);
	}

	public void notifyScreen(String id, Object data) {
		navigateTo(id, null, data);
	}

	// ---- close

	/**
	 * closes the top screen; withParents: its open parents too (leaving the menus for playback)
	 */
	public void closeScreen(MenuScreen screen, Object data, boolean withParents) {
		// Always closes whatever is on top, whatever screen is passed; with an empty stack
		// closeMenu returns at once.
		closeMenu(getCurrentScreen(), null, data, withParents);
	}

	public void navigate(MenuScreen screen, Object data, boolean b) {
		closeScreen(screen, data, b);
	}

	public void notify(MenuScreen screen, Object data, boolean b) {
		closeScreen(screen, data, b);
	}

	public void switchTo(MenuScreen screen, Object data, boolean b) {
		closeScreen(screen, data, b);
	}

	public void navigateTo(MenuScreen screen, Object data, boolean b) {
		closeScreen(screen, data, b);
	}

	/**
	 * closes screen wherever it is in the stack (the screens above it stay);
	 * withParents also closes its open parents (never the bottom screen)
	 */
	public void closeMenu(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		Vector closing = new Vector();
		MenuScreen oldTop;
		synchronized (stack) {
			// A null or closed screen does nothing and sends no events.
			if (screen == null || !stack.contains(screen)) {
				return;
			}
			// Recorded before any removal so that onFocus goes only to a screen this close brought
			// to the top.
			oldTop = getCurrentScreen();
			closing.add(screen);
			// Walks the parent chain while each parent is open above the bottom. Example: stack
			// [Root, Menu, Sub] with Sub's parent Menu and Menu's parent Root closes Sub and Menu;
			// Root stays and gets onFocus.
			for (MenuScreen p = screen.getParentMenu(); withParents && p != null && stack.indexOf(p) > 0; p = p.getParentMenu()) {
				closing.add(p);
			}
		}
		// Runs outside the lock so handlers may change the stack; each screen gets onUnload before
		// it is hidden and removed, the given screen first, then its parents.
		for (int i = 0; i < closing.size(); i++) {
			MenuScreen s = (MenuScreen) closing.elementAt(i);
			deliver(s, s, s, data, "onUnload");
			s.setVisible(false);
			stack.remove(s);
		}
		MenuScreen newTop = getCurrentScreen();
		// Closing a screen below the top leaves the top unchanged, so no onFocus is sent.
		if (newTop != null && newTop != oldTop) {
			deliver(newTop, newTop, newTop, data, "onFocus");
		}
		AudioManager.getInstance().update();
	}

	public void replaceScreen(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void navigate(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void navigateTo(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void switchTo(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void switchScreen(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void postEvent(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	// the menu history is kept by MenuPlaybackHelper, so these close like closeMenu
	public void pushScreen(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void closeScreens(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void closeMenuToCurrent(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void returnToMenu(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	public void switchScreenWithHistory(MenuScreen screen, MenuScreen sender, Object data, boolean withParents) {
		closeMenu(screen, sender, data, withParents);
	}

	// ---- events

	private void deliver(MenuScreen screen, Identifiable sender, Object target, Object data, String eventHandler) {
		// The handler name is passed on to the screen's sendEvent; after stop() nothing is sent.
		if (!stopped) {
			screen.sendEvent(sender, target, data, eventHandler);
		}
	}

	/**
	 * posts e to every open screen, top first, as <id>_onUserEvent(source, e)
	 */
	public void postEvent(MenuScreen source, Event e) {
		// A snapshot is taken first; the isOpen check skips screens closed by an earlier handler,
		// and screens opened during the pass are not reached.
		MenuScreen[] open = topFirst();
		for (int i = 0; i < open.length; i++) {
			if (isOpen(open[i])) {
				// The receiving screen is the sender, the source screen the target and the event
				// the data.
				deliver(open[i], open[i], source, e, "onUserEvent");
			}
		}
	}

	public void sendEvent(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	public void dispatchEvent(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	public void dispatch(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	public void schedule(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	public void scheduleEvent(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	public void resetTimeout(MenuScreen source, Event e) {
		postEvent(source, e);
	}

	/**
	 * calls <id>_<eventHandler>(screen, data) of every open screen, top first
	 */
	public void dispatch(Object data, String eventHandler) {
		// Same traversal as postEvent, but each screen is both sender and target.
		MenuScreen[] open = topFirst();
		for (int i = 0; i < open.length; i++) {
			if (isOpen(open[i])) {
				deliver(open[i], open[i], open[i], data, eventHandler);
			}
		}
	}

	public void sendEvent(Object data, String eventHandler) {
		dispatch(data, eventHandler);
	}

	public void dispatchEvent(Object data, String eventHandler) {
		dispatch(data, eventHandler);
	}

	public void notifyChange(Object data, String eventHandler) {
		dispatch(data, eventHandler);
	}

	public void fireEvent(Object data, String eventHandler) {
		dispatch(data, eventHandler);
	}

	// ---- application lifecycle

	public void addLifecycleListener(Application listener) {
		// Duplicates are kept, so a listener added twice gets each event twice; one added after
		// the first navigateTo never gets "start".
		lifecycleListeners.add(listener);
	}

	private void startApplication() {
		if (!started) {
			started = true;
			for (int i = 0; i < lifecycleListeners.size(); i++) {
				Application l = (Application) lifecycleListeners.elementAt(i);
				l.sendEvent(l, null, "start");
			}
		}
	}

	/**
	 * "exit" is sent even if "start" never was, and again on each call; the flag set afterwards
	 * then silences screens and keys.
	 */
	public void stop() {
		for (int i = 0; i < lifecycleListeners.size(); i++) {
			Application l = (Application) lifecycleListeners.elementAt(i);
			l.sendEvent(l, null, "exit");
		}
		stopped = true;
	}

	// ---- keys

	/**
	 * arrows move the focus of the focused screen (its controller's navigateToControl), then
	 * the focused control and every open screen get onKeyPressed, then Enter sends onOK
	 * to the selected item and its container
	 */
	public void keyPressed(KeyEvent e) {
		// The lock covers only the duplicate check; delivery runs outside it.
		synchronized (this) {
			// the same event may come from two listeners
			if (e == lastKey || stopped) {
				return;
			}
			lastKey = e;
		}
		if (GlobalConfig.isOnPC) {
			// Simulator shortcuts are consumed here (null) or recoded to colored keys before the
			// menus see them.
			e = simulatorKey(e);
			if (e == null) {
				return;
			}
		}
		// Looked up before keyThread is set, so this uses the stack search.
		MenuScreen screen = getFocusedScreen();
		keyScreen = screen;
		keyThread = Thread.currentThread();
		try {
			// finally clears keyThread even when a handler throws, ending the pinned focus.
			deliverKey(e, screen);
		} finally {
			keyThread = null;
		}
		// Repaints once all handlers have run.
		AudioManager.getInstance().update();
	}

	private void deliverKey(KeyEvent e, MenuScreen screen) {
		int code = e.getKeyCode();
		Control focus = screen == null ? null : screen.getFocusedControl();
		// The AWT codes VK_LEFT, VK_UP, VK_RIGHT and VK_DOWN are consecutive, so this range covers
		// exactly the four arrows.
		if (focus != null && code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN) {
			Control next = ((ScreenBase) screen.getController()).navigateToControl(focus, code);
			if (next != null) {
				// A direct child of the screen becomes its focus; any other control is selected in
				// its parent container.
				if (screen.controls.contains(next)) {
					screen.setFocusedControl(next);
				} else {
					next.getParentContainer().select(next);
				}
			}
			// Read again because the move may have changed the focus.
			focus = screen.getFocusedControl();
		}
		if (focus != null) {
			// The focused control gets onKeyPressed first, then every open screen, top first.
			deliver(screen, focus, focus, e, "onKeyPressed");
		}
		MenuScreen[] open = topFirst();
		for (int i = 0; i < open.length; i++) {
			if (isOpen(open[i])) {
				deliver(open[i], open[i], open[i], e, "onKeyPressed");
			}
		}
		// A handler that closed the screen prevents onOK; for a ButtonList the selected item gets
		// onOK before the list.
		if (code == KeyEvent.VK_ENTER && focus != null && isOpen(screen)) {
			if (focus instanceof ButtonList) {
				Control item = ((ButtonList) focus).getSelectedItem();
				if (item != null) {
					deliver(screen, item, item, e, "onOK");
				}
			}
			deliver(screen, focus, focus, e, "onOK");
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * the simulator's keyboard shortcuts (simulator/ShortcutsFrame); returns the event
	 * to hand to the menus, null if the key was used here
	 */
	private KeyEvent simulatorKey(KeyEvent e) {
		Player2 player = Player2.getInstance();
		PlaybackState state = PlaybackStateMachine.getInstance().getCurrentState();
		Playlist playlist = state == null ? null : state.getPlaylist();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_P:
			// Toggles pause: rate 1 when paused, otherwise 0.
			player.setRate(player.isPaused() ? 1 : 0);
			return null;
		case KeyEvent.VK_PAGE_UP:
			player.setRate(trickRate(player.getRate(), 1));
			return null;
		case KeyEvent.VK_PAGE_DOWN:
			player.setRate(trickRate(player.getRate(), -1));
			return null;
		case KeyEvent.VK_N:
			player.nextEntryMark();
			return null;
		case KeyEvent.VK_B:
			// Skips to the chapter before the current one, never below 0.
			player.skipToMark(Math.max(PlayerRegisters2.getInstance().getCurrentChapter(true) - 1, 0));
			return null;
		case KeyEvent.VK_COMMA:
			if (playlist != null) {
				// Seeks to the playlist end: seconds times 10^9 gives nanoseconds, e.g. 90.5 s
				// becomes 90500000000.
				player.setMediaTime((long) (playlist.getDurationSeconds() * 1000000000L));
			}
			return null;
		case KeyEvent.VK_F:
			player.setRate(0);
			player.setMediaTime(player.getMediaTime() + FRAME_NS);
			return null;
		case KeyEvent.VK_D:
			player.setRate(0);
			player.setMediaTime(Math.max(player.getMediaTime() - FRAME_NS, 0));
			return null;
		case KeyEvent.VK_A:
			if (playlist != null && playlist.getAudioStreams().length > 0) {
				// Cycles through 1-based stream numbers: with 3 streams, 1 to 2, 2 to 3, 3 to 1 (3
				// % 3 + 1); the choice is then saved.
				player.setAudio(player.getAudio() % playlist.getAudioStreams().length + 1);
				PlaybackStateMachine.getInstance().saveAudioSettings();
			}
			return null;
		case KeyEvent.VK_S:
			if (playlist != null && playlist.getSubtitleStreams().length > 0) {
				// Same 1-based cycling for subtitle streams, then saved.
				player.setSubtitle(player.getSubtitle() % playlist.getSubtitleStreams().length + 1);
				PlaybackStateMachine.getInstance().saveSubtitleSettings();
			}
			return null;
		case KeyEvent.VK_X:
			player.setSubtitleFlag(!player.getSubtitleFlag());
			PlaybackStateMachine.getInstance().saveSubtitlesFlag();
			return null;
		case KeyEvent.VK_T:
			PageRouter.getInstance().playTitle(0);
			return null;
		case KeyEvent.VK_O:
			// Sent to every open screen as onPopUpPressed.
			dispatch(null, "onPopUpPressed");
			return null;
		case KeyEvent.VK_C:
			capture();
			return null;
		case KeyEvent.VK_L:
			// L, I, K and J reach the menus as colored keys 0 to 3.
			return recode(e, KeyCodes.COLORED_KEY_0);
		case KeyEvent.VK_I:
			return recode(e, KeyCodes.COLORED_KEY_1);
		case KeyEvent.VK_K:
			return recode(e, KeyCodes.COLORED_KEY_2);
		case KeyEvent.VK_J:
			return recode(e, KeyCodes.COLORED_KEY_3);
		default:
			// Every other key goes to the menus unchanged.
			return e;
		}
	}

	// doubles a fast-forward (dir 1) or rewind (dir -1) rate up to 32x, else starts at 2x
	private static float trickRate(float rate, float dir) {
		// Examples with dir 1: 1 gives 2, 4 gives 8, 16 gives 32, 32 gives 2 again. With dir -1:
		// -4 gives -8, while a forward rate of 4 gives -2.
		return rate * dir > 1 && rate * dir < 32 ? rate * 2 : 2 * dir;
	}

	private static KeyEvent recode(KeyEvent e, int keyCode) {
		// Keeps source, id, time and modifiers; the key char is undefined.
		return new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	// saves the composed menu graphics to a BMP file in the working folder
	private static void capture() {
		try {
			// Draws the buffer onto an opaque RGB image of its size before writing; the file name
			// uses the current milliseconds.
			BufferedImage image = new BufferedImage(SceneManager.buffer.getWidth(null), SceneManager.buffer.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.drawImage(SceneManager.buffer, 0, 0, null);
			g.dispose();
			File file = new File("capture_" + System.currentTimeMillis() + ".bmp");
			javax.imageio.ImageIO.write(image, "bmp", file);
			Logger.log("screen captured to " + file.getAbsolutePath());
		} catch (Exception ex) {
			// Any failure, a missing buffer included, is only logged.
			Logger.log("screen capture failed: " + ex);
		}
	}
}
