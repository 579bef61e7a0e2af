/*
 * Exercises the singleton player and state machine in the PC setting. Each playback test registers
 * a Recorder through play(), which makes the machine run it so its playlist starts, and then polls
 * the state's or a menu's event vector with await() until an expected entry appears. setUp
 * installs the simulator's register defaults, loads the project database and moves file storage
 * into a temporary folder. tearDown closes the player, clears any pending resume and puts back the
 * PC flag, the root path and any state a Recorder replaced. The bookmark tests write the resume
 * file through ResumeStore, then reread it or alter it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;

import org.bluray.media.PlaybackMarkEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import simulator.DefaultConfig;

/** Player2 on the PC, the project database, the resume bookmark and the key registers */
public class PlaybackTest {
	/**
	 * One second in the nanosecond units of getMediaTime, so 60 * S is 60 s of media.
	 */
	private static final long S = 1000000000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Player2 player = Player2.getInstance();
	private final PlaybackStateMachine machine = PlaybackStateMachine.getInstance();
	/**
	 * Read when the instance is built, before setUp changes the flag, so tearDown can put back the
	 * earlier value.
	 */
	private final boolean wasOnPC = GlobalConfig.isOnPC;
	private String savedRoot;
	/**
	 * The machine's own state that play() replaced under a reused name, kept so tearDown can
	 * register it again.
	 */
	private PlaybackState displaced;
	/**
	 * Every Recorder's isValid reads this, so clearing it in tearDown makes all of this instance's
	 * Recorders invalid at once, even though they stay registered.
	 */
	private boolean running = true;

	/** the PC, its registers and the database as PCStarter and StandardMenuXlet set them up; storage in a temporary folder */
	@Before
	public void setUp() {
		GlobalConfig.isOnPC = true;
		PlayerRegisters2.setSharedTable(DefaultConfig.getDefaults());
		DiscDatabase.loadProject(GlobalConfig.RESOURCES_PATH + "bluray_project.bin");
		savedRoot = FileLocator.getInstance().rootPath;
		// Resume files resolve under this root, so bookmarks written here land in the temporary
		// folder and are removed with it.
		FileLocator.getInstance().rootPath = folder.getRoot().getPath();
	}

	@After
	public void tearDown() {
		running = false; // the recorders stay registered in the machine: never valid again
		player.close();
		if (ResumeStore.isRestoring()) {
			ResumeStore.loadResume(); // without a bookmark: back to a fresh start
		}
		GlobalConfig.isOnPC = wasOnPC;
		FileLocator.getInstance().rootPath = savedRoot;
		if (displaced != null) {
			machine.registerState(displaced);
		}
	}

	/** a state playing one playlist, recording what Player2 tells it */
	class Recorder extends PlaybackState {
		final Vector events = new Vector();
		private final String playlist;

		Recorder(String name, String playlist) {
			super(name);
			this.playlist = playlist;
			// Keeps the machine from moving on by itself, so the tests observe this state alone up
			// to its end.
			autoMoveToNextState = false;
		}

		public boolean isValid() {
			return running;
		}

		protected boolean onEntry() {
			return true;
		}

		protected Playlist getPlaylist() {
			return PlaylistManager.getInstance().getPlaylistByName(playlist);
		}

		public void playlist_onMediaStart(Object playlistName, Object stateName) {
			// The base handler runs before the entry is logged; the exact order of entries is what
			// the tests compare.
			super.playlist_onMediaStart(playlistName, stateName);
			events.add("start");
		}

		protected void onPresented() {
			events.add("presented");
		}

		// "mark i chapter c", with " early" if the media time has not reached the mark
		protected void onMarkReached(int mark) {
			// Both sides are nanoseconds: a mark at 60 s compares against 60e9, so a callback at
			// 59.9e9 logs " early", which none of the expected lists allow.
			boolean early = player.getMediaTime() < getMarkInfo()[mark].time_seconds * (double) S;
			events.add("mark " + mark + " chapter " + PlayerRegisters2.getInstance().getCurrentChapter(true) + (early ? " early" : ""));
		}

		public void playlist_onMediaEnd(Object playlistName, Object stateName) {
			super.playlist_onMediaEnd(playlistName, stateName);
			events.add("end");
		}
	}

	/** a menu controller with the playback handlers the menus have */
	public class Menu extends ScreenBase {
		final Vector events = new Vector();

		/**
		 * The handler names begin with the name given to the PlaybackListener in
		 * menusSkipToMarksAndPause.
		 */
		public void playbackListener_onMarkReached(Object source, Object event) {
			events.add("mark " + ((PlaybackMarkEvent) event).getMark());
		}

