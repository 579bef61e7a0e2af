package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import simulator.DefaultConfig;

/**
 * the language select, the forced trailers and the warning cards, switched on through the
 * player registers and the disc configuration of the program PlaybackStatesTest starts. A card shows when its
 * state starts and plays its playlist; each is played to its end as the simulator's ',' key does.
 */
public class StartCardsTest {
	// "STATE" for each state the machine changes to, "> playlist" for each playlist the player starts
	private static final List log = Collections.synchronizedList(new ArrayList());
	private static PrintStream out;
	private static PlaybackStateMachine machine;

	// the registers and the disc configuration the cases switch
	private static final int[] PSRS = { 4, 16, 17, 18, 20 };
	private static final String[] FLAGS = ("SKIP_NONE4K_WARNING IS_PROFILE_6 PLAY_PHOTOSENSETIVE_SEIZURE_CARD DISC_HAS_ONLY_GER_MENU PLAY_MPAA PLAY_FRENCH_VISA "
			+ "IS_3D_DISC CAN_PLAY_3D IS_PROFILE_5 IS_CONNECTED_TO3D_DISPLAY").split(" ");
	private int[] savedPsrs = new int[PSRS.length];
	private boolean[] savedFlags = new boolean[FLAGS.length];
	private HashMap settings;
	private long savedReg523;
	private String menuLanguage;

	@BeforeClass
	public static void startProgram() throws Exception {
		PlaybackStatesTest.startProgram();
		machine = PlaybackStateMachine.getInstance();
		out = System.out;
		// Only println(String) is logged; other overloads pass through unrecorded. "Starting
		// state: " is 16 characters and "Player2: playing " is 17, hence the offsets.
		System.setOut(new PrintStream(out, true) {
			public void println(String line) {
				super.println(line);
				// A "playing" line must contain " (" after the name, or the substring throws
				// inside println. The log is synchronized because these lines may come from the
				// player's threads.
				if (line != null && line.startsWith("Starting state: "))
					log.add(line.substring(16));
				else if (line != null && line.startsWith("Player2: playing "))
					log.add("> " + line.substring(17, line.lastIndexOf(" (")));
			}
		});
	}

	/**
	 * Puts back the stream startProgram wrapped.
	 */
	@AfterClass
	public static void restoreOut() { System.setOut(out); }

	/**
	 * Each test changes these globals; restore puts them back so later tests see the starting
	 * configuration.
	 */
	@Before
	public void save() throws Exception {
		for (int i = 0; i < PSRS.length; i++)
			savedPsrs[i] = PlayerRegisters2.getPsr(PSRS[i]);
		for (int i = 0; i < FLAGS.length; i++)
			savedFlags[i] = DiscConfig.class.getField(FLAGS[i]).getBoolean(null);
		settings = new HashMap(machine.getSettings());
		savedReg523 = PlayerRegisters.getLongReg523();
		menuLanguage = DiscConfig.currentLoadedMenuLanguage;
	}

	@After
	public void restore() throws Exception {
		for (int i = 0; i < PSRS.length; i++)
			PlayerRegisters2.setPsr(PSRS[i], savedPsrs[i]);
		for (int i = 0; i < FLAGS.length; i++)
			DiscConfig.class.getField(FLAGS[i]).setBoolean(null, savedFlags[i]);
		PlayerRegisters.setLongReg523(savedReg523);
		DiscConfig.currentLoadedMenuLanguage = menuLanguage;
		// The next test, and PlaybackStatesTest on the same machine, expect to find it in the main
		// menu.
		if (!"MAIN_MENU".equals(machine.getCurrentState().getStateName()))
			assertTrue(machine.forceStateByName("MAIN_MENU"));
		// Clearing first drops keys the test added, not just the values it changed.
		machine.getSettings().clear();
		machine.getSettings().putAll(settings);
	}

	/**
	 * Names are space-separated DiscConfig fields, spelled exactly as declared; an unknown name
	 * throws NoSuchFieldException.
	 */
	private static void flags(String names, boolean value) throws Exception {
		String[] each = names.split(" ");
		for (int i = 0; i < each.length; i++)
			DiscConfig.class.getField(each[i]).setBoolean(null, value);
	}

