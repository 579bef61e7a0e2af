package unnamed;

/**
 * periodic timer whose ticks call "<id>_onTimerTick" on the controller of the presentation it was started with
 */
public class Timer extends PeriodicTimer {
	/**
	 * A repeatCount of 1 fires once and -1 repeats until CacheCleaner.release().
	 */
	public Timer(String id, long period, int repeatCount, boolean mediaSynced) {
		super(id, period, repeatCount, mediaSynced);
	}

	// starts the scheduler thread that runs every timer, before any timer starts
	public static void init() {
		startScheduler();
	}
}
