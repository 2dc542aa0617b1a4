package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import bowling.tBowlingMidlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: sets up MicroEmulator headless once, as org.microemu.app.Headless does (default
 * device, record stores in memory), so tests can use lcdui Font, Image, Graphics and RMS.
 * An empty MIDlet is made current, as MicroEmulator reads Image.createImage(name) resources
 * through the current MIDlet's class. Call Phone.setUp() first (e.g. in @BeforeClass).
 */
public final class Phone {
    private static boolean ready;

    private Phone() {
    }

    public static synchronized void setUp() {
        if (ready) {
            return;
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        new Common(context).initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        MIDletBridge.setCurrentMIDlet(new Host());
        ready = true;
    }

    /** The screens that were current while the game booted, in order. */
    public static final List booted = new ArrayList();
    /** Bowler figures loaded when the main menu came up. */
    public static int loadedAtBoot;
    private static Graphics screen;

    /**
     * Starts the game's MIDlet once as the phone does and lets its loop run until the main menu is
     * current, then stops the loop: tests run the frames themselves with press.
     */
    public static synchronized StateQueue boot() {
        setUp();
        if (screen == null) {
            new Midlet().start();
            long end = System.currentTimeMillis() + 30000;
            while (!(tBowlingMidlet.fStateQ.current() instanceof MainMenuState) && System.currentTimeMillis() < end) {
                Object current = tBowlingMidlet.fStateQ.current();
                if (current != null && !booted.contains(current)) {
                    booted.add(current);
                }
                Thread.yield();
            }
            booted.add(tBowlingMidlet.fStateQ.current());
            loadedAtBoot = BowlerModel.loadedCount;
            tBowlingMidlet.fStateQ.stop();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            screen = Image.createImage(ScreenSize.width, ScreenSize.height).getGraphics();
        }
        return tBowlingMidlet.fStateQ;
    }

    /** Runs one frame with these keys pressed; returns the screen current after it. */
    public static Screen press(int keys) {
        tBowlingMidlet.fStateQ.frame(screen, keys);
        return tBowlingMidlet.fStateQ.current();
    }

    /** Makes s the only state, entered with id. */
    public static Screen show(int id, Screen s) {
        StateQueue queue = boot();
        queue.clearQueued();
        queue.pushState(id, s);
        queue.endCurrent();
        return press(0);
    }

    private static final class Midlet extends tBowlingMidlet {
        void start() {
            startApp();
        }
    }

    /** The MIDlet made current: it does nothing. */
    private static final class Host extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }
}
