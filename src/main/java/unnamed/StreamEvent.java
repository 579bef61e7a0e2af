/*
 * Event describing a stream by a type string and a buffered flag; the one-argument constructor
 * leaves the flag false.
 */
package unnamed;

public class StreamEvent implements Event {
	protected String streamType;
	protected boolean buffered;	
	
	public StreamEvent(String streamType) {
		this.streamType = streamType;
	}
	
	public StreamEvent(String streamType, boolean buffered) {
		this.streamType = streamType;
		this.buffered = buffered;
	}
	
	public String getStreamType() {
		return streamType;
	}
	
	public boolean isBuffered() {
		return buffered;
	}
}
