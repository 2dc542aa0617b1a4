/*
 * Holds one bowler's throw settings and score slots, and drives a figure taken from a static pool
 * that all bowlers share. loadAll allocates the pool and loads figures 1 to 4, each with eight
 * action tables bound as tracks on its own AnimationPlayer. selectFigure, which needs the pool
 * loaded, points this bowler at one slot and takes over that controller's listener. startAction
 * plays an action and records a callback that the controller's track events reach through
 * onTrackEnd and onTrackCue. After releaseResources empties the pool, selectFigure needs loadAll
 * again.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Texture;

import javax.microedition.lcdui.Image;

public final class BowlerModel implements Listener {
   public AnimatedFigure currentModel;
   /**
    * Pool slot in use; loadAll fills slots 1 to 4.
    */
   public int figureIndex = 1;
   public boolean isMale = true;
   /** Who throws: 0 nobody, 1 the CPU, 2 the player (the setup's opponent choice). */
   public int playerType = 2;
   /**
    * Lane start step, kept within 0..17 by BallAimState; resetPosition restores 8.
    */
   public int startPosition = 8;
   public float aimAngle = 0.0F;
   public float lateralOffset = 0.0F;
   /**
    * Throw strength: BallAimState stores 1..500 and CpuThrowState 195..450.
    */
   public int power = 250;
   public int hookAmount = 0;
   /**
    * 11 score slots, each created with every value at -3; startAction checks the first slot's
    * firstThrow.
    */
   public FrameScore[] slots;
   /**
    * Controller of the selected slot, shared with any other bowler that selects the same slot.
    */
   private AnimationPlayer activeController = null;
   public int currentAction = 0;
   public Listener callback = null;
   public boolean throwInProgress;
   public static int loadedCount = 0;
   /**
    * Pools indexed by figure slot, each sized 5 by loadAll.
    */
   private static AnimatedFigure[] models;
   private static AnimatedFigure[] altModels;
   public static AnimatedFigure currentAltModel;
   private static AnimationPlayer[] controllers;
   private static boolean[] maleFlags;
   private static ActionTable[][] actionTables;
   private static ActionTable[] sharedTables;
   private static Figure[] figures;
   private static Texture[] textures;

   public BowlerModel() {
      this.slots = new FrameScore[11];

      for (int i = 0; i < 11; i++) {
         this.slots[i] = new FrameScore();
      }
   }

   /**
    * Disposes the pooled tables, figures and textures and drops every pool reference except
    * maleFlags.
    */
   public static final void releaseResources() {
      if (models != null) {
         models = null;
      }

      if (altModels != null) {
         altModels = null;
      }

      if (controllers != null) {
         controllers = null;
      }

      if (currentAltModel != null) {
         currentAltModel = null;
      }

      if (actionTables != null) {
         // Each table is disposed before its reference is dropped; null rows and entries are
         // skipped.
         for (int i = 0; i < actionTables.length; i++) {
            if (actionTables[i] != null) {
               for (int j = 0; j < actionTables[i].length; j++) {
                  if (actionTables[i][j] != null) {
                     actionTables[i][j].dispose();
                     actionTables[i][j] = null;
                  }
               }

               actionTables[i] = null;
            }
         }

         actionTables = null;
      }

      if (sharedTables != null) {
         for (int i = 0; i < sharedTables.length; i++) {
            sharedTables[i].dispose();
            sharedTables[i] = null;
         }

         sharedTables = null;
      }

      if (figures != null) {
         for (int i = 0; i < figures.length; i++) {
            if (figures[i] != null) {
               figures[i].dispose();
            }

            figures[i] = null;
         }

         figures = null;
      }

      if (textures != null) {
         for (int i = 0; i < textures.length; i++) {
            if (textures[i] != null) {
               textures[i].dispose();
            }

            textures[i] = null;
         }

         textures = null;
      }
   }

   public final void selectFigure(int index) {
      if (this.activeController != null) {
         // Detaching first stops the old figure's track events from reaching this bowler.
         this.activeController.listener = null;
      }

      this.figureIndex = index;
      // index must be a slot that loadFigure has filled, since its controller is used at once.
      this.isMale = maleFlags[index];
      this.currentModel = models[index];
      currentAltModel = altModels[index];
      this.activeController = controllers[index];
      this.activeController.listener = this;
   }

   public final String getFigureName() {
      // Figure 1 uses message 29 and figure 4 uses message 32.
      return Messages.getMessage(29 + this.figureIndex - 1);
   }

   public final void resetPosition() {
      this.startPosition = 8;
      this.currentModel.setPosition(50, 0, 0);
      this.currentModel.setFrame(0);
      this.power = 250;
      this.hookAmount = 0;
   }

   public final void setAnimationSpeed(int track, float speed) {
      this.activeController.setTrackSpeed(track, speed);
   }

   public final void startAction(int action, Listener listener) {
      if (this.isMale) {
         // Male figures are shifted by -10 on y on every call.
         this.currentModel.translate(0, -10, 0);
      }

      this.throwInProgress = true;
      // Cheers play only for actions 4 and 5, and only once the first slot's firstThrow is no
      // longer -3.
      if (this.slots[0].firstThrow != -3 && action != 6 && action != 7 && (action == 4 || action == 5)) {
         SoundManager.instance.play(SoundManager.SOUND_CHEERS);
      }

      // Stopping the previous action's track keeps it from running on under the new one.
      this.activeController.stopTrack(this.currentAction);
      this.activeController.playTrack(action);
      // Only actions 0 to 3 get a cue time. For example, a female figure on action 2 gets 25
      // frames, which is 25 * 1000 / 15 = 1666 ms.
      if (action <= 3) {
         // The default of 30 frames, 2000 ms, covers actions 0 and 3; a male figure on action 1
         // gets 24 frames, 1600 ms.
         int frames = 30;
         if (this.isMale) {
            if (action == 1) {
               frames = 24;
            } else if (action == 2) {
               frames = 22;
            }
         } else if (action == 1) {
            frames = 20;
         } else if (action == 2) {
            frames = 25;
         }

         // frame count converted to milliseconds at 15 frames per second
         int duration = frames * 1000 / 15;
         this.activeController.setTrackCue(action, duration);
      }

      this.currentAction = action;
      // The callback replaces any earlier one; null means no one is told.
      this.callback = listener;
      this.activeController.tickAll(0);
   }

   public final void seekFrame(int time) {
      this.activeController.tickAll(time);
   }

   /**
    * Forwards one notification and then clears the callback, so the listener hears it at most once
    * per startAction. onTrackCue does not clear it.
    */
   public final void onTrackEnd(int time) {
      if (this.callback != null) {
         this.callback.onTrackEnd(time);
         this.callback = null;
      }
   }

   public final void onTrackCue(int time) {
      if (this.callback != null) {
         this.callback.onTrackCue(time);
      }
   }

   public static final boolean loadFigure(int index) {
      // Slots 1 and 2 are marked male, 3 and 4 female.
      maleFlags[index] = index < 3;
      String name = "";
      switch (index) {
         case 1:
            name = "MaleA";
            break;
         case 2:
            name = "MaleB";
            break;
         case 3:
            name = "FemaleB";
            break;
         case 4:
            name = "FemaleA";
      }

      try {
         figures[index] = new Figure("/bowling/content/" + name + ".mbac");
         figures[index].setTexture(textures);
         // Eight tables per figure: actions 0 and 1 bowl, 2 and 3 fault, and 4 to 7 excited, so
         // each action number in startAction picks its own track.
         actionTables[index][0] = new ActionTable("/bowling/content/" + name + "_Bowl.mtra");
         actionTables[index][1] = new ActionTable("/bowling/content/" + name + "_Bowl.mtra");
         actionTables[index][2] = new ActionTable("/bowling/content/" + name + "_Fault1.mtra");
         actionTables[index][3] = new ActionTable("/bowling/content/" + name + "_Fault1.mtra");
         actionTables[index][4] = new ActionTable("/bowling/content/" + name + "_Excited1.mtra");
         actionTables[index][5] = new ActionTable("/bowling/content/" + name + "_Excited1.mtra");
         actionTables[index][6] = new ActionTable("/bowling/content/" + name + "_Excited1.mtra");
         actionTables[index][7] = new ActionTable("/bowling/content/" + name + "_Excited1.mtra");
         models[index] = new AnimatedFigure(figures[index], actionTables[index], 32000);
         controllers[index] = new AnimationPlayer(null);
         models[index].setAction(1);
         bindTables(index, actionTables[index]);
         // loadedCount counts only figures that finished loading.
         ++loadedCount;
         return true;
      } catch (Exception e) {
         System.out.println("Throw on mbac load on " + name);
         e.printStackTrace();
         return false;
      }
   }

   public static final void loadAll() {
      // Index 0 of each pool is allocated but loadAll does not load it.
      models = new AnimatedFigure[5];
      altModels = new AnimatedFigure[5];
      controllers = new AnimationPlayer[5];
      maleFlags = new boolean[5];
      figures = new Figure[5];
      actionTables = new ActionTable[5][8];
      textures = new Texture[2];

      // A texture failure is only logged, and the figures are still loaded.
      try {
         textures[0] = new Texture("/bowling/content/bowlers.bmp", true);
         textures[1] = new Texture("/bowling/content/lanes2.bmp", true);
      } catch (Exception e) {
         e.printStackTrace();
      }

      loadFigure(1);
      loadFigure(2);
      loadFigure(3);
      loadFigure(4);
   }

   public static final boolean isLoaded(int index) {
      // Needs loadAll first, since it reads models.length.
      return index < models.length && models[index] != null;
   }

   public static final Image loadMenuImage(int index) {
      Image image = null;
      String fileName;
      // Slots 1 to 3 have their own images and every other index gets femaleB. Only indexes up to
      // 4 are loaded, so above 4, or on a load error, the result is null.
      switch (index) {
         case 1:
            fileName = "maleA.png";
            break;
         case 2:
            fileName = "maleB.png";
            break;
         case 3:
            fileName = "femaleA.png";
            break;
         default:
            fileName = "femaleB.png";
      }

      try {
         if (index <= 4) {
            image = Image.createImage("/bowling/content/" + fileName);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return image;
   }

   private static void bindTables(int index, ActionTable[] tables) {
      // Track i plays table i, so track numbers equal action numbers.
      for (int i = 0; i < tables.length; i++) {
         controllers[index].addTrack(tables[i], models[index]);
      }

      // After binding, only tracks 0, 1 and 3 are left unstopped.
      controllers[index].stopTrack(2);
      controllers[index].stopTrack(4);
      controllers[index].stopTrack(5);
      controllers[index].stopTrack(6);
      controllers[index].stopTrack(7);
   }
}
