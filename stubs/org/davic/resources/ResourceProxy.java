// Stand-in for the Blu-ray player's API: handle of a reserved resource (no member is used here).
package org.davic.resources;

public interface ResourceProxy {
}
