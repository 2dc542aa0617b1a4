/*
 * Walks the menus through Phone key presses. choose boots, shows the main menu with id 4, presses
 * DOWN i times and SELECT, and returns the screen shown after an empty press. Each test checks
 * where its entry leads and that the back keys return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each entry of the main menu opens its screen and comes back, driven by keys.
 */
public class MenuTest {
    /**
     * The first five are 1 << the GameCanvas actions UP (1), LEFT (2), RIGHT (5), DOWN (6) and
     * FIRE (8); the rest are the bits StateQueue sets for key codes -6, -7 and -8.
     */
    static final int UP = 0x2, LEFT = 0x4, RIGHT = 0x20, DOWN = 0x40, SELECT = 0x100, LEFT_SOFT = 0x2000,
            RIGHT_SOFT = 0x4000, BACK = 0x8000;

    /** The main menu with entry i chosen; returns the screen that follows. */
    static Screen choose(int i) {
        Phone.boot();
        Phone.show(4, new MainMenuState(4));
        for (int n = 0; n < i; n++) {
            Phone.press(DOWN);
        }
        Phone.press(SELECT);
        // Pressing no key gives the screen that the SELECT led to.
        return Phone.press(0);
    }

    @Test
    public void optionsTogglesSoundAndOpensTheHelpMenu() {
        OptionsMenu options = (OptionsMenu) choose(1);
        boolean enabled = SoundManager.enabled;
        assertEquals(enabled, options.dialog.isChecked(0));
        // SELECT on the first entry toggles SoundManager.enabled and its check box together; the
        // second SELECT puts back the value found at the start.
        Phone.press(SELECT);
        assertEquals(!enabled, SoundManager.enabled);
        assertEquals(!enabled, options.dialog.isChecked(0));
        Phone.press(SELECT);
        assertEquals(enabled, SoundManager.enabled);
        Phone.press(DOWN);
        Phone.press(SELECT);
        // The second options entry opens a MainMenu, whose left soft key returns to the very same
        // options object.
        assertTrue(Phone.press(0) instanceof MainMenu);
        Phone.press(LEFT_SOFT);
        assertSame(options, Phone.press(0));
        Phone.press(BACK);
        assertTrue(Phone.press(0) instanceof MainMenuState);
    }

    @Test
    public void helpTopicsOpenTheirPagesAndBackReturns() {
        MainMenu help = (MainMenu) choose(2);
        // Goes through three help topics in turn. Each opens a HelpPage, DOWN moves within it, the
        // left soft key returns to the same MainMenu, and DOWN moves to the next topic.
        for (int topic = 0; topic < 3; topic++) {
            Phone.press(SELECT);
            assertTrue(Phone.press(0) instanceof HelpPage);
            Phone.press(DOWN);
            Phone.press(LEFT_SOFT);
            assertSame(help, Phone.press(0));
            Phone.press(DOWN);
        }
        Phone.press(LEFT_SOFT);
        assertTrue(Phone.press(0) instanceof MainMenuState);
    }

    @Test
    public void highScoresAndAboutComeBack() {
        // Entry 3 leads to a SoundOptionsScreen, left by its left soft key; entry 4 leads to a
        // HelpPage, left by clear.
        assertTrue(choose(3) instanceof SoundOptionsScreen);
        Phone.press(RIGHT);
        Phone.press(LEFT);
        Phone.press(LEFT_SOFT);
        assertTrue(Phone.press(0) instanceof MainMenuState);
        assertTrue(choose(4) instanceof HelpPage);
        Phone.press(BACK);
        assertTrue(Phone.press(0) instanceof MainMenuState);
    }

    @Test
    public void playMenuOpensSetupAndScoresAndBackLandsOnTheMainMenu() {
        StartMenuScreen play = (StartMenuScreen) choose(0);
        Phone.press(DOWN);
        Phone.press(SELECT);
        // The second Play entry shows HighScoreScreen, whose left soft key brings back the same
        // StartMenuScreen object.
        assertTrue(Phone.press(0) instanceof HighScoreScreen);
        Phone.press(LEFT_SOFT);
        assertSame(play, Phone.press(0));
        Phone.press(UP);
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof GameSetup);
        Phone.press(LEFT_SOFT);
        // Going back from GameSetup gives a StartMenuScreen, not asserted to be the same object,
        // whose left soft key leads to the main menu.
        assertTrue(Phone.press(0) instanceof StartMenuScreen);
        Phone.press(LEFT_SOFT);
        assertTrue(Phone.press(0) instanceof MainMenuState);
    }

    @Test
    public void exitAsksAndYesShowsOnlyTheLegalPages() {
        // Entry 5 asks first: the left soft key returns to the main menu, and the right soft key
        // shows IntroScreen instead.
        assertTrue(choose(5) instanceof MenuScreen2);
        Phone.press(LEFT_SOFT);
        assertTrue(Phone.press(0) instanceof MainMenuState);
        choose(5);
        Phone.press(RIGHT_SOFT);
        assertTrue("the intro in place of the menu", Phone.press(0) instanceof IntroScreen);
    }
}
