/*
 * Draws the best easy, medium and hard scores from Game.data as numbers right-aligned beside their
 * labels, under a title placed at the y that tBowlingMidlet.mDrawAMF returns. The left soft key or
 * clear sends control back to the parent screen.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Lists the best score of each difficulty; back returns to the parent screen.
 */
public final class HighScoreScreen extends Screen {
    private Screen parent;

    public HighScoreScreen(Screen parent) {
        // Passing false leaves overlayActive clear, so StateQueue hands keys to handleKey rather
        // than to a pause menu.
        super(13, false);
        this.parent = parent;
    }

    public final void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
        int y = tBowlingMidlet.mDrawAMF(g, 2);
        g.setColor(0xFFCC00);
        g.setFont(Fonts.fontTitle);
        g.drawString(Messages.getMessage(15), ScreenSize.width / 2, y, Graphics.HCENTER | Graphics.TOP);
        // Leaves one blank title-height line between the title and the first row.
        y += Fonts.fontTitle.getHeight() * 2;
        Game.Score[] scores = {Game.data.easy, Game.data.medium, Game.data.hard};
        g.setFont(Fonts.fontBody);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < 3; i++) {
            // Messages 20, 21 and 22 label the rows in the same order as scores.
            g.drawString(Messages.getMessage(20 + i), ScreenSize.width / 10, y, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + scores[i].value, ScreenSize.width * 9 / 10, y, Graphics.RIGHT | Graphics.TOP);
            y += Fonts.fontBody.getHeight() + 4;
        }
        tBowlingMidlet.mDrawSoftKeyPrompts(g, 165, 0);
    }

    public final boolean onEnter(int stateId) {
        // Returning true lets StateQueue show this screen; false would skip it.
        return true;
    }

    public final boolean handleKey(int keys) {
        // 0xA000 is the left soft key bit 0x2000 plus the clear bit 0x8000, as StateQueue.keyState
        // sets them.
        if ((keys & 0xA000) != 0) {
            // The parent is queued with id 12 before returning true, so when StateQueue leaves
            // this screen the parent becomes the head and is entered again.
            tBowlingMidlet.fStateQ.pushState(12, parent);
            return true;
        }
        return false;
    }
}
