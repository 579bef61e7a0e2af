// Stand-in for the Blu-ray player's API: gives an HScene placed in a shown undecorated 1920x1080 frame at (0,0).
package org.havi.ui;

import java.awt.Frame;

public class HSceneFactory {
	private static HSceneFactory instance = null;

	public static HSceneFactory getInstance() {
		if (instance == null) {
			instance = new HSceneFactory();
		}
		return instance;
	}

	public HScene getBestScene(HSceneTemplate template) {
		Frame frame = new Frame();
		frame.setUndecorated(true);
		frame.setLayout(null);
		frame.setBounds(0, 0, 1920, 1080);
		HScene scene = new HScene();
		scene.setBounds(0, 0, 1920, 1080);
		frame.add(scene);
		frame.setVisible(true);
		return scene;
	}
}
