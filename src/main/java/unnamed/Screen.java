package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen the state queue runs. While overlayActive is set the screen is paused: the
 * queue sends the keys to pauseMenu (or to helpPage while a help page is open over it) and draws
 * them on top of the frozen screen.
 */
public abstract class Screen {
    /**
     * Time at which the last pause started; GameListener shifts its clock by the gap on resume.
     */
    public static long currentTime;
    public int id;
    public boolean inputDisabled;
    public boolean overlayActive;
    /**
     * Queue that leads back to the main menu when an overlay screen is closed.
     */
    public StateQueue overlayRouter;
    public PauseMenu pauseMenu;
    public HelpPage helpPage;

    public Screen(int id, boolean overlay) {
        this.id = id;
        this.overlayActive = overlay;
        this.overlayRouter = tBowlingMidlet.fStateQ;
    }

    public abstract void draw(Graphics g);

    public abstract boolean onEnter(int stateId);

    public abstract boolean handleKey(int keys);

    public boolean tick() {
        return false;
    }

    public void onExit() {
    }

    /**
     * Opens the pause menu over this screen. The menu's items depend on the screen id.
     */
    public void setPaused(long time, boolean resumed) {
        pauseMenu = new PauseMenu(id, this);
        overlayActive = true;
        currentTime = time;
    }

    /**
     * With paused false the pause menu and any help page over it close.
     */
    public void onFocusChanged(long time, boolean paused) {
        overlayActive = paused;
        if (!paused) {
            pauseMenu = null;
            helpPage = null;
        }
    }

    /**
     * Shows help pages first..last over the pause menu until their back key.
     */
    public void showHelpPages(int first, int last) {
        helpPage = new HelpPage(this, id, first, last, false);
    }
}
