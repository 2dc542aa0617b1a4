/*
 * Opens the pause menu over a new game's aim screen with the right soft key and checks its items.
 * Help shows over the menu until its back key, continue closes the menu, resume depends on a saved
 * record store, and quit drops the game and returns to the main menu. The last test checks that
 * the reaction clock skips the paused time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The pause menu over a throw: continue, help, resume and quit.
 */
public class PauseTest {
    static final int UP = 0x2, DOWN = 0x40, SELECT = 0x100, LEFT_SOFT = 0x2000, RIGHT_SOFT = 0x4000;

    static BallAimState pausedThrow() {
        GameTest.game(false);
        BallAimState aim = (BallAimState) Phone.press(RIGHT_SOFT);
        assertTrue(aim.overlayActive);
        // The pause menu over this screen holds five items.
        assertEquals(5, aim.pauseMenu.menu.getItemCount());
        return aim;
    }

    static void choose(BallAimState aim, int item) {
        // Only moves down; with the selection already past item, SELECT picks the current one.
        while (aim.pauseMenu.menu.selectedIndex < item) {
            Phone.press(DOWN);
        }
        Phone.press(SELECT);
    }

    @Test
    public void continueClosesTheMenuAndHelpShowsOverIt() {
        BallAimState aim = pausedThrow();
        choose(aim, 2);
        // While the help page is open, keys go to it, and its left soft key closes only the page,
        // leaving the menu up; two UPs then reach item 0, which closes the menu.
        assertNotNull(aim.helpPage);
        Phone.press(DOWN);
        Phone.press(LEFT_SOFT);
        assertNull(aim.helpPage);
        assertTrue(aim.overlayActive);
        Phone.press(UP);
        Phone.press(UP);
        Phone.press(SELECT);
        assertFalse(aim.overlayActive);
        assertNull(aim.pauseMenu);
    }

    @Test
    public void resumeNeedsTheSavedSetup() throws Exception {
        try {
            // Removes the store so no saved setup exists; a failure, such as there being no store,
            // is ignored.
            RecordStore.deleteRecordStore(Game.STORE);
        } catch (Exception e) {
        }
        BallAimState aim = pausedThrow();
        choose(aim, 1);
        // Without a saved setup, item 1 opens a two-item menu whose first item is disabled; SELECT
        // there closes the overlay.
        assertEquals(2, aim.pauseMenu.menu.getItemCount());
        assertFalse(aim.pauseMenu.menu.enabled[0]);
        Phone.press(SELECT);
        assertFalse("message 7 continues", aim.overlayActive);

        // Once the setup is saved, item 1 closes the overlay directly.
        Game.instance.save();
        aim = pausedThrow();
        choose(aim, 1);
        assertFalse(aim.overlayActive);
    }

    @Test
    public void quitReturnsToTheMainMenu() {
        BallAimState aim = pausedThrow();
        choose(aim, 4);
        assertTrue(Phone.press(0) instanceof MainMenuState);
        // Quitting clears GameListener.instance, and a new game can then start from Play.
        assertNull(GameListener.instance);
        MenuTest.choose(0);
        Phone.press(SELECT);
        assertTrue("a new game can start", Phone.press(0) instanceof GameSetup);
    }

    @Test
    public void theReactionClockSkipsThePause() {
        GameListener game = GameTest.game(false);
        game.activeIndex = 0;
        game.startTime = 1000L;
        game.setPaused(5000L, false);
        game.onFocusChanged(5600L, false);
        // Paused at 5000 and resumed at 5600, the 600 ms gap is added to startTime: 1000 + 600 =
        // 1600.
        assertEquals(1600L, game.startTime);
    }
}
