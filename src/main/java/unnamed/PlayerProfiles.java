/*
 * Decides which Blu-ray player profile the device supports by combining player-register values, a
 * PSR31 bit and, on a PC, system properties; isOnlineProfile folds the three checks into one
 * answer.
 */
package unnamed;

public class PlayerProfiles {

	private static boolean onlineProfileLogged = false;

	/**
	 * Returns TRUE if the player reports profile 2, or the PC property says so.
	 */
	public static boolean isProfile2() {
		if (PlayerRegisters2.getInstance().getPlayerProfile() == 3) {
			return true;
		}

		// On a PC the bluray.profile.N property is compared case-insensitively with yes, so YES
		// also counts; any Throwable is logged at level 100 and the method returns false.
		if (GlobalConfig.isOnPC) {
			try {
				if (System.getProperty("bluray.profile.2") != null //$NON-NLS-1$
						&& System.getProperty("bluray.profile.2").toLowerCase() //$NON-NLS-1$
								.equals("yes")) //$NON-NLS-1$
				{
					return true;
				}
			} catch (Throwable t) {
				Logger.log("Error checking player profile - " + t.getMessage(), //$NON-NLS-1$
						100);
			}
		}
		return false;
	}

	public static boolean isProfile5() {
		// Needs both a player version of 576 or more and bit 20 of PSR31; either one alone is not
		// enough.
		if (PlayerRegisters2.getInstance().getPlayerVersion() >= 576 && isPsr31Set())
			return true;

		if (GlobalConfig.isOnPC) {
			try {
				if (System.getProperty("bluray.profile.5") != null //$NON-NLS-1$
						&& System.getProperty("bluray.profile.5").toLowerCase() //$NON-NLS-1$
								.equals("yes")) //$NON-NLS-1$
				{
					return true;
				}
			} catch (Throwable t) {
				Logger.log("Error checking player profile - " + t.getMessage(), //$NON-NLS-1$
						100);
			}
		}

		return false;
	}

	public static boolean isProfile6() {
		if (PlayerRegisters2.getInstance().getPlayerVersion() >= 768) {
			return true;
		}

		if (GlobalConfig.isOnPC) {
			try {
				if (System.getProperty("bluray.profile.6") != null //$NON-NLS-1$
						&& System.getProperty("bluray.profile.6").toLowerCase() //$NON-NLS-1$
								.equals("yes")) //$NON-NLS-1$
				{
					return true;
				}
			} catch (Throwable t) {
				Logger.log("Error checking player profile - " + t.getMessage(), //$NON-NLS-1$
						100);
			}
		}
		return false;
	}

	/**
	 * Tries profile 5, then 2, then 6, and returns true on the first match. onlineProfileLogged
	 * lets only the very first call log, so later calls stay silent even if the answer changes.
	 */
	public static boolean isOnlineProfile() {

		if (isProfile5()) {
			if (!onlineProfileLogged) {
				onlineProfileLogged = true;
				Logger.log("isOnlineProfile(): Player is profile 5", //$NON-NLS-1$
						0);
			}


			return true;
		} else if (isProfile2()) {
			if (!onlineProfileLogged) {
				onlineProfileLogged = true;
				Logger.log("isOnlineProfile(): Player is profile 2", //$NON-NLS-1$
						0);
			}


			return true;
		} else if (isProfile6()) {
			if (!onlineProfileLogged) {
				onlineProfileLogged = true;
				Logger.log("isOnlineProfile(): Player is profile 6", //$NON-NLS-1$
						0);
			}

			return true;
		}

		if (!onlineProfileLogged) {
			onlineProfileLogged = true;
			Logger.log("isOnlineProfile(): Returning false", //$NON-NLS-1$
					0);
		}

		return false;
	}

	// Checks bit 20 of PSR31
	private static boolean isPsr31Set() {
		// For example, PSR31 = 0x00100000 shifts to 1 and returns true, while 0x00200000 shifts to
		// 2, masks to 0 and returns false; on a PC getPSR returns 0, so the result is false.
		if (((PsrRegister.getInstance().getPSR(31) >> 20) & 0x01) == 1)
			return true;
		return false;
	}
}
