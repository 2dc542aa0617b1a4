/*
 * Runs the player's throw setup as a small state machine over an integer mode. The steps go in
 * order: move the start position, lock a swinging power gauge, lock a sweeping aim, set the hook,
 * then release. tick moves the swinging values by elapsed time, and draw turns them into gauge
 * frames on shared GameData nodes. When FIRE locks a step, handleKey reads the drawn values back.
 * setMode shows and hides the nodes and message for each step, and the per-throw results are
 * written into the BowlerModel; handleKey returns true once the release step is reached.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class BallAimState extends Screen implements Listener {
    public BowlerModel bowler;
    public GameData scene;
    /**
     * Step of the throw: 0 until a track end sets 1, which tick turns into 2 (position); then 5 is
     * power, 3 is aim, 4 is hook and 6 is release.
     */
    private int mode;
    public long now = 0L;
    public long lastTime = 0L;
    private String message = null;
    private boolean powerRising = true;
    private boolean aimRising = true;
    private int aimX = 250;
    private int maxPower = 500;
    /**
     * Aim sweep bounds; setMode(3) narrows them to 133..933 on difficulty 0 and restores 0..1066
     * otherwise.
     */
    private int maxAim = 1066;
    private int minAim = 0;
    private int aimSpeed = 10;
    private int powerSpeed = 0;
    private int power;
    /**
     * Power as last drawn; FIRE in the power step stores this rather than power, so the bowler
     * gets the value that was on screen.
     */
    private int lockedPower;
    private static Font font = Fonts.fontNormal;
    private boolean showMessageAlways;
    private boolean pulsing;
    private int pulseCount;

    public BallAimState(BowlerModel bowler, GameData scene) {
        super(24, false);
        this.showMessageAlways = true;
        this.pulsing = false;
        this.pulseCount = 0;
        this.bowler = bowler;
        this.scene = scene;
        this.message = null;
        this.showMessageAlways = false;
    }

    public final boolean tick() {
        // While an overlay is active nothing moves, and lastTime is left as it was.
        if (!super.overlayActive) {
            this.now = System.currentTimeMillis();
            long elapsed = this.now - this.lastTime;
            this.lastTime = this.now;
            // A track end in mode 0 sets mode 1; this turns it into the position step on the next
            // tick.
            if (this.mode == 1) {
                this.setMode(2);
            }

            if (this.mode == 3) {
                if (this.aimRising) {
                    // aimX grows by aimSpeed * elapsed / kAimBalance; passing a bound clamps it
                    // there and reverses the direction, so the marker bounces between minAim and
                    // maxAim.
                    this.aimX = (int)(this.aimX + this.aimSpeed * elapsed / tBowlingMidlet.kAimBalance);
                    if (this.aimX > this.maxAim) {
                        this.aimX = this.maxAim;
                        this.aimRising = false;
                    }
                } else {
                    this.aimX = (int)(this.aimX - this.aimSpeed * elapsed / tBowlingMidlet.kAimBalance);
                    if (this.aimX < this.minAim) {
                        this.aimX = this.minAim;
                        this.aimRising = true;
                    }
                }
            }

            if (this.mode == 5) {
                if (this.powerRising) {
                    // Power bounces the same way between 1 and maxPower at powerSpeed; the floor
                    // is 1, not 0.
                    this.power = (int)(this.power + this.powerSpeed * elapsed / tBowlingMidlet.kPowerBalance);
                    if (this.power > this.maxPower) {
                        this.power = this.maxPower;
                        this.powerRising = false;
                    }
                } else {
                    this.power = (int)(this.power - this.powerSpeed * elapsed / tBowlingMidlet.kPowerBalance);
                    if (this.power < 1) {
                        this.power = 1;
                        this.powerRising = true;
                    }
                }
            }
        }

        return false;
    }

    public final void draw(Graphics g) {
        // With an overlay up, only the scene under it is drawn, and only if the scene holds an
        // overlay; no gauge is updated.
        if (super.overlayActive) {
            if (this.scene.overlay != null) {
                this.scene.drawScene(g, Screen.currentTime, null, true);
            }
        } else {
            if (this.mode != 0) {
                int frame;
                if (this.mode == 5) {
                    // pulseCount only grows while pulsing. After 5 drawn frames in mode 5, pulsing
                    // stops and gauge node 2 is shown.
                    if (this.pulsing) {
                        ++this.pulseCount;
                    }

                    if (this.pulseCount == 5) {
                        this.pulsing = false;
                        this.pulseCount = 0;
                        GameData.nodeVisible[2] = true;
                    }

                    // Copying power on each drawn frame makes the locked value match the gauge.
                    // The gauge value is power * 0.03, so 500 shows 15 and 250 shows 7.
                    this.lockedPower = this.power;
                    GameData.nodes[2].setValue((int)(this.lockedPower * 0.03F));
                } else if (this.mode == 4) {
                    // Hook values -2..2 pick frames 7, 11, 15, 19 and 22. handleKey lets
                    // hookAmount reach -4 and 4, and anything beyond -2 or 2 shows the end frames
                    // 0 or 30.
                    switch (this.bowler.hookAmount) {
                        case -2:
                            frame = 7;
                            break;
                        case -1:
                            frame = 11;
                            break;
                        case 0:
                            frame = 15;
                            break;
                        case 1:
                            frame = 19;
                            break;
                        case 2:
                            frame = 22;
                            break;
                        default:
                            if (this.bowler.hookAmount < 0) {
                                frame = 0;
                            } else {
                                frame = 30;
                            }
                    }

                    GameData.nodes[7].setValue(frame);
                    GameData.nodes[8].setValue(frame);
                    // The node turns by 200 units per hook step, so hook -2 gives -400.
                    GameData.nodes[9].rotate(0, 0, 200 * this.bowler.hookAmount);
                } else if (this.mode == 3) {
                    // Maps aimX onto 17 frames. 1066 gives 16.99, cut to 16, and 533 gives 8, the
                    // frame handleKey treats as straight. On difficulty 0 the 133..933 bounds keep
                    // the frames within 2..14.
                    float ratio = this.aimX / 1066.67F;
                    ratio = Math.min(ratio, 1.0F);
                    int aimFrame = (int)(17.0F * ratio);
                    GameData.nodes[1].setValue(aimFrame);
                }
            }

            // Uses the time stamped by the last tick rather than Screen.currentTime.
            this.scene.drawScene(g, this.now, null, false);
            // Unless showMessageAlways is set, the hint shows only while
            // GameListener.instance.frame is below 2. It is centred and placed four font heights
            // above the bottom.
            if (this.message != null && GameListener.instance != null && (this.showMessageAlways || GameListener.instance.frame < 2)) {
                int textWidth = font.stringWidth(this.message);
                int x = (ScreenSize.width - textWidth) / 2;
                int y = ScreenSize.height - font.getHeight() * 4;
                g.setColor(16777215);
                g.setFont(font);
                g.drawString(this.message, x, y, 0);
            }
        }

        // Logo, soft key prompts and overlay are drawn in both branches; the overlay comes last so
        // it sits on top.
        tBowlingMidlet.mDrawSmallLogo(g);
        tBowlingMidlet.mDrawSoftKeyPrompts(g, 0, 139);
        this.scene.drawOverlay(g);
    }

    /**
     * Entering always restarts at the position step. Speeds grow with the difficulty; a male on
     * difficulty 1 gets aim 16 + 11 + 20 = 47 and power 19.
     */
    public final boolean onEnter(int stateId) {
        this.now = System.currentTimeMillis();
        SoundManager.instance.prefetch(SoundManager.SOUND_PINS);
        this.lastTime = this.now;
        this.mode = 2;
        this.aimSpeed = 16 + 11 * GameSetup.difficulty;
        this.powerSpeed = 10 + 9 * GameSetup.difficulty;
        this.maxPower = 500;
        if (this.bowler.isMale) {
            this.aimSpeed += 20;
        }

        if (GameSetup.difficulty == 0) {
            this.aimSpeed += 5;
        }

        // Puts the bar and nodes 6 and 2 at their base spots; the position keys in handleKey shift
        // them from here in 20-unit moves.
        GameData.bars[3].setBounds(-511, 429, -8802, 103, 520, 50);
        GameData.nodes[6].setPosition(0, 0, 0);
        GameData.nodes[2].setPosition(-80, 0, -8300);
        this.setMode(2);
        // Feeding in the current key state acts on any key already held on entry; a held FIRE, for
        // example, goes straight to the power step.
        this.handleKey(tBowlingMidlet.fStateQ.keyState);
        return true;
    }

    public final boolean handleKey(int keys) {
        boolean done = false;
        // In the position step each press moves startPosition by one within 0..17. The bar, nodes
        // 6 and 2 and the bowler model shift 20 units on x, with the opposite sign to the change
        // in startPosition.
        if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
            if (this.mode == 2) {
                if (this.bowler.startPosition > 0) {
                    --this.bowler.startPosition;
                    GameData.bars[3].translate(20, 0, 0);
                    GameData.nodes[6].translate(20, 0, 0);
                    GameData.nodes[2].translate(20, 0, 0);
                    this.bowler.currentModel.translate(20, 0, 0);
                }
            } else if (this.mode == 4 && this.bowler.hookAmount >= -3) {
                --this.bowler.hookAmount;
            }
        }

        if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
            if (this.mode == 2) {
                if (this.bowler.startPosition < 17) {
                    ++this.bowler.startPosition;
                    GameData.bars[3].translate(-20, 0, 0);
                    GameData.nodes[6].translate(-20, 0, 0);
                    GameData.nodes[2].translate(-20, 0, 0);
                    this.bowler.currentModel.translate(-20, 0, 0);
                }
            } else if (this.mode == 4 && this.bowler.hookAmount <= 3) {
                ++this.bowler.hookAmount;
            }
        }

        // FIRE locks the current step and moves on: position to power, power to aim, aim to hook,
        // hook to release.
        if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
            switch (this.mode) {
                case 2:
                    // mode 3 is set here and then replaced by setMode(5), so power is the step
                    // that follows position.
                    this.mode = 3;
                    GameData.nodeVisible[6] = false;
                    done = this.setMode(5);
                    break;
                case 3:
                    // lateralOffset is 6.5 for every player throw.
                    this.bowler.lateralOffset = 6.5F;
                    // Reads the aim frame last set by draw, not aimX. Frames 0..16 map to angles
                    // from -0.724 to 0.724 in steps of about 0.09, with 8 giving 0. Any other
                    // value leaves aimAngle unchanged.
                    switch (GameData.nodes[1].getValue()) {
                        case 0:
                            this.bowler.aimAngle = -0.724F;
                            break;
                        case 1:
                            this.bowler.aimAngle = -0.633F;
                            break;
                        case 2:
                            this.bowler.aimAngle = -0.542F;
                            break;
                        case 3:
                            this.bowler.aimAngle = -0.451F;
                            break;
                        case 4:
                            this.bowler.aimAngle = -0.36F;
                            break;
                        case 5:
                            this.bowler.aimAngle = -0.27F;
                            break;
                        case 6:
                            this.bowler.aimAngle = -0.179F;
                            break;
                        case 7:
                            this.bowler.aimAngle = -0.088F;
                            break;
                        case 8:
                            this.bowler.aimAngle = 0.0F;
                            break;
                        case 9:
                            this.bowler.aimAngle = 0.088F;
                            break;
                        case 10:
                            this.bowler.aimAngle = 0.179F;
                            break;
                        case 11:
                            this.bowler.aimAngle = 0.27F;
                            break;
                        case 12:
                            this.bowler.aimAngle = 0.36F;
                            break;
                        case 13:
                            this.bowler.aimAngle = 0.451F;
                            break;
                        case 14:
                            this.bowler.aimAngle = 0.542F;
                            break;
                        case 15:
                            this.bowler.aimAngle = 0.633F;
                            break;
                        case 16:
                            this.bowler.aimAngle = 0.724F;
                    }

                    GameData.nodeVisible[0] = false;
                    GameData.nodeVisible[1] = false;
                    done = this.setMode(4);
                    break;
                case 4:
                    GameData.nodeVisible[6] = false;
                    GameData.nodeVisible[1] = false;
                    GameData.nodeVisible[7] = false;
                    GameData.nodeVisible[8] = false;
                    GameData.nodeVisible[9] = false;
                    // setMode(6) returns true, so handleKey reports the throw as done.
                    done = this.setMode(6);
                    break;
                case 5:
                    GameData.nodeVisible[2] = false;
                    // Stores the value last drawn, not the live power.
                    this.bowler.power = this.lockedPower;
                    done = this.setMode(3);
                    break;
            }
        }

        // Any key in this mask pauses the screen.
        if ((keys & 114688) != 0) {
            this.setPaused(System.currentTimeMillis(), false);
        }

        return done;
    }

    /**
     * Switches mode and sets up its nodes and hint. message is cleared first, so a step that sets
     * none shows no text. Returns true only for mode 6.
     */
    private boolean setMode(int newMode) {
        boolean done = false;
        this.message = null;
        this.mode = newMode;
        switch (this.mode) {
            case 2:
                GameData.hintVisible[0] = false;
                GameData.nodeVisible[6] = true;
                GameData.nodeVisible[0] = false;
                GameData.nodeVisible[1] = false;
                this.bowler.startAction(1, this.scene);
                this.scene.setSceneState(1);
                this.message = Messages.getMessage(53);
                break;
            case 3:
                GameData.nodeVisible[6] = true;
                this.scene.setSceneState(2);
                if (GameSetup.difficulty == 0) {
                    this.minAim = 133;
                    this.maxAim = 933;
                } else {
                    this.minAim = 0;
                    this.maxAim = 1066;
                }

                // aimX restarts at minAim. aimRising is not reset here, so each sweep starts in
                // the direction the previous one ended with.
                this.aimX = this.minAim;
                GameData.nodeVisible[0] = true;
                GameData.nodeVisible[1] = true;
                this.message = Messages.getMessage(55);
                break;
            case 4:
                this.scene.setSceneState(2);
                GameData.nodeVisible[1] = true;
                GameData.nodeVisible[7] = true;
                GameData.nodeVisible[8] = true;
                GameData.nodeVisible[9] = true;
                this.message = Messages.getMessage(56);
                break;
            case 5:
                // Power restarts at 250, rising, on each entry. Resetting pulsing and pulseCount
                // restarts the five-frame delay before the gauge node appears.
                this.power = 250;
                this.bowler.startAction(1, this.scene);
                this.scene.setSceneState(7);
                this.scene.setSceneState(3);
                this.pulsing = true;
                this.pulseCount = 0;
                this.powerRising = true;
                this.message = Messages.getMessage(54);
                break;
            case 6:
                this.bowler.currentModel.translate(3, 0, 0);
                done = true;
        }

        return done;
    }

    /**
     * Only a track end that arrives while still in mode 0 has an effect.
     */
    public final void onTrackEnd(int time) {
        if (this.mode == 0) {
            this.mode = 1;
        }

    }

    public final void onTrackCue(int time) {
    }
}
