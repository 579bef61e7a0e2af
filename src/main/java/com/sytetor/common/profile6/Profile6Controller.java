package com.sytetor.common.profile6;

import javax.media.Controller;
import javax.media.Player;

import org.bluray.system.RegisterAccess;
import org.blurayx.uhd.media.HDRMetadataControl;

import unnamed.DiscConfig;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.PlayerProfiles;

/** 
* Controller class for UHD BDPlayerProfile6. 
* This class must be used to query and apply tone mapping operations.
*/
public class Profile6Controller extends DefaultProfileController {

	/** State value when graphics priority API is available */
	private static final int  STATE_AVAILABLE  =  1;
	/** State value when graphics priority API is not available */
	private static final int  STATE_UNAVAILABLE  =  0;
	/** State value when it is unknown whether graphics priority API is available*/
	private static final int  STATE_UNKNOWN  =  -1;
	
	/** 
	* State value to indicate whether the JVM has the required 
	* graphics priority system properties available and registered.
	*/
	private int graphicsPriorityState = STATE_UNKNOWN;
	
	/*====================================================================================*/

	/**
	* Static factory method that returns the singleton instance of this class.
	* On first use it calls initialize(), which sets up various flags for querying
	* player and disc capabilities.
    */
	public static DefaultProfileController getInstance() {
		// The instance is created once and initialize() runs only on that first call. Later calls
		// return the same object without re-reading PlayerProfiles or the system properties.
		if (instance == null) {
			instance = new Profile6Controller();
			instance.initialize();
		}
		return instance;
	}

    /*====================================================================================*/    

    /**
    * Identifies if the player supports UHD Profile 6 features.
	* Also, tries to identify the presence of graphics priority API if it is Profile 6.
    */
	protected void initialize() {
		// On the PC, Profile 6 is assumed, graphics priority detection is skipped and nothing is
		// logged.
		if (GlobalConfig.isOnPC) {
			DiscConfig.IS_PROFILE_6 = true;
		} else {
			DiscConfig.IS_PROFILE_6 = PlayerProfiles.isProfile6();  

			// The graphics priority state is resolved only for a Profile 6 player playing a Dolby
			// Vision disc. Otherwise it stays STATE_UNKNOWN and the graphics priority fallback in
			// setToneMappingMode() is never taken.
			if (DiscConfig.IS_PROFILE_6 && DiscConfig.IS_DOVI_DISC) {
				graphicsPriorityState = (isGraphicsPriorityAvailable() ?
					STATE_AVAILABLE : STATE_UNAVAILABLE);
			}
			Logger.info("TemplateConfiguration.IS_PROFILE_6 = " + DiscConfig.IS_PROFILE_6);
		}
	}

	/*====================================================================================*/
	/**
	* Identifies if the Dolby Vision capability is available on both player side AND
	* the display side.
	* @return <code>true</code> if Dolby Vision capability is available on both
	* player and display, <code>false</code> otherwise
	*/
    public boolean isDolbyVisionCapable() {

		// The display register is read only if the player reports the capability. Each failing
		// side is logged at level 50.
		if (!isPlayerDolbyVisionCapable()) {
			Logger.log("Profile6Util.isDolbyVisionCapable(): Player is not Dolby Vision capable", 50);
			return false;
		} else if (!isDisplayDolbyVisionCapable()) {
			Logger.log("Profile6Util.isDolbyVisionCapable(): Display is not Dolby Vision capable", 50);
			return false;
		}
		return true;
    }
	
	/*====================================================================================*/
	/**
	* Identifies if the HDR10 Plus capability is available on both player side AND
	* the display side.
	* @return <code>true</code> if HDR10+ capability is available on both
	* player and display, <code>false</code> otherwise
	*/
    public boolean isHDR10PlusCapable() {

		// As with Dolby Vision, the player bit is checked first, so PSR#26 is not read when the
		// player lacks HDR10+.
		if (!isPlayerHDR10PlusCapable()) {
			Logger.log("Profile6Util.isHDR10PlusCapable(): Player is not HDR10+ capable", 50);
			return false;
		} else if (!isDisplayHDR10PlusCapable()) {
			Logger.log("Profile6Util.isHDR10PlusCapable(): Display is not HDR10+ capable", 50);
			return false;
		}
		return true;
    }
	
