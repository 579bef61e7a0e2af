// Stand-in for the Blu-ray player's API: the disc in the player, known by its 128-bit id (32 hex digits).
package org.bluray.ti;

public interface Disc {
	String getId();
}
