/*
 * Base for menu screens that play a 3D intro animation and then show a dialog over a black
 * background with a pin image. loadAssets builds the figure, three action tables and a camera, and
 * adds three tracks to the animator, so animator must be set before it runs; track indices 0 to 2
 * match the tables. While the dialog is closed, draw advances the tracks by milliseconds since
 * startTime and renders the scene. Once the dialog is open, draw paints it and releases the 3D
 * resources. enter and setPhase restart the timing and route track events here, and tick returns
 * the result taken from the dialog.
 */
package unnamed;

import bowling.tBowlingMidlet;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Intro screen that plays a figure animation and then opens a dialog. Phase 0 plays track 0 and
 * opens the dialog when that track ends; any other phase opens it at once through onTrackEnd.
 */
public abstract class Scene3DScreen extends Screen implements Listener {
	
	public long				startTime = 0L;
	public Graphics3D		graphics3D = new Graphics3D();

	public Menu				dialog;
	public boolean			dialogOpen = false;
	public boolean			dialogResult = false;
	public boolean			dialogDone = false;

	public AnimationPlayer	animator;
	public BowlerModel		bowlerModel = null;
	public int				phase = -1;
	public String[]			dialogTexts;
	public Image			pinImage = null;
	
	private AnimatedFigure animatedFigure;
	private Figure figure;
    private ActionTable[] actionTables;
    private Effect3D effect;
    private CameraPath camera;
    private Texture[] textures;
    
    public Scene3DScreen(int state) {
        super(state, false);
        this.graphics3D = new Graphics3D();
        // A single light, built once, is shared through effect by every figure this screen
        // renders.
        Light light = new Light(new Vector3D(256, 2048, 1024), 4096, 1576);
        this.effect = new Effect3D(light, 0, true, null);

		try {
			this.pinImage = ImageScaler.loadImage("/bowling/content/MenuPin.png");
		} catch (Exception e) {
			this.pinImage = null;
		}
    }

