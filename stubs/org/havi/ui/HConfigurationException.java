// Stand-in for the Blu-ray player's API: thrown for a video configuration the device cannot take.
package org.havi.ui;

public class HConfigurationException extends Exception {
}
