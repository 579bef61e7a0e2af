// Stand-in for the Blu-ray player's API: a video configuration value handed between HVideoDevice calls.
package org.havi.ui;

public class HVideoConfiguration {
}
