// Stand-in for the Blu-ray player's API: callbacks of a resource holder (here the video device's reserver).
package org.davic.resources;

public interface ResourceClient {
	boolean requestRelease(ResourceProxy proxy, Object requestData);

	void release(ResourceProxy proxy);

	void notifyRelease(ResourceProxy proxy);
}
