/*
 * Keeps the three best scores, the setup choices and the sound volume in one record of the RMS
 * store. The constructor makes itself the shared instance and loads at once. load and save read
 * and write nine ints in one fixed order, and recordResult raises a best score and then saves.
 * Each store call opens the store, works through a RecordStoreFile on the named record and closes
 * the store in finally; an exception is printed and gives false.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * What the player keeps between runs: the best score of each difficulty, the setup choices and
 * the sound volume, in one record of the RMS store.
 */
public final class Game {
    public static final String STORE = "bowling";
    public static final String RECORD = "game";

    public static final class Score {
        public int value;
    }

    public static Game instance;
    /**
     * The scores read at start; the same object as instance.
     */
    public static Game data;
    public Score easy = new Score();
    public Score medium = new Score();
    public Score hard = new Score();

    public Game() {
        instance = this;
        data = this;
        load();
    }

    /**
     * When open(true) fails, no field changes, so the defaults stay when no record exists; a read
     * that fails part way keeps the values read before it.
     */
    public final boolean load() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            RecordStoreFile file = new RecordStoreFile(store, RECORD);
            if (!file.open(true)) {
                return false;
            }
            DataInputStream in = file.getInputStream();
            // The record holds bare ints with no names, so these reads must stay in exactly the
            // order of save's writes.
            easy.value = in.readInt();
            medium.value = in.readInt();
            hard.value = in.readInt();
            GameSetup.variant = in.readInt();
            GameSetup.difficulty = in.readInt();
            GameSetup.opponent = in.readInt();
            GameSetup.lastSelection = in.readInt();
            GameSetup.startFigure = in.readInt();
            SoundManager.volume = in.readInt();
            file.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStore(store);
        }
    }

    public final boolean save() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            RecordStoreFile file = new RecordStoreFile(store, RECORD);
            // Its result is not checked; save returns close's result instead.
            file.open(false);
            DataOutputStream out = file.getOutputStream();
            out.writeInt(easy.value);
            out.writeInt(medium.value);
            out.writeInt(hard.value);
            out.writeInt(GameSetup.variant);
            out.writeInt(GameSetup.difficulty);
            out.writeInt(GameSetup.opponent);
            out.writeInt(GameSetup.lastSelection);
            out.writeInt(GameSetup.startFigure);
            out.writeInt(SoundManager.volume);
            return file.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStore(store);
        }
    }

    /**
     * Keeps the higher of the old and new best score of the difficulty and saves it.
     */
    public static void recordResult(int difficulty, int score) {
        // Any difficulty other than 0 or 1 counts as hard. With difficulty 1, an old best of 120
        // and a score of 150, medium becomes 150 and is saved; a score of 120 changes nothing.
        Score best = difficulty == 0 ? data.easy : (difficulty == 1 ? data.medium : data.hard);
        if (score > best.value) {
            best.value = score;
            instance.save();
        }
    }

    /**
     * Whether the record (the game's own when name is null) exists in the store.
     */
    public final boolean hasSavedGame(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            // The store is created if missing because openRecordStore is given true; open's result
            // alone says whether the record is there.
            RecordStoreFile file = new RecordStoreFile(store, name == null ? RECORD : name);
            boolean found = file.open(true);
            file.close();
            return found;
        } catch (Exception e) {
            return false;
        } finally {
            closeStore(store);
        }
    }

    private static void closeStore(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
