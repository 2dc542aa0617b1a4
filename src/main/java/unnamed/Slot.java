package unnamed;

/**
 * Element of SlotHolder's table.
 */
public final class Slot {
}
