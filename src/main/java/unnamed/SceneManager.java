/*
 * Holds the process-wide graphics state of a Blu-ray Java xlet in static fields: the scene
 * container, its Graphics2D, an offscreen buffer image with its own Graphics2D, and capability
 * flags read from player system properties. setContainer and the xletContext field must be set
 * before init or initScreen, which hand them to XletSetup and SceneHelper, allocate the buffer,
 * read the properties and preload classes. destroy reverses this: it closes playback, stops
 * players, disposes graphics, buffer and scene, then tears down the registries.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;

public class SceneManager {

    /**
     * initScreen sets AlphaComposite.Src on it, so drawn pixels, alpha included, replace what is
     * on screen instead of blending with it.
     */
    public static Graphics2D graphics;

    public static Graphics2D bufferGraphics;

    /**
     * Offscreen image of the screen size; bufferGraphics draws into it.
     */
    public static Image buffer;

    public static Rectangle bounds;

    private static Container scene;

    public static XletContext xletContext;

    /**
     * Set true at the start of initScreen and false at the start of destroy.
     */
    public static boolean initialized = false;

    /**
     * These flags are read once in initScreen and stay false until then.
     */
    public static boolean eventExtension = false;

    public static boolean releaseCapable = false;

    public static boolean holdAndReleaseCapable = false;

    public static boolean repeatOnHoldCapable = false;

    public static boolean fullScreenSD = false;

    public static boolean profile2 = false;

    public static boolean fullScreenFlag = false;

    public static boolean autoResume = false;



    /**
     * Only valid when the container is an HScene; for any other Container the cast throws
     * ClassCastException.
     */
    public static HScene getHScene() {

        return (HScene) scene;

    }


    public static Container getContainer() {

        return scene;

    }

    public static Container getScene() { return getContainer(); }


    /**
     * Must be called before init, since initScreen takes its graphics from this container.
     */
    public static void setContainer(Container container) {

        scene = container;

    }


    public static void init() {

        // Uses a 1920 by 1080 screen, so buffer and bounds get that size.
        initScreen(1920, 1080);

    }


    public static void initScreen(int width, int height) {

        initialized = true;

        // xletContext and the container must already be set; a null scene fails at getGraphics
        // below.
        XletSetup.setXletContext(xletContext);

        SceneHelper.setContainer(scene);

        buffer = SceneHelper.createImage(width, height);
        bufferGraphics = (Graphics2D) buffer.getGraphics();

        graphics = (Graphics2D) scene.getGraphics();
        graphics.setComposite(AlphaComposite.Src);

        bounds = new Rectangle(width, height);

        try {

            // Each flag is true only if the property equals YES exactly; a missing property
            // returns null, which compares false, and a failed lookup leaves the flag at its
            // previous value.
            autoResume = "YES".equals(System.getProperty("bluray.video.autoresume"));

        }
        catch (Exception e) {

            e.printStackTrace();

        }

        try {

            eventExtension = "YES".equals(System.getProperty("bluray.event.extension"));

        }
        catch (Exception e) {

            e.printStackTrace();

        }

        try {

            releaseCapable = "YES".equals(System.getProperty("bluray.rccapability.release"));

        }
        catch (Exception e) {

        }

        try {

            holdAndReleaseCapable = "YES".equals(System.getProperty("bluray.rccapability.holdandrelease"));

        }
        catch (Exception e) {

        }

        try {

            repeatOnHoldCapable = "YES".equals(System.getProperty("bluray.rccapability.repeatonhold"));

        }
        catch (Exception e) {

        }

        try {

            fullScreenSD = "YES".equals(System.getProperty("bluray.video.fullscreenSD"));

        }
        catch (Exception e) {

        }

        try {

            profile2 = "YES".equals(System.getProperty("bluray.profile.2"));

        }
        catch (Exception e) {

        }

        try {

            // Class.forName loads and initializes each class; the first missing one throws and
            // skips the rest, which is only printed here.
            preloadClasses();

        }
        catch (ClassNotFoundException e) {

            e.printStackTrace();

        }

    }

    /**
     * Loads classes ahead of their first use.
     */
    public static void preloadClasses() throws ClassNotFoundException {

        Class.forName("fm");
        Class.forName("fw");

        Class.forName("gd");
        Class.forName("ge");
        Class.forName("gf");

        Class.forName("hb");
        Class.forName("hc");
        Class.forName("hd");
        Class.forName("he");
        Class.forName("hf");
        Class.forName("hg");
        Class.forName("hh");
        Class.forName("hi");
        Class.forName("hj");
        Class.forName("ho");
        Class.forName("hp");

        Class.forName("io");
        Class.forName("ip");

        Class.forName("ky");

        Class.forName("lc");
        Class.forName("ld");
        Class.forName("lf");
        Class.forName("li");
        Class.forName("lk");
        Class.forName("lm");
        Class.forName("lp");
        Class.forName("lr");
        Class.forName("ls");
        Class.forName("lu");

        Class.forName("mc");
        Class.forName("md");
        Class.forName("mf");
        Class.forName("mg");
        Class.forName("mh");
        Class.forName("mj");
        Class.forName("mk");
        Class.forName("mm");
        Class.forName("mz");

        Class.forName("nc");
        Class.forName("nh");
        Class.forName("ni");
        Class.forName("nk");
        Class.forName("nn");

        Class.forName("no");

        Class.forName("ns");
        Class.forName("nt");
        Class.forName("nu");

        Class.forName("oa");
        Class.forName("ob");
        Class.forName("oc");
        Class.forName("oe");
        Class.forName("of");
        Class.forName("oi");
        Class.forName("oj");
        Class.forName("oq");
        Class.forName("or");
        Class.forName("ou");
        Class.forName("ov");
        Class.forName("ox");
        Class.forName("oy");

        Class.forName("pj");
        Class.forName("pk");
        Class.forName("pl");
        Class.forName("pm");
        Class.forName("po");
        Class.forName("pt");

        Class.forName("qc");
        Class.forName("qd");

    }

    public static void requestSceneFocus() {

        if (scene != null) {

            scene.requestFocus();

        }

    }


    public static void destroy() {

        initialized = false;

        // Playback is closed and players stopped before graphics and scene are released.
        PlaybackController.getInstance().close();


        stopPlayers();

        if (graphics != null) {

            graphics.dispose();
            // Each resource is nulled after release, so a repeated destroy skips it.
            graphics = null;

        }

        if (bufferGraphics != null) {

            bufferGraphics.dispose();
            bufferGraphics = null;

        }

        if (buffer != null) {

            SceneHelper.disposeImage(buffer);
            buffer = null;

        }

        if (scene != null) {

            // Children are removed before an HScene is disposed; a plain Container is only
            // emptied.
            scene.removeAll();

            if (scene instanceof HScene) {

                ((HScene) scene).dispose();

            }

            scene = null;

        }

        // Registries are torn down last, after the scene is gone.
        ManagerRegistry.getInstance().destroy();
        GlobalCleanup.destroy();

    }


    /**
     * Stops running components before teardown.
     */
    private static void stopPlayers() {

        // Each stop runs in its own try, so one failing component does not keep the others
        // running.
        try {

            PlayerController.getInstance().stop();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {

            CacheCleaner.release();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {

            BackgroundPlayer.getInstance().stop();

        }
        catch (Exception e) {

        }

        try {

            ScreenManager.getInstance().stop();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

}
