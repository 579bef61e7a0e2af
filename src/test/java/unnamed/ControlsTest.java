/*
 * Tests focus moves and painting against an off-screen 1920x1080 buffer, which is put into
 * SceneManager before the class runs and swapped back after it. Each test builds controls and
 * opens them on a throwaway MenuScreen registered with AppContext. Keys go in through
 * AppContext.keyPressed. Pixels are read only after AudioManager.update() has painted what
 * changed. After each test the screen is closed, directly attached controls are hidden, and one
 * more update paints that, so no drawing carries over to the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * focus moves by AppContext's keys, and what AudioManager paints into SceneManager.buffer
 */
public class ControlsTest {
	/**
	 * All colours are opaque (alpha 0xFF), so a painted sprite fully covers its pixels and getRGB
	 * can be compared exactly; N, S, A and SA are the normal, selected, active and
	 * selected-and-active shapes, and BG is the backdrop.
	 */
	private static final int N = 0xFF0000FF, S = 0xFF00FF00, A = 0xFFFF0000, SA = 0xFFFFFF00, BG = 0xFF404040;
	/**
	 * SceneManager's four static values as they were before this class, so restore() can hand them
	 * back to other tests.
	 */
	private static Object[] saved;

	private final AppContext context = AppContext.getInstance();
	private final ArrayList attached = new ArrayList();
	private MenuScreen view;

	@BeforeClass
	public static void screen() {
		saved = new Object[] { SceneManager.buffer, SceneManager.bufferGraphics, SceneManager.bounds, Boolean.valueOf(SceneManager.initialized) };
		SceneManager.buffer = SceneHelper.createImage(1920, 1080);
		SceneManager.bufferGraphics = (Graphics2D) SceneManager.buffer.getGraphics();
		SceneManager.bounds = new Rectangle(1920, 1080);
		SceneManager.initialized = true;
	}

	@AfterClass
	public static void restore() {
		SceneManager.buffer = (Image) saved[0];
		SceneManager.bufferGraphics = (Graphics2D) saved[1];
		SceneManager.bounds = (Rectangle) saved[2];
		SceneManager.initialized = ((Boolean) saved[3]).booleanValue();
	}

	@After
	public void close() {
		// view stays null when a test never opens a screen, as in
		// attachedControlsDrawInLayerOrder, so there is nothing to close.
		if (view != null) {
			context.closeMenu(view, null, null, false);
		}
		for (int i = 0; i < attached.size(); i++) {
			((Control) attached.get(i)).setVisible(false);
		}
		// Paints the regions the close and the hides changed, before the next test reads any
		// pixel.
		AudioManager.getInstance().update();
	}

	/** opens a screen of the given controls with the default controller */
	private void open(final Control[] parts) {
		view = new MenuScreen() {
			public String getId() {
				return "uiTestView";
			}

			public void init() {
				for (int i = 0; i < parts.length; i++) {
					add(parts[i]);
				}
			}
		};
		// A ScreenBase with no overrides is the controller, so Left/Right go through its default
		// navigateToControl.
		context.registerMenu(view, new PresentationLayout() {}, new ScreenBase() {});
		context.navigateTo(view.getId(), null, null);
	}

	private static Image2 sprite(int argb, int w, int h) {
		// TYPE_INT_ARGB keeps the alpha of argb, so every painted pixel reads back as exactly that
		// value.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(argb, true));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return new Image2("uiSprite", image, new Rectangle(0, 0, w, h));
	}

	private static ButtonControl box(String id, int argb, int x, int y, int w, int h) {
		ButtonControl c = new ButtonControl(id, w, h, sprite(argb, w, h));
		c.setPosition(x, y);
		return c;
	}

	/** paints what changed and gives the pixel of the buffer at (x,y) */
	private static int pixel(int x, int y) {
		// Without this update the buffer would still hold the frame from before the last change.
		AudioManager.getInstance().update();
		return ((BufferedImage) SceneManager.buffer).getRGB(x, y);
	}

