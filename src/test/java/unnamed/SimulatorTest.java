/*
 * Drives the running program through its key handler. press() hands a KEY_PRESSED event straight
 * to AppContext's handler, waitFor() polls until the state name and the player's playlist id
 * match, and steadyScreen() samples SceneManager's buffer until two reads agree. startAtTheLogo
 * forces the logo state, ends it with ',' and waits for the main menu with a ButtonList focused,
 * so the menu tests begin there whatever earlier tests left. The tests check the focus highlight,
 * the pause key, the capture file against the buffer, and, through Robot, the window at 960x540
 * and at 1920x1080.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the simulator's start and its shortcut keys, on the program started as simulator.PCStarter starts it
 * (PlaybackStatesTest's set-up); keys reach AppContext as the simulator's KeyForwarder and remote buttons hand them.
 */
public class SimulatorTest {
	/**
	 * Set once in startProgram and shared by every test.
	 */
	private static PlaybackStateMachine machine;

	@BeforeClass
	public static void startProgram() throws Exception {
		PlaybackStatesTest.startProgram();
		machine = PlaybackStateMachine.getInstance();
	}

	private static void press(int keyCode) {
		AppContext.getKeyHandler().keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	private static void waitFor(String state, String playlist) throws InterruptedException {
		// State and playlist id are joined in one string so a failed assertion shows both; the
		// loop waits up to 250 times 20 ms.
		String expected = state + " " + PlaylistManager.getInstance().getPlaylistByName(playlist).getId();
		for (int i = 0; i < 250 && !expected.equals(machine.getCurrentState().getStateName() + " " + Player2.getInstance().getPlaylist()); i++)
			Thread.sleep(20);
		assertEquals(expected, machine.getCurrentState().getStateName() + " " + Player2.getInstance().getPlaylist());
	}

	// SceneManager's buffer once the painter has drawn the menus to their end (it stays the same)
	private static int[] steadyScreen() throws InterruptedException {
		BufferedImage buffer = (BufferedImage) SceneManager.buffer;
		int[] last = null;
		// Arrays.equals with the initial null is false, so at least two reads are taken, 100 ms
		// apart, for up to 5 s.
		for (int i = 0; i < 50; i++) {
			int[] now = buffer.getRGB(0, 0, buffer.getWidth(), buffer.getHeight(), null, 0, buffer.getWidth());
			if (Arrays.equals(now, last))
				return now;
			last = now;
			Thread.sleep(100);
		}
		fail("the screen keeps changing");
		return null;
	}

	private static int pixel(int[] screen, Control c) {
		Rectangle r = c.getBounds();
		// Row times width plus column at the control's centre: a control at (100, 200) of size
		// 40x20 on a 1920-wide screen reads index 210 * 1920 + 120.
		return screen[(r.y + r.height / 2) * SceneManager.bounds.width + r.x + r.width / 2];
	}

	// the start sequence from the logo on (other tests may have moved the program on): ',' ends the logo
	private static ButtonList startAtTheLogo() throws InterruptedException {
		assertTrue(machine.forceStateByName("WARNER_LOGO"));
		waitFor("WARNER_LOGO", "Logo");
		press(KeyEvent.VK_COMMA);
		waitFor("MAIN_MENU", "TMPL Main Menu");
		MenuScreen menu = AppContext.getInstance().getMenu(MenuIds.firstTierMenuId);
		// Waits for the menu to be open and for the focus to be on a ButtonList before reading it.
		for (int i = 0; i < 250 && !(AppContext.getInstance().isOpen(menu) && menu.getFocusedControl() instanceof ButtonList); i++)
			Thread.sleep(20);
		assertTrue(menu.isVisible());
		return (ButtonList) menu.getFocusedControl();
	}

	@Test
	public void startOpensTheMainMenuWithTheFocusOnItsFirstButton() throws InterruptedException {
		ButtonList buttons = startAtTheLogo();
		assertEquals("mainMenuContainer", buttons.getId());
		Control first = null, second = null;
		for (Iterator i = buttons.getItems().iterator(); i.hasNext();) {
			Control c = (Control) i.next();
			// Hidden items are skipped, so first and second are the first two visible buttons.
			if (c.isVisible() && first == null)
				first = c;
			else if (c.isVisible() && second == null)
				second = c;
		}
		assertSame(first, buttons.getSelectedItem());
		// drawn, the focused button apart from the others
		int[] screen = steadyScreen();
		// An alpha of 255 means the focused button is drawn opaque.
		assertEquals(255, pixel(screen, first) >>> 24);
		assertNotEquals(pixel(screen, second), pixel(screen, first));
	}

	@Test
	public void pauseKeyPausesThePlayerAndPlaysItAgain() {
		Player2 player = Player2.getInstance();
		// Setting rate 1 first means the second P must bring back exactly 1.0.
		player.setRate(1);
		press(KeyEvent.VK_P);
		assertTrue(player.isPaused());
		press(KeyEvent.VK_P);
		assertEquals(1.0f, player.getRate(), 0);
	}

	@Test
	public void captureKeyWritesTheScreenToABmpFileInTheWorkingFolder() throws Exception {
		FilenameFilter captures = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith("capture_") && name.endsWith(".bmp");
			}
		};
		File folder = new File(System.getProperty("user.dir"));
		// Captures already in the folder are recorded so that only the file this key writes is
		// counted.
		HashSet before = new HashSet(Arrays.asList(folder.listFiles(captures)));
		startAtTheLogo();
		int[] screen = steadyScreen();
		press(KeyEvent.VK_C);
		HashSet written = new HashSet(Arrays.asList(folder.listFiles(captures)));
		written.removeAll(before);
		try {
			assertEquals(1, written.size());
			BufferedImage image = ImageIO.read((File) written.iterator().next());
			int w = SceneManager.bounds.width;
			assertEquals(w + "x" + SceneManager.bounds.height, image.getWidth() + "x" + image.getHeight());
			// the opaque pixels of the screen, as they were
			int opaque = 0, differ = 0;
			for (int i = 0; i < screen.length; i++) {
				// Only opaque pixels are compared, masked to RGB; i % w is the column and i / w
				// the row.
				if (screen[i] >>> 24 == 255) {
					opaque++;
					differ += (screen[i] & 0xFFFFFF) == (image.getRGB(i % w, i / w) & 0xFFFFFF) ? 0 : 1;
				}
			}
			assertTrue(opaque > 0);
			assertEquals(0, differ);
		} finally {
			// The new captures are deleted even when an assertion fails.
			for (Iterator i = written.iterator(); i.hasNext();)
				((File) i.next()).delete();
		}
	}

	// the window shows the colour of the buffer's pixel at the middle of c, drawn at scale
	private static void assertShown(int[] screen, Control c, float scale) throws Exception {
		Rectangle r = c.getBounds();
		Point at = SceneManager.getContainer().getLocationOnScreen();
		// At scale 0.5, a control centre at (200, 100) in the buffer is looked for 100 and 50
		// pixels from the container's screen origin.
		int x = at.x + (int) ((r.x + r.width / 2) * scale), y = at.y + (int) ((r.y + r.height / 2) * scale);
		int shown = 0;
		// Reads the screen with Robot up to 50 times, 100 ms apart, until the colour matches the
		// buffer.
		for (int i = 0; i < 50 && shown != (pixel(screen, c) & 0xFFFFFF); i++, Thread.sleep(100))
			shown = new Robot().getPixelColor(x, y).getRGB() & 0xFFFFFF;
		assertEquals(c.getId() + " shown", Integer.toHexString(pixel(screen, c) & 0xFFFFFF), Integer.toHexString(shown));
	}

	@Test
	public void windowOf960x540ShowsTheWholeMenuScaledAnd1920x1080BringsItBack() throws Exception {
		ButtonList buttons = startAtTheLogo();
		Container window = SceneManager.getContainer();
		int[] screen = steadyScreen();
		try {
			window.setSize(960, 540); // as the remote's 960x540 button (PCStarter.setFrameSize)
			assertShown(screen, buttons.getSelectedItem(), 0.5f);
			press(KeyEvent.VK_RIGHT);
			assertShown(steadyScreen(), buttons.getSelectedItem(), 0.5f);
		} finally {
			// Restores the full size even on failure; the LEFT press after it is checked at scale
			// 1.
			window.setSize(1920, 1080);
		}
		press(KeyEvent.VK_LEFT);
		assertShown(steadyScreen(), buttons.getSelectedItem(), 1);
	}
}
