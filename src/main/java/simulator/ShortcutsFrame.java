/*
 * A window listing keyboard shortcuts beside their descriptions, opened by the remote's Keys
 * button. showWindow places it 20 pixels right of and below the remote, shows it, measures the
 * text with the frame's own graphics to size itself, and builds a back buffer; paint draws the
 * rows into that buffer and copies it. hideWindow releases the buffer and disposes the frame, so
 * it relies on an earlier showWindow.
 */
package simulator;

public class ShortcutsFrame extends java.awt.Frame {
	private static final long serialVersionUID = 1L;
	private final String shortcuts[][];
	private java.awt.Image buffer;
	private java.awt.Graphics bufferGraphics;
	private ShortcutsLayout layout;
	final RemoteControl owner;
	
	public ShortcutsFrame(RemoteControl x) {
		owner = x;
		// A row with an empty description is drawn plain with no second column; the blank row
		// spaces the note from the list.
		shortcuts = new String[][] {
			{"T", "Top Menu"}
			,{",", "End playlist"}
			,{"PgUp", "FF"}
			,{"PgDn", "RW"}
			,{"N", "Next mark"}
			,{"B", "Previous mark"}
			,{"F", "Frame skip forward"}
			,{"D", "Frame skip backward"}
			,{"O", "Popup"}
			,{"P", "Pause/Play"}
			,{"I", "Green"}
			,{"J", "Blue"}
			,{"K", "Yellow"}
			,{"L", "Red"}
			,{"A", "Audio change"}
			,{"S", "Subtitle change"}
			,{"X", "Subtitle flag toggle on/off"}
			,{"C", "Capture screen and save to BMP file"}
			,{"R", "Show/Hide remote control"}
			,{"", ""}
			,{"NOTE: Angle change isn't supported", ""}
		};
		setResizable(false);
		setTitle("Keyboard Shortcuts");
		setBackground(java.awt.Color.lightGray);
		addWindowListener(new ShortcutsWindowListener(this));
	}

	private void createLayout() {
		java.awt.Insets insets = getInsets();
		layout = new ShortcutsLayout(owner, shortcuts, insets.left, insets.top, getGraphics());
	}
	
	public void showWindow() {
		setLocation(RemoteControl.getInstance().getX() + 20, RemoteControl.getInstance().getY() + 20);
		show();
		// The layout needs the frame's insets and graphics, which are available only once the
		// frame is shown.
		createLayout();
		setSize(layout.getWidth(), layout.getHeight());
		// The buffer is created after setSize so it matches the measured size.
		buffer = createImage(getWidth(), getHeight());
		bufferGraphics = buffer.getGraphics();
	}
	
	public void hideWindow() {
		bufferGraphics.dispose();
		buffer.flush();
		dispose();
	}
	
	public void paint(java.awt.Graphics g) {
		super.paint(g);
		try {
			//double buffer
			layout.drawRows(bufferGraphics, false);
			g.drawImage(buffer, 0, 0, null);
		}catch (Exception err) {
		}

	}

}
