/*
 * Checks GameData's throw simulation without a device. simulate sets up a rack, launches one ball
 * with a start position, aim, power, hook and lane variant, and steps it to its end. The tests
 * check full racks, single pins, splits, gutters and repeatability. The last test plays the throw
 * on the real screen in real time and compares the pins left standing with the simulation's
 * result.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The throw simulation of GameData, run without the phone: simulate rolls one ball to its end
 * and sets the pins it knocks over false in the array.
 */
public class GameDataTest {
    private static boolean[] rack(int... standing) {
        // With no arguments every pin stands; otherwise only the listed pins, numbered 1 to 10,
        // stand. rack(7, 10) is true only at indexes 6 and 9.
        boolean[] pins = new boolean[10];
        if (standing.length == 0) {
            Arrays.fill(pins, true);
        }
        for (int n : standing) {
            pins[n - 1] = true;
        }
        return pins;
    }

    /** Runs one throw of GameData's Sim to its end at once; returns the number of pins it knocked over. */
    static int simulate(int startPosition, float aimX, float aimY, int power, int hook, int variant, boolean[] standing) {
        GameData.Sim s = new GameData.Sim();
        s.rack(standing);
        s.launch(GameData.Sim.startX(startPosition), aimX, aimY, power, hook, variant);
        while (!s.done()) {
            // Steps by a fixed 0.05 rather than by elapsed time.
            s.advance(0.05F);
        }
        int n = 0;
        for (int i = 0; i < 10; i++) {
            // A pin whose state is MOVING or beyond at the end counts as knocked over;
            // straightBallFromTheCentre checks this count against the entries set false.
            if (s.state[i] >= GameData.Sim.MOVING) {
                n++;
            }
        }
        return n;
    }

    private static boolean[] roll(float aimX, int power, int hook, int variant) {
        // Uses a full rack, start position 8 and y aim 6.5, as in the central straight ball, and
        // returns the array as the throw leaves it.
        boolean[] pins = rack();
        simulate(8, aimX, 6.5F, power, hook, variant, pins);
        return pins;
    }

    private static int down(boolean[] pins) {
        int n = 0;
        for (int i = 0; i < pins.length; i++) {
            n += pins[i] ? 0 : 1;
        }
        return n;
    }

    @Test
    public void straightBallFromTheCentreKnocksMostPins() {
        boolean[] pins = rack();
        int n = simulate(8, 0F, 6.5F, 450, 0, 1, pins);
        assertTrue("pins down: " + n, n >= 6);
        assertEquals(n, down(pins));
        assertFalse("head pin", pins[0]);
    }

    @Test
    public void widestAimsEndInTheGutter() {
        for (int v = 0; v < 3; v++) {
            // ±0.724 is the widest aim tried. At either side and with each variant 0 to 2, and
            // with hook -3 at the lower power 250, no pin may fall.
            assertEquals(0, down(roll(0.724F, 450, 0, v)));
            assertEquals(0, down(roll(-0.724F, 450, 0, v)));
            assertEquals(0, down(roll(-0.724F, 250, -3, v)));
        }
    }

    @Test
    public void hookAndLaneConditionChangeTheResult() {
        // The first pair differs only in the sign of the hook; the next three rolls differ only in
        // the variant, 0, 1 and 2.
        assertFalse(Arrays.equals(roll(0.088F, 300, -3, 1), roll(0.088F, 300, 3, 1)));
        boolean[] dry = roll(0.088F, 300, 3, 0);
        boolean[] normal = roll(0.088F, 300, 3, 1);
        boolean[] oily = roll(0.088F, 300, 3, 2);
        assertFalse(Arrays.equals(dry, normal));
        assertFalse(Arrays.equals(normal, oily));
    }

    @Test
    public void aimingAtAStandingPinKnocksItDown() {
        for (int n = 1; n <= 10; n++) {
            boolean[] pins = rack(n);
            // Aims at the pin's own table coordinates with only that pin standing, so exactly one
            // pin must fall.
            float x = GameData.PIN_X[n - 1];
            float y = GameData.PIN_Y[n - 1];
            assertEquals("pin " + n, 1, simulate(8, x, y, 300, 0, 1, pins));
            assertFalse(pins[n - 1]);
        }
    }

    @Test
    public void pinsAlreadyDownStayDownAndAreNotHit() {
        boolean[] split = rack(7, 10);
        // With only 7 and 10 standing, a centre ball falls between them. Nothing counts as
        // knocked, and the array is unchanged, so pins already down are neither counted nor
        // raised.
        assertEquals(0, simulate(8, 0F, 6.5F, 450, 0, 1, split));
        assertArrayEquals(rack(7, 10), split);
        boolean[] pins = rack(4, 7);
        simulate(8, 0F, 6.5F, 450, 0, 1, pins);
        for (int i = 0; i < 10; i++) {
            // Indexes 3 and 6 are pins 4 and 7, which may or may not fall; every other pin started
            // down and must stay down.
            if (i != 3 && i != 6) {
                assertFalse(pins[i]);
            }
        }
    }

    /** The screen: entered with 25 it plays the throw in real time (about 5 s) to the same end. */
    @Test
    public void screenPlaysTheThrowLikeTheSimulation() throws Exception {
        Phone.setUp();
        GameData.resetAll();
        GameData.reset();
        BowlerModel.loadAll();
        BowlerModel bowler = new BowlerModel();
        bowler.selectFigure(1);
        GameData scene = new GameData(bowler, null);
        boolean[] pins = rack();
        bowler.resetPosition();
        scene.setup(bowler, pins, true);
        bowler.power = 450;
        bowler.lateralOffset = 6.5F;
        Graphics g = Image.createImage(ScreenSize.width, ScreenSize.height).getGraphics();
        // onEnter(25) starts the throw. The loop ticks and draws it as the game loop would, and
        // the 15 s cap makes a throw that never ends fail instead of hanging.
        assertTrue(scene.onEnter(25));
        long end = System.currentTimeMillis() + 15000;
        while (!scene.tick()) {
            assertTrue("throw ends", System.currentTimeMillis() < end);
            scene.drawScene(g, 0L, null, false);
            scene.drawOverlay(g);
            Thread.sleep(10);
        }
        boolean[] expected = rack();
        // The simulation with the same start, power, y offset and current GameSetup.variant must
        // leave the same pins standing as the screen did.
        simulate(8, 0F, 6.5F, 450, 0, GameSetup.variant, expected);
        assertArrayEquals(expected, pins);
        scene.render(g, 0L, bowler, false);
        assertTrue(scene.scoreBoard != null);
        // Resets GameData's static state again so later tests do not see this game.
        GameData.resetAll();
    }

    @Test
    public void sameThrowSameResult() {
        // Two identical throws must give identical arrays.
        assertArrayEquals(roll(0.179F, 222, 2, 1), roll(0.179F, 222, 2, 1));
    }
}
