package bowling;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BowlerModel;
import unnamed.Fonts;
import unnamed.Game;
import unnamed.ImageScaler;
import unnamed.IntroScreen;
import unnamed.MainMenuState;
import unnamed.Messages;
import unnamed.ScreenSize;
import unnamed.SoundManager;
import unnamed.StateQueue;

/**
 * The bowling MIDlet. startApp sets up the messages, the saved record, sound and the state queue,
 * shows the intro and loads the bowlers while its loading bar runs, then queues the main menu.
 * The static helpers draw the logo and the soft-key labels for every screen.
 */
public class tBowlingMidlet extends MIDlet {
    public static tBowlingMidlet fInstance;
    public static StateQueue fStateQ;
    /**
     * Panel behind centred menus and the bowler choice.
     */
    public static Image fCircleScreen;
    /**
     * Divisors of the aim and power gauge speeds (per millisecond).
     */
    public static int kAimBalance = 64;
    public static int kPowerBalance = 32;
    public static int kSoftKeyHeight = 20;
    private static Image logoImage;

    protected void startApp() {
        if (fInstance != null) {
            return;
        }
        fInstance = this;
        String locale = System.getProperty("microedition.locale");
        Messages.loadMessages(getClass(), locale != null ? locale : "en", 170, "/bowling/content/messages");
        new Game();
        new SoundManager();
        fCircleScreen = ImageScaler.loadImage("/bowling/content/circle.png");
        fStateQ = new StateQueue();
        Display.getDisplay(this).setCurrent(fStateQ);
        IntroScreen intro = new IntroScreen();
        fStateQ.pushState(0, intro);
        fStateQ.start();
        intro.setProgress(1);
        BowlerModel.loadAll();
        intro.setProgress(2);
        fStateQ.pushState(2, new MainMenuState(2));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (fStateQ != null) {
            fStateQ.stop();
        }
    }

    /**
     * Shows the legal pages in place of the current state; the intro then ends the MIDlet.
     */
    public static void quitApp() {
        fStateQ.clearQueued();
        fStateQ.pushState(1, new IntroScreen());
        fStateQ.endCurrent();
    }

    public static void killApp() {
        fInstance.destroyApp(true);
        fInstance.notifyDestroyed();
    }

    public static void mLoadAMF() {
        if (logoImage == null) {
            logoImage = ImageScaler.loadImage("/bowling/content/logo.png");
        }
    }

    /**
     * The y below the logo as mDrawAMF places it: mode -1 (loading) puts it a quarter down the
     * screen, the other modes at the top.
     */
    public static int mAfterLogo(int mode) {
        return logoTop(mode) + (logoImage == null ? 0 : logoImage.getHeight()) + 4;
    }

    public static int mDrawAMF(Graphics g, int mode) {
        if (logoImage != null) {
            g.drawImage(logoImage, ScreenSize.width / 2, logoTop(mode), Graphics.HCENTER | Graphics.TOP);
        }
        return mAfterLogo(mode);
    }

    private static int logoTop(int mode) {
        return mode == -1 ? ScreenSize.height / 4 : 4;
    }

    /**
     * The logo in the top-right corner during play.
     */
    public static void mDrawSmallLogo(Graphics g) {
        if (logoImage != null) {
            g.drawImage(logoImage, ScreenSize.width - 2, 2, Graphics.RIGHT | Graphics.TOP);
        }
    }

    /**
     * Draws the labels of the left and right soft keys (message ids, 0 = none) at the bottom.
     */
    public static void mDrawSoftKeyPrompts(Graphics g, int left, int right) {
        g.setFont(Fonts.fontBody);
        g.setColor(0xFFFFFF);
        int y = ScreenSize.height - 2;
        if (left != 0) {
            g.drawString(Messages.getMessage(left), 2, y, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right != 0) {
            g.drawString(Messages.getMessage(right), ScreenSize.width - 2, y, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
