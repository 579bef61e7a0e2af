// Stand-in for the Blu-ray player's API: the player of one playlist. Its media time runs with the clock at its rate; it reports
// start, presentation, rate changes, the marks it passes or skips to and the end of media, keeps playlist, chapter and streams in PSR 6, 5, 1
// and 2, and is the UHD player's HDR tone-mapping control (the mode kept in PSR 32).
package javax.media;

import java.util.Vector;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.blurayx.uhd.media.HDRMetadataControl;
import org.davic.media.MediaPresentedEvent;

class ClockPlayer implements Player, PlaybackControl, HDRMetadataControl, Runnable {
	private final RegisterAccess psr = RegisterAccess.getInstance();
	private final int playlist;
	private final long duration;
	private final long[] marks;
	private final Vector listeners = new Vector();
	private final Vector markListeners = new Vector();
	// the media time at the clock time 'since' (ms)
	private long base;
	private long since;
	private float rate = 1.0f;
	private int lastMark = -1;
	private Thread clock;

	private final PrimaryAudioControl audio = new PrimaryAudioControl() {
		public void selectStreamNumber(int number) {
			psr.setPSR(1, number);
		}
	};

	private final SubtitlingControl subtitling = new SubtitlingControl() {
		public void selectStreamNumber(int number) {
			psr.setPSR(2, (psr.getPSR(2) & ~0xFFF) | (number & 0xFFF));
		}

		public void setSubtitling(boolean on) {
			psr.setPSR(2, on ? psr.getPSR(2) | 0x80000000 : psr.getPSR(2) & 0x7FFFFFFF);
		}
	};

	ClockPlayer(int playlist, long duration, long[] marks) {
		this.playlist = playlist;
		this.duration = duration;
		this.marks = marks;
	}

	public void start() {
		synchronized (this) {
			if (clock != null) {
				return;
			}
			moveTo(base);
			psr.setPSR(6, playlist);
			clock = new Thread(this, "Player " + playlist);
			clock.setDaemon(true);
			clock.start();
		}
		post(new StartEvent(this));
		post(new MediaPresentedEvent(this));
	}

	private synchronized void stop() {
		moveTo(getMediaNanoseconds());
		clock = null;
	}

	public void close() {
		stop();
	}

	public synchronized long getMediaNanoseconds() {
		long time = base + (clock == null ? 0 : (long) ((System.currentTimeMillis() - since) * 1000000L * rate));
		return Math.max(0, Math.min(time, duration));
	}

	// playing on from here reaches the mark at this time
	public synchronized void setMediaTime(Time now) {
		moveTo(now.getNanoseconds());
		lastMark = markAt(base - 1);
	}

	public float setRate(float factor) {
		synchronized (this) {
			moveTo(getMediaNanoseconds());
			rate = factor;
		}
		post(new RateChangeEvent(this, factor));
		return factor;
	}

	public void addControllerListener(ControllerListener listener) {
		listeners.addElement(listener);
	}

	public Control getControl(String forName) {
		if (forName.equals("org.bluray.media.PrimaryAudioControl")) {
			return audio;
		}
		if (forName.equals("org.bluray.media.SubtitlingControl")) {
			return subtitling;
		}
		try {
			return Class.forName(forName).isInstance(this) ? this : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public void addPlaybackControlListener(PlaybackListener listener) {
		markListeners.addElement(listener);
	}

	public void skipToMark(int mark) {
		if (mark < 0 || mark >= marks.length) {
			throw new IllegalArgumentException("no mark " + mark);
		}
		synchronized (this) {
			moveTo(marks[mark]);
			lastMark = mark;
			psr.setPSR(5, mark + 1);
		}
		reach(mark);
	}

	// PSR 32: bit 31 constant tone mapping, bits 0-7 the transition in 20 ms units
	public int getToneMappingMode() {
		return psr.getPSR(32) >>> 31;
	}

	public int getTransitionDuration() {
		return (psr.getPSR(32) & 0xFF) * 20;
	}

	public void setToneMappingControl(int mode, int transitionDurationMillis) {
		psr.setPSR(32, (mode == 1 ? 0x80000000 : 0) | Math.max(0, transitionDurationMillis) / 20);
		System.out.println("HDRMetadataControl: tone mapping " + (mode == 1 ? "constant" : "dynamic") + ", transition " + getTransitionDuration() + " ms");
	}

	// the clock: reports the marks passed and the end of media
	public void run() {
		while (true) {
			int from, to;
			boolean end;
			synchronized (this) {
				if (clock != Thread.currentThread()) {
					return;
				}
				long time = getMediaNanoseconds();
				from = lastMark + 1;
				to = lastMark = markAt(time);
				psr.setPSR(5, to + 1);
				end = rate > 0 && time >= duration;
				if (end) {
					stop();
				}
			}
			for (int mark = from; mark <= to; mark++) {
				reach(mark);
			}
			if (end) {
				post(new EndOfMediaEvent(this));
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void moveTo(long time) {
		base = Math.max(0, Math.min(time, duration));
		since = System.currentTimeMillis();
	}

	// index of the last mark at or before the time, -1 if none
	private int markAt(long time) {
		int mark = -1;
		while (mark + 1 < marks.length && marks[mark + 1] <= time) {
			mark++;
		}
		return mark;
	}

	private void post(ControllerEvent event) {
		Object[] targets = listeners.toArray();
		for (int i = 0; i < targets.length; i++) {
			((ControllerListener) targets[i]).controllerUpdate(event);
		}
	}

	private void reach(int mark) {
		Object[] targets = markListeners.toArray();
		for (int i = 0; i < targets.length; i++) {
			((PlaybackListener) targets[i]).markReached(new PlaybackMarkEvent(this, mark));
		}
	}
}
