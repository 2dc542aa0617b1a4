/*
 * Runs a two-item menu (messages 14 and 15) that starts a new game or opens the high-score screen.
 * handleKey moves the selection or acts on confirm and back, and sets inputDisabled. From then on
 * draw copies the menu's paint result into menuActive, and tick reports it. A back press sets
 * closing, and tick closes the overlay router once menuActive is also true. onEnter clears both
 * flags again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class StartMenuScreen extends Screen {
    // menu
    public MenuScreen menu;
    public boolean menuActive;
    private String[] menuItems;
    // is closing
    private boolean closing = false;

    public StartMenuScreen() {
        super(12, false);

        menuItems = new String[2];
        menuItems[0] = Messages.getMessage(14);
        menuItems[1] = Messages.getMessage(15);

        menu = new MenuScreen(true,
                                  true,
                                  false,
                                  1,
                                  2,
                                  menuItems,
                                  165,
                                  136
        );
    }

    public final boolean handleKey(int keyStates) {
        if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
            menu.selectPrevious();
        } else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
            menu.selectNext();
        } else if ((keyStates & 0x4100) != 0) {
            inputDisabled = true;
            int selection = menu.selectedIndex;
            GameSetup gs = null;
            switch (selection) {
                case 0:
                    // Before a new game, the game data is reset and the bowler models are released
                    // and reloaded. The second bowler is given playerType 0.
                    GameData.reset();
                    BowlerModel.releaseResources();
                    BowlerModel.loadAll();
                    BowlerModel b1 = new BowlerModel();
                    BowlerModel b2 = new BowlerModel();
                    b2.playerType = 0;

                    gs = new GameSetup(b1, b2, 0, 21, new GameListener(b1, b2, null));
                    break;
                case 1:
                    bowling.tBowlingMidlet.fStateQ.pushState(13, new HighScoreScreen(this));
                    break;
            }
            // Stops the high-score case from also pushing state 14; in case 0 the GameSetup built
            // above is pushed.
            if (selection != 1) {
                bowling.tBowlingMidlet.fStateQ.pushState(14, gs);
            }
        } else if ((keyStates & 0xa000) != 0) {
            inputDisabled = true;
            closing = true;
        }
        return false;
    }

    public final boolean onEnter(int stateId) {
        inputDisabled = false;
        menuActive = false;
        System.currentTimeMillis();

        return true;
    }

    public final boolean tick() {
        if (closing && menuActive) {
            overlayRouter.close();
            return true;
        }
        return menuActive;
    }

    public final void draw(Graphics g) {
        boolean result = menu.paint(g);
        // menuActive follows the paint result only after a key has set inputDisabled, so tick
        // returns false while the menu is still taking input.
        if (inputDisabled) {
            menuActive = result;
        }
    }
}
