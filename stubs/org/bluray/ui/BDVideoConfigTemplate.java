// Stand-in for the Blu-ray player's API: the BD video mode request (a HAVi video configuration template).
package org.bluray.ui;

import org.havi.ui.HVideoConfigTemplate;

public class BDVideoConfigTemplate extends HVideoConfigTemplate {
}
