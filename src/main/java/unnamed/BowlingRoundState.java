/*
 * A screen built with 20 and false whose draw and onEnter do nothing. tick always returns true,
 * and handleKey returns true for any nonzero key mask. The constructor ignores its arguments,
 * leaving every field at its default.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BowlingRoundState extends Screen {
   public BowlerModel[] bowlers;
   public GameListener lane;
   public int currentFrame;
   public int[] scores;
   public int[] pinTotals;
   public int[] rolls;
   public int playerCount;
   public static BowlingRoundState instance;

   public BowlingRoundState(BowlerModel first, BowlerModel second, int count) {
      super(20, false);
   }

   public final void draw(Graphics g) {
   }

   public final boolean onEnter(int stateId) {
      return true;
   }

   public final boolean tick() {
      return true;
   }

   public final boolean handleKey(int keys) {
      if (keys != 0) {
         return true;
      } else {
         return false;
      }
   }
}
