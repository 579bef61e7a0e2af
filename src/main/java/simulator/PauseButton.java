/*
 * A button that sends the P key and shows Play or Pause according to the player taken from the
 * provider at construction; with no player it shows Pause.
 */
package simulator;

import java.awt.event.KeyEvent;

import unnamed.Player2;
import unnamed.PlayerProvider;

public class PauseButton extends RemoteButton {

	Player2 player = null;
	final RemoteControl owner;
	
	public PauseButton(RemoteControl x, int dx, int dy, int width, int height) {
		super(x, "Pause", KeyEvent.VK_P, dx, dy, width, height);
		owner = x;
		player = PlayerProvider.getInstance();
	}
	
	public void setPlayLabel() {
		label = "Play";
	}

	public void setPauseLabel() {
		label = "Pause";
	}

	public void op() {
		// This label reflects the state before the key is sent; the next paint recomputes it from
		// the player.
		if (player != null && player.isPaused()) setPauseLabel(); else setPlayLabel();
		super.op();
	}

	// the label follows the player, whichever key or button paused it
	public void paint(java.awt.Graphics g) {
		if (player != null && player.isPaused()) setPlayLabel(); else setPauseLabel();
		super.paint(g);
	}
	
}
