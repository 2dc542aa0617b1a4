/*
 * Shows one three-item settings menu, chosen by type, whose labels come from message ids. Up and
 * down move the selection. A confirm key writes the selected index to the GameSetup field that
 * belongs to the type, then returns to the parent screen, and a back key returns to the parent
 * without saving anything.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SettingsMenuScreen extends Screen {
    /**
     * Type 1 is for the opponent choice, 2 for difficulty and 3 for variant; any other value gives
     * an empty menu.
     */
    private final int type;
    private final String[] labels;
    private Screen parent;
    private MenuScreen menu;

    public SettingsMenuScreen(Screen parent, int type) {
        super(15, false);
        this.type = type;
        int[] ids = new int[0];
        switch (type) {
            case 1:
                ids = new int[3];
                ids[0] = 24;
                ids[1] = 25;
                ids[2] = 27;
                break;
            case 2:
                ids = new int[3];
                ids[0] = 20;
                ids[1] = 21;
                ids[2] = 22;
                break;
            case 3:
                ids = new int[3];
                for (int i = 0; i < ids.length; i++) {
                    // Type 3 uses the consecutive ids 34, 35 and 36.
                    ids[i] = 34 + i;
                }
                break;
        }
        labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = Messages.getMessage(ids[i]);
        }

        menu = new MenuScreen(true, true, false, 2, 0, labels, 165, 136);
        this.parent = parent;
    }

    public final boolean handleKey(int key) {
        // Up and down are checked first, so a key value that also has a confirm or back bit set
        // only moves the selection.
        if ((key & GameCanvas.UP_PRESSED) != 0) {
            menu.selectPrevious();
        } else if ((key & GameCanvas.DOWN_PRESSED) != 0) {
            menu.selectNext();
        } else {
            // Any bit of 0x4100 confirms the current selection.
            if ((key & 0x4100) != 0) {
                int selected = menu.selectedIndex;
                switch (type) {
                    case 1:
                        GameSetup.opponent = selected;
                        // For type 1 the choice is also stored in lastSelection.
                        GameSetup.lastSelection = selected;
                        break;
                    case 2:
                        GameSetup.difficulty = selected;
                        break;
                    case 3:
                        GameSetup.variant = selected;
                        break;
                }
                tBowlingMidlet.fStateQ.pushState(14, parent);
                return true;
            }
            // Any bit of 0xa000 goes back to the parent screen through state 14 without saving the
            // selection.
            if ((key & 0xa000) != 0) {
                tBowlingMidlet.fStateQ.pushState(14, parent);
                return true;
            }
        }
        return false;
    }

    public final void draw(Graphics g) {
        menu.paint(g);
    }

    public final boolean onEnter(int stateId) {
        return true;
    }
}
