/*
 * Drives the disc menu application through the Xlet lifecycle, keeping its shared state in static
 * fields of SceneManager, GlobalConfig and DiscConfig. initXlet sets the video device and a
 * full-screen 1920x1080 scene, reads the disc configuration, binds an IXC messenger and records
 * the start title, then may load a profile controller by reflection. startXlet either jumps
 * straight to title 90 when general register 598 is flagged at title 0, or loads the project,
 * playlists and menus, navigates to the playback menu and starts the playback state machine.
 * destroyXlet saves resume data only when that jump did not happen, then unbinds the messenger and
 * tears the scene down.
 */
package com.sytetor.pixelogic.xlet;

import com.sytetor.radius.MessengerLookup;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.ti.DiscManager;
import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.io.ixc.IxcRegistry;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDimension;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

import unnamed.DiscConfig;
import unnamed.ResumeStore;
import unnamed.DiscAttributes;
import unnamed.DiscAttributeValues;
import unnamed.DiscVersion;
import unnamed.MenuPlaybackHelper;
import unnamed.MenuRegistry;
import unnamed.MenuLanguage;
import unnamed.AppLifecycleListener;
import unnamed.LoaderFadeAnimation;
import unnamed.LoaderScreen;
import unnamed.AnimLayout;
import unnamed.StateGraphInitializer;
import unnamed.XmlParser;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.DiscDatabase;
import unnamed.PlatformSupport;
import unnamed.IoManager;
import unnamed.EventDispatcher;
import unnamed.BufferedInput;
import unnamed.ConfigException;
import unnamed.Player2;
import unnamed.PlayerRegisters2;
import unnamed.PageRouter;
import unnamed.PlaylistManager;
import unnamed.PlaybackStateMachine;
import unnamed.SceneManager;
import unnamed.AppContext;
import unnamed.MenuScreen;
import unnamed.OverlayManager;
import unnamed.Timer;
import unnamed.DiscConfig2;
import unnamed.PlaylistRegistry;
import unnamed.FeatureSetup;

public class StandardMenuXlet implements Xlet {
	/**
	 * Cleared only by the title-90 jump in startXlet, so destroyXlet skips ResumeStore.saveResume
	 * after that jump.
	 */
	private boolean saveOnDestroy = true;

	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		MenuPlaybackHelper.clearSavedAudioLanguage();

		if (saveOnDestroy) {
			ResumeStore.saveResume();
		}

		if (GlobalConfig.resourceRepo != null) {
			GlobalConfig.resourceRepo.flush();
		}

		// Uses the same service name that bindRemote bound; if binding failed earlier, the
		// NotBoundException is only printed and teardown continues.
		try {
			IxcRegistry.unbind(SceneManager.xletContext, MessengerLookup.getServiceName());
		} catch (NotBoundException e) {
			e.printStackTrace();
		}

