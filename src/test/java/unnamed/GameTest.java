/*
 * Drives whole games through Phone key presses and direct calls. game builds a GameListener for
 * one bowler, or two when the second has playerType 2, and shows it with id 21. roll forces a
 * throw's outcome into pinsStanding and hands it on through onEnter(22). The tests check scoring
 * totals, turn order, the start-position marker and the CPU's aim.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A game through the first commit's flow: the throw screens, GameData and GameListener's scoring.
 */
public class GameTest {
    /**
     * 0x100 is 1 << GameCanvas.FIRE, the select key.
     */
    static final int SELECT = 0x100;

    /** A game of one bowler (or two humans), entered as GameSetup hands it on. */
    static GameListener game(boolean twoPlayers) {
        Phone.boot();
        BowlerModel.loadAll();
        BowlerModel one = new BowlerModel();
        one.selectFigure(1);
        BowlerModel two = new BowlerModel();
        two.selectFigure(3);
        two.playerType = twoPlayers ? 2 : 0;
        GameListener game = new GameListener(one, two, null);
        // Showing the game with id 21 must lead straight to the aim screen.
        assertTrue(Phone.show(21, game) instanceof BallAimState);
        return game;
    }

    /** Records a throw that leaves `standing` pins of the rack up. */
    static void roll(GameListener game, int knocked) {
        int up = 0;
        for (int i = 0; i < 10; i++) {
            up += game.pinsStanding[i] ? 1 : 0;
        }
        for (int i = 0; i < 10; i++) {
            // Keeps the last up minus knocked indexes standing. From a full rack, knocked 7 leaves
            // i >= 7 up, three pins; a following knocked 3 from 3 up gives i >= 10, so none stand.
            game.pinsStanding[i] = i >= knocked + 10 - up;
        }
        // Enters the game with id 22, through which the forced throw is recorded.
        game.onEnter(22);
    }

    static int total(GameListener game, int player) {
        // Slot 9 is the tenth frame, whose total is the game total.
        return game.players[player].slots[9].total;
    }

    @Test
    public void aThrowAimedAtTheMiddleRollsIntoTheRackAndIsScored() {
        GameListener game = game(false);
        Phone.press(SELECT);
        Phone.press(SELECT);
        // Between the four SELECT presses the test sets GameData.nodes[1] to 8; after them the
        // current screen must be the throw scene.
        GameData.nodes[1].setValue(8);
        Phone.press(SELECT);
        Phone.press(SELECT);
        assertTrue(Phone.press(0) instanceof GameData);
        long end = System.currentTimeMillis() + 20000;
        // Runs empty frames every 20 ms until the throw scene is left or 20 s pass.
        while (Phone.press(0) instanceof GameData && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        assertTrue(Phone.press(0) == game);
        int down = game.players[0].slots[0].firstThrow;
        // A middle aim must knock down 5 or more pins, or leave -2 in firstThrow.
        assertTrue("pins down: " + down, down >= 5 || down == -2);
    }

    @Test
    public void startPositionMovesTheMarkerWithTheBowler() {
        game(false);
        int bar = GameData.bars[3].transform.m03;
        int node = GameData.nodes[6].transform.m03;
        Phone.press(MenuTest.LEFT);
        Phone.press(MenuTest.LEFT);
        Phone.press(MenuTest.RIGHT);
        // After LEFT, LEFT, RIGHT the marker node and the bar must both sit 20 from where they
        // started, moving together.
        assertEquals(node + 20, GameData.nodes[6].transform.m03);
        assertEquals(bar + 20, GameData.bars[3].transform.m03);
    }

    @Test
    public void scoringFollowsTheRules() {
        GameListener game = game(false);
        for (int i = 0; i < 12; i++) {
            // Twelve strikes give ten frames plus two bonus balls: 300, frame 11 once the game is
            // over, and that score stored as the best for the current difficulty.
            roll(game, 10);
        }
        assertEquals(11, game.frame);
        assertEquals(300, total(game, 0));
        assertEquals(300, GameSetup.difficulty == 0 ? Game.data.easy.value
                : GameSetup.difficulty == 1 ? Game.data.medium.value : Game.data.hard.value);

        game = game(false);
        for (int i = 0; i < 21; i++) {
            // Twenty-one balls of 5 give ten spares plus one bonus ball; each frame scores 10 + 5
            // = 15, 150 in all.
            roll(game, 5);
        }
        assertEquals(11, game.frame);
        assertEquals("all spares of 5", 150, total(game, 0));

        game = game(false);
        // Frame 4, a strike followed by a strike and 8, scores 28; frame 8's spare takes the next
        // strike, 10, as its bonus.
        int[] throwsMade = {10, 7, 3, 9, 0, 10, 10, 8, 1, 0, 0, 6, 4, 10, 4, 6, 10};
        for (int i = 0; i < throwsMade.length; i++) {
            roll(game, throwsMade[i]);
        }
        // 20, 39, 48, 76, 95, 104, 104, 124, 144, 164.
        assertEquals(11, game.frame);
        assertEquals(164, total(game, 0));
        // Slot 2 is frame 3 at 48; slot 6 is frame 7, whose 0, 0 keeps 104.
        assertEquals(48, game.players[0].slots[2].total);
        assertEquals(104, game.players[0].slots[6].total);
    }

    @Test
    public void twoBowlersTakeTurnsUntilBothHaveFinished() {
        GameListener game = game(true);
        roll(game, 3);
        assertEquals(0, game.playerIndex);
        roll(game, 4);
        assertEquals(1, game.playerIndex);
        // Player 0 ends frame 0 with 3 and 4; player 1's strike ends its frame at once, so the
        // turn returns to player 0 in frame 1.
        roll(game, 10);
        assertEquals(0, game.playerIndex);
        assertEquals(1, game.frame);
        for (int i = 0; i < 9 * 4 - 2; i++) {
            // The 34 balls, starting with 4, fill frames 1 to 8 for both bowlers (32 balls) and
            // player 0's tenth frame, an open 9, leaving player 1 to finish in frame 9.
            roll(game, i % 2 == 0 ? 4 : 5);
        }
        assertEquals(9, game.frame);
        assertEquals(1, game.playerIndex);
        roll(game, 2);
        roll(game, 2);
        assertEquals(11, game.frame);
        // Player 0 scores 7 + 9 × 9 = 88; player 1 scores 10 + 4 + 5 = 19 for the strike, 8 × 9
        // for frames 1 to 8, and 2 + 2 in the tenth: 95.
        assertEquals(7 + 9 * 9, total(game, 0));
        assertEquals(19 + 8 * 9 + 4, total(game, 1));
    }

    @Test
    public void cpuAimsAtAStandingPinAndHitsIt() {
        GameListener game = game(false);
        GameData lane = game.scene;
        BowlerModel cpu = game.players[0];
        for (int pin = 1; pin <= 10; pin++) {
            boolean[] pins = new boolean[10];
            pins[pin - 1] = true;
            // For each pin alone, onEnter(3) must set lateralOffset to the pin's y and aimAngle to
            // within 0.09 of its x, the same order simulate takes them in; the simulated throw
            // must then knock that pin down.
            new CpuThrowState(cpu, false, pins, lane).onEnter(3);
            assertEquals(lane.pinY(pin), cpu.lateralOffset, 0.0001F);
            assertEquals(lane.pinX(pin), cpu.aimAngle, 0.09F);
            GameDataTest.simulate(cpu.startPosition, cpu.aimAngle, cpu.lateralOffset, cpu.power, cpu.hookAmount, GameSetup.variant, pins);
            assertFalse("pin " + pin, pins[pin - 1]);
        }
    }
}
