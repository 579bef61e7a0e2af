package com.sytetor.common.profile6;

/** 
* Default profile controller for UHD BDPlayerProfile6.
*/

public class DefaultProfileController {

	public static int DYNAMIC_TONE_MAPPING_MODE = 0, CONSTANT_TONE_MAPPING_MODE = 1;
	protected static DefaultProfileController instance = null;

	/**
	* Static factory method that an application must call to get the
	* singleton instance of this class.
	* In this implementation, it simply returns an object of this class.
    */
	public static DefaultProfileController getInstance() {
		if (instance == null) {
			instance = new DefaultProfileController();
		}
		return instance;
	}

	/*====================================================================================*/
	/**
	* Executes initialization tasks.
	* In this implementation, it does nothing.
    */
	protected void initialize() {}

	/*====================================================================================*/
	public boolean isDisplayHDRCapable() { return false; }

	public boolean isPlayerToneMappingControlCapable() { return false; }

	public int getToneMappingMode() { return 0; }

	public int getToneMappingDuration() { return 0; }

	public boolean setToneMappingMode(int toneMappingMode) { return false; } 

	public boolean setToneMappingMode(int toneMappingMode, int toneMappingTransitionDuration) { return false; }
}
