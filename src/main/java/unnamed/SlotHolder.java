/*
 * Holds a fixed array of eight Slot references, all initially null.
 */
package unnamed;

public final class SlotHolder {
    public Slot[] items;

    public SlotHolder() {
        items = new Slot[8];
    }
}
