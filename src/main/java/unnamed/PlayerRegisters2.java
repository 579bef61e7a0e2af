package unnamed;

import java.util.Hashtable;

import org.bluray.system.RegisterAccess;

/**
 * The player status registers (PSR) and general purpose registers (GPR).
 * On the PC the PSRs are the simulator's shared table and the GPRs a map of this class; on a player they are the player's
 * (RegisterAccess), and only the player writes its PSRs.
 */
public class PlayerRegisters2 {

	private static PlayerRegisters2 instance;
	/**
	 * Not final: setSharedTable swaps it, and later PC reads and writes use the new table.
	 */
	private static Hashtable psrTable = new Hashtable();
	private static final Hashtable gprTable = new Hashtable();

	public static void setSharedTable(Hashtable table) {
		psrTable = table;
	}

	public static PlayerRegisters2 getInstance() {
		if (instance == null) {
			instance = new PlayerRegisters2();
		}
		return instance;
	}

	static int getPsr(int register) {
		if (!GlobalConfig.isOnPC) {
			return RegisterAccess.getInstance().getPSR(register);
		}
		// On the PC an unset PSR reads 0xFFFF for registers 4 and 5, and 0 otherwise.
		Integer value = (Integer) psrTable.get(new Integer(register));
		if (value != null) {
			return value.intValue();
		}
		return register == 4 || register == 5 ? 0xFFFF : 0;
	}

	static void setPsr(int register, int value) {
		// On a player this does nothing; its PSRs change only by the player.
		if (GlobalConfig.isOnPC)
			psrTable.put(new Integer(register), new Integer(value));
	}

	// the 32 bits of the register, unsigned
	public long getGPR(int register) {
		Integer value = GlobalConfig.isOnPC ? (Integer) gprTable.get(new Integer(register)) : new Integer(RegisterAccess.getInstance().getGPR(register));
		// Masked to unsigned: a stored -1 reads 4294967295. An unset PC register reads 0.
		return value != null ? value.intValue() & 0xFFFFFFFFL : 0L;
	}

	public void setGPR(int register, long value) {
		if (!GlobalConfig.isOnPC)
			RegisterAccess.getInstance().setGPR(register, (int) value);
		else
			gprTable.put(new Integer(register), new Integer((int) value));
	}

	public int getPsr1() {
		return getPsr(1);
	}

	public int getPsr2Low() {
		return getPsr(2) & 0xFFF;
	}

	// PSR 2 bit 31: subtitle display on
	public boolean isSubtitleDisplayOn() {
		return (getPsr(2) & 0x80000000) != 0;
	}

	public int getPsr4() {
		return getPsr(4);
	}

	// current chapter, 0-based (PSR 5 - 1)
	public int getCurrentChapter(boolean flag) {
		// With PSR 5 unset on the PC, 0xFFFF, this returns 65534.
		return getPsr(5) - 1;
	}

	public int getPsr18(boolean flag) {
		return getPsr(18);
	}

	public int getPsr19() {
		return getPsr(19);
	}

	public int getPsr20() {
		return getPsr(20);
	}

	public String getPsr16Code(boolean flag) {
		return intToString(getPsr(16));
	}

	public String getPsr17Code(boolean flag) {
		return intToString(getPsr(17));
	}

	public String getPsr18Code(boolean flag) {
		return intToString(getPsr(18));
	}

	public String getAudioLanguageCode() {
		return getPsr16Code(true);
	}

	// country code of PSR 19, two letters
	public String getCountryCode() {
		return intToString(getPsr19());
	}

	public boolean isFalse() {
		return false;
	}

	public boolean isNeverTrue() {
		return false;
	}

	public int getPlayerProfile() {
		// PSR 31 holds the profile in bits 16 to 19 and the version in the low 16 bits.
		return (getPsr(31) >> 16) & 0xF;
	}

	public int getPlayerVersion() {
		return getPsr(31) & 0xFFFF;
	}

	/**
	 * Decodes a packed code, high byte first, skipping leading zero bytes.
	 */
	public String intToString(int code) {
		StringBuffer buffer = new StringBuffer();
		for (int shift = 24; shift >= 0; shift -= 8) {
			int c = (code >> shift) & 0xFF;
			// Only leading zero bytes are skipped: 0x00414200 gives 'A', 'B' and a NUL character.
			if (c != 0 || buffer.length() > 0) {
				buffer.append((char) c);
			}
		}
		return buffer.toString();
	}
}
