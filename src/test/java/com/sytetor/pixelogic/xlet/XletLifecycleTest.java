package com.sytetor.pixelogic.xlet;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.rmi.NotBoundException;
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

/** issue 10: the xlets on the disc path, with the player's part as examples/host/XletHost plays it */
public class XletLifecycleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final boolean wasOnPC = GlobalConfig.isOnPC, wasMultiTitles = GlobalConfig.USE_MULTI_TITLES;
	private final RegisterAccess psr = RegisterAccess.getInstance();
	// the program's singletons: fresh ones for the xlet (as a player's new class loader gives), the other tests' ones back after
	private final Class[] singletons = { FileLocator.class, AppContext.class, PlaybackStateMachine.class, Player2.class };
	private final Object[] saved = new Object[singletons.length];
	private XletContext ctx;
	private StandardMenuXlet menu = new StandardMenuXlet(); // null once destroyed

	@Before
	public void host() throws Exception {
		Properties props = new Properties();
		props.put("dvb.org.id", "7fff8123");
		props.put("dvb.app.id", MessengerLookup.messengerAppId);
		ctx = new XletContext(props);
		System.setProperty("dvb.persistent.root", folder.getRoot().getPath());
		System.setProperty("bluray.bindingunit.root", folder.getRoot().getPath());
		for (int i = 0; i < singletons.length; i++)
			saved[i] = swap(singletons[i], null);
		psr.setPSR(4, 1);
	}

	@After
	public void restore() throws Exception {
		if (menu != null)
			menu.destroyXlet(true);
		Player2.getInstance().close();
		GlobalConfig.isOnPC = wasOnPC;
		GlobalConfig.USE_MULTI_TITLES = wasMultiTitles;
		for (int i = 0; i < singletons.length; i++)
			swap(singletons[i], saved[i]);
		System.clearProperty("dvb.persistent.root");
		System.clearProperty("bluray.bindingunit.root");
	}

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

	@Test
	public void lifecycleBindsTheMessengerStartsOnTheDiscAndUnbinds() throws Exception {
		// the disc's playlists, as the player reads them
		DiscDatabase.loadProject(GlobalConfig.RESOURCES_PATH + "bluray_project.bin");
		PlayListInfo[] lists = DiscDatabase.objFromBin.Disc[0].PlayList;
		for (int i = 0; i < lists.length; i++)
			Manager.addPlaylist(lists[i].id, (long) (lists[i].duration * 1e9), new long[0]);

		menu.initXlet(ctx);
		assertFalse(GlobalConfig.isOnPC);
		assertTrue(messenger() instanceof StandardMenuXletRemote);
		assertTrue(FileLocator.getInstance().locate("update.prp", false).startsWith(folder.getRoot().getPath()));

		menu.startXlet();
		PlaybackStateMachine machine = PlaybackStateMachine.getInstance();
		for (int i = 0; i < 250 && !"WARNER_LOGO".equals(machine.getCurrentState().getStateName()); i++)
			Thread.sleep(20);
		assertEquals("WARNER_LOGO", machine.getCurrentState().getStateName());
		// the host's player plays the logo playlist
		assertEquals(PlaylistManager.getInstance().getPlaylistByName("Logo").getId(), psr.getPSR(6));

		menu.destroyXlet(true);
		menu = null;
		try {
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
			protected boolean onEntry() { return !entered.add(new Integer(psr.getPSR(4))); }
			protected Playlist getPlaylist() { return null; }
		};
		atTitle3.setRequiredTitle(3);
		atTitle3.setAutoMoveToNextState(false);
		GlobalConfig.USE_MULTI_TITLES = true;
		PlaybackStateMachine.getInstance().startState(atTitle3); // jumps: the title context selects title 3
		assertEquals("title 3, entered []", "title " + psr.getPSR(4) + ", entered " + entered);

		// the player starts title 3 and its title-bound xlet
		TitleBoundXlet title = new TitleBoundXlet();
		title.initXlet(ctx);
		title.startXlet();
		assertEquals("[3]", entered.toString());
	}
}
