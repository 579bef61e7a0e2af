// Stand-in for the Blu-ray player's API: the test log, printed to System.out.
package org.dvb.test;

import java.io.IOException;

public class DVBTest {
	/**
	 * Ignores no, unlike DVBTest, which logs it.
	 */
	public static void log(String id, int no) throws IOException {
		System.out.println(id);
	}
}
