/*
 * A clickable rectangle on the remote control frame whose default action injects its key code into
 * the application key handler as a key press; subclasses override op for other actions. The owner
 * hit-tests clicks with contains, calls op, and paints every button into its back buffer.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

import unnamed.AppContext;

class RemoteButton {

	public String label;
	public int keyCode;
	public int x;
	public int y;
	public int width;
	public int height;
	public Color color;
	/**
	 * True draws the button raised; the owner's mouse-press handler clears it so the button draws
	 * sunken until release.
	 */
	public boolean flag;
	public boolean selected;
	public boolean outlineOnly;
	final RemoteControl owner;

	public RemoteButton(RemoteControl x) {
		owner = x;
		color = Color.lightGray;
		flag = true;
		selected = false;
		outlineOnly = false;
	}

	public RemoteButton(RemoteControl x, String label, int keyCode, int x2, int y, int width, int height) {
		owner = x;
		color = Color.lightGray;
		flag = true;
		selected = false;
		outlineOnly = false;
		this.label = label;
		this.keyCode = keyCode;
		this.x = x2;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public RemoteButton(RemoteControl x, Color color, int keyCode, int x2, int y, int width, int height) {
		owner = x;
		this.color = Color.lightGray;
		flag = true;
		selected = false;
		outlineOnly = false;
		label = "";
		this.keyCode = keyCode;
		this.color = color;
		this.x = x2;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int mouseX, int mouseY) {
		// Both edges are inclusive, so a button at x 10 with width 80 accepts mouse x from 10
		// through 90.
		if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) {
			return false;
		} else {
			return true;
		}
	}
	
	// simulates a key press of this button's key code
	public void op() {
		java.awt.event.KeyEvent ke;
		ke = new java.awt.event.KeyEvent(RemoteControl.getInstance(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, (char) keyCode);
		AppContext.getKeyHandler().keyPressed(ke);
	}
	
	public void paint(java.awt.Graphics g) {
		g.setFont(new Font(g.getFont().getName(), Font.BOLD, 14));
		g.setColor(color);
		// Outline-only wins over selected, so an outlined button keeps its own colour.
		if (outlineOnly) {
			g.drawRect(x, y, width, height);
		} else {
			if (selected) {
				g.setColor(Color.gray);
				g.drawRect(x, y, width, height);	
			} else {
				g.fill3DRect(x, y, width, height, flag);
			}
		}
		g.setColor(Color.black);
		int w = g.getFontMetrics().stringWidth(label);
		int h = g.getFontMetrics().getHeight();
		// Centres the text: an 80-wide button with a 40-wide label starts it 20 pixels in, and
		// adding the ascent turns the top of the text box into a baseline.
		g.drawString(label, x + ((width - w) / 2), y + ((height - h) / 2) + g.getFontMetrics().getMaxAscent());
	}
}
