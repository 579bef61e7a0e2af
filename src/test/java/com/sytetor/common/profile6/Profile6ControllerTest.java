package com.sytetor.common.profile6;

import static org.junit.Assert.*;

import org.bluray.system.RegisterAccess;
import org.junit.After;
import org.junit.Test;

import unnamed.DiscConfig;
import unnamed.GlobalConfig;

/** Profile6Controller reads the player's profile, version and HDR capability from the PSR bits its comments name
 * (the registers are the host stand-in's: each disc-path test sets those it reads) */
public class Profile6ControllerTest {
	private final RegisterAccess psr = RegisterAccess.getInstance();
	/**
	 * JUnit builds a new instance per test, so these hold the values found before each test.
	 */
	private final boolean wasOnPC = GlobalConfig.isOnPC, wasProfile6 = DiscConfig.IS_PROFILE_6;

	@After
	public void restore() {
		// Other tests read these statics, so the PC and profile 6 modes must not leak into them.
		GlobalConfig.isOnPC = wasOnPC;
		DiscConfig.IS_PROFILE_6 = wasProfile6;
	}

	@Test
	public void decodesThePlayerRegisters() {
		GlobalConfig.isOnPC = false;
		Profile6Controller p6 = new Profile6Controller();
		// PSR 25: bits 0, 1, 5, 25 and 31 (the sign bit); 26: display UHD, HDR, HDR10+; 27/28: preference nibbles; 32: constant, 5 x 20 ms
		psr.setPSR(25, 0x82000023);
		psr.setPSR(26, 0x13);
		psr.setPSR(27, 0x321);
		psr.setPSR(28, 0x654);
		psr.setPSR(31, 0x00130300); // bit 20 lies outside the 4-bit profile field
		psr.setPSR(32, 0x80000005);
		p6.initialize();
		assertTrue(DiscConfig.IS_PROFILE_6);
		// PSR 31 0x00130300 gives profile 3 from bits 16-19 and version 0x300 from the low 16
		// bits.
		assertEquals("profile 3, version 0x300 (3.0: true)", "profile " + p6.getPlayerProfile() + ", version 0x" + Integer.toHexString(p6.getPlayerVersion())
				+ " (3.0: " + p6.isVersion30() + ")");
		assertTrue(p6.isPlayerBDJGfxHDRConvCapable() && p6.isPlayerDolbyVisionCapable() && p6.isPlayerHDR10PlusCapable());
		assertFalse(p6.isPlayerSLHDR2Capable() || p6.isPlayerSLHDR2ConvCapable() || p6.isPlayerCRIConvCapable());
		assertTrue(p6.isPlayerSmoothTransitionDolbyVisionCapable() && p6.isPlayerToneMappingControlCapable());
		assertFalse(p6.isPlayerSmoothTransitionSLHDR2Capable() || p6.isPlayerSmoothTransitionHDR10PlusCapable());
		assertTrue(p6.isDisplayUHDCapable() && p6.isDisplayHDRCapable() && p6.isDisplayHDR10PlusCapable());
		assertFalse(p6.isDisplayDolbyVisionCapable() || p6.isDisplaySLHDR2Capable());
		// both sides are needed: HDR10+ on player and display, Dolby Vision on the player only
		assertTrue(p6.isHDR10PlusCapable() && !p6.isDolbyVisionCapable());
		// PSR 27 0x321 and 28 0x654 hold one level per nibble, low nibble first: 1 2 3, then 4 5
		// 6.
		assertEquals("1 2 3 4 5 6", p6.getDolbyVisionPrefLevel() + " " + p6.getSLHDR2PrefLevel() + " " + p6.getHDR10PlusPrefLevel() + " "
				+ p6.getDolbyVisionHDR_to_SDR_ConvPrefLevel() + " " + p6.getSLHDR2_to_SDR_ConvPrefLevel() + " " + p6.getCRI_HDR_to_SDR_ConvPrefLevel());
		// PSR 32 0x80000005 gives mode 1 and a duration of 5 x 20 ms = 100 ms.
		assertEquals("1 100", p6.getToneMappingModePSR() + " " + p6.getToneMappingTransitionDurationMillis());

		// below version 3.0 no profile 6 player
		psr.setPSR(31, 0x00030250);
		// Profile 3 with version 0x250 is below 0x300, so initialize() clears the true left by the
		// first run.
		p6.initialize();
		assertFalse(DiscConfig.IS_PROFILE_6 || p6.isVersion30());

		// on the PC: profile 6, and a display with UHD, HDR, Dolby Vision and HDR10+ whatever PSR 26 holds
		GlobalConfig.isOnPC = true;
		// PSR 31 still reads version 0x250 here, so on the PC profile 6 does not come from it.
		p6.initialize();
		assertTrue(DiscConfig.IS_PROFILE_6 && p6.isDisplayDolbyVisionCapable() && p6.isDolbyVisionCapable());
		assertFalse(p6.isDisplaySLHDR2Capable());
	}
}