	/*====================================================================================*/
	/**
	* Returns the player profile type, taken from bits 16-19 of PSR#31.
	* @return an <code>integer</code> giving the player profile number
	*/
	public int getPlayerProfile() {
		// Bits 16-19 give the profile number. For example, PSR#31 = 0x00060300 gives 6.
		return ((getPSR_PlayerProfile() >> 16) & 0x0F);
	}
	
	/**
	* Returns the profile version, taken from the lower 16 bits of PSR#31.
	* @return an <code>integer</code> value; 768 stands for version 3.0
	*/
	public int getPlayerVersion() {
		// For example, PSR#31 = 0x00060300 gives 0x0300 (768).
		return (getPSR_PlayerProfile() & 0x0000FFFF);
	}
	
	/*====================================================================================*/
	/**
	* Identifies if the player represented by this class is of version 3.0.
	* @return <code>true</code> if the player is of version 3.0, <code>false</code> otherwise
	*/
	public boolean isVersion30() {
		// 0x300 is 768, the value documented for version 3.0.
		return (getPlayerVersion() == 0x00000300);
	}

	/**
	* Identifies if the UHD player supports Graphics Pipeline HDR Conversion capability.
	* This is true if bit 0 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports this capability, <code>false</code> otherwise
	*/
	public boolean isPlayerBDJGfxHDRConvCapable() {
		return ((getPSR_PlayerUHD_HDR_Capability() & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Dolby Vision capability. This is true if bit 1 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports Dolby Vision, <code>false</code> otherwise
	*/
	public boolean isPlayerDolbyVisionCapable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 1)& 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports SLHDR2 capability. This is true if bit 2 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports SLHDR2, <code>false</code> otherwise
	*/
	public boolean isPlayerSLHDR2Capable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 2) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Converting SLHDR2 to SDR as well as SLHDR2 to Dolby Vision.
	* This is true if bit 3 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports this capability, <code>false</code> otherwise
	*/
	public boolean isPlayerSLHDR2ConvCapable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 3) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Converting CRI HDR to SDR.
	* This is true if bit 4 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports this capability, <code>false</code> otherwise
	*/
	public boolean isPlayerCRIConvCapable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 4) & 0x00000001) == 1)? true : false;
	}
	
	/**
	* Identifies if the UHD player supports HDR10 Plus capability. This is true if bit 5 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports HDR10 Plus, <code>false</code> otherwise
	*/
	public boolean isPlayerHDR10PlusCapable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 5) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Smooth Transition capability for Dolby Vision.
	* This is true if bit 25 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports Smooth Transition, <code>false</code> otherwise
	*/
	public boolean isPlayerSmoothTransitionDolbyVisionCapable() {
		// Bits 25, 26 and 29 of PSR#25 are read independently, and none of them depends on the
		// matching format bit (1, 2 or 5).
		return (((getPSR_PlayerUHD_HDR_Capability() >> 25) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Smooth Transition capability for SLHDR2.
	* This is true if bit 26 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports Smooth Transition, <code>false</code> otherwise
	*/
	public boolean isPlayerSmoothTransitionSLHDR2Capable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 26) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Smooth Transition capability for HDR10+.
	* This is true if bit 29 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports Smooth Transition, <code>false</code> otherwise
	*/
	public boolean isPlayerSmoothTransitionHDR10PlusCapable() {
		return (((getPSR_PlayerUHD_HDR_Capability() >> 29) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the UHD player supports Tone Mapping Control capability.
	* This is true if bit 31 of PSR#25 is 1b.
	* @return <code>true</code> if the player supports Tone Mapping Control, <code>false</code> otherwise
	*/
	public boolean isPlayerToneMappingControlCapable() {
		// The shift is signed, so shifting bit 31 down fills the value with copies of the sign bit
		// (0xFFFFFFFF when set). The mask is what reduces it to 1 or 0.
		return (((getPSR_PlayerUHD_HDR_Capability() >> 31) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the display supports UHD. This is true if bit D0 of PSR#26 is 1b.
	* @return <code>true</code> if the display supports UHD, <code>false</code> otherwise
	*/
	public boolean isDisplayUHDCapable() {
		return ((getPSR_DisplayUHD_HDR_Capability() & 0x00000001) == 1)? true : false;
	}
    
	/**
	* Identifies if the display supports HDR.
	* This is true if bit D1 of PSR#26 is 1b.
	* @return <code>true</code> if the display supports HDR, <code>false</code> otherwise
	*/
	public boolean isDisplayHDRCapable() {
		return (((getPSR_DisplayUHD_HDR_Capability() >> 1) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the display supports Dolby Vision capability. This is true if bit D2 of PSR#26 is 1b.
	* @return <code>true</code> if the display supports Dolby Vision, <code>false</code> otherwise
	*/
	public boolean isDisplayDolbyVisionCapable() {
		return (((getPSR_DisplayUHD_HDR_Capability() >> 2) & 0x00000001) == 1)? true : false;
	}

	/**
	* Identifies if the display supports SLHDR2 capability. This is true if bit D3 of PSR#26 is 1b.
	* @return <code>true</code> if the display supports SLHDR2, <code>false</code> otherwise
	*/
	public boolean isDisplaySLHDR2Capable() {
		return (((getPSR_DisplayUHD_HDR_Capability() >> 3) & 0x00000001) == 1)? true : false;
	}
	
	/**
	* Identifies if the display supports HDR10+ capability. This is true if bit D4 of PSR#26 is 1b.
	* @return <code>true</code> if the display supports HDR10+, <code>false</code> otherwise
	*/
	public boolean isDisplayHDR10PlusCapable() {
		return (((getPSR_DisplayUHD_HDR_Capability() >> 4) & 0x00000001) == 1)? true : false;
	}

	/**
	* Gets the preference level of Dolby Vision capability of the player,
	* taken from bits b0-b3 of PSR#27.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the Dolby Vision capability of the player
	*/
	public int getDolbyVisionPrefLevel() {
		// For example, PSR#27 = 0x0321 gives a Dolby Vision level of 1, an SLHDR2 level of 2 and
		// an HDR10+ level of 3.
		return (getPSR_HDR_OutputPref() ) & 0x0000000F;
	}

	/**
	* Gets the preference level of SLHDR2 capability of the player,
	* taken from bits b4-b7 of PSR#27.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the SLHDR2 capability of the player
	*/
	public int getSLHDR2PrefLevel() {
		return (getPSR_HDR_OutputPref() >> 4) & 0x0000000F;
	}

	/**
	* Gets the preference level of HDR10+ capability of the player,
	* taken from bits b8-b11 of PSR#27.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the HDR10+ capability of the player
	*/
	public int getHDR10PlusPrefLevel() {
		return (getPSR_HDR_OutputPref() >> 8) & 0x0000000F;
	}

	/**
	* Gets the preference level of Dolby Vision HDR to SDR output conversion by the player,
	* taken from bits b0-b3 of PSR#28.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the Dolby Vision HDR to SDR output conversion capability of the player
	*/
	public int getDolbyVisionHDR_to_SDR_ConvPrefLevel() {
		// Same nibble layout as PSR#27. For example, 0x0321 gives Dolby Vision 1, SLHDR2 2 and CRI
		// 3.
		return (getPSR_HDR_to_SDR_ConversionPref() ) & 0x0000000F;
	}

	/**
	* Gets the preference level of SLHDR2 HDR to SDR output conversion by the player,
	* taken from bits b4-b7 of PSR#28.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the SLHDR2 HDR to SDR output conversion capability of the player
	*/
	public int getSLHDR2_to_SDR_ConvPrefLevel() {
		return (getPSR_HDR_to_SDR_ConversionPref() >> 4) & 0x0000000F;
	}

	/**
	* Gets the preference level of CRI HDR to SDR output conversion by the player,
	* taken from bits b8-b11 of PSR#28.
	* @return an <code>integer</code> describing the preference level (maximum value of 1111b)
	* of the CRI HDR to SDR output conversion capability of the player
	*/
	public int getCRI_HDR_to_SDR_ConvPrefLevel() {
		return (getPSR_HDR_to_SDR_ConversionPref() >> 8) & 0x0000000F;
	}

	/**
	* Gets the Tone Mapping mode represented by bit 31 of PSR#32,
	* read directly from the player register.
	* @return an <code>integer</code> value of 0 representing DYNAMIC mode or
	* 1 representing CONSTANT mode of Tone Mapping Control
	*/
	public int getToneMappingModePSR() {
		// The mask is required here because the signed shift of bit 31 yields -1 without it. This
		// reads PSR#32 directly, unlike getToneMappingMode(), which asks ToneMappingControl and
		// may return -1.
		return (getPSR_ToneMappingControl() >> 31) & 0x00000001;
	}

	/**
	* Gets the "Constant Tone Mapping Transition Duration" as set in bits b0-b7 of PSR#32,
	* which hold the duration in units of 20 milliseconds.
	* @return an <code>integer</code> value representing "Constant Tone Mapping Transition
	* Duration" in milliseconds.
	*/
	public int getToneMappingTransitionDurationMillis() {
		// The eight-bit field spans 0 to 255, so the result ranges from 0 to 5100 ms. For example,
		// a field value of 25 gives 500 ms.
		return ((getPSR_ToneMappingControl() ) & 0x000000FF) * 20;
	}

	/**
	* Identifies if the tone mapping mode is CONSTANT.
	* Please note that <code>getToneMappingMode()</code> method will return a value of 1 if mode is CONSTANT.
	* @return <code>true</code> if tone mapping mode is CONSTANT; <code>false</code> otherwise
	*/
	public boolean isToneMappingModeConstant() {
		// When getToneMappingMode() returns -1, both this method and isToneMappingModeDynamic()
		// return false.
		return (getToneMappingMode() == 1);
	}

	/**
	* Identifies if the tone mapping mode is DYNAMIC.
	* Please note that <code>getToneMappingMode()</code> method will return a value of 0 if mode is DYNAMIC.
	* @return <code>true</code> if tone mapping mode is DYNAMIC; <code>false</code> otherwise
	*/
	public boolean isToneMappingModeDynamic() {
		return (getToneMappingMode() == 0);
	}

	/**
	* Gets the value of PSR#25.
	* @return an <code>integer</code> value representing the 32-bit value of the player's UHD capability.
	*/
	public int getPSR_PlayerUHD_HDR_Capability() {	
		return getPSR(25);
	}

	/**
	 * Gets the value of PSR#26.
	 * On the simulator, a display capable of UHD, HDR, Dolby Vision and HDR10+ is reported.
	 * @return an <code>integer</code> value representing the 32-bit value of the display
	 * which is connected to the player.
	 */
	public int getPSR_DisplayUHD_HDR_Capability() {
		// The simulated display sets bits D0, D1, D2 and D4 (0x17, decimal 23) but not D3, so on
		// the PC isDisplaySLHDR2Capable() is false while UHD, HDR, Dolby Vision and HDR10+ report
		// true.
		if (GlobalConfig.isOnPC) return (0x00000001 | 0x00000002 | 0x00000004 | 0x00000010);
		return getPSR(26);
	}

	/**
	 * Gets the value of PSR#27.
	 * @return an <code>integer</code> value representing the 32-bit value of the HDR preference level.
	 */
	public int getPSR_HDR_OutputPref() {
		return getPSR(27);
	}

	/**
	 * Gets the value of PSR#28.
	 * @return an <code>integer</code> value representing the 32-bit value of the HDR to SDR conversion preference level.
	 */
	public int getPSR_HDR_to_SDR_ConversionPref() {
		return getPSR(28);
	}

	/**
	 * Gets the value of PSR#31.
	 * @return an <code>integer</code> value representing the 32-bit value of the player's profile.
	 */
	public int getPSR_PlayerProfile() {
		return getPSR(31);
	}

	/**
	* Gets the value of PSR#32 which represents Tone Mapping Control.
	* A 1-bit mode value is returned as a part of this value as the MSB (bit 31).
	* @return an <code>integer</code> value representing the 32-bit value of the
	* Tone Mapping Control value.
	*/
	public int getPSR_ToneMappingControl() {
		return getPSR(32);
	}

	/**
	 * This reads the current property value whether or not the API was detected as available.
	 */
	public boolean isDoViGfxPriorityEnabled()
	{
		try
		{
			// System.getProperty returns null when the property is unset. The resulting
			// NullPointerException, or a SecurityException, is caught and reported as false.
			return System.getProperty("dolbyvision.graphicspriority.enabled").equalsIgnoreCase("true");
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/*====================================================================================*/
	/**
	* Gets the Tone Mapping Control value as represented by the Tone Mapping Mode.
	* @return an <code>integer</code> value indicating DYNAMIC or CONSTANT mode of Tone Mapping Control
	* as returned by the specified player, or a value of -1 if Tone Mapping Control capability
	* is not present in the player, or if Tone Mapping Control is not enabled.
	*/
	public int getToneMappingMode() { return ToneMappingControl.getToneMappingMode(); }

	/*====================================================================================*/
	/**
	* Gets the transition duration value in milliseconds for the Tone Mapping Control.
	* @return an <code>integer</code> value indicating the transition duration for Tone Mapping Control
	* in milliseconds as returned by the specified player, or a value of -1 if Tone Mapping Control capability
	* is not present in the player, or if Tone Mapping Control is not enabled.
	*/
	public int getToneMappingDuration() { return ToneMappingControl.getToneMappingDuration(); }


	/*====================================================================================*/
	/**
	* Sets the Tone Mapping mode with a transition duration of 0.
	* @param toneMappingMode is an <code>integer</code> value of 0 to specify "DYNAMIC" mode and 1 for "CONSTANT" mode
	* @return <code>true</code> if Tone Mapping Control is actually set to the desired mode,
	* <code>false</code> otherwise.
	*/
	public boolean setToneMappingMode(int toneMappingMode) {
		// Tone mapping is only attempted for Dolby Vision or HDR10+ discs, and this check runs
		// before the feature flag or the platform is consulted.
		if (!DiscConfig.IS_DOVI_DISC && !DiscConfig.IS_HDR10PLUS_DISC)
			return false;

		if (!DiscConfig.ENABLE_TONE_MAPPING_CONTROL) return false;

		// On the PC no register or property is touched. The request is logged and reported as
		// applied.
		if (GlobalConfig.isOnPC) {
			Logger.debug("Profile6Controller.setToneMappingMode(): toneMappingMode = " + toneMappingMode);
			return true;
		} else {
			// Native Tone Mapping Control is preferred. Graphics priority is used only when bit 31
			// of PSR#25 is clear.
			if (isPlayerToneMappingControlCapable()) {

				return ToneMappingControl.setToneMappingMode(toneMappingMode);

			} else if (graphicsPriorityState == STATE_AVAILABLE) {
				// Using graphics priority method to perform similar tone mapping operations
				return setGraphicsPriorityEnabled(
					toneMappingMode == ToneMappingControl.MODE_CONSTANT);
			}
		}
		// Reached on a real player when neither Tone Mapping Control nor a detected graphics
		// priority API is present.
		return false;
	}

	/*====================================================================================*/
	/**
	* Sets the Tone Mapping mode with the given transition duration.
	* @param toneMappingMode is an <code>integer</code> value of 0 to specify "DYNAMIC" mode,
	* 1 for "CONSTANT" mode, or the value of -1 to specify the "Mode not changed".
	* Other values than the ones specified here will be considered invalid.
	* @param toneMappingTransitionDuration is an <code>integer</code> value used for transition duration in milliseconds
	* (values outside -1 to 5100 are adjusted to the nearest limit)
	* @return <code>true</code> if Tone Mapping Control is actually set to the desired mode with desired duration,
	* <code>false</code> otherwise.
	*/
	public boolean setToneMappingMode(int toneMappingMode, int toneMappingTransitionDuration) {
		if (!DiscConfig.IS_DOVI_DISC && !DiscConfig.IS_HDR10PLUS_DISC)
			return false;

		if (!DiscConfig.ENABLE_TONE_MAPPING_CONTROL) return false;

		if (GlobalConfig.isOnPC) {
			Logger.debug("Profile6Controller.setToneMappingMode(): toneMappingMode = "
				+ toneMappingMode + ", toneMappingTransitionDuration = " + toneMappingTransitionDuration);
			return true;
		} else {
			if (isPlayerToneMappingControlCapable()) {

				return ToneMappingControl.setToneMappingMode(toneMappingMode, toneMappingTransitionDuration);

			} else if (graphicsPriorityState == STATE_AVAILABLE) {
				// Using graphics priority method to perform similar tone mapping operations
				if (toneMappingMode == -1) return true;
				// Only CONSTANT enables graphics priority. DYNAMIC, and any other value, disables
				// it.
				return setGraphicsPriorityEnabled(
					toneMappingMode == ToneMappingControl.MODE_CONSTANT);
			}
		}
		return false;
	}

	/*====================================================================================*/

	/**
	* Identifies if the Graphics Priority API is present in the JVM.
	*/
	private boolean isGraphicsPriorityAvailable() {
		try {
			// An unset property gives null, and the NullPointerException it causes is caught, so
			// the API counts as unavailable.
			return System.getProperty("dolbyvision.graphicspriority.available").equalsIgnoreCase("true");
		}
		catch (Exception e) {
			return false;
		}
	}

	/*====================================================================================*/

	/**
	* Sets the preference graphics priority setting.
	* @param preference a boolean indicating the preference value of graphics priority
	* ("true" is passed when CONSTANT tone mapping mode is requested, "false" otherwise)
	* @return <code>true</code> if graphics priority API is available and the preference
	* has been successfully set, <code>false</code> otherwise.
	*/
	private boolean setGraphicsPriorityEnabled(boolean preference) {
		// This repeats the caller's check so that no other caller can write the property unless
		// the API was detected during initialize().
		if (graphicsPriorityState != STATE_AVAILABLE )
			return false;
		try {
			// System.setProperty may throw SecurityException. That case is reported as false
			// rather than propagated.
			System.setProperty("dolbyvision.graphicspriority.enabled", preference ? "true" : "false");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/*====================================================================================*/

	private int getPSR(int psrNum) {
		// Every getter reads the register afresh. No PSR value is cached in this class.
		return RegisterAccess.getInstance().getPSR(psrNum);
	}
	
	/*====================================================================================*/

	// Class object of HDRMetadataControl, looked up by name on first use and cached.
	static Class class$0;

	public static HDRMetadataControl getHDRMetadataControl(Player player) {
		Class class_;

		// The Class object is looked up by name once and kept in a static field. A null field
		// means the lookup has not yet succeeded.
		if (class$0 != null) {
			class_ = class$0;
		} else {
			try {
				class_ = class$0 = Class.forName("org.blurayx.uhd.media.HDRMetadataControl");
			}
			catch (ClassNotFoundException ex) {
				// The missing class is rethrown as an Error, so callers catching Exception will
				// not intercept it.
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// The player is cast to Controller and asked for the control by class name. A player that
		// does not provide the control yields null.
		return (HDRMetadataControl) (((Controller) player).getControl(class_.getName()));
	}
	
}
