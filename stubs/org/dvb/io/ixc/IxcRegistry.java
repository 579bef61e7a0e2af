// Stand-in for the Blu-ray player's API: inter-xlet communication, a static map "/<org>/<app>/<name>" -> the bound Remote (one JVM, no RMI stubs).
package org.dvb.io.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.tv.xlet.XletContext;

public class IxcRegistry {
	private static Hashtable bindings = new Hashtable();

	public static void bind(XletContext xc, String name, Remote obj) throws AlreadyBoundException {
		String path = pathOf(xc, name);
		synchronized (bindings) {
			if (bindings.containsKey(path)) {
				throw new AlreadyBoundException(path);
			}
			bindings.put(path, obj);
		}
	}

	public static void unbind(XletContext xc, String name) throws NotBoundException {
		// Without a context the caller cannot have bound anything.
		if (xc == null || bindings.remove(pathOf(xc, name)) == null) {
			throw new NotBoundException(name);
		}
	}

	public static Remote lookup(XletContext xc, String path) throws NotBoundException, RemoteException {
		String[] parts = path.split("/");
		Remote obj = parts.length == 4 ? (Remote) bindings.get(key(parts[1], parts[2], parts[3])) : null;
		if (obj == null) {
			throw new NotBoundException(path);
		}
		return obj;
	}

	public static String[] list(XletContext xc) {
		synchronized (bindings) {
			return (String[]) bindings.keySet().toArray(new String[0]);
		}
	}

	private static String pathOf(XletContext xc, String name) {
		return key(xc.getXletProperty("dvb.org.id").toString(), xc.getXletProperty("dvb.app.id").toString(), name);
	}

	// Org and app ids are hex; written without leading zeros so that both spellings meet.
	private static String key(String org, String app, String name) {
		return "/" + Long.toHexString(Long.parseLong(org, 16)) + "/" + Long.toHexString(Long.parseLong(app, 16)) + "/" + name;
	}
}
