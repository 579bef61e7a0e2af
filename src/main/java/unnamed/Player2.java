package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.Time;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.davic.media.MediaPresentedEvent;

/**
 * The video player.
 * <br>
 * On the PC a playlist of the project database plays without video: its media time (ns) follows the clock at
 * the current rate. The player clock thread sends the events, in order, to the current PlaybackState
 * (playlist_onMediaStart, onPlayerPresented, onPlayerMark, playlist_onMediaEnd), to the attached
 * PlaybackListeners (onMediaStart, onMediaPresented, onMarkReached, onRateChangeEvent) and, for marks, to
 * EventDispatcher event 2007. The stream numbers, the chapter and the playlist are kept in PSR 1, 2, 5 and 6.
 * On a player the host's JMF player plays the playlist: its media time, its events (start, presented, rate, end of media)
 * and its PlaybackControl's marks take the place of the clock's; the same clock thread delivers them.
 */
public class Player2 implements Runnable, ControllerListener, org.bluray.media.PlaybackListener {

	private static Player2 instance;

	// clock period, ms
	private static final long TICK = 100;
	// length of a playlist the database gives no length for, ns
	private static final long DEFAULT_DURATION = 10000000000L;
	private static final long NS = 1000000000L;

	private PlayListInfo info;
	private long mediaTime;
	private long duration;
	private long[] markTimes = new long[0];
	// index of the last mark reached
	private int lastMark = -1;
	private float rate = 1.0f;
	// a playlist is started and has not ended
	private boolean initialized = false;
	private boolean forceSDScaling = false;
	private final Vector listeners = new Vector();
	// events waiting for the clock thread: {handler, payload}
	private final Vector events = new Vector();
	private Thread clock;
	private long lastTick;
	// on a player: the host's player of the playlist and its playlist control
	private Player player;
	private PlaybackControl playbackControl;
	// on a player: the streams the state chose, for the player of the next playlist
	private int audio = 1;
	private int subtitle = 1;
	private boolean subtitleOn = false;

	public static synchronized Player2 getInstance() {
		if (instance == null) {
			instance = new Player2();
		}
		return instance;
	}

	/**
	 * Selects a playlist without starting it.
	 */
	public synchronized void init(int playlistId) {
		select(playlistId);
		mediaTime = 0;
		lastMark = -1;
	}

	/**
	 * Plays a playlist from one of its marks (0 = its start); called by PlaybackState.start().
	 */
	public synchronized void startPlayback(Playlist playlist, int startMark) {
		events.removeAllElements();
		select(playlist.getId());
		long start = startMark > 0 && startMark < markTimes.length ? markTimes[startMark] : 0;
		mediaTime = start;
		// the mark at the start position is reached on the first tick
		lastMark = markAt(start - 1);
		PlayerRegisters2.setPsr(5, markAt(start) + 1);
		rate = 1.0f;
		initialized = true;
		Logger.log("Player2: playing " + info.name + " (" + info.id + ") from mark " + startMark, 40);
		if (GlobalConfig.isOnPC) {
			queue("onMediaStart", info.name);
			queue("onMediaPresented", info.name);
		} else {
			open(start);
		}
		startClock();
	}

