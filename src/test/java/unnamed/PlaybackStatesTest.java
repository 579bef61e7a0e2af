package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sytetor.common.profile6.Profile6Controller;
import com.sytetor.pixelogic.xlet.StandardMenuXlet;

import simulator.DefaultConfig;

/**
 * the playback states as the PC program runs them, started as simulator.PCStarter starts the menu xlet
 * (its registers, config.xml, the project database and the menus that move the machine on).
 */
public class PlaybackStatesTest {
	// the states in the order the machine starts them
	private static final List started = Collections.synchronizedList(new ArrayList());
	private static PlaybackStateMachine machine;

	private HashMap savedSettings;
	private int savedPsr16, savedPsr17;

	@BeforeClass
	public static synchronized void startProgram() throws Exception {
		if (machine != null)
			return;
		// the machine logs one of these lines just before it starts its current state (at once, or once in its title)
		System.setOut(new PrintStream(System.out, true) {
			public void println(String line) {
				super.println(line);
				if ("Starting state without jump".equals(line) || "Jumping to requested state title".equals(line))
					started.add(PlaybackStateMachine.getInstance().getCurrentState().getStateName());
			}
		});
		// bookmarks go to a fresh folder, not to the user's ~/.bdj_storage
		FileLocator.getInstance().rootPath = java.nio.file.Files.createTempDirectory("bdj_storage").toString();
		// the set-up of simulator.PCStarter, in its order
		GlobalConfig.RESOURCES_PATH = "resources/";
		GlobalConfig.PLAYLIST_DIR_PATH = "resources/";
		DiscConfig disc = new DiscConfig();
		GlobalConfig.isOnPC = true;
		XmlParser.parse(new BufferedInput(new FileInputStream(GlobalConfig.RESOURCES_PATH + GlobalConfig.DEFAULT_CONFIGURATION_FILENAME)), disc, "_attr_");
		Frame frame = new Frame();
		frame.setVisible(true);
		StandardMenuXlet menuXlet = new StandardMenuXlet();
		SceneManager.setContainer(frame);
		frame.setSize(1920, 1080);
		SceneManager.init();
		PlayerRegisters2.setSharedTable(DefaultConfig.getDefaults());
		GlobalConfig.DEFAULT_FONT_NAME = SceneManager.bufferGraphics.getFont().getName();
		PlatformSupport.initialize(frame);
		if (GlobalConfig.IS_UHD_DISC)
			Profile6Controller.getInstance();
		menuXlet.startXlet();
		machine = PlaybackStateMachine.getInstance();
		waitForState("WARNER_LOGO");
		endMedia();
		waitForState("MAIN_MENU");
	}

	@Before
	public void saveSettings() {
		savedSettings = new HashMap(machine.getSettings());
		savedPsr16 = PlayerRegisters2.getPsr(16);
		savedPsr17 = PlayerRegisters2.getPsr(17);
	}

	@After
	public void restoreSettings() {
		PlayerRegisters2.setPsr(16, savedPsr16);
		PlayerRegisters2.setPsr(17, savedPsr17);
		machine.getSettings().clear();
		machine.getSettings().putAll(savedSettings);
	}

	// ends the playlist of the current state, if it has one, as the simulator's ',' key does
	static void endMedia() {
		Playlist playlist = machine.getCurrentState().getPlaylist();
		if (playlist != null)
			Player2.getInstance().setMediaTime((long) (playlist.getDurationSeconds() * 1000000000L));
	}

	static void waitForState(String name) throws InterruptedException {
		for (int i = 0; i < 250 && !name.equals(machine.getCurrentState().getStateName()); i++)
			Thread.sleep(20);
		assertEquals("states started: " + started, name, machine.getCurrentState().getStateName());
		// and until its start, which may run on the player's thread, has played its playlist
		for (int i = 0; i < 250 && machine.getCurrentState().getPlaylist() != null && !machine.getCurrentState().stateMediaStarted; i++)
			Thread.sleep(20);
	}

	// plays the states on the way (the cards) to their ends until the machine is in that state
	static void playThrough(String name) throws InterruptedException {
		for (int i = 0; i < 250 && !name.equals(machine.getCurrentState().getStateName()); i++, Thread.sleep(20))
			endMedia();
		waitForState(name);
	}

