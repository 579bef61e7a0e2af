// Stand-in for the Blu-ray player's API: a JMF media time in nanoseconds.
package javax.media;

public class Time {
	private final long nanoseconds;

	public Time(long nanoseconds) {
		this.nanoseconds = nanoseconds;
	}

	public long getNanoseconds() {
		return nanoseconds;
	}
}
