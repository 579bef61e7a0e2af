// Stand-in for the Blu-ray player's API: a persistent file's permissions, applied as owner (application/organisation) and world file rights.
package org.dvb.io.persistent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAttributes {
	// null until set: the file's rights are left as they are.
	private FileAccessPermissions permissions;

	public static FileAttributes getFileAttributes(File f) throws IOException {
		if (!f.exists()) {
			throw new FileNotFoundException(f.getPath());
		}
		return new FileAttributes();
	}

	public void setPermissions(FileAccessPermissions p) {
		permissions = p;
	}

	public static void setFileAttributes(FileAttributes a, File f) throws IOException {
		FileAccessPermissions p = a.permissions;
		if (p == null) {
			return;
		}
		// First everyone's rights (world), then the owner's.
		boolean done = f.setReadable(p.readWorld, false) & f.setWritable(p.writeWorld, false)
				& f.setReadable(p.readApplication || p.readOrganisation || p.readWorld, true)
				& f.setWritable(p.writeApplication || p.writeOrganisation || p.writeWorld, true);
		if (!done) {
			throw new IOException("cannot set permissions of " + f.getPath());
		}
	}
}
