/*
 * After the "hide" timer ticks, a "drawFrame" timer is started and its ticks are counted. It is
 * rebuilt each time the count reaches 26, and unload stops whichever timers exist.
 */
package unnamed;

public class LoaderFadeAnimation extends ScreenBase {
	private Timer timer, timer2;
	private int counter;

	public void loader_onLoad(Object from, Object param) {
		timer = new Timer("hide", 3000, 1, false);
		counter = 0;
		timer.start(presentation);
	}

	public void loader_onUnload(Object from, Object param) {
		if (timer != null) {
			timer.stop();
		}
		if (timer2 != null) {
			timer2.stop();
		}
	}

        public void hide_onTimerTick(Object from, Object param) {
            initAnimation();
        }
        
	private void initAnimation() {
		counter = 0;
		timer2 = new Timer("drawFrame", 250, 26, false);
		timer2.start(presentation);
	}

	public void drawFrame_onTimerTick(Object from, Object param) {
		counter++;
		// initAnimation resets counter to 0 and replaces timer2.
		if (counter == 26) {
			initAnimation();
		}
	}

}
