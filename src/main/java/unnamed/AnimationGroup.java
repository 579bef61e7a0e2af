package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * runs a set of ItemAnimations together; sends transaction_onTransactionStart /
 * transaction_onTransactionEnd to the target screen
 */
public class AnimationGroup implements Identifiable {
	private ArrayList animations = new ArrayList();
	private MenuScreen target;
	private boolean reverse = false;
	private volatile boolean running = false;

	public String getId() {
		return "transaction";
	}

	public void add(ItemAnimation animation) {
		animations.add(animation);
	}

	/** applies the animation to every control of the list */
	public void add(ItemAnimation animation, List controls) {
		for (int i = 0; i < controls.size(); i++) {
			animation.addTarget((Control2) controls.get(i));
		}
		add(animation);
	}

	public void addAnimation(ItemAnimation animation, List controls) {
		add(animation, controls);
	}

	public void setTarget(MenuScreen screen) {
		target = screen;
	}

	public void setMenu(MenuScreen screen) {
		target = screen;
	}

	/** runs the animations backwards from the next run on */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void start(MenuScreen screen) {
		setTarget(screen);
		start(true);
	}

	public void play(boolean wait) {
		start(wait);
	}

	public void run(boolean wait) {
		start(wait);
	}

	/** runs all animations; wait = return only when they are over */
	public void start(boolean wait) {
		if (!wait) {
			new Thread("transaction") {
				public void run() {
					AnimationGroup.this.start(true);
				}
			}.start();
			return;
		}
		long length = 0;
		for (int i = 0; i < animations.size(); i++) {
			ItemAnimation a = (ItemAnimation) animations.get(i);
			a.begin();
			length = Math.max(length, a.length());
		}
		running = true;
		if (target != null) {
			target.sendEvent(this, this, null, "onTransactionStart");
		}
		long startTime = System.currentTimeMillis();
		long ms = 0;
		while (ms < length) {
			if (!step(ms, length)) {
				return;
			}
			AudioManager.getInstance().refresh();
			SoundPlayer.sleep(ItemAnimation.FRAME_MS);
			ms = System.currentTimeMillis() - startTime;
		}
		if (step(length, length)) {
			running = false;
			AudioManager.getInstance().refresh();
			for (int i = 0; i < animations.size(); i++) {
				((ItemAnimation) animations.get(i)).end(true);
			}
			if (target != null) {
				target.sendEvent(this, this, null, "onTransactionEnd");
			}
		}
	}

	/** @return false when the run was stopped */
	private synchronized boolean step(long ms, long length) {
		if (!running) {
			return false;
		}
		for (int i = 0; i < animations.size(); i++) {
			((ItemAnimation) animations.get(i)).apply(reverse ? length - ms : ms);
		}
		return true;
	}

	/** jumps to the end state and stops */
	public synchronized void finish() {
		if (running) {
			running = false;
			for (int i = 0; i < animations.size(); i++) {
				ItemAnimation a = (ItemAnimation) animations.get(i);
				a.apply(reverse ? 0 : a.length());
				a.end(false);
			}
			AudioManager.getInstance().refresh();
		}
	}

	/** stops where it is */
	public synchronized void cancel() {
		running = false;
		for (int i = 0; i < animations.size(); i++) {
			((ItemAnimation) animations.get(i)).end(false);
		}
	}
}
