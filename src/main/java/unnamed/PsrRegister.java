/*
 * Reads PSR values through RegisterAccess and returns 0 on a PC or when the player rejects the
 * register number with IllegalArgumentException, which is logged.
 */
package unnamed;

import org.bluray.system.RegisterAccess;

public class PsrRegister {

	private static PsrRegister instance = null;

	public static PsrRegister getInstance() {
		if (instance == null) {
			instance = new PsrRegister();
		}
		return instance;
	}

	public int getPSR(int register) {
		int result = 0;

		if (GlobalConfig.isOnPC) {
			return 0;
		}

		try {

			result = RegisterAccess.getInstance().getPSR(register);

		} catch (IllegalArgumentException e) {
			Logger.logError("PSR" + register + " is not supported by this player."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}
}
