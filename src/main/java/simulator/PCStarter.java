package simulator;

import com.sytetor.pixelogic.xlet.StandardMenuXlet;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.tv.xlet.XletStateChangeException;

import unnamed.AudioManager;
import unnamed.BufferedInput;
import unnamed.ButtonControl;
import unnamed.ConfigException;
import unnamed.DiscConfig;
import unnamed.EventDispatcher;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.PlatformSupport;
import unnamed.PlayerRegisters2;
import unnamed.SceneManager;
import unnamed.VersionInfo;
import unnamed.VideoPlane;
import unnamed.XmlParser;

public class PCStarter extends Frame implements MouseMotionListener {
	public final boolean debugEnabled = false;
	private static final long serialVersionUID = 0L;
	public static StandardMenuXlet menuXlet;
	private int screenCount = 1;
	private int primaryScreenWidth = 1920;
	private static int totalDisplayWidth = 0;
	private static int maxDisplayHeight = 0;
	private static Point menuLocation = new Point(0, 0);
	private Rectangle frameBounds;
	private Rectangle playbackBounds;
	private Color backgroundColor = Color.gray;
	private Container container;
	private KeyForwarder keyHandler;
	private static String frameLocationFile = "C:\\bluraydisc\\frame_location.txt";
	private static String loggerLocationFile = "C:\\bluraydisc\\logger_location.txt";
	private static String projectFile = "resources/bluray-project.xml";
	private static String gitPath = "C:\\Program Files\\Git\\bin\\git.exe";
	private Frame padFrame;
	private static Dimension padSize;

	// set up
	public PCStarter(String[] args) {

		File workingDir = new File(System.getProperty("user.dir"));
		File gitExecutable = new File(gitPath);
		File gitDir = new File(workingDir.getAbsolutePath() + "\\.git");
		boolean runBinarization = false;
		// binarize when the project file has local changes, or always when git is not available
		if (gitExecutable.exists() && gitDir.exists()) {
			String[] gitCommand = { gitPath, "-C", workingDir.getAbsolutePath(), "status", "--porcelain" };
			try {
				Process process = Runtime.getRuntime().exec(gitCommand);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.indexOf(projectFile) >= 0) {
						runBinarization = true;
						System.out.println("Running onQToBin: " + line);
						break;
					}
				}
				reader.close();
				process.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			runBinarization = true;
		}
		if (runBinarization) {
			String[] binarizeCommand = { "java", "-jar", "K:\\OnQToBin\\onqToBin.jar", "NONE", workingDir.getName() };
			try {
				Process process = Runtime.getRuntime().exec(binarizeCommand);
				process.getInputStream().close();
				process.waitFor();
				System.out.println("Binarization finished!");
			} catch (Exception e) {
				System.err.println("Binarization failed!");
				e.printStackTrace();
			}
		}

		System.setProperty("bluray.rccapability.release", "YES");
		System.setProperty("bluray.rccapability.holdandrelease", "YES");
		System.setProperty("bluray.rccapability.repeatonhold", "YES");
		System.setProperty("bluray.video.fullscreenSD", "YES");
		System.setProperty("bluray.profile.2", "YES");
		GlobalConfig.RESOURCES_PATH = "resources/";
		GlobalConfig.PLAYLIST_DIR_PATH = "resources/";

		if (args.length > 0 && args[0].equals("-disable_pc_backgrounds")) {
			GlobalConfig.disablePCBackgrounds = true;
		}