	private static ArrayList list(Object[] streams) {
		return new ArrayList(Arrays.asList(streams));
	}

	static int languageCode(String language) {
		return (language.charAt(0) << 16) | (language.charAt(1) << 8) | language.charAt(2);
	}

	private static Playlist featurePlaylist() {
		return machine.getStateByName("MAIN_FEATURE").getPlaylist();
	}

	@Test
	public void startRunsTheStartStatesInOrderUpToTheMainMenu() {
		assertEquals(Arrays.asList(new String[] { "INIT_DUMMY", "ASSET_LOADER", "WARNER_LOGO", "TOP_MENU_CHECKPOINT", "PRE_DUMMY", "MAIN_MENU" }),
				new ArrayList(started.subList(0, started.indexOf("MAIN_MENU") + 1)));
	}

	// the state the machine starts when the logo ends, with these menus (GermanFskState reads the menu language
	// that MenuPlaybackHelper.loadMenuLanguage derives from PSR 18 when resources of that language exist)
	private String stateAfterLogo(String menuLanguage) throws InterruptedException {
		DiscConfig.currentLoadedMenuLanguage = menuLanguage;
		assertTrue(machine.forceStateByName("WARNER_LOGO"));
		int logo = started.lastIndexOf("WARNER_LOGO");
		endMedia();
		playThrough("MAIN_MENU");
		return (String) started.get(logo + 1);
	}

	@Test
	public void germanFskCardIsSkippedUnlessTheMenusAreGerman() throws InterruptedException {
		String menuLanguage = DiscConfig.currentLoadedMenuLanguage;
		try {
			assertEquals("TOP_MENU_CHECKPOINT", stateAfterLogo("_eng"));
			assertEquals("FSK_CARD", stateAfterLogo("_deu"));
		} finally {
			DiscConfig.currentLoadedMenuLanguage = menuLanguage;
		}
	}

	@Test
	public void selectorFindsTheStreamsOfPsr16And17AndFallsBack() {
		PlayerRegisters2.setPsr(16, languageCode("fra"));
		PlayerRegisters2.setPsr(17, languageCode("spa"));
		// what INIT_DUMMY and PRE_DUMMY do with the settings as they leave
		JpnStreamState.updateStateStatic(machine.getSettings());
		assertEquals("fra_ADLG_CF_AC3_", machine.findAudioStream(list(featurePlaylist().getAudioStreams())).name); // region A: Canadian French
		assertEquals("spa_SDLG_DM_NOR_", machine.findSubtitleStream(list(featurePlaylist().getSubtitleStreams()), true).name);

		// menus without those languages: no audio button; the subtitles-off button
		assertNull(machine.findAudioStream(list(new Object[] { new AudioStream("eng_AC3_", "eng"), new AudioStream("spa_AC3_", "spa") })));
		assertEquals("none", machine.findSubtitleStream(list(new Object[] { new SubtitleStream("eng_SDLG_", "eng"), new SubtitleStream("none", "none") }), true).name);
	}

	@Test
	public void buttonStreamMatchesTheFeatureStreamOfItsLanguageAndType() {
		AudioStream englishAc3 = new AudioStream("eng_AC3_", "eng");
		SubtitleStream frenchDialogue = new SubtitleStream("fra_SDLG_", "fra");
		// what the audio and subtitle menus do with the ids of the pressed buttons
		machine.selectAudio("eng_AC3_");
		machine.selectSubtitle("fra_SDLG_");

		assertEquals("eng_ADLG_US_AC3_", machine.findAudioStream(list(featurePlaylist().getAudioStreams())).name);
		assertEquals("fra_SDLG_DM_NOR_", machine.findSubtitleStream(list(featurePlaylist().getSubtitleStreams())).name);
		// the menus find the pressed buttons again among the others
		assertSame(englishAc3, machine.findAudioStream(list(new Object[] { new AudioStream("eng_US_ADES_", "eng"), new AudioStream("eng_MLP_", "eng"), englishAc3,
				new AudioStream("fra_AC3_", "fra") })));
		assertSame(frenchDialogue, machine.findSubtitleStream(list(new Object[] { new SubtitleStream("eng_SDLG_", "eng"), frenchDialogue, new SubtitleStream("none", "none") })));
	}
}
