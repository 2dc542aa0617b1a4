/*
 * Drives the setup screen by key presses through Phone: setup() reaches it from the start menu,
 * and pick() opens one row's settings menu and either picks an entry or backs out. The tests check
 * that choices land in GameSetup's static fields and in the row labels. They also check that two
 * players get a second pass before the game starts, and which bowlers and player types the game
 * receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Play > Game opens the setup; each row's choice is kept and reaches the game.
 */
public class SetupTest {
    /**
     * Key bits passed to Phone.press; several may be ORed into one frame.
     */
    static final int UP = 0x2, RIGHT = 0x20, DOWN = 0x40, SELECT = 0x100, LEFT_SOFT = 0x2000;

    /** The setup screen reached from the main menu. */
    static GameSetup setup() {
        Phone.boot();
        Phone.show(12, new StartMenuScreen());
        Phone.press(SELECT);
        // The keyless frame lets the selection take effect, so the screen it returns is the setup.
        return (GameSetup) Phone.press(0);
    }

    /** Opens row (from the start row) and picks entry, or backs out when entry is negative. */
    static void pick(GameSetup setup, int row, int entry) {
        // The cursor sits on row 4 when the setup opens and again after each settings menu closes,
        // so row 2, for example, takes two UP presses.
        for (int i = 4; i > row; i--) {
            Phone.press(UP);
        }
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof SettingsMenuScreen);
        for (int i = 0; i < entry; i++) {
            Phone.press(DOWN);
        }
        // An entry of 2 means two DOWN presses from the first entry, then SELECT; a negative entry
        // presses the left soft key instead.
        Phone.press(entry < 0 ? LEFT_SOFT : SELECT);
        assertSame(setup, Phone.press(0));
    }

    @Test
    public void rowsKeepTheirChoice() {
        GameSetup setup = setup();
        pick(setup, 0, 2);
        assertEquals(2, GameSetup.variant);
        assertTrue(setup.menu.items[0].endsWith(Messages.getMessage(36)));
        pick(setup, 1, 0);
        assertEquals(0, GameSetup.difficulty);
        pick(setup, 2, 1);
        assertEquals(1, GameSetup.opponent);
        assertEquals(1, GameSetup.lastSelection);
        pick(setup, 2, -1);
        assertEquals("back leaves the value", 1, GameSetup.opponent);
        // The cursor is back on the start row, and asking for row 5 is refused without moving it.
        assertEquals(4, setup.menu.selectedIndex);
        assertFalse("no row past the last", setup.menu.setSelectedIndex(5));
        assertEquals(4, setup.menu.selectedIndex);
    }

    @Test
    public void bowlerChoiceIsKeptAndBackRestoresIt() {
        GameSetup setup = setup();
        int first = setup.players[0].figureIndex;
        // One UP from the start row reaches row 3, the bowler row, whose label shows the figure
        // name.
        Phone.press(UP);
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof PlayerSelectScreen);
        Phone.press(RIGHT);
        Phone.press(SELECT);
        assertSame(setup, Phone.press(0));
        int chosen = setup.players[0].figureIndex;
        assertNotEquals(first, chosen);
        assertTrue(setup.menu.items[3].endsWith(setup.players[0].getFigureName()));
        Phone.press(UP);
        Phone.press(SELECT);
        Phone.press(RIGHT);
        // Backing out of the bowler screen after moving on must keep the figure chosen before.
        Phone.press(LEFT_SOFT);
        Phone.press(0);
        assertEquals(chosen, setup.players[0].figureIndex);
    }

    @Test
    public void twoPlayersAreSetUpInTurnThenTheGameStarts() {
        GameSetup setup = setup();
        pick(setup, 2, 2);
        // With entry 2 on the opponent row, SELECT on the start row opens a second pass for the
        // other player rather than the game.
        Phone.press(SELECT);
        assertSame("second pass", setup, Phone.press(0));
        assertFalse(setup.menu.enabled[0] || setup.menu.enabled[1] || setup.menu.enabled[2]);
        assertTrue(setup.menu.items[2].endsWith(Messages.getMessage(26)));
        assertNotEquals(setup.players[0].figureIndex, setup.players[1].figureIndex);
        Phone.press(UP);
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof PlayerSelectScreen);
        // Four moves right must never land on the figure the first player holds.
        for (int i = 0; i < 4; i++) {
            Phone.press(RIGHT);
            assertNotEquals(setup.players[0].figureIndex, setup.players[1].figureIndex);
        }
        Phone.press(SELECT);
        Phone.press(0);
        // After the second bowler is confirmed, SELECT on the start row starts the game.
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof BallAimState);
        assertEquals(2, GameListener.instance.players[1].playerType);
    }

    @Test
    public void cpuOpponentGetsAnotherFigure() {
        GameSetup setup = setup();
        pick(setup, 2, 1);
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof BallAimState);
        BowlerModel[] players = GameListener.instance.players;
        assertEquals(1, players[1].playerType);
        assertNotEquals(players[0].figureIndex, players[1].figureIndex);
        assertEquals(players[0].figureIndex, GameSetup.startFigure);
    }
}