		try {			
			loadConfiguration();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (ConfigException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		detectScreens();

		// retrieve the window's last known location and set it
		Rectangle loadedLocation = loadBounds(frameLocationFile, frameBounds);
		// set the background color
		setBackground(backgroundColor);
		setTitle("KUDU Simulator    (R: Show/hide remote)");
		setVisible(true);
		menuXlet = new StandardMenuXlet();
		
		setFrameLocation(this, loadedLocation.x, loadedLocation.y);
		SceneManager.setContainer(this);
		setFrameSize(loadedLocation.width, loadedLocation.height);
		SceneManager.init();
		keyHandler = new KeyForwarder(this);

		// set up shared registry
		PlayerRegisters2.setSharedTable(DefaultConfig.getDefaults());
		//compute menu location to show beside main frame
		computeMenuLocation();
		RemoteControl.getInstance().start(this);
		//register for keyboard events on the remote
		RemoteControl.getInstance().addKeyListener(keyHandler);
		//set the default font name
		GlobalConfig.DEFAULT_FONT_NAME = SceneManager.bufferGraphics.getFont().getName();
		//initialize the platform services once
		if (!PlatformSupport.isInitialized()) {
			PlatformSupport.initialize(this);
		}

		//position the playback pad window
		computePlaybackBounds();
		// create the window
		createPlaybackPad();
		
		// add a window listener so we can close the window if the user requests
		// it
		addWindowListener(new MainWindowListener(this));

		if (DiscConfig.IS_3D_DISC) {
			Logger.info("IS_3D_DISC = true. Loading profile 5 controller.");
			loadProfile5Controller();
		}
		
		createBackgroundPlane();
		
		if (GlobalConfig.IS_UHD_DISC) {
			Logger.info("IS_UHD_DISC = true. Loading profile 6 controller.");
			loadProfile6Controller();
		} else if (DiscConfig.IS_3D_DISC) {
			Logger.info("IS_3D_DISC = true. Loading profile 5 controller.");
			loadProfile5Controller();
		}
		
		try {
			menuXlet.startXlet();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// listen for mouse motion on the frame
		addMouseMotionListener(this);
		// add a key handler to the frame
		addKeyListener(keyHandler);
		// dispatch a kudu version event
		EventDispatcher.getInstance().dispatch(VersionInfo.getVersion());
		
	}

	/**
	 * Shutdown the PC player and store window locations to file before we leave
	 */
	public void shutdown() {
		try {
			// persist window locations
			saveBounds(loggerLocationFile, new Rectangle(padFrame.getX(), padFrame.getY(), padSize.width, padSize.height));
			RemoteControl.getInstance().saveSettings();
			// shut down
			menuXlet.destroyXlet(true);
			// save our own location
			saveBounds(frameLocationFile, null);
		} catch (XletStateChangeException e) {
			e.printStackTrace();
		}
		padFrame.setVisible(false);
		padFrame.dispose();
		setVisible(false);
		dispose();
		System.exit(0);
	}

	/**
	 * Restore the original video window and playback pad locations and
	 * sizes.
	 */
	public void restoreLayout() {
		setFrameLocation(this, frameBounds.x, frameBounds.y);
		setFrameSize(frameBounds.width, frameBounds.height);
		if (padFrame != null && padSize != null) {
			setFrameLocation(padFrame, playbackBounds.getLocation());
			padFrame.setSize(padSize);
		}
	}

	/**
	 * Move the frame to the supplied location
	 *
	 * @param obj the frame to move
	 * @param p the location to move the frame to
	 */
	public static void setFrameLocation(Frame obj, Point p) {
		setFrameLocation(obj, p.x, p.y);
	}

	// set the frame location on screen
	public static void setFrameLocation(Frame obj, int x, int y) {
		if (x > totalDisplayWidth) {
			x = 0;
		}
		if (y > maxDisplayHeight) {
			y = 0;
		}
		obj.setLocation(x, y);
	}

	// set the frame size on screen
	public void setFrameSize(int w, int h) {
		setSize(w, h);
	}

	private void refresh() {
	}

	public Dimension getWindowSize() {
		return new Dimension(getWidth(), getHeight());
	}

	private void detectScreens() {
		int primaryWidth, primaryHeight;

		GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		for (int i = 0; i < screens.length; i++) {
			primaryWidth = screens[i].getDefaultConfiguration().getBounds().width;
			primaryHeight = screens[i].getDefaultConfiguration().getBounds().height;
			maxDisplayHeight = primaryHeight;
			totalDisplayWidth += primaryWidth;
			if (i == 0) {
				primaryScreenWidth = primaryWidth;
			}

			System.out.println("Display " + i + ":    " + primaryWidth + "x" + primaryHeight);
		}
		System.out.println("Display Area: " + totalDisplayWidth + "x" + maxDisplayHeight);
		System.out.println();
		screenCount = screens.length;
		frameBounds = new Rectangle(screenCount > 1 ? primaryScreenWidth : 0, 0, 1920, 1080);
	}

	private void computePlaybackBounds() {
		Insets parent = getInsets();
		playbackBounds = new Rectangle(screenCount > 1 ? primaryScreenWidth + parent.left : parent.left, parent.top, 800,
				300);
	}

	private void computeMenuLocation() {
		Insets parent = getInsets();
		menuLocation = new Point(screenCount > 1 ? primaryScreenWidth + parent.left : parent.left, 300 + parent.top);
	}

	/**
	 * Load the last known window position and size
	 *
	 * @param fileName the name of the file to load the location from
	 * @param defaultBounds the default values (location and size) if the file does not exist
	 *
	 * @return the restored bounds or the default bounds if the file does not exist
	 */
	private Rectangle loadBounds(String fileName, Rectangle defaultBounds) {
		Rectangle bounds = new Rectangle();
		File f = new File(fileName);
		if (!f.exists()) {
			return defaultBounds;
		}
		try {
			FileInputStream fis = new FileInputStream(f);
			DataInputStream dis = new DataInputStream(fis);
			bounds.x = dis.readInt();
			bounds.y = dis.readInt();
			try {
				bounds.width = dis.readInt();
				bounds.height = dis.readInt();
			} catch (IOException exc) {
				bounds.width = 1920;
				bounds.height = 1080;
			}
			dis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return bounds;
	}

	/**
	 * Save the current window location on screen
	 *
	 * @param fileName the name of the file to save the window location to
	 * @param windowBounds the bounds of the window to save
	 */
	private void saveBounds(String fileName, Rectangle windowBounds) {
		File f = new File(fileName);
		try {
			FileOutputStream fos = new FileOutputStream(f);
			DataOutputStream dos = new DataOutputStream(fos);
			Rectangle bounds = (windowBounds != null ? windowBounds : new Rectangle(getLocation(), getWindowSize()));
			dos.writeInt(bounds.x);
			dos.writeInt(bounds.y);
			dos.writeInt(bounds.width);
			dos.writeInt(bounds.height);
			dos.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex2) {
			ex2.printStackTrace();
		}
	}

	/**
	 * Show the playback window
	 */
	private void createPlaybackPad() {
		// pad location
		Rectangle padLocation = loadBounds(loggerLocationFile, playbackBounds);
		// pad size
		padSize = new Dimension(800, 300);
		// create the frame
		padFrame = new Frame();
		// set its location
		setFrameLocation(padFrame, padLocation.getLocation());
		// set its size
		padFrame.setSize(padSize);
		// show it
		padFrame.show();
		// add a listener to handle the close event
		padFrame.addWindowListener(new PadWindowListener(this));
		// set the window title
		padFrame.setTitle("Playback Pad");
		// set the window background color
		padFrame.setBackground(Color.black);

		// set up the logger
		OnScreenLogger.originX = 10;
		OnScreenLogger.originY = 20;
		OnScreenLogger.panelWidth = padSize.width;
		OnScreenLogger.graphics = padFrame.getGraphics();
		OnScreenLogger.getInstance().start();

		// adjust the window to the contents
		padSize = padFrame.getSize();
		// add key handler to the frame
		padFrame.addKeyListener(keyHandler);
	}

	private void loadProfile5Controller() {
		try {
			// -- use reflection
			Class clazz = Class.forName("com.sytetor.common.profile5.Profile5Controller");
			Method method = clazz.getMethod("getInstance", null);
			method.invoke(null, null);
		} catch (Exception exc) {
			Logger.log("Error loading Profile5Controller: " + exc.getMessage(), 100);
		}
	}
	
	private void loadProfile6Controller() {
		try {
			// -- use reflection
			Class clazz = Class.forName("com.sytetor.common.profile6.Profile6Controller");
			Method method = clazz.getMethod("getInstance", null);
			method.invoke(null, null);
		} catch (Exception exc) {
			Logger.log("Error loading Profile6Controller: " + exc.getMessage(), 100);
		}
	}

	public void setPlaneBackground(Color clr) {
		
		VideoPlane DPlane = new VideoPlane(1920, 1080, clr);
		setBackground(clr);
		backgroundColor = clr;
		ButtonControl Dcontrol = new ButtonControl("Dcontrol", 1920, 1080, DPlane);

		Dcontrol.setPosition(0, 0);
		Dcontrol.setLayer(Integer.MIN_VALUE);

		AudioManager am = AudioManager.getInstance();
		Dcontrol.attachAudio(am);
		am.activate();
	}

	/**
	 * @throws ConfigException 
	 * @throws IOException 
	 */
	private void loadConfiguration() throws FileNotFoundException, ConfigException, IOException {
		DiscConfig disc = new DiscConfig();
		GlobalConfig.isOnPC = true;
		BufferedInput bi = new BufferedInput(new FileInputStream(GlobalConfig.RESOURCES_PATH + GlobalConfig.DEFAULT_CONFIGURATION_FILENAME));
		XmlParser.parse(bi, disc, "_attr_");
	}

	public static void main(String[] args) {
		new PCStarter(args);
	}

	// rendering
	public void paint(Graphics g) {
		super.paint(g);
		
		if (AudioManager.isReady()) {
			refresh();
			AudioManager.getInstance().update();
			AudioManager.getInstance().activate();
		}
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	public static Point getMenuLocation() {
		return menuLocation;
	}

	/**
	 * Dispatch a window closing event to this frame
	 */
	private void close() {
		processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	/**
	 * Create the default background plane.
	 */
	public void createBackgroundPlane(){
		VideoPlane DPlane = new VideoPlane(1920, 1080, backgroundColor);
		
		ButtonControl Dcontrol =new ButtonControl("Dcontrol", 1920, 1080, DPlane);
		Dcontrol.setPosition(0, 0);
		Dcontrol.setLayer(Integer.MIN_VALUE);

		AudioManager am = AudioManager.getInstance();
		Dcontrol.attachAudio(am);
		am.activate();
		
	}

	static void closeStarter(PCStarter starter) {
		starter.close();
	}

	static Frame getPlaybackPad(PCStarter starter) {
		return starter.padFrame;
	}
}