		public void playbackListener_onRateChangeEvent(Object source, Object rate) {
			// The rate arrives as a Float; 0f is logged as "rate 0.0".
			events.add("rate " + ((Float) rate).floatValue());
		}
	}

	/** makes a state of that name current in the state machine, which starts its playlist */
	private Recorder play(String playlist, String name) {
		PlaybackState old = machine.getStateByName(name);
		// Only the first non-Recorder state is kept, so a second play() under the same name cannot
		// overwrite it with a Recorder.
		if (displaced == null && old != null && !(old instanceof Recorder)) {
			displaced = old;
		}
		Recorder state = new Recorder(name, playlist);
		machine.registerState(state);
		// start() runs only when nothing is current yet; otherwise the new state is forced.
		if (machine.getCurrentState() == null) {
			machine.start();
		}
		if (machine.getCurrentState() != state) {
			machine.forceStateByName(name);
		}
		assertSame(state, machine.getCurrentState());
		return state;
	}

	/**
	 * Polls up to 100 times 50 ms, about 5 s, and returns whether the entry arrived, so callers
	 * wrap it in assertTrue.
	 */
	private static boolean await(Vector events, String entry) throws InterruptedException {
		for (int i = 0; i < 100 && !events.contains(entry); i++) {
			Thread.sleep(50);
		}
		return events.contains(entry);
	}

	@Test
	public void playlistReachesItsMarksInOrderThenItsEnd() throws Exception {
		Recorder state = play("SF_01_Inside_The_F1_The_Movie_Table_Read", "PLAYER_TEST");
		player.setRate(40f); // 60 s of media in 1.5 s
		assertTrue(await(state.events, "end"));
		assertEquals(Arrays.asList(new Object[] { "start", "presented", "mark 0 chapter 0", "mark 1 chapter 1", "end" }), state.events);
		// The media time must equal the playlist's full length exactly.
		assertEquals(60 * S, player.getMediaTime());
		assertEquals(2, PlayerRegisters2.getPsr(5));
		assertEquals(21, player.getPlaylist());
		Thread.sleep(200);
		assertEquals(60 * S, player.getMediaTime()); // the clock stops at the end
	}

	@Test
	public void menusSkipToMarksAndPause() throws Exception {
		Menu menu = new Menu();
		MenuScreen screen = new MenuScreen() {
			public String getId() {
				return "playbackTestView";
			}

			public void init() {
			}
		};
		screen.setController(menu);
		PlaybackListener listener = new PlaybackListener("playbackListener");
		listener.attach(screen);
		// finally detaches the listener so playback in later tests cannot reach this menu.
		try {
			play("TMPL Main Menu", "PLAYER_TEST");
			assertTrue(await(menu.events, "mark 0"));
			menu.playbackController.setRate(0f);
			assertTrue(await(menu.events, "rate 0.0"));
			assertTrue(player.isPaused());
			menu.playbackController.skipToMark(2);
			assertTrue(await(menu.events, "mark 2"));
			// Skipping while paused still lands on the mark's time, 595 s in this playlist.
			assertEquals(595 * S, player.getMediaTime());
			assertEquals(2, PlayerRegisters2.getInstance().getCurrentChapter(true));
			Thread.sleep(300);
			assertEquals(595 * S, player.getMediaTime()); // paused: the clock holds
			menu.playbackController.skipToMark(3); // no such mark: nothing happens
			menu.playbackController.skipToMark(1);
			assertTrue(await(menu.events, "mark 1"));
			// The list proves that skipToMark(3) logged nothing and that skips still report marks
			// while paused.
			assertEquals(Arrays.asList(new Object[] { "mark 0", "rate 0.0", "mark 2", "mark 1" }), menu.events);
		} finally {
			listener.detach();
		}
	}

