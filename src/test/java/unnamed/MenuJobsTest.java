package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the menus of the program PlaybackStatesTest starts, used with the simulator's keys from the
 * main menu on (as the simulator's KeyForwarder hands them to AppContext).
 */
public class MenuJobsTest {
	/**
	 * Static because the program is started once for the class and shared by all its tests.
	 */
	private static PlaybackStateMachine machine;
	private HashMap settings;
	private int psr1, psr2;

	@BeforeClass
	public static void startProgram() throws Exception {
		PlaybackStatesTest.startProgram();
		machine = PlaybackStateMachine.getInstance();
	}

	@Before
	public void toMainMenu() throws InterruptedException {
		// Copied, because restore() clears the live map before refilling it from this copy.
		settings = new HashMap(machine.getSettings());
		psr1 = PlayerRegisters2.getPsr(1);
		psr2 = PlayerRegisters2.getPsr(2);
		if (!"MAIN_MENU".equals(machine.getCurrentState().getStateName()))
			press(KeyEvent.VK_T);
		PlaybackStatesTest.waitForState("MAIN_MENU");
		// Presses Down up to five times while the top menu is open but another screen has the
		// keys.
		for (int i = 0; i < 5 && open("firstTierMenu") && focused() != menu("firstTierMenu"); i++)
			press(KeyEvent.VK_DOWN);
		waitFor("firstTierMenu", true);
	}

	@After
	public void restore() {
		PlayerRegisters2.setPsr(1, psr1);
		PlayerRegisters2.setPsr(2, psr2);
		machine.getSettings().clear();
		// The map is refilled in place, since the machine keeps this same map.
		machine.getSettings().putAll(settings);
	}

	private static void press(int keyCode) {
		AppContext.getKeyHandler().keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	// the menu sounds the key plays (SoundEffects logs each as "Sound: <name>")
	private static String soundsOf(int keyCode) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush, so each logged line is in the buffer when press() returns.
		System.setOut(new PrintStream(log, true));
		try {
			press(keyCode);
		} finally {
			// Restored in finally, so a failing press never leaves System.out redirected.
			System.setOut(out);
		}
		// Drops every line, with its line break, that does not start with "Sound: ".
		return log.toString().replaceAll("(?m)^(?!Sound: ).*\\R?", "").trim();
	}

	private static MenuScreen menu(String id) {
		return AppContext.getInstance().getMenu(id);
	}

	private static boolean open(String id) {
		// Open means registered as open and also visible.
		return AppContext.getInstance().isOpen(menu(id)) && menu(id).isVisible();
	}

	private static MenuScreen focused() {
		return AppContext.getInstance().getFocusedScreen();
	}

	// waits until the menu is open and has the keys (or is closed)
	private static void waitFor(String id, boolean isOpen) throws InterruptedException {
		// Open means the menu has the keys, and closed means not open; the wait is up to 250 x 20
		// ms = 5 s.
		for (int i = 0; i < 250 && (isOpen ? focused() != menu(id) : open(id)); i++)
			Thread.sleep(20);
		assertEquals(id + " open", isOpen, isOpen ? focused() == menu(id) : open(id));
	}

	private static void waitForTimeline(boolean shown) throws InterruptedException {
		// Waits up to 300 x 20 ms = 6 s.
		for (int i = 0; i < 300 && menu("timeline").isVisible() != shown; i++)
			Thread.sleep(20);
		assertEquals("timeline shown", shown, menu("timeline").isVisible());
	}

	private static String selected() {
		Control list = focused().getFocusedControl();
		// Null when the focused control is not a ButtonList or has no selected item.
		Control item = list instanceof ButtonList ? ((ButtonList) list).getSelectedItem() : null;
		return item == null ? null : item.getId();
	}

	// moves the focus to the button of the focused menu with Right (then Left) and presses OK on it
	private static void choose(String id) {
		// Ten Rights, then ten Lefts, so a button to the left is still reached in a list that does
		// not wrap.
		for (int i = 0; i < 20 && !id.equals(selected()); i++)
			press(i < 10 ? KeyEvent.VK_RIGHT : KeyEvent.VK_LEFT);
		assertEquals(id, selected());
		press(KeyEvent.VK_ENTER);
	}

	private static long seconds() {
		// Whole seconds, truncated: 300.9 s gives 300.
		return Player2.getInstance().getMediaTime() / 1000000000L;
	}

	private static int playlist(String name) {
		return PlaylistManager.getInstance().getPlaylistByName(name).getId();
	}

	private static void playMovie() throws InterruptedException {
		// Resume stands where Play is drawn, so Play is hidden when Resume is shown.
		choose(menu("firstTierMenu").findControl("tm_PlayButton").isVisible() ? "tm_PlayButton" : "tm_ResumeButton");
		waitForMovie();
	}

	// the feature playing, without the top menu
	private static void waitForMovie() throws InterruptedException {
		PlaybackStatesTest.waitForState("MAIN_FEATURE");
		for (int i = 0; i < 250 && !machine.getCurrentState().isStateMediaStarted(); i++)
			Thread.sleep(20);
		waitFor("firstTierMenu", false);
	}

	// the pop-up key (Up or O), once the movie is presented (the pop-up can open)
	private static void openPopUp(int key) throws InterruptedException {
		// The pop-up key does nothing before isPopupMode, so this waits up to 5 s for it.
		for (int i = 0; i < 250 && !((PlaybackMenuController) menu("playbackMenu").getController()).isPopupMode; i++)
			Thread.sleep(20);
		press(key);
		waitFor("firstTierMenu", true);
	}

	private static void popUp(String button, String menu) throws InterruptedException {
		openPopUp(KeyEvent.VK_UP);
		choose(button);
		waitFor(menu, true);
	}

	// in the movie, a bookmark at that time saved as closing the simulator saves it (StandardMenuXlet.destroyXlet),
	// then the next start: the resume state with the bookmark
	private static void restartWithBookmarkAt(long seconds) throws InterruptedException {
		// seconds is long, so 400 * 1000000000L stays in long arithmetic.
		Player2.getInstance().setMediaTime(seconds * 1000000000L);
		Thread.sleep(100);
		ResumeStore.saveResume();
		ResumeStore.loadResume();
		assertTrue(ResumeStore.isRestoring());
		// Forcing INIT_DUMMY starts the states again, as the next start of the disc does.
		machine.forceStateByName("INIT_DUMMY");
		PlaybackStatesTest.waitForState("RESUME");
	}

	@Test
	public void playStartsTheMovieAndResumeContinuesItAfterTheTopMenu() throws InterruptedException {
		// from the start of the disc without a bookmark
		playMovie();
		machine.forceStateByName("WARNER_LOGO");
		// Register 523 is cleared, and the No choice in the bookmark test also leaves it at 0.
		PlayerRegisters.setLongReg523(0L);
		PlaybackStatesTest.endMedia();
		PlaybackStatesTest.waitForState("MAIN_MENU");
		// Called directly to give the top menu the keys again.
		toMainMenu();
		choose("tm_PlayButton");
		waitForMovie();
		assertEquals(playlist("FPL_MainFeature"), Player2.getInstance().getPlaylist());
		// Under 2 s, so play started from the beginning.
		assertTrue(seconds() < 2);
		assertEquals(1, PlayerRegisters2.getPsr(4)); // the feature's title

		Player2.getInstance().setMediaTime(300 * 1000000000L);
		press(KeyEvent.VK_T);
		toMainMenu();
		// Resume stands where Play is drawn: Right goes on to Search, Left comes back
		assertEquals("tm_ResumeButton", selected());
		press(KeyEvent.VK_RIGHT);
		assertEquals("tm_SearchButton", selected());
		press(KeyEvent.VK_LEFT);
		assertEquals("tm_ResumeButton", selected());
		press(KeyEvent.VK_ENTER);
		PlaybackStatesTest.waitForState("MAIN_FEATURE");
		// 300 to 305 s allows a few seconds of play before the check.
		assertTrue("resumed at " + seconds(), seconds() >= 300 && seconds() < 305);
	}

	@Test
	public void sceneSearchPlaysFromTheChosenChapter() throws InterruptedException {
		choose("tm_SearchButton");
		waitFor("scenesTimeline", true);
		assertEquals(15, ((ButtonList) menu("scenesTimeline").findControl("scene_list")).getItems().size());
		choose("scenes_Button_3");
		PlaybackStatesTest.waitForState("MAIN_FEATURE");
		// PSR 5 holds the chapter, 3 from scenes_Button_3.
		assertEquals(3, PlayerRegisters2.getPsr(5)); // chapter
		waitFor("firstTierMenu", false);

		popUp("fpu_SearchButton", "scenesTimeline");
		// the playing chapter (3) keeps its mark, the focused scene (5) the focus look, after the timer's ticks
		ButtonList scenes = (ButtonList) menu("scenesTimeline").findControl("scene_list");
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		// Waits 2.1 s so the list's timer has ticked before the looks are checked.
		Thread.sleep(2100);
		for (int i = 0; i < scenes.getItems().size(); i++) {
			// Index 4 is scene 5, chapter 3 plus two Rights; index 2 is the playing chapter 3.
			assertEquals(scenes.getItem(i).getId() + " focused", i == 4, scenes.getItem(i).isSelected());
			assertEquals(scenes.getItem(i).getId() + " playing", i == 2, scenes.getItem(i).active);
		}
		choose("scenes_Button_6");
		waitFor("firstTierMenu", false);
		assertEquals(6, PlayerRegisters2.getPsr(5));
		assertEquals("MAIN_FEATURE", machine.getCurrentState().getStateName());
	}

	@Test
	public void audioMenuMarksTheCurrentStreamAndSelectsAnother() throws InterruptedException {
		playMovie();
		popUp("fpu_AudioButton", "audioMenu");
		assertEquals("eng_MLP_", selected()); // PSR 1 = 1: English MLP
		choose("fra_AC3_");
		waitFor("audioMenu", false);
		// PSR 1 counts streams from 1, hence the -1 into the array.
		AudioStream audio = machine.getCurrentState().getPlaylist().getAudioStreams()[PlayerRegisters2.getPsr(1) - 1];
		assertEquals("fra AC3", audio.language + " " + audio.audioCodecType);
		assertTrue(menu("playbackMenu").findControl("aud_confirmation_05").isVisible()); // the confirmation
	}

	@Test
	public void subtitleMenuTurnsALanguageOnAndNoneOff() throws InterruptedException {
		playMovie();
		popUp("fpu_SubtitlesButton", "subtitleMenu");
		choose("eng_SDLG_");
		waitFor("subtitleMenu", false);
		assertTrue(Player2.getInstance().getSubtitleFlag());
		// The subtitle number counts from 1, hence the -1.
		assertEquals("eng", machine.getCurrentState().getPlaylist().getSubtitleStreams()[Player2.getInstance().getSubtitle() - 1].language);

		// the pop-up hides the subtitles while shown: the menu still sees them on, and backing out keeps them on
		popUp("fpu_SubtitlesButton", "subtitleMenu");
		assertTrue(machine.getSubtitleFlag());
		assertEquals("", soundsOf(KeyEvent.VK_RIGHT)); // no menu sounds while the subtitle menu is open
		press(KeyEvent.VK_DOWN);
		waitFor("subtitleMenu", false);
		assertEquals("Sound: select", soundsOf(KeyEvent.VK_RIGHT)); // on again in the pop-up
		press(KeyEvent.VK_DOWN);
		waitFor("firstTierMenu", false);
		assertTrue(Player2.getInstance().getSubtitleFlag());

		popUp("fpu_SubtitlesButton", "subtitleMenu");
		choose("none");
		waitFor("subtitleMenu", false);
		assertFalse(Player2.getInstance().getSubtitleFlag());
	}

	@Test
	public void extraPlaysAndReturnsToTheExtrasMenuAtItsEnd() throws InterruptedException {
		choose("tm_ExtrasButton");
		waitFor("specialFeaturesMenu", true);
		assertEquals(9, ((ButtonList) menu("specialFeaturesMenu").findControl("specialFeaturesList")).getItems().size());
		choose("SF_05_Making_It_To_Silverstone");
		PlaybackStatesTest.waitForState("VAM");
		assertEquals(playlist("SF_05_Making_It_To_Silverstone"), Player2.getInstance().getPlaylist());
		waitFor("firstTierMenu", false);

		PlaybackStatesTest.endMedia();
		PlaybackStatesTest.waitForState("MAIN_MENU");
		waitFor("specialFeaturesMenu", true);
		// the next extra has the focus and is drawn in the list's view
		Control next = menu("specialFeaturesMenu").findControl("SF_06_Lewis_Hamilton_Producer");
		// An empty currentMenuId is taken as the menus being shown again.
		for (int i = 0; i < 250 && !"".equals(MenuPlaybackHelper.currentMenuId); i++) // the menus shown again
			Thread.sleep(20);
		assertEquals(next.getId(), selected());
		// The focused extra must lie wholly inside its parent's width, scrolled into view.
		assertTrue("at x " + next.getX(), next.getX() >= 0 && next.getX() + next.getWidth() <= next.getParent().getWidth());
	}

	@Test
	public void popUpOpensOverTheMovieAndTheTimelineShowsOnTrickPlay() throws InterruptedException {
		playMovie();
		openPopUp(KeyEvent.VK_UP);
		assertEquals("popupContainer", focused().getFocusedControl().getId());
		assertEquals(5, ((ButtonList) focused().getFocusedControl()).getItems().size());
		press(KeyEvent.VK_DOWN);
		waitFor("firstTierMenu", false);

		int[] keys = { KeyEvent.VK_P, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN }; // pause, fast forward, rewind
		for (int i = 0; i < keys.length; i++) {
			press(keys[i]);
			waitForTimeline(true);
			// Back to normal play, which hides the timeline again.
			Player2.getInstance().setRate(1);
			waitForTimeline(false);
			Thread.sleep(3100); // the hide request of normal play (3 s) runs out before the next key
		}

		openPopUp(KeyEvent.VK_O);
		choose("fpu_TopMenuButton");
		PlaybackStatesTest.waitForState("MAIN_MENU");

		// back in the movie, the pop-up draws only its focused button highlighted, not the Top Menu button used
		toMainMenu();
		playMovie();
		openPopUp(KeyEvent.VK_O);
		press(KeyEvent.VK_RIGHT);
		ButtonList popup = (ButtonList) focused().getFocusedControl();
		for (int i = 0; i < popup.getItems().size(); i++) {
			Button b = (Button) popup.getItem(i);
			// Only the selected button may be drawn with a shape other than its normal one.
			assertEquals(b.getId(), b == popup.getSelectedItem(), b.getShape() != b.getNormalShape());
		}
	}

	@Test
	public void bookmarkOfTheMovieOffersTheResumeMenuAtTheNextStart() throws Exception {
		try {
			playMovie();
			restartWithBookmarkAt(400);
			waitFor("resumeMenu", true);
			choose("yesButton");
			waitForMovie();
			assertTrue("resumed at " + seconds(), seconds() >= 400 && seconds() < 405);
			// the timeline loaded again, as the state's start loads it on a player after the resume loaded it, listens once
			AppContext.getInstance().navigateTo(MenuIds.timelineMenuId, null, "MAIN_FEATURE");
			Field listeners = Player2.class.getDeclaredField("listeners");
			listeners.setAccessible(true);
			int timeline = 0;
			// Counts only the listeners whose controller is the timeline's.
			for (Iterator it = ((Vector) listeners.get(Player2.getInstance())).iterator(); it.hasNext();)
				timeline += ((PlaybackListener) it.next()).getController() == menu("timeline").getController() ? 1 : 0;
			assertEquals("timeline listeners", 1, timeline);
			waitFor("resumeMenu", false);

			restartWithBookmarkAt(500);
			// the menu opened as the playback menu's timer opens it (once a session)
			((PlaybackMenuController) menu("playbackMenu").getController()).isResumeMode = true;
			AppContext.getInstance().navigateTo(MenuIds.resumeMenuId, null, null);
			waitFor("resumeMenu", true);
			choose("noButton");
			PlaybackStatesTest.waitForState("WARNER_LOGO");
			// No leaves register 523 at 0.
			assertEquals(0L, PlayerRegisters.getLongReg523());
			PlaybackStatesTest.endMedia();
			PlaybackStatesTest.waitForState("MAIN_MENU");
		} finally {
			ResumeStore.loadResume(); // no bookmark left: not restoring
		}
	}
}
