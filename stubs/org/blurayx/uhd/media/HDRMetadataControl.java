// Stand-in for the Blu-ray player's API: the UHD player's HDR tone-mapping control (interface only; no player here offers it).
package org.blurayx.uhd.media;

import javax.media.Control;

public interface HDRMetadataControl extends Control {
	int getToneMappingMode();

	int getTransitionDuration();

	void setToneMappingControl(int mode, int transitionDurationMillis);
}
