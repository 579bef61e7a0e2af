// Stand-in for the Blu-ray player's API: player registers, 128 PSRs and 4096 GPRs in arrays; setPSR is the host's side only (presets for a run).
package org.bluray.system;

public class RegisterAccess {
	private static RegisterAccess instance = null;
	private final int[] psr = new int[128];
	private final int[] gpr = new int[4096];

	public static RegisterAccess getInstance() {
		if (instance == null) {
			instance = new RegisterAccess();
		}
		return instance;
	}

	public int getPSR(int num) {
		return psr[check(num, psr)];
	}

	public int getGPR(int num) {
		return gpr[check(num, gpr)];
	}

	public void setGPR(int num, int value) {
		gpr[check(num, gpr)] = value;
	}

	// Host side, not player API: the player sets PSRs itself (title number, capabilities).
	public void setPSR(int num, int value) {
		psr[check(num, psr)] = value;
	}

	private static int check(int num, int[] registers) {
		if (num < 0 || num >= registers.length) {
			throw new IllegalArgumentException("no register " + num);
		}
		return num;
	}
}
