/*
 * Enables sound, loads both sounds and rolls a ten to trigger the cheer. It then checks that play
 * is refused while sound is disabled and accepted again once it is enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The two sounds load from their files, play at a reaction and stay silent while sound is off.
 */
public class SoundTest {
    /**
     * Reads SoundManager's private static field currentSound through reflection; setAccessible
     * lets the test read it despite its access.
     */
    static int currentSound() throws Exception {
        Field f = SoundManager.class.getDeclaredField("currentSound");
        f.setAccessible(true);
        return f.getInt(null);
    }

    @Test
    public void soundsLoadPlayAtAReactionAndStopWhenDisabled() throws Exception {
        GameListener game = GameTest.game(false);
        SoundManager.instance.enable();
        assertTrue(SoundManager.instance.prefetch(SoundManager.SOUND_PINS));
        assertTrue(SoundManager.instance.prefetch(SoundManager.SOUND_CHEERS));
        // Knocking down all 10 pins is expected to start the cheers sound.
        GameTest.roll(game, 10);
        assertEquals("strike reaction", SoundManager.SOUND_CHEERS, currentSound());
        SoundManager.instance.disable();
        assertFalse(SoundManager.instance.play(SoundManager.SOUND_PINS));
        SoundManager.instance.enable();
        assertTrue(SoundManager.instance.play(SoundManager.SOUND_PINS));
        assertEquals(SoundManager.SOUND_PINS, currentSound());
    }
}
