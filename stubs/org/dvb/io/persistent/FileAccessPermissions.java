// Stand-in for the Blu-ray player's API: read/write rights of a persistent file for world, organisation and application.
package org.dvb.io.persistent;

/**
 * Only stores the six rights, with no accessors, unlike the library class.
 */
public class FileAccessPermissions {
	final boolean readWorld, writeWorld, readOrganisation, writeOrganisation, readApplication, writeApplication;

	public FileAccessPermissions(boolean readWorld, boolean writeWorld, boolean readOrganisation, boolean writeOrganisation, boolean readApplication, boolean writeApplication) {
		this.readWorld = readWorld;
		this.writeWorld = writeWorld;
		this.readOrganisation = readOrganisation;
		this.writeOrganisation = writeOrganisation;
		this.readApplication = readApplication;
		this.writeApplication = writeApplication;
	}
}
