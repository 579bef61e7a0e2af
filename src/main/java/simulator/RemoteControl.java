/*
 * A singleton AWT frame that shows the simulator's remote-control buttons in rows and turns mouse
 * clicks into button actions. getInstance builds it and runs init, which loads saved settings from
 * a fixed file and creates the rows; start records the starter and opens the frame unless the
 * settings mark it hidden. open lays the rows out twice, shows the frame and then creates the back
 * buffer that paint draws every button into. close releases the buffer and frame and writes
 * positions and visibility back to the settings file.
 */
package simulator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import unnamed.PlayerRegisters2;
import unnamed.SceneManager;

public class RemoteControl extends Frame implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * The order matters: BackgroundButton steps through these in sequence and wraps from the last
	 * to the first.
	 */
	Color[] backgroundColors = {Color.gray, Color.lightGray, Color.blue, Color.cyan, Color.black, Color.green, Color.magenta, Color.orange, Color.red, Color.white, Color.yellow};
	static RemoteControl instance = null;
	final static String configPath = "C:\\bluraydisc\\remote.config";
	/**
	 * Set by start and read statically by the buttons that change the simulator window, layout or
	 * background.
	 */
	public static PCStarter starter;
	private PauseButton pauseButton = null;
	/**
	 * Each element is a RemoteButton[] holding one row, top to bottom; layout, painting and every
	 * mouse handler walk it in the same order.
	 */
	private ArrayList rows = new ArrayList();
	private Properties settings = new Properties();
	private java.awt.Image buffer;
	private java.awt.Graphics bufferGraphics;
	private ShortcutsFrame shortcutsFrame;
	boolean initialized = false;

	public static RemoteControl getInstance() {
		if (instance == null) {
			instance = new RemoteControl();
			instance.init();
		}
		return instance;
	}

	public void start(PCStarter parm1) {
		starter = parm1;
		// A saved visible of false keeps the frame closed; a missing key counts as visible.
		if (!getBooleanProperty("visible", true)) return;
		open();
	}
	
	public void open() {
		Point menuLocation = PCStarter.getMenuLocation();
		// Saved x and y win; otherwise the frame opens at the menu location.
		PCStarter.setFrameLocation(this, getIntProperty("x", menuLocation.x), getIntProperty("y", menuLocation.y));
		setResizable(false);
		// The first pass centres rows in a 500-pixel width and sizes the frame; the second
		// re-centres them in the frame's real width.
		layoutButtons(true);
		layoutButtons(false);
		show();
		// The buffer is made after show because createImage needs a displayable frame; until then
		// paint has no buffer to draw into.
		buffer = createImage(getWidth(), getHeight());
		bufferGraphics = buffer.getGraphics();
	}

	public void close() {
		bufferGraphics.dispose();
		buffer.flush();
		dispose();
		saveSettings();
	}

	// centres each row of buttons; a pre-layout pass also sizes the frame to fit
	public void layoutButtons(boolean preLayout) {
		int columnX = 0;
		int columnY = 40;
		int x, w, h, maxX, maxY;
		RemoteButton rows2[];
		RemoteButton button;
		maxX = 0;
		maxY = 0;
		h = 30;
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			rows2 = (RemoteButton[]) i.next();
			w = 0;
			for (int i2 = 0; i2 < rows2.length; i2++) {
				w += rows2[i2].width;
			}
			// Adds 5-pixel gaps between buttons: three 80-wide buttons need 240 + 10 = 250.
			w = w + (5 * (rows2.length - 1));
			// In the pre-layout pass that 250-wide row starts at (500 - 250) / 2 = 125.
			x = ((preLayout ? 500 : this.getWidth()) - w) / 2;
			for (int i2 = 0; i2 < rows2.length; i2++) {
				button = rows2[i2];
				button.x = x + columnX;
				button.y = columnY;
				// columnX is relative to the row start, so it ends as the row width plus one
				// trailing gap.
				columnX += button.width + 5;
			}
			// Rows sit 30 pixels apart, starting at y 40.
			columnY += h;
			if (columnX > maxX) maxX = columnX;
			if (columnY > maxY) maxY = columnY;
			columnX = 0;
		}
		// For the rows built in init the widest row (130 + 80 + 80) ends at columnX 305 and nine
		// rows end at columnY 310, giving a 325 by 330 frame.
		if (preLayout) setSize(maxX + 20, maxY + 20);
	}

	public void paint(java.awt.Graphics g) {
		super.paint(g);
		RemoteButton[] rows2;
		RemoteButton button;
		// Before open creates the buffer, or on any drawing error, the exception is swallowed and
		// nothing is copied to the screen.
		try {
			//double buffer
			for(Iterator i = rows.iterator(); i.hasNext(); ) {
				rows2 = (RemoteButton[]) i.next();
				for (int i2 = 0; i2 < rows2.length; i2++) {
					button = rows2[i2];
					button.paint(bufferGraphics);
				}
			}
			g.drawImage(buffer, 0, 0, null);
		}catch (Exception err) {
		}

	}
	
	public boolean getBooleanProperty(String name, boolean defaultValue) {
		try {
			// Only the text true, in any letter case, gives true; other text gives false, and a
			// missing key makes toLowerCase throw, so the default is returned.
			if (settings.getProperty(name).toLowerCase().equals("true")) return true; else return false;
		}catch (Throwable err) {
			return defaultValue;
		}
	}

	public String getProperty(String name, String defaultValue) {
		try {
			return settings.getProperty(name, defaultValue);
		}catch (Throwable err) {
			return defaultValue;
		}
	}
	
	public int getIntProperty(String name, int defaultValue) {
		try {
			// A missing or non-numeric value makes parseInt throw, so the default is returned.
			return Integer.parseInt(settings.getProperty(name));
		}catch (Throwable err) {
			return defaultValue;
		}
	}

	public void setBooleanProperty(String name, boolean value) {
		try {
			String s = "false";
			// Stored as the strings true or false, which getBooleanProperty reads back.
			if (value) s = "true";
			settings.setProperty(name, s);
		}catch (Throwable err) {
		
		}
	}

	public void setProperty(String name, String value) {
		try {
			settings.setProperty(name, value);
		}catch (Throwable err) {
		
		}
	}

	public void setIntProperty(String name, int value) {
		try {
			settings.setProperty(name, Integer.toString(value));
		}catch (Throwable err) {
			
		}
	}
	
	public void saveSettings() {
		try {
			// The emu_* keys hold the simulator container's bounds and x, y this frame's position;
			// a failure at any step skips the rest and the write.
			setIntProperty("emu_x", SceneManager.getContainer().getX());
			setIntProperty("emu_y", SceneManager.getContainer().getY());
			setIntProperty("emu_width", SceneManager.getContainer().getWidth());
			setIntProperty("emu_height", SceneManager.getContainer().getHeight());			
			setIntProperty("x", getX());
			setIntProperty("y", getY());
			// Read by start on the next run to decide whether the frame opens.
			setBooleanProperty("visible", RemoteControl.this.isValid());
			OutputStream s1 = new FileOutputStream(configPath);
			settings.store(s1, "");
		}catch (Throwable err) {
		}		
	}

	public void init() {
		// A missing or unreadable file leaves settings empty, so each getter returns its default.
		try {settings.load(new FileInputStream(new File(configPath)));}catch (Throwable err) {}
		addMouseListener(this);
		addMouseMotionListener(this);
		addWindowListener(new RemoteWindowListener(this));
		setTitle("Remote Control");
		setBackground(Color.lightGray);
		// numColumns is used as the standard button width of 80 pixels; hHalf, 40, sizes the
		// colour buttons and the title label.
		int numColumns = 80;
		int h = 25;
		int hHalf = numColumns / 2;
		rows.add(new RemoteButton[] {new MenuButton(this, "Top Menu", KeyEvent.VK_T, 0, 0, numColumns, h)
								, new MenuButton(this, "End", KeyEvent.VK_COMMA, 0, 0, numColumns, h)
								, new RemoteButton(this, "Popup", KeyEvent.VK_O, 0, 0, numColumns, h)
		});
		// Kept in a field so MenuButton can reach it through getPauseButton and reset its label.
		pauseButton = new PauseButton(this, 0, 0, numColumns, h);
		rows.add(new RemoteButton[] {new MenuButton(this, "<<<", KeyEvent.VK_PAGE_DOWN, 0, 0, numColumns, h)
								,pauseButton
								, new MenuButton(this, ">>>", KeyEvent.VK_PAGE_UP, 0, 0, numColumns, h)
		});
		rows.add(new RemoteButton[] {new RemoteButton(this, "|<<", KeyEvent.VK_B, 0, 0, numColumns, h)
									, new RemoteButton(this, ">>|", KeyEvent.VK_N, 0, 0, numColumns, h)
		});
		rows.add(new RemoteButton[] {new RemoteButton(this, Color.red, KeyEvent.VK_L, 0, 0, hHalf, h)
									,new RemoteButton(this, Color.green, KeyEvent.VK_I, 0, 0, hHalf, h)
									,new RemoteButton(this, Color.yellow, KeyEvent.VK_K, 0, 0, hHalf, h)
									,new RemoteButton(this, Color.blue, KeyEvent.VK_J, 0, 0, hHalf, h)
		});
		rows.add(new RemoteButton[] {new RemoteButton(this, "Audio", KeyEvent.VK_A, 0, 0, numColumns, h)
									, new RemoteButton(this, "Subtitle", KeyEvent.VK_S, 0, 0, numColumns, h)
		});
		rows.add(new RemoteButton[] {new RemoteButton(this, "Subtitle On/Off", KeyEvent.VK_X, 0, 0, numColumns * 2, h)
		});
		rows.add(new RemoteButton[] {new BackgroundButton(this, "Toggle Sim BG", numColumns + 50, h)
									,new RemoteButton(this, "Capture", KeyEvent.VK_C, 0, 0, numColumns, h)
									,new KeysButton(this, "Keys", numColumns, h)
		});
		rows.add(new RemoteButton[] {new ResolutionButton(this, "1920x1080", numColumns, h, new Dimension(1920, 1080))
									, new ResolutionButton(this, "960x540", numColumns, h, new Dimension(960, 540))
									, new ResetButton(this, "Reset", numColumns, h)
		});
		// These label strings are built once here, so they show the register codes as read at
		// init.
		rows.add(new RemoteButton[] {new TitleLabel(this, "PSRs:", hHalf, h)
									,new InfoLabel(this, new StringBuffer("Menu: ").append(PlayerRegisters2.getInstance().getPsr18Code(true)).toString(), numColumns, h)
									,new InfoLabel(this, new StringBuffer("Aud: ").append(PlayerRegisters2.getInstance().getPsr16Code(true)).toString(), numColumns, h)
									,new InfoLabel(this, new StringBuffer("Sub: ").append(PlayerRegisters2.getInstance().getPsr17Code(true)).toString(), numColumns, h)
		});
		// Created but not shown; KeysButton and the window listener show, hide or raise it.
		shortcutsFrame = new ShortcutsFrame(this);
		initialized = true;
	}
	
	//events
	
	public void mouseClicked(java.awt.event.MouseEvent me) {
		// Each button whose bounds contain the click point runs its op.
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			RemoteButton[] rows2 = (RemoteButton[]) i.next();
			for (int i2 = 0; i2 < rows2.length; i2++) {
				if (rows2[i2].contains(me.getX(), me.getY())) rows2[i2].op();
			}
		}
	}

	public void mouseEntered(MouseEvent me) {
		
	}

	public void mouseExited(MouseEvent me) {
		
	}

	public void mousePressed(MouseEvent me) {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			RemoteButton[] rows2 = (RemoteButton[]) i.next();
			for (int i2 = 0; i2 < rows2.length; i2++) {
				// The pressed button draws sunken until the mouse is released.
				if (rows2[i2].contains(me.getX(), me.getY())) rows2[i2].flag = false;
			}
		}
		repaint();
	}

	public void mouseReleased(MouseEvent me) {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			RemoteButton[] rows2 = (RemoteButton[]) i.next();
			for (int i2 = 0; i2 < rows2.length; i2++) {
				// Release raises every button wherever the mouse is, so dragging off a button
				// still restores it.
				rows2[i2].flag = true;
			}
		}
		repaint();
	}

	public void mouseDragged(MouseEvent me) {
		
	}

	public void mouseMoved(MouseEvent me) {
		
	}

	/**
	 * These static accessors let the button and listener classes reach a given remote's private
	 * fields.
	 */
	static PauseButton getPauseButton(RemoteControl X) {
		return (X.pauseButton);
	}

	static ShortcutsFrame getShortcutsFrame(RemoteControl X) {
		return (X.shortcutsFrame);
	}
}
