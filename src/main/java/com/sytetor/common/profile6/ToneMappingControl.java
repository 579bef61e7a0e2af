/*
 * Reads and changes the player's HDR tone mapping mode and transition duration through the
 * player's HDRMetadataControl. Each method first checks a disc feature flag, then short-circuits
 * on the PC simulator, and otherwise takes the current Player from Player2, asks
 * Profile6Controller whether the player supports tone mapping control, and gets the control object
 * from it. Every failure is logged rather than thrown, and turns into -1 from the getters or false
 * from the setter.
 */
package com.sytetor.common.profile6;

import javax.media.Player;

import org.blurayx.uhd.media.HDRMetadataControl;

import unnamed.DiscConfig;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.Player2;

/** 
* Class to set and query Tone Mapping. 
*/

public class ToneMappingControl {

	/**
	 * Mode codes; the setter accepts exactly the range these three values span, -1 through 1.
	 */
	public static int MODE_DYNAMIC = 0, MODE_CONSTANT = 1, MODE_INVALID = -1;

	/**
	 * Returns the mode reported by the HDR control, or -1 (the same value as MODE_INVALID) when
	 * the feature is off, on the simulator, or when the control cannot be reached.
	 */
	public static int getToneMappingMode() {
		if (!DiscConfig.ENABLE_TONE_MAPPING_CONTROL) return -1;

		if (GlobalConfig.isOnPC) {
			Logger.debug("ToneMappingControl.getToneMappingMode(): "
				+ "Not implemented in simulator. Returning -1");
			return -1;
		} else {
			Player player = Player2.getInstance().getPlayer();
			// Stays -1 on a null player, a non-capable player or a caught exception, so all those
			// paths return the same value.
			int toneMappingMode = -1;
			try {
				if (player != null) {
					if (Profile6Controller.getInstance().isPlayerToneMappingControlCapable()) {
						HDRMetadataControl toneMapping = Profile6Controller.getHDRMetadataControl(player);
						if (toneMapping == null) return -1;
						toneMappingMode = toneMapping.getToneMappingMode();
					}
					else Logger.log("ToneMappingControl.getToneMappingMode(): "
						+ "isPlayerToneMappingControlCapable() = false", 50);
				} else Logger.log("ToneMappingControl.getToneMappingMode(): player in null!", 100);
			} catch (Exception e) {
				Logger.log("ToneMappingControl.getToneMappingMode(): "
					+ "Exception: " + e.getMessage(), 100);
			}
			return toneMappingMode;
		}
	}

	/**
	 * Follows the same path as getToneMappingMode but reads the transition duration instead of the
	 * mode.
	 */
	public static int getToneMappingDuration() {
		if (!DiscConfig.ENABLE_TONE_MAPPING_CONTROL) return -1;

		if (GlobalConfig.isOnPC) {
			Logger.debug("ToneMappingControl.getToneMappingDuration(): "
				+ "Not implemented in simulator. Returning -1");
			return -1;
		} else {
			Player player = Player2.getInstance().getPlayer();
			int toneMappingDuration = -1;
			try {
				if (player != null) {
					if (Profile6Controller.getInstance().isPlayerToneMappingControlCapable()) {
						HDRMetadataControl toneMapping = Profile6Controller.getHDRMetadataControl(player);
						if (toneMapping == null) return -1;
						toneMappingDuration = toneMapping.getTransitionDuration();
					}
					else Logger.log("ToneMappingControl.getToneMappingDuration(): "
						+ "isPlayerToneMappingControlCapable() = false", 50);
				} else Logger.log("ToneMappingControl.getToneMappingDuration(): player in null!", 100);
			} catch (Exception e) {
				Logger.log("ToneMappingControl.getToneMappingDuration(): "
					+ "Exception: " + e.getMessage(), 100);
			}
			return toneMappingDuration;
		}
	}

	public static boolean setToneMappingMode(int toneMappingMode) {
		// Uses a transition duration of 0.
		return setToneMappingMode(toneMappingMode, 0);
	}

	public static boolean setToneMappingMode(int toneMappingMode, int toneMappingTransitionDuration) {
		if (!DiscConfig.ENABLE_TONE_MAPPING_CONTROL) return false;

		if (GlobalConfig.isOnPC) {
			Logger.debug("ToneMappingControl.setToneMappingMode(): toneMappingMode = "
				+ toneMappingMode + ", toneMappingTransitionDuration = " + toneMappingTransitionDuration);
			// On the simulator the request is only logged and reported as successful.
			return true;
		}
		try { 
			Player player = Player2.getInstance().getPlayer();
			if (player != null) {
				// The mode is rejected, not clamped; for example, a mode of 2 returns false
				// without touching the control.
				if ((toneMappingMode < -1) || (toneMappingMode > 1)) {
					Logger.log("ToneMappingControl.setToneMappingMode(): Invalid value specified for tone mapping mode "
						+ toneMappingMode, 100);
					return false;
				}
				// The duration is clamped rather than rejected: 8000 becomes 5100 and -5 becomes
				// -1, and the call goes on with that value.
				if (toneMappingTransitionDuration < -1) {
					Logger.log("ToneMappingControl.setToneMappingMode(): Invalid value of " + toneMappingTransitionDuration
						+ " for transition duration. Adjusted to minimum value of -1", 100);
					toneMappingTransitionDuration = -1;
				} else if (toneMappingTransitionDuration > 5100) {
					Logger.log("ToneMappingControl.setToneMappingMode(): Invalid value of " + toneMappingTransitionDuration
						+ " for transition duration. Adjusted to maximum value of 5100", 100);
					toneMappingTransitionDuration = 5100;
				}

				// Validation runs before this capability check, so an invalid mode is logged and
				// rejected even on a player without tone mapping support.
				if (Profile6Controller.getInstance().isPlayerToneMappingControlCapable()) {
					HDRMetadataControl toneMapping = Profile6Controller.getHDRMetadataControl(player);
					if (toneMapping == null) return false;
					toneMapping.setToneMappingControl(toneMappingMode, toneMappingTransitionDuration);
					Logger.log("ToneMappingControl.setToneMappingMode(): toneMappingMode = " + toneMappingMode
						+ "toneMappingTransitionDuration = " + toneMappingTransitionDuration, 50);
					// Reads the mode back from Profile6Controller only when the minimum log level
					// allows it, so that what the player now reports shows up in the log.
					if (GlobalConfig.minLogLevel <= 100) Logger.log("Profile6Util.getToneMappingMode(): "
						+ Profile6Controller.getInstance().getToneMappingMode(), 50);
					return true;
				}
				else Logger.log("ToneMappingControl.setToneMappingMode(): "
					+ "isPlayerToneMappingControlCapable() = false", 50);
			} else Logger.log("ToneMappingControl.setToneMappingMode(): player is null!", 100);
		} catch (Exception e) {
			Logger.log("ToneMappingControl.setToneMappingMode(): Exception: " + e.getMessage(), 100);
		}
		// Reached when the player is null, the player is not capable, or an exception was caught.
		return false;
	}
}
