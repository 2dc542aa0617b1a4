/*
 * Screen showing a black background, message 0x84 centred just above mid-screen and two soft-key
 * prompts; its type-3 Menu has no items and serves only to clear the background. Keys either quit
 * the application or push state 4 with the screen it was created from.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen2 extends Screen {
    private Screen previousScreen;
    public Menu menu;

    public MenuScreen2(Screen parent) {
        super(10, false);
        previousScreen = parent;
        menu = new Menu(null, 3, Fonts.fontTitle, false);
    }

    @Override
    public void draw(Graphics g) {
        menu.paint(g);
        int centerX = ScreenSize.width / 2;
        int centerY = ScreenSize.height / 2;
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.fontTitle);
        // The text sits just above the screen centre.
        g.drawString(Messages.getMessage(0x84), centerX, centerY, Graphics.HCENTER | Graphics.BOTTOM);
        tBowlingMidlet.mDrawSoftKeyPrompts(g, 0xA9, 0xA8);
    }

    @Override
    public boolean onEnter(int stateId) {
        // Clears the items and re-lays out the menu. Entering always succeeds.
        menu.setItems(null, true);
        return true;
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Key codes are bit flags: 16384 calls quitApp, 8192 returns to the previous screen.
        if ((keyCode & 16384) != 0) {
            tBowlingMidlet.quitApp();
        }
        if ((keyCode & 8192) != 0) {
            tBowlingMidlet.fStateQ.pushState(4, previousScreen);
            return true;
        }
        return false;
    }
}
