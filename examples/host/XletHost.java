// Plays the Blu-ray player's part for the xlets: context properties, disc, registers, storage, and the xlet life cycle calls.
package host;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import javax.media.Manager;
import javax.media.Player;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.io.ixc.IxcRegistry;

import com.sytetor.common.profile6.Profile6Controller;
import com.sytetor.pixelogic.xlet.StandardMenuXlet;
import com.sytetor.radius.TitleBoundXlet;

import unnamed.ChapterMark;
import unnamed.DiscDatabase;
import unnamed.GlobalConfig;
import unnamed.PlayListInfo;
import unnamed.PlaybackStateMachine;
import unnamed.Player2;
import unnamed.SceneManager;

public class XletHost {

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.put("dvb.org.id", "7fff8123");
		props.put("dvb.app.id", "4003");
		// The xlets get these two id properties through the context passed to initXlet.
		XletContext ctx = new XletContext(props);
		GlobalConfig.RESOURCES_PATH = "resources/";
		// Both storage roots point at one temporary folder; the end of main lists its entry under
		// the org id.
		File storage = new File(System.getProperty("java.io.tmpdir"), "bdj-host");
		System.setProperty("dvb.persistent.root", storage.getPath());
		System.setProperty("bluray.bindingunit.root", storage.getPath());

		// the disc's playlists (length, marks), as the player reads them from the disc
		DiscDatabase.loadProject(GlobalConfig.RESOURCES_PATH + "bluray_project.bin");
		PlayListInfo[] lists = DiscDatabase.objFromBin.Disc[0].PlayList;
		for (int i = 0; i < lists.length; i++) {
			ChapterMark[] marks = lists[i].Mark;
			long[] times = new long[marks.length];
			for (int m = 0; m < marks.length; m++) {
				// Marks become nanoseconds relative to the first play item's in time; a mark at
				// 610.5 s in a playlist whose first item starts at 600 s gives 10.5e9 ns.
				times[m] = (long) ((marks[m].time_seconds - lists[i].PlayItem[0].IN_time_seconds) * 1e9);
			}
			// The playlist duration is also passed in nanoseconds, next to the mark offsets.
			Manager.addPlaylist(lists[i].id, (long) (lists[i].duration * 1e9), times);
		}

		// registers of a UHD player at title 1: HDR10+ player with tone-mapping control, UHD HDR10+ display, profile 6 (version 3.0),
		// dynamic tone mapping
		RegisterAccess psr = RegisterAccess.getInstance();
		// PSR 4 holds the title number; play compares it with the running title to restart the
		// title-bound xlet.
		psr.setPSR(4, 1);
		psr.setPSR(25, 0x80000021);
		psr.setPSR(26, 0x13);
		psr.setPSR(31, 0x00030300);
		psr.setPSR(32, 0);

		StandardMenuXlet menu = new StandardMenuXlet();
		menu.initXlet(ctx);
		Profile6Controller profile = (Profile6Controller) Profile6Controller.getInstance();
		System.out.println("HOST: menu xlet initialised; on a PC: " + GlobalConfig.isOnPC + "; bound: " + Arrays.asList(IxcRegistry.list(ctx))
				+ "; Profile6Controller: profile " + profile.getPlayerProfile() + ", version 0x" + Integer.toHexString(profile.getPlayerVersion())
				+ ", display HDR " + profile.isDisplayHDRCapable() + ", tone-mapping control " + profile.isPlayerToneMappingControlCapable());
		// startXlet follows initXlet as the xlet life cycle requires.
		menu.startXlet();
		System.out.println("HOST: menu xlet started; state " + state());
		startTitle(ctx);

		// play must come after startTitle, because it calls title.destroyXlet when PSR 4 changes,
		// and title is null before then.
		play(15000, ctx);
		System.out.println("HOST: menu shown; state " + state() + "; remote key OK (play)");
		// The menu gets ENTER as a press on the scene's key listeners.
		press(KeyEvent.VK_ENTER);
		play(3000, ctx);
		System.out.println("HOST: state " + state() + ", playlist " + Player2.getInstance().getPlaylist() + " at " + Player2.getInstance().getMediaTime() / 1000000 + " ms; remote key PAUSE, the player pauses");
		Player player = Player2.getInstance().getPlayer();
		// Rate 0 pauses the JMF player; rate 1 below resumes normal speed.
		player.setRate(0);
		play(2000, ctx);
		System.out.println("HOST: remote key PLAY, the player plays on");
		player.setRate(1);
		play(4000, ctx);

		// The title-bound xlet is destroyed before the menu that selected it.
		title.destroyXlet(true);
		System.out.println("HOST: title-bound xlet destroyed; state " + state() + ", player closed: " + (Player2.getInstance().getPlayer() == null));
		menu.destroyXlet(true);
		System.out.println("HOST: menu xlet destroyed; bound: " + Arrays.asList(IxcRegistry.list(ctx)) + "; in " + storage + File.separator + GlobalConfig.ORG_ID + ": "
				+ Arrays.asList(new File(storage, GlobalConfig.ORG_ID).list()));
		// System.exit ends the process even if threads the xlets started are still running.
		System.exit(0);
	}

	/**
	 * Set by startTitle and read by play, which replaces the xlet when the title changes.
	 */
	private static TitleBoundXlet title;
	private static int titleNumber;

	private static void startTitle(XletContext ctx) throws Exception {
		title = new TitleBoundXlet();
		title.initXlet(ctx);
		title.startXlet();
		// Taken after start; play compares it with PSR 4.
		titleNumber = title.getCurrentTitle();
		System.out.println("HOST: title-bound xlet of title " + titleNumber + " started; state " + state());
	}

	// plays for ms; a title the menu selects (PSR 4) gets its own title-bound xlet, as the player starts it
	private static void play(long ms, XletContext ctx) throws Exception {
		// Checks once at once, then every 100 ms until ms have passed; play(15000) makes about 150
		// checks.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100)) {
			// A new title number in PSR 4 means the menu chose another title: destroy the current
			// xlet and start a fresh one.
			if (RegisterAccess.getInstance().getPSR(4) != titleNumber) {
				title.destroyXlet(true);
				startTitle(ctx);
			}
		}
	}

	// the remote's key, as the player hands it to the focused scene
	private static void press(int code) {
		// Each listener gets its own KEY_PRESSED event with the same key code; no release event is
		// sent.
		KeyListener[] listeners = SceneManager.getHScene().getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(new KeyEvent(SceneManager.getHScene(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/**
	 * Gives "none" when the state machine has no current state.
	 */
	private static String state() {
		return PlaybackStateMachine.getInstance().getCurrentState() == null ? "none" : PlaybackStateMachine.getInstance().getCurrentState().getStateName();
	}
}
