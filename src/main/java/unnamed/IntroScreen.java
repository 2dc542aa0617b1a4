/*
 * Runs the startup intro as four timed phases: 0 shows a loading message and red progress bar, 1 a
 * studio picture with a caption, 2 the legal text pages and a rating image, and 3 a 3D logo
 * animation with a flat logo over it. tick counts countdown down and calls enterPhase for the next
 * phase when it reaches zero. enterPhase loads that phase's text, images and models and resets
 * countdown, and draw paints whichever phase is current. Entering phase 4 releases the 3D
 * resources and makes tick return true. onEnter with id 1 skips to the legal pages and ends the
 * app after them.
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

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Screen {
    /**
     * Counts ticks in phase 0 and milliseconds in the later phases; enterPhase sets it each time a
     * phase begins.
     */
    private int countdown = 20;
    private Image picture = null;
    private String[] messages;
    private String[] extraMessages;
    private int mode;
    private int phase = 0;
    private int loadingLevel = 0;

    public long phaseStartTime = 0L;
    public Graphics3D renderer = new Graphics3D();
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Figure logoFigure;
    private AnimatedFigure logoAnimator;
    private ActionTable[] actionTables;
    private Texture[] textures;
    private CameraPath camera;
    private Effect3D effect;
    private Image associationLogo;
    private long elapsedTime;
    private long now;
    private long lastTime;

    public IntroScreen() {
        super(0, false);
        // Setting now and lastTime together keeps the first tick's elapsedTime small instead of
        // the whole time since the epoch.
        Light light = new Light(new Vector3D(0x100, 0x800, 0x400), 0x1000, 0x628);
        this.effect = new Effect3D(light, 0, true, null);
        now = lastTime = System.currentTimeMillis();
    }

    /**
     * Keys are ignored, so the intro cannot be skipped and always runs on its timers.
     */
    public final boolean handleKey(int key) {
        return false;
    }

    private void drawPicture(Graphics g, int textEnd) {
        if (picture != null) {
            // The picture goes one font height below textEnd, centred across the screen width.
            int yOffset = textEnd + font.getHeight();
            int xPos = (ScreenSize.width - picture.getWidth()) / 2;
            g.drawImage(picture, xPos, yOffset, 0);
        }
    }

    // case 0: AMF loading (during initialization)
    // case 1: studio logo
    // case 2: legal text and ESRB rating
    // case 3: association logo animation
    public final void draw(Graphics g) {
        switch (phase) {
            case 0: {
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);

                // The bar starts a fifth of the way in and spans two thirds of the width; at width
                // 176 that gives x 35 and a width of 117.
                int progressStart = ScreenSize.width / 5;
                int progressWidth = (ScreenSize.width * 2) / 3;
                int textY = tBowlingMidlet.mDrawAMF(g, -1);

                g.setColor(0xFFFFFF);
                if (messages != null && messages[0] != null) {
                    HelpPage.drawLines(g, messages, font, progressStart + 12, textY, 2, -1, Graphics.HCENTER | Graphics.TOP);
                }

                // Draw red progress bar
                if (loadingLevel > 0) {
                    int barX = progressStart;
                    int barY = textY + font.getHeight() + 2;
                    g.setColor(0xFF0000);
                    g.drawRect(barX - 1, barY - 1, progressWidth + 1, 6);
                    // The fill grows as countdown falls from 160: with countdown 40, 117 * 120 /
                    // 160 = 87.75, which becomes 87 pixels.
                    int fillWidth = (int) ((float) progressWidth * (160 - countdown) / 160.0f);
                    g.fillRect(barX, barY, fillWidth, 5);
                }
                return;
            }

            case 1: {
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
                g.setColor(0xFFFFFF);

                int imgX = (ScreenSize.width - picture.getWidth()) / 2;
                // The block height counts two font heights, one for the caption line and one for
                // the gap before the image, so caption and picture are centred together.
                int totalHeight = picture.getHeight() + font.getHeight() * 2;
                int startY = (ScreenSize.height - totalHeight) / 2;

                int lastY = HelpPage.drawLines(g, messages, font, ScreenSize.width / 2, startY, 2, -1, Graphics.HCENTER | Graphics.TOP);
                int imgY = lastY + font.getHeight();
                g.drawImage(picture, imgX, imgY, 0);
                return;
            }

            case 2: {
                int screenWidth = ScreenSize.width;
                int pageCount = 0;
                if (picture != null) pageCount++;
                pageCount++;
                // Integer division by 10 and then by 160 gives countdown / 1600, so the page
                // changes each 1600 ms. With the image, countdown starts at 4000: 4000 to 3200
                // gives page 0, then page 1, and below 1600 the image page 2. Without it,
                // countdown starts at 2400, so page 0 runs until 1600 and page 1 after that.
                int currentPage = (countdown / 10) / 160;
                int pageIndex = pageCount - currentPage;
                if (pageIndex > 2) pageIndex = 2;
                if (pageIndex < 0) pageIndex = 0;

                // Clear screen
                g.setColor(0x000000);
                g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
                g.setColor(0xFFFFFF);

                if (pageIndex == 0) {
                    int centerX = (int) (screenWidth * 0.5f);
                    // The first call starts at y 0, and its returned end position is used as the
                    // block height so the second call can centre the lines vertically.
                    int blockHeight = HelpPage.drawLines(null, messages, font, centerX, 0, 2, -1, Graphics.HCENTER | Graphics.TOP);
                    int startY = (ScreenSize.height - blockHeight) / 2;
                    if (pageCount == 0 && picture != null) startY = 2;
                    int lastY = HelpPage.drawLines(g, messages, font, centerX, startY, 2, -1, Graphics.HCENTER | Graphics.TOP);
                    if (pageCount == 0) {
                        drawPicture(g, lastY);
                    }
                    return;
                } else if (pageIndex == 1) {
                    int centerX = (int) (screenWidth * 0.5f);
                    int blockHeight = HelpPage.drawLines(null, extraMessages, font, centerX, 0, 2, -1, Graphics.HCENTER | Graphics.TOP);
                    int startY = (ScreenSize.height - blockHeight) / 2;
                    if (pageCount == 1 && picture != null) startY = 2;
                    HelpPage.drawLines(g, extraMessages, font, centerX, startY, 2, -1, Graphics.HCENTER | Graphics.TOP);
                    return;
                } else {
                    // drawPicture adds one font height to this value, so the image's top edge is a
                    // sixth of the screen height plus one line.
                    int imgY = ScreenSize.height / 6;
                    drawPicture(g, imgY);
                    return;
                }
            }

            case 3: {
                // The next statement exits the switch, so no frame is drawn.
                if (renderer == null) {
                    break;
                }
                try {
                    // The clock starts on the first frame actually drawn. onEnter clears it so a
                    // replay restarts the animation.
                    if (phaseStartTime == 0) {
                        phaseStartTime = System.currentTimeMillis();
                    }
                    int elapsed = (int) (System.currentTimeMillis() - phaseStartTime);

                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, tBowlingMidlet.fStateQ.getWidth(), tBowlingMidlet.fStateQ.getHeight());
                    renderer.bind(g);

                    // The camera is advanced by wall-clock time each frame; the animation frame is
                    // chosen from elapsed time rather than from tick counts.
                    camera.advance(System.currentTimeMillis());
                    camera.update(0L);

                    // progress reaches 1 at 1500 ms, so the animation plays in the first 1.5 s of
                    // the 2500 ms phase; at 750 ms it shows the frame halfway through the frame
                    // count. The min stops the frame index from going past the frame count after
                    // that.
                    float progress = (elapsed * 2.0f) / 3000.0f;
                    int newFrame = Math.min((int) (progress * logoAnimator.getFrameCount()), logoAnimator.getFrameCount());
                    logoAnimator.setFrame(newFrame);

                    logoAnimator.render(camera, renderer, effect);
                    renderer.flush();
                    renderer.release(g);

                    // The flat logo appears only after the 3D animation has run for one second.
                    // It is centred on the given point.
                    if (elapsed > 1000) {
                        g.drawImage(associationLogo, tBowlingMidlet.fStateQ.getWidth() / 2,
                                ImageScaler.scaled(160), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    return;
                } catch (Exception e) {
                    // Releasing here keeps each bind paired with a release even when rendering
                    // throws.
                    renderer.release(g);
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public final boolean onEnter(int stateId) {
        now = lastTime = System.currentTimeMillis();
        // Id 1 shows only the legal pages; tick then ends the app when they finish. Any other id
        // replays from phase 0.
        mode = stateId;
        // phaseStartTime is cleared so phase 3 starts its clock again on the first frame drawn.
        GameData.textures = null;
        phaseStartTime = 0L;
        if (stateId == 1) {
            // loadingLevel is cleared so a later phase 0 shows no bar until setProgress is called
            // again.
            loadingLevel = 0;
            enterPhase(2);
        } else {
            enterPhase(0);
        }
        return true;
    }

    public final boolean tick() {
        now = System.currentTimeMillis();
        // elapsedTime is the time since the previous tick, and phases 1 to 3 subtract it from
        // countdown.
        elapsedTime = now - lastTime;
        lastTime = now;

        if (phase == 0) {
            countdown--;
        } else {
            countdown -= elapsedTime;
        }

        if (countdown <= 0) {
            // In mode 1 the intro ends after the legal pages, and the app exits instead of moving
            // on to phase 3.
            if (mode == 1 && phase == 2) {
                tBowlingMidlet.killApp();
                return true;
            }
            // enterPhase returns false after phase 3 or when a phase fails to load, and tick then
            // returns true; otherwise it returns false.
            if (!enterPhase(phase + 1)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The loading message is set only while in phase 0; loadingLevel above zero turns on the
     * progress bar in draw.
     */
    public final void setProgress(int level) {
        if (phase == 0) {
            messages = new String[1];
            messages[0] = Messages.getMessage(45);
        }
        loadingLevel = level;
    }

    private boolean enterPhase(int nextPhase) {
        // Phase 0 lasts 160 ticks; the later phases start from 800 ms, and phase 2 adds to that
        // while phase 3 replaces it.
        countdown = 160;
        if (nextPhase != 0) {
            countdown *= 5;
        }

        // Past the last phase, the Figure and each Texture are disposed and every 3D reference and
        // the flat logo are dropped so they can be freed.
        if (nextPhase >= 4) {
            if (logoAnimator != null) {
                logoAnimator = null;
            }
            if (camera != null) {
                camera = null;
            }
            if (actionTables != null) {
                for (int i = 0; i < actionTables.length; i++) {
                    actionTables[i] = null;
                }
                actionTables = null;
            }
            if (logoFigure != null) {
                logoFigure.dispose();
                logoFigure = null;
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
            if (effect != null) {
                effect = null;
            }
            if (associationLogo != null) {
                associationLogo = null;
            }
            return false;
        } else {
            // Each phase starts with no picture and no messages; the catch below uses that to spot
            // a phase that loaded nothing.
            picture = null;
            messages = null;
            try {
                switch (nextPhase) {
                    case 0:
                        tBowlingMidlet.mLoadAMF();
                        if (loadingLevel > 0) {
                            messages = new String[1];
                            messages[0] = Messages.getMessage(45);
                        }
                        break;
                    case 1:
                        messages = new String[1];
                        messages[0] = Messages.getMessage(141);
                        picture = Image.createImage("/bowling/content/Vir2.png");
                        break;
                    case 2:
                        messages = HelpPage.linesOf(144, 147);
                        extraMessages = HelpPage.linesOf(148, 149);
                        // Phase 2 lasts 800 + 1600 = 2400 ms with text alone and 4000 ms when the
                        // rating image loads, one 1600 ms page for each.
                        countdown += 1600; // extra delay for second page
                        picture = Image.createImage("/bowling/content/esrb.png");
                        if (picture != null) {
                            countdown += 1600; // extra delay if picture exists
                        }
                        break;
                    case 3:
                        try {
                            // The flat logo is picked by screen width: below 129 it uses the
                            // 132-wide image, below 177 the 176-wide one, and otherwise the
                            // 240-wide one.
                            if (tBowlingMidlet.fStateQ.getWidth() < 129) {
                                associationLogo = Image.createImage("/bowling/content/association_132wide.png");
                            } else if (tBowlingMidlet.fStateQ.getWidth() < 177) {
                                associationLogo = Image.createImage("/bowling/content/association_176wide.png");
                            } else {
                                associationLogo = Image.createImage("/bowling/content/association_240wide.png");
                            }
                            // A replayed intro disposes the previous logo's Figure and Texture first.
                            if (logoFigure != null) {
                                logoFigure.dispose();
                            }
                            if (textures != null && textures[0] != null) {
                                textures[0].dispose();
                            }
                            logoFigure = new Figure("/bowling/content/logo.mbac");
                            actionTables = new ActionTable[1];
                            actionTables[0] = new ActionTable("/bowling/content/logo.mtra");
                            textures = new Texture[1];
                            textures[0] = new Texture("/bowling/content/Lane3.bmp", true);
                            logoFigure.setTexture(textures);
                            logoAnimator = new AnimatedFigure(logoFigure, actionTables, 32000);
                            camera = new CameraPath(tBowlingMidlet.fStateQ.getWidth(),
                                    tBowlingMidlet.fStateQ.getHeight(), 8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Phase 3 runs for a fixed 2500 ms, long enough for the 1500 ms animation
                        // and the logo shown after one second.
                        countdown = 2500;
                        break;
                }
            } catch (Exception e) {
                // A failed load still enters the phase if a picture or messages were set first, so
                // phase 2 keeps its text when only the image fails.
                if (picture == null && messages == null) {
                    System.out.println("initialization failure");
                    return false;
                }
            }
            phase = nextPhase;
            return true;
        }
    }
}