	private void press(int keyCode) {
		// AWT events refuse a null source, so a fresh Canvas stands as the source of the key.
		context.keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void arrowsMoveFocusThroughAButtonList() {
		ButtonList list = new ButtonList("uiList", 300, 40);
		for (int i = 0; i < 3; i++) {
			list.add(new Button("uiItem" + i, 40, 40, sprite(N, 40, 40), sprite(S, 40, 40)));
		}
		open(new Control[] { list });
		list.setIndex(0);
		// no wrap-around: the focus stops at the ends
		int[] keys = { KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT };
		// Trace: Right from 0 gives 1, then 2; a third Right steps to index 3, which is past the
		// end with no wrap, so navigateToControl returns null and the focus stays at 2; the three
		// Lefts mirror this down to 0.
		int[] focused = { 1, 2, 2, 1, 0, 0 };
		for (int i = 0; i < keys.length; i++) {
			press(keys[i]);
			assertEquals("after key " + i, focused[i], list.getSelectedIndex());
		}
		assertTrue(list.getItem(0).isSelected());
		assertFalse(list.getItem(1).isSelected() || list.getItem(2).isSelected());
		// wrap-around: past the ends, skipping a hidden item
		list.setWrapAround(true);
		list.getItem(1).setVisible(false);
		// Trace with wrap-around: Left from 0 gives -1, and (-1+3)%3 = 2; Right from 2 gives 3 % 3
		// = 0; Right from 0 reaches the hidden item 1, skips it, and stops at 2.
		press(KeyEvent.VK_LEFT);
		assertEquals(2, list.getSelectedIndex());
		press(KeyEvent.VK_RIGHT);
		assertEquals(0, list.getSelectedIndex());
		press(KeyEvent.VK_RIGHT);
		assertEquals(2, list.getSelectedIndex());
		assertFalse(list.getItem(0).isSelected());
	}

	@Test
	public void buttonDrawsTheShapeOfItsState() {
		Button four = new Button("uiFour", 40, 40, sprite(N, 40, 40), sprite(S, 40, 40), sprite(A, 40, 40), sprite(SA, 40, 40));
		Button two = new Button("uiTwo", 40, 40, sprite(N, 40, 40), sprite(S, 40, 40));
		four.setPosition(500, 500);
		two.setPosition(600, 500);
		open(new Control[] { four, two });
		// (520,520) is the centre of four, which spans 500..540; each step flips one state and
		// checks the shape drawn for the resulting pair.
		assertEquals(N, pixel(520, 520));
		four.setSelected(true);
		assertEquals(S, pixel(520, 520));
		four.setActive(true);
		assertEquals(SA, pixel(520, 520));
		four.setSelected(false);
		assertEquals(A, pixel(520, 520));
		// missing shapes fall back: active -> normal, selected and active -> selected
		two.setActive(true);
		// two has no active shape, so active alone still draws the normal shape.
		assertEquals(N, pixel(620, 520));
		two.setSelected(true);
		assertEquals(S, pixel(620, 520));
	}

	@Test
	public void movedOrHiddenControlIsRedrawnWhereItWasAndWhereItIs() {
		ButtonList list = new ButtonList("uiPanel", 600, 300);
		ButtonControl item = box("uiBox", A, 100, 100, 50, 50);
		list.add(item);
		list.setPosition(0, 200);
		open(new Control[] { box("uiBg", BG, 0, 200, 600, 300), list });
		// The item at (100,100) sits inside the list at (0,200), so its centre lands at (125,325)
		// on screen: child positions are relative to the list.
		assertEquals(A, pixel(125, 325));
		item.setPosition(300, 100);
		// After the move, the old area shows the backdrop again and the new centre is at
		// (325,325).
		assertEquals(BG, pixel(125, 325));
		assertEquals(A, pixel(325, 325));
		item.setVisible(false);
		assertEquals(BG, pixel(325, 325));
	}

	@Test
	public void attachedControlsDrawInLayerOrder() {
		ButtonControl high = box("uiHigh", S, 1000, 0, 100, 100);
		ButtonControl low = box("uiLow", A, 1050, 0, 100, 100);
		// The two boxes overlap on x 1050..1100, so (1075,50) shows which one is on top, while
		// (1125,50) lies in low alone.
		high.setLayer(5);
		low.setLayer(1);
		attached.add(high);
		attached.add(low);
		// These controls are attached straight to AudioManager with no screen, which is why
		// close() hides each one in attached.
		high.attachAudio(AudioManager.getInstance());
		low.attachAudio(AudioManager.getInstance());
		assertEquals(S, pixel(1075, 50));
		assertEquals(A, pixel(1125, 50));
	}
}
