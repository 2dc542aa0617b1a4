/*
 * Main menu screen over a 3D scene. In mode 2 it first shows a bowler figure playing action 1; in
 * any other mode it opens the menu dialog at once. While phase is 0, handleKey lets any key end
 * that intro. After that it moves the selection and, on a select key, pushes the chosen screen
 * onto the shared state queue and moves to phase 2. The last item instead frees the scene and all
 * bowler resources before pushing its screen.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenuState extends Scene3DScreen {
   public MainMenuState(int mode) {
      super(mode);
      this.animator = new AnimationPlayer(this);
      this.loadAssets();
      if (mode == 2) {
         this.bowlerModel = new BowlerModel();
         this.bowlerModel.selectFigure(1);
         this.bowlerModel.currentModel.setPosition(0, 0, 0);
         this.bowlerModel.startAction(1, null);
      } else {
         this.dialogOpen = true;
      }

      // A failure here is only logged, and the text menu is still built.
      try {
         tBowlingMidlet.mLoadAMF();
      } catch (Exception e) {
         System.out.println("Error loading graphical menu, switching to text menu");
      }

      this.dialogTexts = new String[6];
      int index = 0;
      this.dialogTexts[index++] = Messages.getMessage(4);
      this.dialogTexts[index++] = Messages.getMessage(5);
      this.dialogTexts[index++] = Messages.getMessage(10);
      this.dialogTexts[index++] = Messages.getMessage(6);
      this.dialogTexts[index++] = Messages.getMessage(164);
      // Written at length - 1, so message 138 is always the last item, the one handleKey treats
      // apart.
      this.dialogTexts[this.dialogTexts.length - 1] = Messages.getMessage(138);
      this.dialog = new Menu(this.dialogTexts, 2, Fonts.fontBold, true);
   }

   public final boolean handleKey(int keys) {
      if (this.phase == 0 && !this.dialogOpen && keys != 0) {
         // Ends the intro as if its track had finished, then rewinds it.
         this.onTrackEnd(0);
         this.animator.rewindTrack(0);
      } else if (this.phase < 2) {
         if ((keys & GameCanvas.UP_PRESSED) != 0) {
            this.dialog.selectPrevious();
         } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
            this.dialog.selectNext();
         } else if ((keys & 0x4100) != 0) {
            this.inputDisabled = true;
            GameData.sceneCache = null;
            System.gc();
            int selected = this.dialog.selectedIndex;
            // The last item returns true at once and skips the phase change.
            if (selected == this.dialog.getItemCount() - 1) {
               tBowlingMidlet.fStateQ.pushState(10, new MenuScreen2(this));
               GameData.clearScene();
               BowlerModel.releaseResources();
               return true;
            }

            if (selected == 0) {
               tBowlingMidlet.fStateQ.pushState(12, new StartMenuScreen());
            } else if (selected == 1) {
               tBowlingMidlet.fStateQ.pushState(5, new OptionsMenu(this, this.animator));
            } else if (selected == 2) {
               tBowlingMidlet.fStateQ.pushState(5, new MainMenu(this));
            } else if (selected == 3) {
               tBowlingMidlet.fStateQ.pushState(5, new SoundOptionsScreen(this, this.animator));
            } else if (selected == 4) {
               tBowlingMidlet.fStateQ.pushState(7, new HelpPage(this, 7, 158, 158, true));
            }

            // Phase 2 also stops further menu keys, since this branch needs a phase below 2.
            this.startTime = System.currentTimeMillis();
            this.setPhase(2);
         }
      }

      return false;
   }

   public final void draw(Graphics g) {
      super.draw(g);
      if (this.dialogOpen) {
         tBowlingMidlet.mDrawSoftKeyPrompts(g, 0, 136);
      }

   }

   public final boolean onEnter(int mode) {
      GameData.sceneCache = null;
      // Any mode other than 2 drops the bowler figure and calls enter(1); mode 2 calls enter(0).
      if (mode != 2) {
         this.bowlerModel = null;
         this.enter(1);
         return true;
      } else {
         this.enter(0);
         return true;
      }
   }
}
