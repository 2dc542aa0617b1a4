/*
 * Deletes the RMS record, saves results and setup choices, resets the static fields, then checks
 * that a new Game restores them from the record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Scores, setup choices and the volume survive a restart through the RMS record.
 */
public class RecordTest {
    @Test
    public void savedRecordIsReadBackAndTheBestScoreOnlyRises() throws Exception {
        Phone.setUp();
        try {
            // Throws when no store exists yet, and the catch ignores that; starting with no store
            // is what lets hasSavedGame be false first.
            RecordStore.deleteRecordStore(Game.STORE);
        } catch (Exception e) {
        }
        Game game = new Game();
        assertFalse(game.hasSavedGame(null));
        GameSetup.variant = 2;
        GameSetup.difficulty = 1;
        GameSetup.startFigure = 3;
        int volume = SoundManager.volume;
        SoundManager.volume = 0;
        Game.recordResult(1, 150);
        assertTrue(game.hasSavedGame(null));
        // A lower score under the same 1 must not replace the 150 kept before.
        Game.recordResult(1, 120);
        GameSetup.variant = 0;
        GameSetup.difficulty = 0;
        GameSetup.startFigure = 1;
        SoundManager.volume = volume;

        // Constructing a Game reads the record back into the static fields that were reset above.
        new Game();
        assertEquals(150, Game.data.medium.value);
        assertEquals(0, Game.data.easy.value);
        assertEquals(2, GameSetup.variant);
        assertEquals(1, GameSetup.difficulty);
        assertEquals(3, GameSetup.startFigure);
        assertEquals(0, SoundManager.volume);
        SoundManager.volume = volume;
    }
}