    public final void loadAssets() {
      	try {
            this.textures = new Texture[2];
            this.textures[0] = new Texture("/bowling/content/lanes.bmp", true);
            this.textures[1] = new Texture("/bowling/content/lanes2.bmp", true);
            this.figure = new Figure("/bowling/content/intro.mbac");
            this.figure.setTexture(this.textures);
            this.actionTables = new ActionTable[3];
            this.actionTables[0] = new ActionTable("/bowling/content/intro.mtra");
            this.actionTables[1] = new ActionTable("/bowling/content/intro.mtra");
            this.actionTables[2] = new ActionTable("/bowling/content/intro.mtra");
            this.animatedFigure = new AnimatedFigure(this.figure, this.actionTables, 32000);
            this.camera = new CameraPath(tBowlingMidlet.fStateQ.getWidth(), tBowlingMidlet.fStateQ.getHeight(), 0);
            this.camera.setPose(0, 700, -8960, 114, 0, 0);
            this.camera.setDuration(272);
            // Track i is added for table i, and AnimationPlayer.start uses the track index as the
            // action number, so track 0 plays action 0.
            this.animator.addTrack(this.actionTables[0], this.animatedFigure);
            this.animator.addTrack(this.actionTables[1], this.animatedFigure);
            this.animator.addTrack(this.actionTables[2], this.animatedFigure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void draw(Graphics graphics) {
		if (!this.dialogOpen) {
            // Milliseconds since the last setPhase; both the animator's tracks and the bowler
            // model are driven by this clock.
            int elapsed = (int)(System.currentTimeMillis() - this.startTime);
            this.animator.tickAll(elapsed);
            if (this.bowlerModel != null) {
                this.bowlerModel.seekFrame(elapsed);
            }

			if (this.graphics3D != null) {
                try {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, tBowlingMidlet.fStateQ.getWidth(), tBowlingMidlet.fStateQ.getHeight());
                    this.graphics3D.bind(graphics);
                    this.camera.advance(System.currentTimeMillis());
                    this.camera.update(0L);
                    this.animatedFigure.render(this.camera, this.graphics3D, this.effect);
                    if (this.bowlerModel != null) {
                        this.bowlerModel.currentModel.render(this.camera, this.graphics3D, this.effect);
                    }
                    this.graphics3D.flush();
                    this.graphics3D.release(graphics);
                } catch (Exception e) {
                    // The Graphics is released on failure too, so the 2D context does not stay
                    // bound to Graphics3D.
                    this.graphics3D.release(graphics);
                    e.printStackTrace();
                }
            }
        } else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
			if (this.pinImage != null) {
				// The pin's bottom-right corner sits at 10/11 of the
				// width and 19/20 of the height. For example, on 240x320 that is (219, 304).
				int pinX = ScreenSize.width - ScreenSize.width / 11;
				int pinY = ScreenSize.height - ScreenSize.height / 20;
				graphics.drawImage(this.pinImage, pinX, pinY, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}

		if (this.dialogOpen) {
            tBowlingMidlet.mDrawAMF(graphics, 2);
            if (this.dialog != null) {
                boolean result = this.dialog.paint(graphics);
                // The dialog's result is kept only after input is disabled and a track end has
                // been signalled; tick passes it on as the screen's result.
                if (this.inputDisabled && this.dialogDone) {
                    this.dialogResult = result;
                }

				// releaseAssets skips fields that are already null, so repeated calls on later
				// frames do nothing further.
				this.releaseAssets();
			}
		}

    }
    
	public boolean onEnter(int stateId) {
		this.enter(1);
		return true;
    }

	public final void enter(int state) {
		this.inputDisabled = false;
		this.dialogResult = false;
		if (this.animator != null) {
			// The animator can be shared with other screens, so its listener is pointed back here
			// to receive this screen's track events.
			this.animator.listener = this;
		}

		this.setPhase(state);
		// Entering with state 1 opens the dialog at once and resets its items.
		if (this.dialogTexts != null && state == 1) {
			this.dialogOpen = true;
			this.dialog.setItems(this.dialogTexts, true);
		}

	}

    public final void setPhase(int phase) {
        if (phase == 2) {
            this.inputDisabled = true;
        }

        this.phase = phase;
        this.dialogDone = false;
        this.startTime = System.currentTimeMillis();
        // All three tracks stop before a phase begins, so at most track 0 runs afterwards.
        this.animator.stopTrack(0);
        this.animator.stopTrack(1);
        this.animator.stopTrack(2);
        if (this.phase == 0) {
            this.animator.setTrackSpeed(this.phase, 0.75F);
            this.animator.playTrack(this.phase);
        } else {
            // For phase 2 and above this call only disables input and sets dialogDone, so no
            // dialog opens.
            this.onTrackEnd(0);
        }

    }

    public final boolean tick() {
        return this.dialogResult;
    }

	public final void onExit() {
        // Leaving the screen puts it back in phase 1, the dialog phase.
        this.phase = 1;
    }

    public final void onTrackEnd(int time) {
        if (this.phase < 2) {
            if (this.phase == 0) {
                this.dialog.setItems(this.dialogTexts, true);
            }

			this.dialogOpen = true;
		} else {
			this.inputDisabled = true;
        }

		// Set in every branch, which lets draw accept the dialog's result.
		this.dialogDone = true;
	}

	public final void onTrackCue(int time) {}

	public final void releaseAssets() {
		if (this.animatedFigure != null) {
			this.animatedFigure = null;
		}

		if (this.actionTables != null) {
			for (int i = 0; i < this.actionTables.length; ++i) {
				// Each table is disposed before its slot is cleared, and the array is then dropped
				// so that a second call skips this block.
				this.actionTables[i].dispose();
				this.actionTables[i] = null;
			}

			this.actionTables = null;
		}

		if (this.figure != null) {
			this.figure.dispose();
			this.figure = null;
		}

		if (this.textures != null) {
			for (int i = 0; i < this.textures.length; ++i) {
				if (this.textures[i] != null) {
					this.textures[i].dispose();
				}
				this.textures[i] = null;
			}

            this.textures = null;
        }
    }
    
}
