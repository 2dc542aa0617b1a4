/*
 * Builds and drives the pause menu for a screen. The level given picks the item list, and
 * handleAction maps the selected item's text back to an action on that screen or the state queue.
 * Items are matched by comparing their text with Messages strings, so buildMenu and handleAction
 * must use the same message ids.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class PauseMenu
{
    /**
     * Set while the two-item notice replaces the menu, so that the next resume rebuilds the full
     * list.
     */
    private boolean menuDirty = false;
    private final int level;
    public Menu menu = null;
    private String[] labels;

    public PauseMenu(int level, Screen screen)
    {
        this.level = level;
        buildMenu();
    }

    private void buildMenu()
    {
        // Levels 15 and below get no menu, 16 to 20 get four items, and higher levels get five.
        if (this.level > 15)
        {
            if (this.level <= 20)
            {
                this.labels = new String[4];
                this.labels[0] = Messages.getMessage(7);
                this.labels[1] = Messages.getMessage(162);
                this.labels[2] = Messages.getMessage(163);
                this.labels[3] = Messages.getMessage(42);
            }
            else
            {
                this.labels = new String[5];
                this.labels[0] = Messages.getMessage(7);
                // Item 1 is message 41 while a GameListener instance exists or at level 21, the
                // value GameListener passes to its Screen; otherwise it is 153.
                if ((GameListener.instance != null) || (this.level == 21)) {
                    this.labels[1] = Messages.getMessage(41);
                } else {
                    this.labels[1] = Messages.getMessage(153);
                }
                this.labels[2] = Messages.getMessage(162);
                this.labels[3] = Messages.getMessage(163);
                this.labels[4] = Messages.getMessage(42);
            }
            this.menu = new Menu(this.labels, 1, Fonts.fontTitle, false);
            this.menuDirty = false;
        }
    }

    public final void draw(Graphics graphics)
    {
        if (this.menu != null) {
            this.menu.paint(graphics);
        }
        graphics.setColor(-16777216);
        // Fills the soft-key bar along the bottom edge before its prompts are drawn.
        graphics.fillRect(0, ScreenSize.height - tBowlingMidlet.kSoftKeyHeight, ScreenSize.width, tBowlingMidlet.kSoftKeyHeight);
        tBowlingMidlet.mDrawSoftKeyPrompts(graphics, 0, 136);
    }

    public final void quitToMenu()
    {
        // Abandons the game: the static GameListener is dropped, queued and current states are
        // ended, models and game data are released, and the main menu is queued.
        if (GameListener.instance != null) {
            GameListener.instance = null;
        }
        tBowlingMidlet.fStateQ.clearQueued();
        tBowlingMidlet.fStateQ.endCurrent();
        BowlerModel.releaseResources();
        GameData.resetAll();
        GameSetup.showingResult = false;
        System.gc();
        tBowlingMidlet.fStateQ.pushState(4, new MainMenuState(4));
    }

    public final void cleanup()
    {
        // Ends the current state and drops queued ones, without the resets quitToMenu does.
        tBowlingMidlet.fStateQ.clearQueued();
        tBowlingMidlet.fStateQ.endCurrent();
        System.gc();
    }

    public final boolean canContinue()
    {
        if (Game.instance.hasSavedGame(null)) {
            return true;
        }
        return false;
    }

    public final void handleAction(Screen screen, int mask)
    {
        // A 0x8000 bit resumes the screen, and the remaining bits are still checked.
        if ((mask & 0x8000) != 0) {
            screen.onFocusChanged(System.currentTimeMillis(), false);
        }
        if ((mask & GameCanvas.DOWN_PRESSED) != 0)
        {
            this.menu.selectNext();
            return;
        }
        if ((mask & GameCanvas.UP_PRESSED) != 0)
        {
            this.menu.selectPrevious();
            return;
        }
        String label;
        if ((mask & 0x4100) != 0)
        {
            label = this.menu.getSelectedItem();
            if (label.equals(Messages.getMessage(7)))
            {
                // Resume, after rebuilding the full list if the notice had replaced it.
                if (this.menuDirty) {
                    buildMenu();
                }
                screen.onFocusChanged(System.currentTimeMillis(), false);
            }
            else
            {
                if (label.equals(Messages.getMessage(41)))
                {
                    if (canContinue())
                    {
                        screen.onFocusChanged(System.currentTimeMillis(), false);
                    }
                    else
                    {
                        // Without a saved game, the menu becomes a disabled notice (137) above a
                        // selected resume item.
                        this.menuDirty = true;
                        this.labels = new String[2];
                        this.labels[0] = Messages.getMessage(137);
                        this.labels[1] = Messages.getMessage(7);
                        this.menu = new Menu(this.labels, 1, Fonts.fontTitle, false);
                        this.menu.enabled[0] = false;
                        this.menu.selectedIndex = 1;
                    }
                }
                else if (label.equals(Messages.getMessage(153)))
                {
                    cleanup();
                }
                else if (label.equals(Messages.getMessage(42)))
                {
                    quitToMenu();
                }
                else if (label.equals(Messages.getMessage(162)))
                {
                    // Each help item shows its own range of help pages.
                    screen.showHelpPages(105, 124);
                }
                else if (label.equals(Messages.getMessage(163)))
                {
                    screen.showHelpPages(95, 103);
                }
            }
        }
    }
}