	@Test
	public void projectDatabaseFillsPlMapAndDiscPlayList() {
		PlayListInfo[] list = DiscDatabase.objFromBin.Disc[0].PlayList;
		// Both views hold the same objects: one map entry for each playlist, keyed by its name.
		assertEquals(DiscDatabase.objFromBin.plMap.size(), list.length);
		for (int i = 0; i < list.length; i++) {
			assertSame(list[i], DiscDatabase.objFromBin.plMap.get(list[i].name));
		}
		String[] names = { "Logo", "TMPL Main Menu", "FPL_MainFeature", "VAM Disclaimer", "Private Use eng", "SF_09_Sound_Of_Speed" };
		assertTrue(DiscDatabase.objFromBin.plMap.keySet().containsAll(Arrays.asList(names)));
		PlayListInfo feature = (PlayListInfo) DiscDatabase.objFromBin.plMap.get("FPL_MainFeature");
		// Marks are stored at the index of their own number.
		assertEquals(16, feature.Mark[16].number);
		assertEquals(60f, feature.Mark[1].time_seconds, 0f);
		assertEquals("spa", feature.PlayItem[0].Angle[0].PrimaryAudioStream[5].language);
		assertEquals("fra", feature.PlayItem[0].Angle[0].PGtextSTStream[1].language);
		// a missing file leaves an empty database, never none
		DiscDatabase.loadProject(new File(folder.getRoot(), "none.bin").getPath());
		assertEquals(0, DiscDatabase.objFromBin.Disc[0].PlayList.length);
		assertTrue(DiscDatabase.objFromBin.plMap.isEmpty());
	}

	/** a new session of the player (ResumeStore.initMediaState), then a bookmark of the feature at 120 s */
	private void bookmark() throws Exception {
		PlayerRegisters2.setPsr(4, 1); // title 1: ResumeStore keeps titles 0..999 only
		PlayerRegisters.setFlagReg803(false);
		// A new session is started only after the title register and the flag are set.
		ResumeStore.initMediaState();
		Recorder state = play("FPL_MainFeature", "MAIN_FEATURE");
		assertTrue(await(state.events, "start"));
		// Pausing first keeps the media time at mark 2, 120 s, while saveResume reads it.
		player.setRate(0f);
		player.skipToMark(2);
		ResumeStore.saveResume();
		assertTrue(resumeFile().length() > 0);
	}

	private static File resumeFile() throws Exception {
		// The file name comes from the disc id plus ".rif", resolved under the root path set in
		// setUp.
		return new File(FileLocator.getInstance().resolvePath(SoundPlayer.fileNameFor(GlobalConfig.DISC_ID) + ".rif", false));
	}

	@Test
	public void bookmarkIsSavedAndLoadedBack() throws Exception {
		bookmark();
		// After this reset the playlist time reads 0, so 120 s must come from the loaded bookmark.
		PlaybackController.getInstance().reset();
		ResumeStore.loadResume();
		assertTrue(ResumeStore.isRestoring());
		assertEquals(120 * S, PlaybackController.getInstance().getPlaylistMediaTime());
		// The property holds the nanosecond count as a decimal string, "120000000000".
		assertEquals(String.valueOf(120 * S), ResumeStore.getStateProperties().get("mediaTime"));
		assertFalse(resumeFile().exists()); // used once
	}

	@Test
	public void bookmarkOfAnotherRegionOrDiscVersionIsRefused() throws Exception {
		bookmark();
		PlayerRegisters2.setPsr(20, 2); // the player is now region B
		PlayerRegisters.setFlagReg803(false);
		ResumeStore.initMediaState();
		ResumeStore.loadResume();
		assertRefused();
		// This bookmark is saved with region B already set, so the altered byte below is the only
		// mismatch.
		bookmark();
		RandomAccessFile file = new RandomAccessFile(resumeFile(), "rw");
		file.seek(10); // the 16 bytes of the disc version id
		file.write(0x5A);
		file.close();
		ResumeStore.loadResume();
		assertRefused();
	}

	/**
	 * Being refused means no restore and a zero media time, and the file is still deleted.
	 */
	private static void assertRefused() throws Exception {
		assertFalse(ResumeStore.isRestoring());
		assertEquals(0L, PlaybackController.getInstance().getPlaylistMediaTime());
		assertFalse(resumeFile().exists());
	}

	@Test
	public void keyHexRoundTripsThroughGpr500To503() {
		String key = "89abcdef0123456789abcdeffedcba98";
		PlayerRegisters.writeKeyHex(key);
		// The 32 hex digits fill four registers of 8 each: the first 8 go to GPR 500 and the last
		// 8 to GPR 503; the cast compares 32 bits because both literals are negative ints.
		assertEquals(0x89abcdef, (int) PlayerRegisters2.getInstance().getGPR(500));
		assertEquals(0xfedcba98, (int) PlayerRegisters2.getInstance().getGPR(503));
		assertEquals(key, PlayerRegisters.readKeyHex());
		PlayerRegisters.writeKeyHex("1a2b"); // a short key clears the registers before it
		// Padded on the left to 32 digits, so "1a2b" lands in the low half of GPR 503.
		assertEquals("00000000000000000000000000001a2b", PlayerRegisters.readKeyHex());
	}
}
