/*
 * Boots the MIDlet through Phone and checks the order of the boot screens and the number of
 * bowlers loaded. It also checks the main menu dialog's key handling, a menu frame drawn with no
 * bowler, and how ResourceUtil.readEscapedLine handles escapes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import com.mascotcapsule.micro3d.v3.Graphics3D;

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
        // Phone.loadedAtBoot holds BowlerModel.loadedCount as read when the main menu came up.
        assertEquals(4, Phone.loadedAtBoot);

        MainMenuState menu = (MainMenuState) Phone.show(2, new MainMenuState(2));
        assertEquals(0, menu.phase);
        // 0x40 is the down key; in phase 0 it opens the dialog instead of moving in it, so only
        // the second down press moves the selection to item 1.
        Phone.press(0x40);
        assertTrue("a key during the attract animation opens the menu", menu.dialogOpen);
        assertEquals(6, menu.dialog.getItemCount());
        assertEquals(0, menu.dialog.selectedIndex);
        Phone.press(0x40);
        assertEquals(1, menu.dialog.selectedIndex);
        Phone.press(0x2);
        assertEquals(0, menu.dialog.selectedIndex);
    }

    @Test
    public void theMenuSceneIsDrawnWithoutABowler() {
        Phone.boot();
        MainMenuState menu = (MainMenuState) Phone.show(2, new MainMenuState(2));
        menu.bowlerModel = null;
        final int[] flushes = {0};
        // The stub Graphics3D throws from flush unless it is bound, so a count of one shows the
        // frame bound and flushed exactly once even with the bowler null.
        menu.graphics3D = new Graphics3D() {
            public void flush() {
                super.flush();
                flushes[0]++;
            }
        };
        Phone.press(0);
        assertEquals(1, flushes[0]);
    }

    @Test
    public void messageEscapesAreTurnedIntoTheirCharacters() throws Exception {
        // The input holds an escaped n, a real line break, then a line with the unknown escape \q
        // and a trailing escaped n.
        InputStreamReader in = new InputStreamReader(new ByteArrayInputStream("\\nA\nb\\qc\\n\n".getBytes("UTF-8")), "UTF-8");
        StringBuffer line = new StringBuffer();
        ResourceUtil.readEscapedLine(in, line);
        assertEquals("escape first on the line", "\nA", line.toString());
        // The same buffer is passed again and ends up holding only the second line, so the method
        // starts the buffer afresh.
        ResourceUtil.readEscapedLine(in, line);
        assertEquals("an unknown escape is kept as it is", "b\\qc\n", line.toString());
    }
}
