package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The MIDlet boots through the intro to the main menu.
 */
public class StartTest {
    @Test
    public void bootsThroughTheIntroToTheMainMenu() {
        Phone.boot();
        assertTrue(Phone.booted.get(0) instanceof IntroScreen);
        assertTrue(Phone.booted.get(Phone.booted.size() - 1) instanceof MainMenuState);
        assertEquals(4, Phone.loadedAtBoot);

        MainMenuState menu = (MainMenuState) Phone.show(2, new MainMenuState(2));
        assertEquals(0, menu.phase);
        Phone.press(0x40);
        assertTrue("a key during the attract animation opens the menu", menu.dialogOpen);
        assertEquals(6, menu.dialog.getItemCount());
        assertEquals(0, menu.dialog.selectedIndex);
        Phone.press(0x40);
        assertEquals(1, menu.dialog.selectedIndex);
        Phone.press(0x2);
        assertEquals(0, menu.dialog.selectedIndex);
    }
}
