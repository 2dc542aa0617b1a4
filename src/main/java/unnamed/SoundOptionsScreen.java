/*
 * Shows one setting row at a time, cycling through three choices with the left and right keys.
 * Each choice has a label from messages 20 to 22 and a value line built from message 14 and a
 * field of Game.data. When the dialog is open, draw paints this text over the parent scene and
 * frames the label with the two halves of a cursor image. The key mask 0xa000 pushes state 4 with
 * the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public final class SoundOptionsScreen extends Scene3DScreen {
    private javax.microedition.lcdui.Font font;
    private int selected;
    private int top;
    /**
     * Set to the widest of messages 20, 21 and 22 plus 5, so the right cursor stays put whichever
     * label is shown; for widths 40, 52 and 47 it is 57.
     */
    private int labelWidth; // includes a gap of 5
    private String[] labels;
    private String[] values;
    private javax.microedition.lcdui.Image cursorImage;
    private int cursorHalfWidth;
    private Screen parent;

    public SoundOptionsScreen(Screen parent, AnimationPlayer animator) {
        super(9);
        selected = 0;
        labelWidth = 0;
        top = -1;
        font =  Fonts.fontTiny;
        this.dialogResult = false;
        this.animator = animator;
        bowling.tBowlingMidlet.mLoadAMF();

        top = bowling.tBowlingMidlet.mAfterLogo(2);

        // Single-element arrays: updateLabel only ever rewrites index 0, so the same pair of
        // strings is reused for every choice.
        labels = new String[1];
        values = new String[1];
        updateLabel(selected);

        this.parent = parent;

        for (int i = 20; i <= 22; i++) {
            int widthPlus5 = font.stringWidth(Messages.getMessage(i)) + 5;
            if (widthPlus5 > labelWidth) {
                labelWidth = widthPlus5;
            }
        }

        String soundCursorImageName = "/bowling/content/soundCursor.png";
        try {
            cursorImage = javax.microedition.lcdui.Image.createImage(soundCursorImageName);
            // If loading fails, cursorHalfWidth keeps its default of 0 and the labels are not
            // shifted right.
            cursorHalfWidth = cursorImage.getWidth() / 2;
        } catch (Exception ex) {
            System.out.println("Error: can't load file 'soundCursor.png'");
        }
    }

    public final boolean onEnter(int stateId) {
        this.enter(1);
        return true;
    }


    public final boolean handleKey(int keyStates) {
        // Left is tested before right, so if both bits are set only left acts. Both branches wrap
        // inside 0..2; for example, left from 0 selects 2.
        if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
            selected--;
            if (selected < 0) {
                selected = 2;
            }
            updateLabel(selected);
        } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
            selected++;
            if (selected > 2) {
                selected = 0;
            }
            updateLabel(selected);
        } else if ((keyStates & 0xa000) != 0) {
            bowling.tBowlingMidlet.fStateQ.pushState(4, parent);
            return true;
        }
        return false;
    }

    public final void draw(javax.microedition.lcdui.Graphics g) {
        g.setClip(0, 0, ScreenSize.width, ScreenSize.height);

        // draw the parent scene
        super.draw(g);

        // draw the overlay
        if (super.dialogOpen) {
            g.setColor(0xffcc00); // gold
            int y = top;

            // draw parameter labels
            y = HelpPage.drawLines(g, labels, font, 5 + cursorHalfWidth, y, 4, -1, 0);
            // draw parameter values below
            g.setColor(0xffffff);
            HelpPage.drawLines(g, values, font, 5, y, 3, -1, 0);

            // draw cursors: the left and right halves of the cursor image
            int offsetY = top + (font.getHeight() - cursorImage.getHeight()) / 2;
            int btnMarginLeft = 2;
            {
                int cursorLeftWidth = cursorHalfWidth;
                // The clip is as wide as half the image, so only the left half of the cursor
                // shows, starting at x = 2.
                g.setClip(btnMarginLeft, offsetY, cursorLeftWidth, cursorImage.getHeight());
                g.drawImage(cursorImage, btnMarginLeft, offsetY, 0);
            }
            {
                int cursorRightWidth = cursorHalfWidth;
                // The image is drawn at 2 + labelWidth, but the clip starts half an image further
                // right, so only the right half shows; with labelWidth 57 and half width 8, the
                // clip covers x 67 to 75.
                g.setClip(btnMarginLeft + labelWidth + cursorRightWidth, offsetY,
                        cursorRightWidth, cursorImage.getHeight());
                g.drawImage(cursorImage, btnMarginLeft + labelWidth, offsetY,
                            0);
            }

            // show softkey labels
            g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
            bowling.tBowlingMidlet.mDrawSoftKeyPrompts(g, 165, 0);
        }
    }


    private void updateLabel(int i) {
        StringBuffer sbText = new StringBuffer();
        // There is no default case, so an index outside 0..2 leaves the previous text in place.
        // Each value string ends with a newline.
        switch (i) {
            case 0:
                labels[0] =  Messages.getMessage(20);
                sbText.append(Messages.getMessage(14));
                sbText.append(": ");
                sbText.append(Game.data.easy.value);
                sbText.append("\n");
                values[0] = sbText.toString();
                break;
            case 1:
                labels[0] =  Messages.getMessage(21);
                sbText.append(Messages.getMessage(14));
                sbText.append(": ");
                sbText.append(Game.data.medium.value);
                sbText.append("\n");
                values[0] = sbText.toString();
                break;
            case 2:
                labels[0] =  Messages.getMessage(22);
                sbText.append(Messages.getMessage(14));
                sbText.append(": ");
                sbText.append(Game.data.hard.value);
                sbText.append("\n");
                values[0] = sbText.toString();
                break;
        }
    }
}
