package com.sytetor.pixelogic.xlet;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.rmi.NotBoundException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.media.Manager;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.io.ixc.IxcRegistry;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sytetor.radius.MessengerLookup;
import com.sytetor.radius.TitleBoundXlet;

import unnamed.*;

/** the xlets on the disc path, with the player's part as examples/host/XletHost plays it */
public class XletLifecycleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance per test, so these hold the values found before each test.
	 */
	private final boolean wasOnPC = GlobalConfig.isOnPC, wasMultiTitles = GlobalConfig.USE_MULTI_TITLES;
	private final RegisterAccess psr = RegisterAccess.getInstance();
	// the program's singletons: fresh ones for the xlet (as a player's new class loader gives), the other tests' ones back after
	private final Class[] singletons = { FileLocator.class, AppContext.class, PlaybackStateMachine.class, Player2.class };
	/**
	 * This array is indexed like singletons; host() fills it and restore() puts the values back.
	 */
	private final Object[] saved = new Object[singletons.length];
	private XletContext ctx;
	private StandardMenuXlet menu = new StandardMenuXlet(); // null once destroyed

	@Before
	public void host() throws Exception {
		Properties props = new Properties();
		props.put("dvb.org.id", "7fff8123");
		// The app id is the messenger's own, so the bound remote sits at the path messenger()
		// looks up.
		props.put("dvb.app.id", MessengerLookup.messengerAppId);
		ctx = new XletContext(props);
		// Both roots lie in the temporary folder, so files such as update.prp are written there
		// and removed with it.
		System.setProperty("dvb.persistent.root", folder.getRoot().getPath());
		System.setProperty("bluray.bindingunit.root", folder.getRoot().getPath());
		for (int i = 0; i < singletons.length; i++)
			saved[i] = swap(singletons[i], null);
		// Starts at title 1, so the jump to title 3 shows in PSR 4.
		psr.setPSR(4, 1);
	}

	@After
	public void restore() throws Exception {
		// A menu the test already destroyed is null here, so it is never destroyed twice.
		if (menu != null)
			menu.destroyXlet(true);
		// This closes the test's own player before the saved instance is swapped back below.
		Player2.getInstance().close();
		GlobalConfig.isOnPC = wasOnPC;
		GlobalConfig.USE_MULTI_TITLES = wasMultiTitles;
		for (int i = 0; i < singletons.length; i++)
			swap(singletons[i], saved[i]);
		System.clearProperty("dvb.persistent.root");
		System.clearProperty("bluray.bindingunit.root");
	}

	/**
	 * Replaces the private static field "instance" and returns its old value; a class without that
	 * field throws.
	 */
	private static Object swap(Class c, Object instance) throws Exception {
		Field f = c.getDeclaredField("instance");
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, instance);
		return old;
	}

	private Object messenger() throws Exception {
		return IxcRegistry.lookup(ctx, MessengerLookup.buildLookupPath(MessengerLookup.messengerAppId));
	}

	// the disc's playlists, as the player reads them
	private static void declarePlaylists() {
		DiscDatabase.loadProject(GlobalConfig.RESOURCES_PATH + "bluray_project.bin");
		PlayListInfo[] lists = DiscDatabase.objFromBin.Disc[0].PlayList;
		for (int i = 0; i < lists.length; i++)
			Manager.addPlaylist(lists[i].id, (long) (lists[i].duration * 1e9), new long[0]);
	}

	// the state of title 3 plays the feature: the player starts title 3 and its title-bound xlet, which the host ends later
	private TitleBoundXlet playAtTitle3(PlaybackState state) throws Exception {
		declarePlaylists();
		menu.initXlet(ctx);
		state.setRequiredTitle(3);
		state.setAutoMoveToNextState(false);
		GlobalConfig.USE_MULTI_TITLES = true;
		PlaybackStateMachine.getInstance().registerState(state);
		PlaybackStateMachine.getInstance().start(); // jumps: the title context selects title 3
		TitleBoundXlet title = new TitleBoundXlet();
		title.initXlet(ctx);
		title.startXlet();
		// Waits up to 250 x 20 ms = 5 s without failing; callers assert what they need.
		for (int i = 0; i < 250 && !state.isStateMediaStarted(); i++)
			Thread.sleep(20);
		return title;
	}

	private static class Feature extends PlaybackState {
		Feature() { super("FEATURE"); }
		public boolean isValid() { return true; }
		protected boolean onEntry() { return true; }
		protected Playlist getPlaylist() { return new Playlist(DiscDatabase.objFromBin.Disc[0].PlayList[0]); }
	}

	@Test
	public void lifecycleBindsTheMessengerStartsOnTheDiscAndUnbinds() throws Exception {
		declarePlaylists();
		menu.initXlet(ctx);
		assertFalse(GlobalConfig.isOnPC);
		assertTrue(messenger() instanceof StandardMenuXletRemote);
		// update.prp resolves under the persistent root set in host().
		assertTrue(FileLocator.getInstance().locate("update.prp", false).startsWith(folder.getRoot().getPath()));

		menu.startXlet();
		PlaybackStateMachine machine = PlaybackStateMachine.getInstance();
		// Waits up to 5 s for the logo state before asserting it.
		for (int i = 0; i < 250 && !"WARNER_LOGO".equals(machine.getCurrentState().getStateName()); i++)
			Thread.sleep(20);
		assertEquals("WARNER_LOGO", machine.getCurrentState().getStateName());
		// the host's player plays the logo playlist
		assertEquals(PlaylistManager.getInstance().getPlaylistByName("Logo").getId(), psr.getPSR(6));

		menu.destroyXlet(true);
		// Nulled so restore() does not destroy the menu a second time.
		menu = null;
		try {
			// The lookup has to throw NotBoundException; a returned object fails the test.
			fail("still bound: " + messenger());
		} catch (NotBoundException e) {
		}
	}

	@Test
	public void titleStartResumesTheStateMachineAtThatTitle() throws Exception {
		menu.initXlet(ctx);
		final Vector entered = new Vector(); // PSR 4 when the state is entered
		PlaybackState atTitle3 = new PlaybackState("AT_TITLE_3") {
			public boolean isValid() { return true; }
			// add() returns true, so onEntry() returns false, while PSR 4 is still recorded.
			protected boolean onEntry() { return !entered.add(new Integer(psr.getPSR(4))); }
			protected Playlist getPlaylist() { return null; }
		};
		atTitle3.setRequiredTitle(3);
		atTitle3.setAutoMoveToNextState(false);
		GlobalConfig.USE_MULTI_TITLES = true;
		PlaybackStateMachine.getInstance().startState(atTitle3); // jumps: the title context selects title 3
		// PSR 4 already reads 3, yet the state has not been entered before the title-bound xlet
		// starts.
		assertEquals("title 3, entered []", "title " + psr.getPSR(4) + ", entered " + entered);

		// the player starts title 3 and its title-bound xlet
		TitleBoundXlet title = new TitleBoundXlet();
		title.initXlet(ctx);
		title.startXlet();
		assertEquals("[3]", entered.toString());
	}

	/** the end of the title-bound xlet closes the host's player; its time stays for the bookmark and Resume */
	@Test
	public void timeAtWhichTheTitleEndedStaysTheStatesTime() throws Exception {
		Feature feature = new Feature();
		TitleBoundXlet title = playAtTitle3(feature);
		// 500 ms of play, so the saved time is at least 500000000 ns.
		Thread.sleep(500);
		title.destroyXlet(true);
		assertNull(Player2.getInstance().getPlayer());
		long time = feature.getPlaylistMediaTime(); // what ResumeStore.saveResume writes
		// The time must lie between 0.5 s and 2 s in nanoseconds, with room above for the start
		// delay.
		assertTrue("time " + time, time >= 500000000L && time < 2000000000L);
	}

	/** the streams the state chose before the title started reach the new playlist's player (PSR 1, PSR 2) */
	@Test
	public void streamsTheStateChoseReachThePlayerOfItsPlaylist() throws Exception {
		// Both registers are zeroed, so the asserted values can only come from the state.
		psr.setPSR(1, 0);
		psr.setPSR(2, 0);
		Feature feature = new Feature() {
			protected int getAudioStreamIndex(HashMap settings) { return 5; }
			protected boolean onEntry() { subtitleSet = 2; subtitleFlagSet = true; return true; }
		};
		playAtTitle3(feature);
		// PSR 2 0x80000002 is subtitle stream 2 with bit 31, the display flag of the Blu-ray PSR 2
		// layout.
		assertEquals("PSR 1 5, PSR 2 80000002, subtitles on true",
				"PSR 1 " + psr.getPSR(1) + ", PSR 2 " + Integer.toHexString(psr.getPSR(2)) + ", subtitles on " + feature.isSubtitleFlagSet());
	}
}
