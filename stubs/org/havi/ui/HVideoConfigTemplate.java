// Stand-in for the Blu-ray player's API: template of a video configuration (what HVideoDevice is asked for).
package org.havi.ui;

public class HVideoConfigTemplate extends HScreenConfigTemplate {
}
