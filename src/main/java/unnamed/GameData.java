package unnamed;

import bowling.tBowlingMidlet;

import com.mascotcapsule.micro3d.v3.AffineTrans;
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
 * The lane scene and the throw. It loads the lane, pin, ball and gauge figures, draws them with
 * the bowler and the enabled gauges, and, entered with 25, plays the bowler's throw and rolls the
 * ball. The roll is simulated in a top view in metres (see Sim): x is lateral (negative = the
 * bowler's left), y the distance from the head pin toward the foul line. Pins it knocks over are
 * set false in the array given to setup. In the 3D world 1 m is S units, x is mirrored, y points
 * up and the foul line is at z = 0 with the pins toward negative z.
 */
public final class GameData extends Screen implements Listener {
    public static Texture[] textures;
    /** Object[] { Figure[] {lane, pin, ball, gauge}, ActionTable[] {gauge} }, or null. */
    public static Object sceneCache;
    /** Gauges and markers: 1 aim, 2 power, 6 start position, 7 and 8 spin, 9 spin arrow. */
    public static AnimatedFigure[] nodes;
    /** Box markers: 3 the start position bar. */
    public static Bar[] bars;
    public static boolean[] nodeVisible = new boolean[10];
    public static boolean[] hintVisible = new boolean[2];

    static final float S = 450.0F;
    static final float[] PIN_X = {0.0F, -0.1524F, 0.1524F, -0.3048F, 0.0F, 0.3048F, -0.4572F, -0.1524F, 0.1524F, 0.4572F};
    static final float[] PIN_Y = {0.0F, -0.2639F, -0.2639F, -0.5278F, -0.5278F, -0.5278F, -0.7917F, -0.7917F, -0.7917F, -0.7917F};
    /** The rack diagram: column (half pin spacings from the left) and row (back row 0). */
    private static final int[] DOT_COL = {3, 2, 4, 1, 3, 5, 0, 2, 4, 6};
    private static final int[] DOT_ROW = {3, 2, 2, 1, 1, 1, 0, 0, 0, 0};
    private static final String[] FIGURES = {"lane", "pin", "ball", "gauge"};

    /** The frame drawn into it is kept while paused. */
    public Image overlay;
    /** The frame last drawn by render; null until then. */
    public Image scoreBoard = null;

    private BowlerModel bowler;
    private boolean[] standing;
    private final Sim sim = new Sim();
    private boolean throwing;
    private boolean released;
    private boolean soundPlayed;
    private long lastTick;
    private long throwTime;
    private int view = 1;

    private Graphics3D g3d = new Graphics3D();
    private Effect3D effect;
    private CameraPath camera;
    private Node3D lane;
    private Node3D ball;
    private Node3D[] pins = new Node3D[10];
    private Node3D first;
    private Node3D last;

    public GameData(BowlerModel p1, BowlerModel p2) {
        super(25, false);
        this.bowler = p1;
        this.overlay = Image.createImage(ScreenSize.width, ScreenSize.height);
        this.effect = new Effect3D(new Light(new Vector3D(256, 2048, 1024), 4096, 1576), 0, true, null);
        this.camera = new CameraPath(ScreenSize.width, ScreenSize.height, 0);
        boolean fresh = false;
        if (textures == null) {
            try {
                Texture[] t = new Texture[2];
                t[0] = new Texture("/bowling/content/lanes.bmp", true);
                t[1] = new Texture("/bowling/content/lanes2.bmp", true);
                textures = t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!(sceneCache instanceof Object[])) {
            Figure[] figs = new Figure[4];
            ActionTable[] table = new ActionTable[1];
            try {
                for (int i = 0; i < 4; i++) {
                    figs[i] = new Figure("/bowling/content/" + FIGURES[i] + ".mbac");
                }
                table[0] = new ActionTable("/bowling/content/gauge.mtra");
            } catch (Exception e) {
                e.printStackTrace();
            }
            sceneCache = new Object[] {figs, table};
            fresh = true;
        }
        Figure[] figs = (Figure[])((Object[])sceneCache)[0];
        ActionTable[] table = (ActionTable[])((Object[])sceneCache)[1];
        for (int i = 0; i < 4; i++) {
            if (figs[i] != null && textures != null) {
                figs[i].setTexture(textures);
            }
        }
        this.lane = figureNode(figs[0]);
        this.ball = figureNode(figs[2]);
        for (int i = 0; i < 10; i++) {
            this.pins[i] = figureNode(figs[1]);
        }
        if (nodes == null || fresh) {
            nodes = new AnimatedFigure[10];
            for (int i = 0; i < 10; i++) {
                nodes[i] = new AnimatedFigure(figs[3], table, 32000);
            }
            // Gauges stand just ahead of the bowler; BallAimState places 2 and 6 itself.
            nodes[1].setPosition(0, 250, -1500);
            nodes[7].setPosition(250, 300, -1000);
            nodes[8].setPosition(-250, 300, -1000);
            nodes[9].setPosition(0, 300, -1000);
            bars = new Bar[4];
            for (int i = 0; i < 4; i++) {
                bars[i] = new Bar(figs[3]);
            }
        }
    }

    private static Node3D figureNode(Figure f) {
        return f == null ? null : new FigureNode3D(f, 32000);
    }

    /** All gauges off and back to 0, hints off. */
    public static void reset() {
        for (int i = 0; i < nodeVisible.length; i++) {
            nodeVisible[i] = false;
        }
        for (int i = 0; i < hintVisible.length; i++) {
            hintVisible[i] = false;
        }
        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i] != null) {
                    nodes[i].setValue(0);
                    nodes[i].setAngles(0, 0, 0);
                }
            }
        }
        if (bars != null) {
            for (int i = 0; i < bars.length; i++) {
                bars[i].visible = false;
            }
        }
    }

    public static void resetAll() {
        reset();
        clearScene();
    }

    /** Disposes the cached figures, the gauge table and the textures, and drops the gauges. */
    public static void clearScene() {
        if (sceneCache instanceof Object[]) {
            Figure[] figs = (Figure[])((Object[])sceneCache)[0];
            ActionTable[] table = (ActionTable[])((Object[])sceneCache)[1];
            for (int i = 0; i < figs.length; i++) {
                if (figs[i] != null) {
                    figs[i].dispose();
                }
            }
            if (table[0] != null) {
                table[0].dispose();
            }
        }
        sceneCache = null;
        if (textures != null) {
            for (int i = 0; i < textures.length; i++) {
                if (textures[i] != null) {
                    textures[i].dispose();
                }
            }
            textures = null;
        }
        nodes = null;
        bars = null;
    }

    /**
     * Before each throw. The coming throw sets the pins it knocks over false in pinsStanding.
     */
    public final void setup(BowlerModel bowler, boolean[] pinsStanding, boolean human) {
        this.bowler = bowler;
        this.standing = pinsStanding;
        this.sim.rack(pinsStanding);
        this.throwing = false;
        this.released = false;
        this.view = 1;
    }

    /** 1 start position, 2 aim and spin, 3 power, 7 the bowler close up. */
    public final void setSceneState(int s) {
        this.view = s;
        if (bars != null) {
            bars[3].visible = s == 1;
        }
        if (s == 1) {
            nodeVisible[6] = true;
        }
    }

    /** The camera view; 7 looks at the bowler. */
    public final void setFrameIndex(int i) {
        this.view = i;
    }

    public final float pinX(int n) {
        return PIN_X[n - 1];
    }

    public final float pinY(int n) {
        return PIN_Y[n - 1];
    }

    /** Poses look from behind the bowler toward the pins (turned half a turn), 7 looks back. */
    private void placeCamera(long time) {
        int bz = (int)(-(Sim.FOUL - this.sim.by) * S);
        switch (this.view) {
            case 1:
                this.camera.setPose(0, 700, 1200, 114, 2048, 0);
                break;
            case 2:
                this.camera.setPose(0, 500, 700, 80, 2048, 0);
                break;
            case 3:
                this.camera.setPose(0, 450, 500, 60, 2048, 0);
                break;
            case 7:
                this.camera.setPose(0, 500, -900, 114, 0, 0);
                break;
            default:
                // The throw: follows the ball and stops short of the pins.
                if (!this.released) {
                    bz = 0;
                }
                bz = Math.max(bz, (int)(-Sim.FOUL * S) + 2500);
                this.camera.setPose(0, 450, bz + 1200, 90, 2048, 0);
        }
        this.camera.advance(time);
        this.camera.update(0L);
    }

    /** Appends n to the render chain built in drawScene. */
    private void add(Node3D n) {
        if (n == null) {
            return;
        }
        if (this.first == null) {
            this.first = n;
        } else {
            this.last.next = n;
        }
        this.last = n;
    }

    /**
     * Renders the scene into overlay and draws overlay on g; paused draws the frozen frame only.
     * bowler null means the one given to setup.
     */
    public final void drawScene(Graphics g, long time, BowlerModel bowler, boolean paused) {
        if (bowler == null) {
            bowler = this.bowler;
        }
        if (!paused) {
            Graphics og = this.overlay.getGraphics();
            og.setColor(0x203040);
            og.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
            try {
                this.g3d.bind(og);
                placeCamera(time);
                this.first = null;
                add(this.lane);
                for (int i = 0; i < 10; i++) {
                    int st = this.sim.state[i];
                    if (this.pins[i] != null && st != Sim.ABSENT && st != Sim.GONE) {
                        this.pins[i].setPosition((int)(-this.sim.px[i] * S), 0, (int)(-(Sim.FOUL - this.sim.py[i]) * S));
                        this.pins[i].setAngles(st == Sim.STANDING ? 0 : 1024, 0, 0);
                        add(this.pins[i]);
                    }
                }
                if (this.ball != null) {
                    float bx = this.released ? this.sim.bx : Sim.startX(bowler == null ? 8 : bowler.startPosition);
                    int by = this.sim.gutter ? 0 : (int)(Sim.BALL_R * S);
                    int bz = this.released ? (int)(-(Sim.FOUL - this.sim.by) * S) : 200;
                    this.ball.setPosition((int)(-bx * S), by, bz);
                    this.ball.setAngles(-(int)(this.sim.rolled * 4096 / (6.2832F * Sim.BALL_R)), 0, 0);
                    add(this.ball);
                }
                if (nodes != null) {
                    for (int i = 0; i < 10; i++) {
                        if (nodeVisible[i]) {
                            add(nodes[i]);
                        }
                    }
                }
                if (bars != null) {
                    for (int i = 0; i < bars.length; i++) {
                        if (bars[i].visible) {
                            add(bars[i]);
                        }
                    }
                }
                if (this.first != null) {
                    this.last.next = Node3D.EMPTY;
                    this.first.render(this.camera, this.g3d, this.effect);
                }
                if (bowler != null && bowler.currentModel != null) {
                    bowler.currentModel.render(this.camera, this.g3d, this.effect);
                }
                this.g3d.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.g3d.release(og);
            } catch (Exception e) {
                // Not bound: nothing to release.
            }
        }
        g.drawImage(this.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /** The rack seen from the bowler in the top left corner (the small logo takes the right): standing pins white, fallen dark. */
    public final void drawOverlay(Graphics g) {
        if (this.standing == null) {
            return;
        }
        int d = Math.max(3, ScreenSize.width / 32);
        int r = Math.max(2, d * 3 / 4);
        int rowH = d * 7 / 4;
        int w = 6 * d + 2 * r + 6;
        int h = 3 * rowH + 2 * r + 6;
        int left = 2;
        g.setColor(0);
        g.fillRect(left, 2, w, h);
        g.setColor(0x808080);
        g.drawRect(left, 2, w - 1, h - 1);
        for (int i = 0; i < 10; i++) {
            g.setColor(this.standing[i] ? 0xFFFFFF : 0x404040);
            g.fillArc(left + 3 + DOT_COL[i] * d, 5 + DOT_ROW[i] * rowH, 2 * r, 2 * r, 0, 360);
        }
    }

    /** The strike/spare reaction view: the scene, then the rack; keeps the frame in scoreBoard. */
    public final void render(Graphics g, long time, BowlerModel bowler, boolean paused) {
        drawScene(g, time, bowler, paused);
        drawOverlay(g);
        this.scoreBoard = this.overlay;
    }

    public final boolean onEnter(int stateId) {
        for (int i = 0; i < nodeVisible.length; i++) {
            nodeVisible[i] = false;
        }
        this.view = 25;
        this.throwing = true;
        this.released = false;
        this.soundPlayed = false;
        this.throwTime = 0;
        this.lastTick = System.currentTimeMillis();
        if (this.bowler != null) {
            this.bowler.startAction(0, this);
            this.bowler.seekFrame(0);
        }
        return true;
    }

    /**
     * Plays the throw by real time in steps of at most 50 ms; true once the ball has gone past the
     * pins and every pin has settled.
     */
    public final boolean tick() {
        long now = System.currentTimeMillis();
        long dt = Math.min(Math.max(now - this.lastTick, 0), 50);
        this.lastTick = now;
        if (!this.throwing || super.overlayActive) {
            return false;
        }
        this.throwTime += dt;
        if (this.bowler != null) {
            this.bowler.seekFrame((int)this.throwTime);
        }
        // The animation fires onTrackCue at the release frame; this only covers a missing callback.
        if (!this.released && (this.bowler == null || this.throwTime > 4000)) {
            release();
        }
        if (!this.released) {
            return false;
        }
        this.sim.advance(dt / 1000.0F);
        if (this.sim.touched && !this.soundPlayed) {
            this.soundPlayed = true;
            if (SoundManager.instance != null) {
                SoundManager.instance.play(SoundManager.SOUND_PINS);
            }
        }
        if (this.sim.done()) {
            this.throwing = false;
            return true;
        }
        return false;
    }

    private void release() {
        this.released = true;
        BowlerModel b = this.bowler;
        this.sim.launch(Sim.startX(b == null ? 8 : b.startPosition), b == null ? 0 : b.aimAngle,
                b == null ? 6.5F : b.lateralOffset, b == null ? 250 : b.power, b == null ? 0 : b.hookAmount, GameSetup.variant);
    }

    /** The release frame of the throw animation. */
    public final void onTrackCue(int time) {
        if (this.throwing && !this.released) {
            release();
        }
    }

    /** The end of the throw animation: releases the ball if the release frame was missed. */
    public final void onTrackEnd(int time) {
        onTrackCue(time);
    }

    public final void draw(Graphics g) {
        drawScene(g, System.currentTimeMillis(), null, super.overlayActive);
        drawOverlay(g);
        tBowlingMidlet.mDrawSmallLogo(g);
    }

    public final boolean handleKey(int keys) {
        return false;
    }

    /** A box marker: the gauge figure scaled to w x h x d units (UNIT = its size) at x, y, z. */
    public static final class Bar extends Node3D {
        static final int UNIT = 100;
        private static AffineTrans viewTrans;
        private final Figure figure;
        public boolean visible;

        public Bar(Figure figure) {
            this.figure = figure;
            if (viewTrans == null) {
                viewTrans = new AffineTrans();
            }
        }

        public final void setBounds(int x, int y, int z, int w, int h, int d) {
            this.transform.setIdentity();
            this.transform.m00 = w * 4096 / UNIT;
            this.transform.m11 = h * 4096 / UNIT;
            this.transform.m22 = d * 4096 / UNIT;
            setPosition(x, y, z);
        }

        public final void update(long dt) {
            this.next.update(dt);
        }

        public final void render(Camera camera, Graphics3D g3d, Effect3D effect) {
            if (this.figure != null) {
                viewTrans.mul(camera.transform, this.transform);
                camera.layout.setAffineTrans(viewTrans);
                g3d.renderFigure(this.figure, 0, 0, camera.layout, effect);
            }
            this.next.render(camera, g3d, effect);
        }
    }

    /**
     * The roll in a top view, SI units, fixed 5 ms steps: ball (7 kg) and pins (1.5 kg) collide
     * elastically along the contact normal; a moving (fallen) pin knocks a standing pin within
     * REACH + PIN_R. Pin states: ABSENT (down before the throw), STANDING, MOVING, RESTING, GONE
     * (off the deck).
     */
    static final class Sim {
        static final float FOUL = 18.288F;
        static final float HALF = 0.527F;
        static final float GUTTER_X = 0.62F;
        static final float BALL_R = 0.108F;
        static final float PIN_R = 0.06F;
        static final float REACH = 0.12F;
        static final float DECK_END = -1.0F;
        static final float BALL_M = 7.0F;
        static final float PIN_M = 1.5F;
        static final float STEP = 0.005F;
        /** Pin-pin restitution, pin sliding friction (m/s2), the speed a pin stops at. */
        static final float E = 0.8F;
        static final float PIN_FRICTION = 3.0F;
        static final float PIN_STOP = 0.1F;
        static final float MIN_KNOCK = 0.3F;
        /** Lateral acceleration per hook unit at the pins (m/s2) for a ball at V_REF m/s. */
        static final float HOOK = 0.2F;
        static final float V_REF = 6.5F;
        /** Per lane condition 0 dry, 1 normal, 2 oily. */
        static final float[] FRICTION = {0.2F, 0.12F, 0.08F};
        static final float[] SKID = {6.0F, 8.0F, 10.0F};
        static final float[] HOOK_SCALE = {1.2F, 1.0F, 0.7F};
        static final int ABSENT = 0;
        static final int STANDING = 1;
        static final int MOVING = 2;
        static final int RESTING = 3;
        static final int GONE = 4;

        final float[] px = new float[10];
        final float[] py = new float[10];
        final float[] vx = new float[10];
        final float[] vy = new float[10];
        final int[] state = new int[10];
        boolean[] standing;
        float bx;
        float by = FOUL;
        float bvx;
        float bvy;
        float rolled;
        boolean launched;
        boolean rolling;
        boolean gutter;
        /** The ball has touched a pin. */
        boolean touched;
        int hook;
        float friction;
        float skid;
        float hookScale;
        float acc;
        float time;

        static float startX(int startPosition) {
            return (startPosition - 8) * 0.054F;
        }

        final void rack(boolean[] standing) {
            this.standing = standing;
            for (int i = 0; i < 10; i++) {
                this.px[i] = PIN_X[i];
                this.py[i] = PIN_Y[i];
                this.vx[i] = 0;
                this.vy[i] = 0;
                this.state[i] = standing != null && standing[i] ? STANDING : ABSENT;
            }
            this.bx = 0;
            this.by = FOUL;
            this.rolled = 0;
            this.launched = this.rolling = this.gutter = this.touched = false;
            this.acc = this.time = 0;
        }

        /** The ball leaves (startX, FOUL) through (aimX, aimY) at 4 + power / 100 m/s. */
        final void launch(float startX, float aimX, float aimY, int power, int hook, int variant) {
            int v = Math.min(Math.max(variant, 0), 2);
            this.friction = FRICTION[v];
            this.skid = SKID[v];
            this.hookScale = HOOK_SCALE[v];
            this.hook = hook;
            float speed = 4.0F + Math.min(Math.max(power, 1), 500) * 0.01F;
            float dx = aimX - startX;
            float dy = aimY - FOUL;
            if (dy > -1.0F) {
                dx = 0;
                dy = -1.0F;
            }
            float len = (float)Math.sqrt(dx * dx + dy * dy);
            this.bx = startX;
            this.by = FOUL;
            this.bvx = speed * dx / len;
            this.bvy = speed * dy / len;
            this.launched = this.rolling = true;
        }

        final void advance(float seconds) {
            this.acc += seconds;
            while (this.acc >= STEP) {
                this.acc -= STEP;
                step();
            }
        }

        final boolean done() {
            if (!this.launched) {
                return false;
            }
            boolean moving = this.rolling;
            for (int i = 0; i < 10; i++) {
                moving |= this.state[i] == MOVING;
            }
            if (moving && this.time > 30.0F) {
                // Never reached with these constants; a guard against a run that never ends.
                this.rolling = false;
                for (int i = 0; i < 10; i++) {
                    if (this.state[i] == MOVING) {
                        this.state[i] = RESTING;
                    }
                }
                moving = false;
            }
            return !moving;
        }

        private void step() {
            this.time += STEP;
            if (this.rolling) {
                rollBall();
            }
            for (int i = 0; i < 10; i++) {
                if (this.state[i] == MOVING) {
                    movePin(i);
                }
            }
        }

        private void rollBall() {
            float v = (float)Math.sqrt(this.bvx * this.bvx + this.bvy * this.bvy);
            if (v < 0.05F) {
                this.rolling = false;
                return;
            }
            float k = Math.max(v - this.friction * STEP, 0) / v;
            this.bvx *= k;
            this.bvy *= k;
            float s = FOUL - this.by;
            if (!this.gutter && this.hook != 0 && s > this.skid && this.by > DECK_END) {
                // Grows from nothing at the end of the skid to full at the head pin.
                float ramp = Math.min((s - this.skid) / (FOUL - this.skid), 1.0F);
                this.bvx += this.hook * HOOK * this.hookScale * ramp * (float)Math.sqrt(V_REF / v) * STEP;
            }
            this.bx += this.bvx * STEP;
            this.by += this.bvy * STEP;
            this.rolled += v * STEP;
            if (!this.gutter && Math.abs(this.bx) > HALF) {
                this.gutter = true;
                this.bx = this.bx > 0 ? GUTTER_X : -GUTTER_X;
                this.bvx = 0;
            }
            if (!this.gutter) {
                for (int i = 0; i < 10; i++) {
                    if (this.state[i] == STANDING) {
                        hitByBall(i);
                    }
                }
            }
            if (this.by < DECK_END - 0.3F) {
                this.rolling = false;
            }
        }

        private void hitByBall(int i) {
            float dx = this.px[i] - this.bx;
            float dy = this.py[i] - this.by;
            float d = (float)Math.sqrt(dx * dx + dy * dy);
            if (d >= BALL_R + PIN_R || d == 0) {
                return;
            }
            float nx = dx / d;
            float ny = dy / d;
            float u = Math.max(this.bvx * nx + this.bvy * ny, 0);
            // Elastic along the normal: the impulse is 2 u mb mp / (mb + mp).
            float j = 2 * u * BALL_M * PIN_M / (BALL_M + PIN_M);
            this.bvx -= j / BALL_M * nx;
            this.bvy -= j / BALL_M * ny;
            fall(i, nx * j / PIN_M, ny * j / PIN_M);
            this.touched = true;
        }

        private void fall(int i, float vx, float vy) {
            this.state[i] = MOVING;
            this.vx[i] = vx;
            this.vy[i] = vy;
            if (this.standing != null) {
                this.standing[i] = false;
            }
        }

        private void movePin(int i) {
            float v = (float)Math.sqrt(this.vx[i] * this.vx[i] + this.vy[i] * this.vy[i]);
            if (v < PIN_STOP) {
                this.state[i] = RESTING;
                return;
            }
            float k = (v - PIN_FRICTION * STEP) / v;
            this.vx[i] *= k;
            this.vy[i] *= k;
            this.px[i] += this.vx[i] * STEP;
            this.py[i] += this.vy[i] * STEP;
            if (Math.abs(this.px[i]) > HALF + PIN_R || this.py[i] < DECK_END) {
                this.state[i] = GONE;
                return;
            }
            for (int j = 0; j < 10; j++) {
                if (this.state[j] != STANDING) {
                    continue;
                }
                float dx = this.px[j] - this.px[i];
                float dy = this.py[j] - this.py[i];
                float d = (float)Math.sqrt(dx * dx + dy * dy);
                if (d >= REACH + PIN_R || d == 0) {
                    continue;
                }
                float nx = dx / d;
                float ny = dy / d;
                float u = this.vx[i] * nx + this.vy[i] * ny;
                if (u > MIN_KNOCK) {
                    // Equal masses: the struck pin takes (1 + E) / 2 of the normal speed.
                    float t = (1 + E) / 2 * u;
                    this.vx[i] -= t * nx;
                    this.vy[i] -= t * ny;
                    fall(j, t * nx, t * ny);
                } else if (u > 0) {
                    // Too slow to topple it: the lying pin stops against it.
                    this.state[i] = RESTING;
                    return;
                }
            }
        }
    }
}
