package unnamed;

import java.util.ArrayList;

/**
 * animates the opacity and the position of controls over a time given in seconds;
 * sends <name>_onAnimationStart / <name>_onAnimationEnd to the listener screen
 */
public class ItemAnimation implements Identifiable {
	// time between two frames in milliseconds
	static final int FRAME_MS = 40;

	/**
	 * key frames of one value: time (0..1 of the duration) -> value;
	 * before the first key frame the value goes from its start value
	 */
	public static class Track {
		private ArrayList times = new ArrayList();
		private ArrayList values = new ArrayList();

		public void addKeyFrame(float t, float v) {
			int i = 0;
			while (i < times.size() && ((Float) times.get(i)).floatValue() <= t) {
				i++;
			}
			times.add(i, new Float(t));
			values.add(i, new Float(v));
		}

		public void addKeyframe(float t, float v) {
			addKeyFrame(t, v);
		}

		public void setRange(float t, float v) {
			addKeyFrame(t, v);
		}

		public void set(float t, float v) {
			addKeyFrame(t, v);
		}

		boolean isEmpty() {
			return times.isEmpty();
		}

		/** @return the value at time t, starting from start */
		float valueAt(float t, float start) {
			float t0 = 0, v0 = start;
			for (int i = 0; i < times.size(); i++) {
				float t1 = ((Float) times.get(i)).floatValue();
				float v1 = ((Float) values.get(i)).floatValue();
				if (t < t1) {
					return t1 <= t0 ? v1 : v0 + (v1 - v0) * (t - t0) / (t1 - t0);
				}
				t0 = t1;
				v0 = v1;
			}
			return v0;
		}
	}

	/** x/y offsets added to the position the control had at the start */
	public static class Track2D {
		Track x = new Track();
		public Track y = new Track();
		public Track yTrack = y;
		public Track offset = y;

		public void set(float t, float dx, float dy) {
			x.addKeyFrame(t, dx);
			y.addKeyFrame(t, dy);
		}
	}

	public Track opacity = new Track();
	public Track timeline = opacity;
	public Track keyframes = opacity;
	public Track alphaTrack = opacity;

	public Track2D translation = new Track2D();
	public Track2D offset = translation;
	public Track2D motion = translation;

	private float duration, delay;
	private String name = "animation";
	private MenuScreen listener;

	// the animated controls and their start state (x, y, opacity)
	private ArrayList targets = new ArrayList();
	private ArrayList starts = new ArrayList();

	private volatile boolean running = false;

	public ItemAnimation(float duration) {
		this(duration, 0f, null);
	}

	public ItemAnimation(float duration, Control2 target) {
		this(duration, 0f, target);
	}

	public ItemAnimation(float duration, float delay, Control2 target) {
		this.duration = duration;
		this.delay = delay;
		if (target != null) {
			targets.add(target);
		}
	}

	public String getId() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void attachTo(MenuScreen screen) {
		listener = screen;
	}

	public void setTarget(MenuScreen screen) {
		listener = screen;
	}

	void addTarget(Control2 c) {
		targets.add(c);
	}

	/** @return the length in milliseconds, delay included */
	long length() {
		return (long) ((delay + duration) * 1000);
	}

	/** remembers where the controls start */
	void begin() {
		starts.clear();
		for (int i = 0; i < targets.size(); i++) {
			Control2 c = (Control2) targets.get(i);
			starts.add(new float[] { c.getX(), c.getY(), c.getOpacity() });
		}
		running = true;
		if (listener != null) {
			listener.sendEvent(this, this, null, "onAnimationStart");
		}
	}

	/** sets every control to its state at ms milliseconds after the start */
	void apply(long ms) {
		float t = ms <= delay * 1000 ? 0f : duration <= 0 ? 1f : (ms - delay * 1000) / (duration * 1000);
		if (t > 1f) {
			t = 1f;
		}
		for (int i = 0; i < targets.size() && i < starts.size(); i++) {
			Control2 c = (Control2) targets.get(i);
			float[] s = (float[]) starts.get(i);
			if (!opacity.isEmpty()) {
				c.setOpacity(opacity.valueAt(t, s[2]));
			}
			if (!translation.x.isEmpty() || !translation.y.isEmpty()) {
				c.setPosition((int) (s[0] + translation.x.valueAt(t, 0)), (int) (s[1] + translation.y.valueAt(t, 0)));
			}
		}
	}

	/** ends a run; the end event goes out when the run was not stopped */
	void end(boolean notify) {
		boolean wasRunning = running;
		running = false;
		if (notify && wasRunning && listener != null) {
			listener.sendEvent(this, this, null, "onAnimationEnd");
		}
	}

	/** runs the animation; wait = return only when it is over */
	public void start(boolean wait) {
		if (!wait) {
			new Thread("animation " + name) {
				public void run() {
					ItemAnimation.this.start(true);
				}
			}.start();
			return;
		}
		begin();
		long startTime = System.currentTimeMillis();
		long ms = 0;
		while (ms < length()) {
			synchronized (this) {
				if (!running) {
					break;
				}
				apply(ms);
			}
			AudioManager.getInstance().refresh();
			SoundPlayer.sleep(FRAME_MS);
			ms = System.currentTimeMillis() - startTime;
		}
		synchronized (this) {
			if (!running) {
				return;
			}
			apply(length());
		}
		AudioManager.getInstance().refresh();
		end(true);
	}

	/** stops where it is */
	public void stop() {
		running = false;
	}

	/** jumps to the end state and stops */
	public void finish() {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
			apply(length());
		}
		AudioManager.getInstance().refresh();
	}

	public boolean isRunning() {
		return running;
	}
}