		SceneManager.destroy();
		PlatformSupport.cleanup();
	}

	public void initXlet(XletContext ctx) throws XletStateChangeException {
		Logger.setLevel(999);
		HSceneFactory hSceneFactory = HSceneFactory.getInstance();
		HSceneTemplate hSceneTemplate = new HSceneTemplate();
		// The dimension and point arguments require a scene covering the whole screen (normalized
		// size 1x1) anchored at the top-left corner.
		hSceneTemplate.setPreference(4, new HScreenDimension(1.0F, 1.0F), 1);
		hSceneTemplate.setPreference(8, new HScreenPoint(0.0F, 0.0F), 1);
		// The video device is switched to 1920x1080 before the scene is requested and given
		// matching fixed bounds below.
		configureVideo();
		SceneManager.setContainer(hSceneFactory.getBestScene(hSceneTemplate));
		SceneManager.getHScene().setBounds(0, 0, 1920, 1080);
		SceneManager.getHScene().setBackgroundMode(1);
		SceneManager.getHScene().setVisible(true);
		SceneManager.getHScene().requestFocus();
		// Must be set before loadDiscConfiguration, which reads the dvb.org.id and dvb.app.id
		// properties from this context.
		SceneManager.xletContext = ctx;

		// Failures are only printed: if parsing throws, the org, app and disc ids below it are
		// never assigned and init carries on.
		try {
			loadDiscConfiguration();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ConfigException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs after configuration loading; initScene reads the default font from the buffer
		// graphics that SceneManager.init creates.
		initScene();
		Logger.log("INIT XLET. 003");
		bindRemote(ctx);

		// PSR 4 holds the current title number; any Throwable here is logged so a register failure
		// does not abort initialization.
		try {
			DiscConfig.startTitle = PlayerRegisters2.getInstance().getPsr4();
			DiscConfig.MainXletClassName = getClass().getName();
		} catch (Throwable t) {
			Logger.log("error: " + t.getMessage());
		}

		// UHD is checked first, so a disc flagged both UHD and 3D loads only the profile 6
		// controller.
		if (GlobalConfig.IS_UHD_DISC) {
			Logger.log("IS_UHD_DISC = true. Loading profile 6 controller.");
			loadProfile6Controller();
		} else if (DiscConfig.IS_3D_DISC) {
			Logger.log("IS_3D_DISC = true. Loading profile 5 controller.");
			loadProfile5Controller();
		}

		Logger.log("INIT XLET COMPLETE.");
	}

	private void bindRemote(XletContext ixc) {
		StandardMenuXletRemote remote = new StandardMenuXletRemote();

		try {
			// orgId is assigned before getServiceName is called, and destroyXlet later unbinds
			// under the same name.
			MessengerLookup.orgId = ixc.getXletProperty("dvb.org.id").toString();
			IxcRegistry.bind(ixc, MessengerLookup.getServiceName(), remote);
		} catch (AlreadyBoundException bnd) {
			Logger.log("Messenger already bound!");
		} catch (Exception e) {
			Logger.log("Error " + e);
		}
	}

	private void configureVideo() {
		// Requires a 1920x1080 video size; the device is reserved with a client that yields on
		// request, the best matching configuration is applied, and the device is released right
		// away.
		BDVideoConfigTemplate vct = new BDVideoConfigTemplate();
		vct.setPreference(8, new Dimension(1920, 1080), 1);
		HScreen screen = HScreen.getDefaultHScreen();
		HVideoDevice vd = screen.getDefaultHVideoDevice();
		HVideoConfiguration hvc = vd.getBestConfiguration(vct);
		vd.reserveDevice(new ScreenReservationClient(this));

		try {
			vd.setVideoConfiguration(hvc);
		} catch (HPermissionDeniedException hpde) {
			hpde.printStackTrace();
		} catch (HConfigurationException hce) {
			hce.printStackTrace();
		}

		// Reached even when setting the configuration fails, because both exceptions are caught
		// above.
		vd.releaseDevice();
	}

	public void pauseXlet() {
	}

	private void initScene() {
		SceneManager.init();
		// Depends on initScene running SceneManager.init first, since bufferGraphics is read here.
		GlobalConfig.DEFAULT_FONT_NAME = SceneManager.bufferGraphics.getFont().getName();
		GlobalConfig.isOnPC = false;
		Logger.log("INIT SCENE 001");
	}

	public void startXlet() throws XletStateChangeException {
		Logger.log("START XLET..");

		// Reset on every start so a jump made by a previous start does not suppress saving resume
		// on a later destroy.
		saveOnDestroy = true;

		// GPR 598 flagged at title 0: clear registers 598/599 and jump to title 90 instead of building the menu
		if (!GlobalConfig.isOnPC && PlayerRegisters2.getInstance().getPsr4() == 0 && PlayerRegisters2.getInstance().getGPR(598) == 1L) {
			saveOnDestroy = false;
			// Clearing 598 and 599 means the next start at title 0 builds the menu instead of
			// jumping again.
			PlayerRegisters2.getInstance().setGPR(598, 0L);
			PlayerRegisters2.getInstance().setGPR(599, 0L);
			PageRouter.getInstance().playTitle(90);
		} else {
			try {
				// Networking is marked supported only when the SSL TrustManager class can be
				// loaded; otherwise the exception is printed and the flag keeps its prior value.
				Class.forName("javax.net.ssl.TrustManager");
				GlobalConfig.isNetworkingSupported = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			FeatureSetup.getInstance().init();
			if (((FeatureSetup) FeatureSetup.getInstance()).HasSpecialFeatures) {
				DiscAttributeValues.SpecialFeatures = "Y";
			}

			// The menu language must be loaded first because applyLanguageOverrides checks
			// currentLoadedMenuLanguage.
			MenuPlaybackHelper.loadMenuLanguage();
			applyLanguageOverrides();
			// Media state is initialized before resume data is loaded into it.
			ResumeStore.initMediaState();
			ResumeStore.loadResume();
			loadProjects();
			SceneManager.fullScreenFlag = DiscConfig2.PROGRESSIVE_RESOUCE_LOADING;
			AppContext.getInstance().addLifecycleListener(new AppLifecycleListener());
			IoManager.getInstance().init();
			AppContext appContext = AppContext.getInstance();
			// Screens are registered before the menus, and both before navigateTo, which needs the
			// playback menu id to be registered.
			appContext.registerScreens(new LoaderScreen(), new AnimLayout(), new LoaderFadeAnimation());
			OverlayManager.getInstance().setScreen(null);
			Timer.init();
			MenuRegistry.registerMenus(appContext);
			// Opens the playback menu with no parent screen and no argument.
			AppContext.getInstance().navigateTo(MenuRegistry.playbackMenuId, (MenuScreen) null, (Object) null);
			DiscVersion.applyDefaultSettings();
			MenuPlaybackHelper.setDeletedScenesCommentary(false);

			// Started last, once menus, timers and the player exist.
			PlaybackStateMachine.getInstance().start();
			GlobalConfig.drawWithShadows = true;
		}
	}

	private void loadProjects() {
		if (GlobalConfig.isOnPC) {
			EventDispatcher ed = EventDispatcher.getInstance();
			StandardMenuXletRemote sxd = new StandardMenuXletRemote();
			ed.addListener(sxd);
		}

		// The project binary is loaded before the playlist registry and player, which read from
		// it.
		DiscDatabase.loadProject(GlobalConfig.RESOURCES_PATH + "bluray_project.bin");
		PlaylistRegistry.getInstance().init();
		// Requires a playlist named "Logo"; its id becomes the player's initial playlist.
		Player2.getInstance().init(PlaylistManager.getInstance().getPlaylistByName("Logo").getId());
		StateGraphInitializer.init();
		MenuLanguage.reloadMenuLanguage();
		FeatureSetup.initPlaylistMaps();
	}

	private void loadTitleConfiguration() {
		// Parses the title configuration XML into a new DiscAttributes with the "_attr_" prefix;
		// every failure is printed, and nothing is parsed on PC.
		if (!GlobalConfig.isOnPC) {
			try {
				XmlParser.parse(new BufferedInput(new FileInputStream(DiscConfig2.CONFIGURATION_PATH + DiscConfig2.TITLE_CONFIGURATION_FILENAME)), new DiscAttributes(), "_attr_");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ConfigException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Profile controllers are optional and loaded by reflection
	private void loadProfile5Controller() {
		// Invokes the controller's static getInstance with a null receiver and discards the
		// result; a missing class or any invocation error is only logged with code 100.
		try {
			Class<?> controllerClass = Class.forName("com.sytetor.common.profile5.Profile5Controller");
			Method getInstanceMethod = controllerClass.getMethod("getInstance");
			getInstanceMethod.invoke((Object) null);
		} catch (Exception e) {
			Logger.logWithCode("Error loading Profile5Controller: " + e.getMessage(), 100);
		}
	}

	private void loadProfile6Controller() {
		// Same reflective pattern as the profile 5 loader, for the UHD controller.
		try {
			Class<?> controllerClass = Class.forName("com.sytetor.common.profile6.Profile6Controller");
			Method getInstanceMethod = controllerClass.getMethod("getInstance");
			getInstanceMethod.invoke((Object) null);
		} catch (Exception e) {
			Logger.logWithCode("Error loading Profile6Controller: " + e.getMessage(), 100);
		}
	}

	private void loadDiscConfiguration() throws FileNotFoundException, ConfigException, IOException {
		// XmlParser fills the DiscConfig fields from the default configuration file using the
		// "_attr_" prefix; an exception here skips every assignment below.
		DiscConfig dc = new DiscConfig();
		XmlParser.parse(new BufferedInput(new FileInputStream(GlobalConfig.RESOURCES_PATH + GlobalConfig.DEFAULT_CONFIGURATION_FILENAME)), dc, "_attr_");
		GlobalConfig.isOnPC = false;
		GlobalConfig.ORG_ID = SceneManager.xletContext.getXletProperty("dvb.org.id").toString();
		GlobalConfig.APP_ID = SceneManager.xletContext.getXletProperty("dvb.app.id").toString();
		GlobalConfig.DISC_ID = DiscManager.getDiscManager().getCurrentDisc().getId();
	}

	private void applyLanguageOverrides() {
		// For example, a loaded menu language of "_jpn" sets the playlist suffix "_JPN"; any other
		// language leaves the suffix untouched.
		if ("_jpn".equals(DiscConfig.currentLoadedMenuLanguage)) {
			PlaylistManager.getInstance().setLanguageSuffix("_JPN");
		}
	}
}
