package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * menus joined by AppContext.registerMenu(view, layout, controller) as MenuRegistry joins them,
 * opened and closed by id, their events handed to the controllers' <id>_on<Event> handlers
 */
public class MenusTest {
	private Field instance;
	private Object programContext;
	private AppContext context;

	// the menus run on a fresh AppContext, so that the screens of a program started by another test stay apart
	@Before
	public void freshContext() throws Exception {
		// The singleton field is swapped by reflection. The program's context is kept here and put
		// back after the test, and null lets getInstance build the fresh one.
		instance = AppContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		programContext = instance.get(null);
		instance.set(null, null);
		context = AppContext.getInstance();
	}

	@After
	public void restoreContext() throws Exception {
		// The program's context is put back even when a test failed, so later test classes see
		// their own screens again.
		instance.set(null, programContext);
	}

	/** a controller recording the handlers called, "<sender id>_<event>", with their arguments */
	public static class Menu extends ScreenBase {
		/**
		 * Holds one entry per handler call. args holds two entries per call, sender then data, so
		 * the data of call n is at index 2n+1.
		 */
		final ArrayList calls = new ArrayList();
		final ArrayList args = new ArrayList();
		/**
		 * Stays -1 until onLoad runs. It is read there to show whether the layout had already
		 * moved the list.
		 */
		int listXOnLoad = -1;

		private void call(Object sender, String event, Object data) {
			calls.add(((Identifiable) sender).getId() + "_" + event);
			args.add(sender);
			args.add(data);
		}

		public void menu_onInit(Object sender, Object data) { call(sender, "onInit", data); }
		public void menu_onLoad(Object sender, Object data) { call(sender, "onLoad", data); listXOnLoad = presentation.findControl("list").getX(); }
		public void menu_onFocus(Object sender, Object data) { call(sender, "onFocus", data); }
		public void subMenu_onUnload(Object sender, Object data) { call(sender, "onUnload", data); }
		public void list_onSelectionChange(Object sender, Object data) { call(sender, "onSelectionChange", data); }
		public void list_onOK(Object sender, Object data) { call(sender, "onOK", data); }
		public void item1_onOK(Object sender, Object data) { call(sender, "onOK", data); }
		public void menu_onKeyPressed(Object sender, Object data) { key(sender, data); }
		public void subMenu_onKeyPressed(Object sender, Object data) { key(sender, data); }

		// as MenuBase.onKeyPressed/onDownPressed: only the screen with the focus acts; Down closes a sub-menu
		private void key(Object sender, Object data) {
			// Only a Down on the focused screen counts, so a screen lying under another never acts
			// on it.
			if (!presentation.hasFocus() || ((KeyEvent) data).getKeyCode() != KeyEvent.VK_DOWN) {
				return;
			}
			call(sender, "onDown", data);
			if (presentation.getParentMenu() != null) {
				AppContext.getInstance().closeMenu(presentation, presentation, null, false);
			}
		}
	}

	/** registers the view id: a list "list" of "item0", "item1"; its layout moves the list to x 300 and selects item0 */
	private Menu register(final String id) {
		MenuScreen view = new MenuScreen() {
			public String getId() { return id; }
			public void init() {
				ButtonList list = new ButtonList("list", 200, 40);
				list.add(new Button("item0", 40, 40, null, null));
				list.add(new Button("item1", 40, 40, null, null));
				add(list);
			}
		};
		PresentationLayout layout = new PresentationLayout() {
			public void layout() {
				presentation.findControl("list").setPosition(300, 500);
				((ButtonList) presentation.findControl("list")).setIndex(0);
			}
		};
		Menu controller = new Menu();
		context.registerMenu(view, layout, controller);
		return controller;
	}

	private KeyEvent key(int keyCode) {
		// AWT events need a non-null source component; the Canvas only serves as that source.
		return new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void menuOpenedByIdIsBuiltLaidOutThenLoaded() {
		Menu menu = register("menu");
		context.navigateTo("menu", null, "data");
		assertSame(menu.presentation, context.getCurrentScreen());
		// The list is the only control the view's init adds.
		assertEquals(1, menu.presentation.getControls().size());
		assertEquals(300, menu.listXOnLoad);
		assertEquals(Arrays.asList(new String[] { "menu_onInit", "menu_onLoad" }), menu.calls);
		// Index 3 is the data of the second call, onLoad, so navigateTo's data reaches the loaded
		// menu.
		assertEquals("data", menu.args.get(3));
		// opened again it keeps its controls
		context.closeMenu(menu.presentation, null, null, false);
		context.navigateTo("menu", null, null);
		assertEquals(1, menu.presentation.getControls().size());
	}

	@Test
	public void controlEventsReachTheirHandlers() {
		Menu menu = register("menu");
		context.navigateTo("menu", null, null);
		// Clears what opening recorded, so that only the key handling is compared.
		menu.calls.clear();
		menu.args.clear();
		ButtonList list = (ButtonList) menu.presentation.findControl("list");
		KeyEvent enter = key(KeyEvent.VK_ENTER);
		// The layout selected item0, so Right moves to item1 and Enter then acts on item1.
		context.keyPressed(key(KeyEvent.VK_RIGHT));
		context.keyPressed(enter);
		assertEquals(Arrays.asList(new String[] { "list_onSelectionChange", "item1_onOK", "list_onOK" }), menu.calls);
		// (sender, data): the list and its new item; the item and the key; the list and the key
		assertEquals(Arrays.asList(new Object[] { list, list.getItem(1), list.getItem(1), enter, list, enter }), menu.args);
	}

	@Test
	public void closingTheTopScreenGivesInputBackToTheOneUnder() {
		Menu menu = register("menu");
		Menu sub = register("subMenu");
		context.navigateTo("menu", null, null);
		context.navigateTo("subMenu", menu.presentation, null);
		menu.calls.clear();
		// menu.calls was cleared after the sub-menu opened, but sub.calls was not. Menu has no
		// subMenu_onInit or subMenu_onLoad handler, so the sub-menu records only its unload.
		context.closeScreen(sub.presentation, null, false);
		assertSame(menu.presentation, context.getCurrentScreen());
		assertFalse(sub.presentation.isVisible());
		context.keyPressed(key(KeyEvent.VK_ENTER));
		assertEquals(Arrays.asList(new String[] { "menu_onFocus", "list_onOK" }), menu.calls);
		assertEquals(Arrays.asList(new String[] { "subMenu_onUnload" }), sub.calls);
	}

	@Test
	public void aKeyPressIsHandledOnce() {
		Menu menu = register("menu");
		Menu sub = register("subMenu");
		context.navigateTo("menu", null, null);
		context.navigateTo("subMenu", menu.presentation, null);
		menu.calls.clear();
		// the PC frame hands the same event to AppContext and to the simulator's KeyForwarder
		KeyEvent down = key(KeyEvent.VK_DOWN);
		context.keyPressed(down);
		AppContext.getKeyHandler().keyPressed(down);
		assertEquals(Arrays.asList(new String[] { "subMenu_onDown", "subMenu_onUnload" }), sub.calls);
		// the Down that closed the sub-menu is not handled again by the screen under it
		assertEquals(Arrays.asList(new String[] { "menu_onFocus" }), menu.calls);
		// This is a new Down, and it reaches the menu now that the menu has the focus again.
		context.keyPressed(key(KeyEvent.VK_DOWN));
		assertEquals(Arrays.asList(new String[] { "menu_onFocus", "menu_onDown" }), menu.calls);
	}
}
