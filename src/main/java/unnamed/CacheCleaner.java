package unnamed;

public class CacheCleaner extends PeriodicTimer {
	public CacheCleaner(String id, long period, int repeatCount, boolean mediaSynced) {
		super(id, period, repeatCount, mediaSynced);
	}

	// stops the scheduler thread of all timers at teardown
	public static void release() {
		stopScheduler();
	}
}