	private static void press(int keyCode) {
		// The key handler is called directly, so it runs on the test thread rather than the AWT
		// queue.
		AppContext.getKeyHandler().keyPressed(new KeyEvent(SceneManager.getContainer(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	private static MenuScreen openedMenu(String id) throws InterruptedException {
		MenuScreen menu = null;
		// Polls up to 250 × 20 ms = 5 s, asking again each round because the screen may not exist
		// yet.
		for (int i = 0; i < 250 && !(menu != null && AppContext.getInstance().isOpen(menu) && menu.isVisible()); i++, Thread.sleep(20))
			menu = AppContext.getInstance().getScreen(id);
		assertTrue(id + " open", AppContext.getInstance().isOpen(menu) && menu.isVisible());
		return menu;
	}

	// the states and playlists from one state up to the start of another, each card played to its end on the way to the menu
	private static List run(String from, String to) throws InterruptedException {
		log.clear();
		assertTrue(from, machine.forceStateByName(from));
		PlaybackStatesTest.playThrough("MAIN_MENU");
		// If `to` was never logged, indexOf gives -1 and this returns an empty list. The copy
		// matters because subList is a view that the next log.clear would break.
		return new ArrayList(log.subList(0, log.indexOf(to) + 1));
	}

	// from the main menu through the logo to the first trailer, shown (the menus the jump from the main menu left over the
	// playback closed, as Play closes them), and the pop-up opened over it: its buttons
	private static ButtonList toTrailers() throws InterruptedException {
		log.clear();
		assertTrue(machine.forceStateByName("WARNER_LOGO"));
		// Ending the logo's media moves the machine on to the first trailer.
		PlaybackStatesTest.endMedia();
		PlaybackStatesTest.waitForState("FORCED_TRAILER");
		// Waits until the trailer is presented, so the pop-up opens over playing video; there is
		// no assertion if this times out.
		for (int i = 0; i < 250 && !machine.getCurrentState().stateMediaPresented; i++)
			Thread.sleep(20);
		MenuScreen root = AppContext.getInstance().getScreen(MenuIds.playbackMenuId);
		// The playback menu must be on the screen stack, or this loop never ends.
		for (MenuScreen top; (top = AppContext.getInstance().getCurrentScreen()) != root;)
			AppContext.getInstance().closeMenu(top, top, "no", false);
		press(KeyEvent.VK_O);
		return (ButtonList) openedMenu(MenuIds.forcedTrailersMenuId).findControl("puContainer");
	}

	private static List seq(String states) {
		// Expected lists are split on ", " exactly and compared element by element with the log.
		return Arrays.asList(states.split(", "));
	}

	// the simulator's register defaults as a JVM started in that locale loads them
	private static Hashtable defaultsOfAPlayerIn(Locale locale) throws Exception {
		Locale pc = Locale.getDefault();
		Locale.setDefault(locale);
		try {
			// A null parent means DefaultConfig is loaded afresh and reads the new default locale.
			// Every class it needs must come from the same code source.
			ClassLoader fresh = new URLClassLoader(new URL[] { DefaultConfig.class.getProtectionDomain().getCodeSource().getLocation() }, null);
			return (Hashtable) fresh.loadClass(DefaultConfig.class.getName()).getMethod("getDefaults", new Class[0]).invoke(null, new Object[0]);
		} finally {
			// Restored even when loading fails, so later tests keep the JVM's own locale.
			Locale.setDefault(pc);
		}
	}

	@Test
	public void languageSelectShowsTheVariantsOfTheAudioLanguageAndOkSelectsOne() throws Exception {
		// the shipped feature holds an audio stream for each variant
		Playlist feature = machine.getStateByName("MAIN_FEATURE").getPlaylist();
		// The first entry is the language and the rest are its buttons, so "zho" expects 3. Row v
		// must match locale v on the line below.
		String[][] variants = { { "fra", "CF", "PF" }, { "por", "PP", "BP" }, { "spa", "CS", "LS" }, { "nld", "DUM", "FLE" }, { "zho", "TM", "SM", "CAN" } };
		try {
			for (int v = 0; v < variants.length; v++) {
				String language = variants[v][0];
				// the simulator's player of a PC of that language (java -Duser.language=fr ...): its language registers
				Hashtable defaults = defaultsOfAPlayerIn(new Locale("fr pt es nl zh".split(" ")[v]));
				// PSRs 16 to 18 must all be in the defaults, or the unboxing throws.
				for (int psr = 16; psr <= 18; psr++)
					PlayerRegisters2.setPsr(psr, ((Integer) defaults.get(new Integer(psr))).intValue());
				log.clear();
				assertTrue(machine.forceStateByName("ASSET_LOADER"));
				PlaybackStatesTest.waitForState("LANG_SELECT");
				assertEquals(seq("ASSET_LOADER, LANG_SELECT, > LANG_SELECT_BG"), log);

				MenuScreen menu = openedMenu(MenuIds.languageSelectMenuId);
				for (int i = 0; i < variants.length; i++)
					assertEquals(variants[i][0], i == v, menu.findControl(variants[i][0]).isVisible());
				assertEquals(variants[v].length - 1, ((ButtonList) menu.findControl(language)).getItems().size());
				// Right then Enter picks the second variant, for example "fra" gives "fra_PF".
				press(KeyEvent.VK_RIGHT);
				press(KeyEvent.VK_ENTER);
				assertEquals(language + "_" + variants[v][2], DiscConfig.selectedAudioButtonLanguageFromILSM);
				PlaybackStatesTest.playThrough("MAIN_MENU");
				// Entries 0 to 2 are the ones asserted above.
				assertEquals(seq("POST_LANG_SELECT, WARNER_LOGO, > Logo, TOP_MENU_CHECKPOINT"), log.subList(3, 7));
				// the movie plays the chosen variant
				assertEquals(language + "_ADLG_" + variants[v][2] + "_AC3_", machine.findAudioStream(new ArrayList(Arrays.asList(feature.audioStreams))).name);
			}
		} finally {
			DiscConfig.selectedAudioButtonLanguageFromILSM = null;
			DiscConfig.currentAudioRegion = "DM";
		}
	}

	@Test
	public void forcedTrailersPlayBeforeTheMenuAndThePopUpSkipsToItOrPlaysTheMovie() throws InterruptedException {
		ForcedTrailerPage trailers = (ForcedTrailerPage) machine.getStateByName("FORCED_TRAILER");
		// Keys 0 and 1 set the order the trailers play in; the map is emptied in the finally
		// block.
		DiscConfig.forcedTrailersMap.put(new Integer(0), "VAM Disclaimer");
		DiscConfig.forcedTrailersMap.put(new Integer(1), "SF_09_Sound_Of_Speed");
		try {
			// FORCED_TRAILER is logged once per trailer and once more on leaving.
			assertEquals(seq("WARNER_LOGO, > Logo, FORCED_TRAILER, > VAM Disclaimer, FORCED_TRAILER, > SF_09_Sound_Of_Speed, FORCED_TRAILER, TOP_MENU_CHECKPOINT"),
					run("WARNER_LOGO", "TOP_MENU_CHECKPOINT"));

			// the pop-up over a trailer: top menu skips the others
			trailers.resetState();
			// Without a reset the page would go on from the last trailer instead of the first.
			ButtonList buttons = toTrailers();
			assertEquals("playButton", buttons.getSelectedItem().getId());
			press(KeyEvent.VK_LEFT);
			assertEquals("topMenuButton", buttons.getSelectedItem().getId());
			press(KeyEvent.VK_ENTER);
			PlaybackStatesTest.waitForState("MAIN_MENU");
			// Only the first trailer played; top menu skipped the second.
			assertEquals(seq("WARNER_LOGO, > Logo, FORCED_TRAILER, > VAM Disclaimer, TOP_MENU_CHECKPOINT"), log.subList(0, 5));

			// and play starts the movie
			trailers.resetState();
			toTrailers();
			press(KeyEvent.VK_ENTER);
			PlaybackStatesTest.waitForState("MAIN_FEATURE");
			assertEquals(seq("WARNER_LOGO, > Logo, FORCED_TRAILER, > VAM Disclaimer, MAIN_FEATURE, > FPL_MainFeature"), log);
		} finally {
			DiscConfig.forcedTrailersMap.clear();
			trailers.resetState();
		}
	}

	@Test
	public void warningCardsShowWhenTheirFlagOrLanguageAppliesAndAreSkippedOtherwise() throws Exception {
		// the shipped disc: no card switched on; the PC player has profile 6 and an HDR display
		flags("SKIP_NONE4K_WARNING IS_PROFILE_6", true);
		flags("PLAY_PHOTOSENSETIVE_SEIZURE_CARD DISC_HAS_ONLY_GER_MENU PLAY_MPAA PLAY_FRENCH_VISA IS_3D_DISC CAN_PLAY_3D IS_PROFILE_5 IS_CONNECTED_TO3D_DISPLAY", false);
		// at the start of a UHD disc: the no-4K warning, unless skipped by the disc or the player has profile 6 and an HDR display
		assertEquals(seq("INIT_DUMMY, ASSET_LOADER, WARNER_LOGO"), run("INIT_DUMMY", "WARNER_LOGO"));
		flags("SKIP_NONE4K_WARNING", false);
		// Profile 6 alone still skips the warning.
		assertEquals(seq("INIT_DUMMY, ASSET_LOADER, WARNER_LOGO"), run("INIT_DUMMY", "WARNER_LOGO"));
		flags("IS_PROFILE_6", false);
		assertEquals(seq("INIT_DUMMY, NO4K_WARNING, > NONE_4K_Environment, ASSET_LOADER, WARNER_LOGO"), run("INIT_DUMMY", "WARNER_LOGO"));

		// before the logo: the Japanese warning with Japanese menus
		DiscConfig.currentLoadedMenuLanguage = "_jpn";
		assertEquals(seq("ASSET_LOADER, JAPAN_WARNING, > WRN_JPN, WARNER_LOGO"), run("ASSET_LOADER", "WARNER_LOGO"));
		// Put back at once so later runs use the saved menu language.
		DiscConfig.currentLoadedMenuLanguage = menuLanguage;

		// after the logo: the photosensitive card, the German FSK card of a German-only disc
		assertEquals(seq("WARNER_LOGO, > Logo, TOP_MENU_CHECKPOINT"), run("WARNER_LOGO", "TOP_MENU_CHECKPOINT"));
		flags("PLAY_PHOTOSENSETIVE_SEIZURE_CARD DISC_HAS_ONLY_GER_MENU", true);
		assertEquals(seq("WARNER_LOGO, > Logo, PHOTO_SENSETIVE, > Photosensetive, FSK_CARD, > WRN_GER_FSK, TOP_MENU_CHECKPOINT"),
				run("WARNER_LOGO", "TOP_MENU_CHECKPOINT"));

		// Play in the main menu: MPAA with English menus in region A, the French visa with French menus elsewhere
		assertFalse(MenuPlaybackHelper.hasPendingIntroCard());
		PlayerRegisters.setLongReg523(0);
		flags("PLAY_MPAA PLAY_FRENCH_VISA", true);
		assertEquals(seq("MPAA, > MPAA"), play("MPAA"));
		DiscConfig.currentLoadedMenuLanguage = "_fra";
		PlayerRegisters2.setPsr(20, 2);
		assertEquals(seq("FRENCH_VISA, > WRN_FrenchVisa"), play("FRENCH_VISA"));
		DiscConfig.currentLoadedMenuLanguage = menuLanguage;
		// Without this, the new machines below would stop at NO4K_WARNING first.
		flags("SKIP_NONE4K_WARNING IS_PROFILE_6", true);

		// a 3D disc, on a machine built and started as the xlet does: the error card and its menu when the player
		// or the display is not 3D (Enter leaves for the exit title); nothing with both 3D
		Field instance = PlaybackStateMachine.class.getDeclaredField("instance");
		instance.setAccessible(true);
		flags("IS_3D_DISC", true);
		try {
			assertEquals(seq("THREE_D_ERROR_CARD, > Error_Player_3D_eng"), startNewMachine(instance, "THREE_D_ERROR_CARD"));
			MenuScreen menu = openedMenu("threeDErrorMenu");
			press(KeyEvent.VK_ENTER);
			// PSR 4 is the title register; Enter sets it to the exit title.
			assertEquals(DiscConfig.THREE_D_ERROR_EXIT_TITLE, PlayerRegisters2.getPsr(4));
			AppContext.getInstance().closeMenu(menu, menu, null, false);
			flags("IS_PROFILE_5 IS_CONNECTED_TO3D_DISPLAY", true);
			assertEquals(seq("ASSET_LOADER, WARNER_LOGO, > Logo"), startNewMachine(instance, "WARNER_LOGO"));
			// Checked because the test turned it off and starting the machine turned it on.
			assertTrue(DiscConfig.CAN_PLAY_3D);
		} finally {
			instance.set(null, machine);
			assertTrue(machine.forceStateByName("MAIN_MENU"));
		}
	}

	// Play in the main menu, as its Play button does: the card that starts before the movie
	private static List play(String card) throws InterruptedException {
		log.clear();
		MenuPlaybackHelper.showIntroCardIfNeeded();
		PlaybackStatesTest.waitForState(card);
		// Copied before forcing MAIN_MENU, so the forced change is left out of the result.
		List shown = new ArrayList(log);
		assertTrue(machine.forceStateByName("MAIN_MENU"));
		return shown;
	}

	// the states and playlists of a new machine up to that state
	private static List startNewMachine(Field instance, String state) throws Exception {
		// StateGraphInitializer.init runs before getInstance builds the machine, and the log is
		// cleared after it, so only the start's output counts.
		instance.set(null, null);
		StateGraphInitializer.init();
		log.clear();
		PlaybackStateMachine started = PlaybackStateMachine.getInstance();
		started.start();
		// Up to 5 s with no assertion here; the caller's comparison catches a timeout.
		for (int i = 0; i < 250 && !state.equals(started.getCurrentState().getStateName()); i++)
			Thread.sleep(20);
		return new ArrayList(log);
	}
}