	// plays the selected playlist on the host's player from the start time (ns)
	private void open(long start) {
		closePlayer();
		try {
			player = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:" + String.valueOf(100000 + info.id).substring(1)));
			player.addControllerListener(this);
			playbackControl = (PlaybackControl) player.getControl("org.bluray.media.PlaybackControl");
			playbackControl.addPlaybackControlListener(this);
			player.setMediaTime(new Time(start));
			player.start();
			setAudio(audio);
			setSubtitle(subtitle);
			((SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl")).setSubtitling(subtitleOn);
		} catch (Exception e) {
			Logger.log("Player2: cannot play " + info.name + ": " + e, 100);
		}
	}

	private void closePlayer() {
		if (player != null) {
			player.close();
		}
		player = null;
		playbackControl = null;
	}

	public synchronized void controllerUpdate(ControllerEvent event) {
		if (event.getSourceController() != player) {
			return;
		}
		if (event instanceof StartEvent) {
			queue("onMediaStart", info.name);
		} else if (event instanceof MediaPresentedEvent) {
			queue("onMediaPresented", info.name);
		} else if (event instanceof RateChangeEvent) {
			rate = ((RateChangeEvent) event).getRate();
			queue("onRateChangeEvent", new Float(rate));
		} else if (event instanceof EndOfMediaEvent) {
			end();
		}
	}

	public synchronized void markReached(PlaybackMarkEvent event) {
		if (event.getSource() == playbackControl) {
			reachMark(event.getMark());
		}
	}

	/**
	 * false: forget the started playlist; no more events reach the state that played it.
	 */
	public synchronized void setIsInitialized(boolean initialized) {
		this.initialized = initialized;
		if (!initialized) {
			events.removeAllElements();
		}
	}

	public synchronized int getPlaylist() {
		return PlayerRegisters2.getPsr(6);
	}

	public synchronized long getMediaTime() {
		return player != null ? player.getMediaNanoseconds() : mediaTime;
	}

	public synchronized void setMediaTime(long time) {
		if (info != null) {
			advance();
			time = Math.max(0, Math.min(time, duration));
			if (player != null) {
				// the player reports the marks from there on
				player.setMediaTime(new Time(time));
				lastMark = markAt(time - 1);
				return;
			}
			moveTo(time, true);
		}
	}

	public synchronized float getRate() {
		return rate;
	}

	public synchronized void setRate(float rate) {
		advance();
		this.rate = rate;
		if (player != null) {
			// the player reports the change
			player.setRate(rate);
			return;
		}
		queue("onRateChangeEvent", new Float(rate));
	}

	public synchronized boolean isPaused() {
		return rate == 0.0f;
	}

	/**
	 * Jumps to a mark (0-based index into the playlist's marks) and reports it reached.
	 */
	public synchronized void skipToMark(int mark) {
		if (info == null || mark < 0 || mark >= markTimes.length) {
			Logger.log("Player2: no mark " + mark, 50);
			return;
		}
		advance();
		if (playbackControl != null) {
			playbackControl.skipToMark(mark);
			return;
		}
		mediaTime = markTimes[mark];
		reachMark(mark);
	}

	/**
	 * Jumps to the next entry mark.
	 */
	public synchronized void nextEntryMark() {
		if (info == null) {
			return;
		}
		advance();
		for (int i = lastMark + 1; i < markTimes.length; i++) {
			if ("entry-mark".equals(info.Mark[i].type)) {
				skipToMark(i);
				return;
			}
		}
	}

	// primary audio stream number, PSR 1
	public int getAudio() {
		return PlayerRegisters2.getPsr(1);
	}

	public void setAudio(int number) {
		audio = number;
		PlayerRegisters2.setPsr(1, number);
		if (player != null) {
			((PrimaryAudioControl) player.getControl("org.bluray.media.PrimaryAudioControl")).selectStreamNumber(number);
		}
	}

	// PG/TextST stream number, PSR 2 bits 0-11
	public int getSubtitle() {
		return PlayerRegisters2.getPsr(2) & 0xFFF;
	}

	public synchronized void setSubtitle(int number) {
		subtitle = number;
		PlayerRegisters2.setPsr(2, (PlayerRegisters2.getPsr(2) & ~0xFFF) | (number & 0xFFF));
		if (player != null) {
			((SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl")).selectStreamNumber(number);
		}
	}

	// subtitle display, PSR 2 bit 31
	public boolean getSubtitleFlag() {
		return (PlayerRegisters2.getPsr(2) & 0x80000000) != 0;
	}

	public void setSubtitleFlag(boolean on) {
		synchronized (this) {
			subtitleOn = on;
			int psr2 = PlayerRegisters2.getPsr(2);
			PlayerRegisters2.setPsr(2, on ? psr2 | 0x80000000 : psr2 & 0x7FFFFFFF);
			if (player != null) {
				((SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl")).setSubtitling(on);
			}
		}
		// the player reports the change to the state at once, outside the lock (the pop-up re-puts "subFlag" right after);
		// on a player with no player open nothing changes yet: the flag is set when the next player opens
		if (PlaybackStateMachine.getInstance().getCurrentState() != null && (GlobalConfig.isOnPC || player != null))
			PlaybackStateMachine.getInstance().saveSubtitlesFlag();
	}

	// the JMF player of the disc; there is none on the PC
	public Player getPlayer() {
		return player;
	}

	public void setForceSDScaling(boolean force) {
		forceSDScaling = force;
	}

	/**
	 * Graphics plane size for a BD video format code (1 480i, 2 576i, 3 480p, 4 1080i, 5 720p, 6 1080p, 7 576p,
	 * 8 2160p).
	 */
	public Dimension getGraphicResolutionDimensions(int resolution) {
		switch (resolution) {
		case 1:
		case 3:
			return new Dimension(720, 480);
		case 2:
		case 7:
			return new Dimension(720, 576);
		case 5:
			return new Dimension(1280, 720);
		default:
			return new Dimension(1920, 1080);
		}
	}

	public boolean isResolutionWideScreen(int resolution) {
		return resolution == 4 || resolution == 5 || resolution == 6 || resolution == 8;
	}

	/**
	 * Shows the video area src of the video in dst; the PC has no video to scale.
	 */
	public void resizeVideo(Rectangle src, Rectangle dst) {
		Logger.log("Player2: video " + src + " -> " + dst + (forceSDScaling ? " (SD scaling)" : ""), 30);
	}

	/**
	 * Stops playback and the clock.
	 */
	public synchronized void close() {
		initialized = false;
		events.removeAllElements();
		clock = null;
		// the time at which the player closed stays the media time (the state's exit and the resume bookmark read it)
		mediaTime = getMediaTime();
		closePlayer();
		notifyAll();
	}

	synchronized void addListener(PlaybackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	synchronized void removeListener(PlaybackListener listener) {
		listeners.removeElement(listener);
	}

	// ---------------------------------------------------------------- clock

	public void run() {
		while (true) {
			Object[] event;
			synchronized (this) {
				if (clock != Thread.currentThread()) {
					return;
				}
				advance();
				if (events.isEmpty()) {
					try {
						wait(TICK);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				event = (Object[]) events.remove(0);
			}
			// handlers call back into the player: deliver without holding its lock
			deliver((String) event[0], event[1]);
		}
	}

	private void startClock() {
		lastTick = System.currentTimeMillis();
		if (clock == null) {
			clock = new Thread(this, "PlayerClock");
			clock.setDaemon(true);
			clock.start();
		}
		notifyAll();
	}

	// moves the media time on by the time passed since the last call, at the current rate
	private void advance() {
		long now = System.currentTimeMillis();
		long elapsed = now - lastTick;
		lastTick = now;
		if (!initialized || rate == 0.0f || player != null) {
			return;
		}
		long time = mediaTime + (long) (elapsed * 1000000L * rate);
		moveTo(Math.max(0, Math.min(time, duration)), false);
		if (mediaTime >= duration && rate > 0) {
			end();
		}
	}

	private void end() {
		queue("onMediaEnd", info.name);
		initialized = false;
	}

	// sets the media time; playing passes every mark on the way, a jump reaches the mark it lands in
	private void moveTo(long time, boolean jump) {
		mediaTime = time;
		int mark = markAt(time);
		if (jump || mark < lastMark) {
			if (mark >= 0) {
				reachMark(mark);
			}
			lastMark = mark;
			PlayerRegisters2.setPsr(5, mark + 1);
		} else {
			while (lastMark < mark) {
				reachMark(lastMark + 1);
			}
		}
	}

	private void reachMark(int mark) {
		lastMark = mark;
		PlayerRegisters2.setPsr(5, mark + 1);
		queue("onMarkReached", new MarkEvent(this, mark));
	}

	// index of the last mark at or before the time, -1 if none
	private int markAt(long time) {
		int mark = -1;
		while (mark + 1 < markTimes.length && markTimes[mark + 1] <= time) {
			mark++;
		}
		return mark;
	}

	private void select(int playlistId) {
		PlayListInfo[] playlists = DiscDatabase.objFromBin.Disc[0].PlayList;
		for (int i = 0; i < playlists.length; i++) {
			if (playlists[i].id == playlistId) {
				info = playlists[i];
			}
		}
		Playlist playlist = new Playlist(info);
		double start = playlist.getStartSeconds();
		duration = (long) (info.duration * (double) NS);
		if (duration <= 0) {
			duration = (long) ((info.PlayItem[info.PlayItem.length - 1].OUT_time_seconds - start) * NS);
		}
		if (duration <= 0) {
			duration = DEFAULT_DURATION;
		}
		markTimes = new long[info.Mark.length];
		for (int i = 0; i < markTimes.length; i++) {
			markTimes[i] = (long) ((info.Mark[i].time_seconds - start) * NS);
		}
		PlayerRegisters2.setPsr(6, info.id);
	}

	private void queue(String handler, Object payload) {
		if (initialized || "onRateChangeEvent".equals(handler)) {
			events.addElement(new Object[] { handler, payload });
			notifyAll();
		}
	}

	private void deliver(String handler, Object payload) {
		try {
			PlaybackState state = PlaybackStateMachine.getInstance().getCurrentState();
			if (state != null) {
				String stateName = state.getStateName();
				if (handler.equals("onMediaStart")) {
					state.playlist_onMediaStart(payload, stateName);
				} else if (handler.equals("onMediaPresented")) {
					state.onPlayerPresented();
				} else if (handler.equals("onMarkReached")) {
					state.onPlayerMark(((MarkEvent) payload).getMark());
				} else if (handler.equals("onMediaEnd")) {
					state.playlist_onMediaEnd(payload, stateName);
					return;
				}
			}
			Object[] targets;
			synchronized (this) {
				targets = listeners.toArray();
			}
			for (int i = 0; i < targets.length; i++) {
				PlaybackListener listener = (PlaybackListener) targets[i];
				listener.sendEvent(listener, payload, handler);
			}
			if (handler.equals("onMarkReached")) {
				EventDispatcher.getInstance().dispatch(2007, payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
