// Stand-in for the Blu-ray player's API: gives the current disc; here the disc is the working folder, its id the MD5 of that folder's path.
package org.bluray.ti;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiscManager {
	private static DiscManager instance = null;
	private Disc currentDisc;

	public static DiscManager getDiscManager() {
		if (instance == null) {
			instance = new DiscManager();
		}
		return instance;
	}

	public Disc getCurrentDisc() {
		if (currentDisc == null) {
			final String id = idOf(System.getProperty("user.dir"));
			currentDisc = new Disc() {
				public String getId() {
					return id;
				}
			};
		}
		return currentDisc;
	}

	private static String idOf(String path) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
