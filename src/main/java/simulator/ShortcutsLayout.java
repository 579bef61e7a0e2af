/*
 * Lays out shortcut rows as a key column and a description column 50 pixels to its right, inside a
 * 10-pixel margin. The same drawRows serves both jobs: the constructor calls it in measuring mode
 * to record width and height, and the frame later calls it to draw into its buffer.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;

public class ShortcutsLayout {

	private static final int MARGIN = 10;
	private static final int VALUE_OFFSET = 50;
	private String entries[][];
	private int width;
	private int height;
	private int x;
	private int y;
	final RemoteControl owner;

	public ShortcutsLayout(RemoteControl X, String shortcuts[][], int x, int y, java.awt.Graphics g) {
		owner = X;
		width = -1;
		height = -1;
		this.entries = shortcuts;
		drawRows(g, true);
		this.x = x;
		this.y = y;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
	}
	
	// draws the shortcut rows; when measuring, also records the size they need
	public void drawRows(java.awt.Graphics g, boolean measure) {
		String row[];
		String shortcut;
		boolean bold;
		int w = 0;
		int nX;
		int amountY;
		int maxAscent;
		int baseline;
		int x = this.x + MARGIN;
		int y = this.y + MARGIN;
		String str;
		g.setColor(Color.black);
		amountY = g.getFontMetrics().getHeight();
		maxAscent = g.getFontMetrics().getMaxAscent();
		for (int i = 0; i < entries.length; i++) {
			baseline = y + maxAscent;
			row = entries[i];
			// Rows with fewer than two entries are skipped without moving y down.
			if (row.length < 2) continue;
			shortcut = row[0];
			str = row[1];
			// Only a row with a non-empty description is bold: its key is drawn bold and the
			// description plain at VALUE_OFFSET.
			bold = str != null && !(str.equals(""));
			if (bold) g.setFont(new Font(g.getFont().getName(), Font.BOLD, 12)); else g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 12));
			g.drawString(shortcut, x, baseline);
			if (measure) {
				nX = x + g.getFontMetrics().stringWidth(shortcut);
				// w keeps the furthest right edge drawn so far across both columns.
				if (nX > w) w = nX; 
			}
			if (bold) {
				g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 12));
				g.drawString(shortcut = row[1], x + VALUE_OFFSET, baseline);
				if (measure) {
					nX = x + VALUE_OFFSET + g.getFontMetrics().stringWidth(shortcut);
					if (nX > w) w = nX; 
				}
			}
			y += amountY;
		}
		// Height is the final y plus one more line and both margins: with 21 rows of 15-pixel
		// lines from y 10, that is 325 + 15 + 20 = 360.
		if (measure) setSize(w + (MARGIN * 2), y + amountY + (MARGIN * 2));
	}

}
