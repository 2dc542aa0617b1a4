/*
 * Holds a frame's two throws and total, each starting at -3.
 */
package unnamed;

public final class FrameScore {
   public int firstThrow = -3;
   public int secondThrow = -3;
   public int total = -3;
}
