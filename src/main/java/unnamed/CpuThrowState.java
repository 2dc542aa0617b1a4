/*
 * Sets up a computer throw in onEnter by writing a random start position, power and aim into the
 * bowler. draw, tick and handleKey return fixed values.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class CpuThrowState extends Screen {
   public BowlerModel bowler;
   public GameData scene;
   public boolean[] pinsStanding;
   public boolean simpleAim;
   public static Random random = new Random();

   public CpuThrowState(BowlerModel bowler, boolean simpleAim, boolean[] pinsStanding, GameData scene) {
      super(1, false);
      this.bowler = bowler;
      this.pinsStanding = pinsStanding;
      this.scene = scene;
      this.simpleAim = simpleAim;
   }

   public final void draw(Graphics g) {
   }

   public final boolean onEnter(int stateId) {
      if (this.bowler != null) {
         this.bowler.resetPosition();
         // offset 0..3 gives startPosition 9 down to 6 and a model shift of 2 to 4 units; offset 0
         // gives 0.25 * 10, cut to 2.
         int offset = random.nextInt() & 3;
         this.bowler.startPosition = 9 - offset;
         this.bowler.currentModel.translate((int)((0.3F + (offset - 1) * 0.05F) * 10.0F), 0, 0);
         int powerRoll = random.nextInt();
         // Power ranges from 450 down to 195.
         this.bowler.power = 450 - (powerRoll & 255);
         this.bowler.hookAmount = 0;
         int spread;
         if (this.simpleAim) {
            spread = random.nextInt() & 63;
            // spread 0..63 gives an error of -0.31..0.32 on difficulty 0 and a third of that on
            // difficulty 1.
            float error = (spread - 31.0F) / (100.0F * (2 * GameSetup.difficulty + 1));
            this.bowler.aimAngle = -0.1524F + error;
            this.bowler.lateralOffset = 0.0F;
         } else {
            // Aims at the first standing pin, numbered from 1 for the scene, with an error of
            // -0.08..0.07 on difficulty 0. With no pin standing, aimAngle and lateralOffset keep
            // their earlier values.
            for(int pin = 0; pin < 10; ++pin) {
               if (this.pinsStanding[pin]) {
                  float targetX = this.scene.pinX(pin + 1);
                  float targetY = this.scene.pinY(pin + 1);
                  spread = random.nextInt() & 15;
                  float error = (spread - 8.0F) / (100.0F * (GameSetup.difficulty + 1));
                  this.bowler.aimAngle = targetX + error;
                  this.bowler.lateralOffset = targetY;
                  break;
               }
            }
         }
      }

      return false;
   }

   public final boolean tick() {
      return true;
   }

   public final boolean handleKey(int keys) {
      return false;
   }
}
