/*
 * Draws a full-screen menu in layers: black background, an optional pin picture, an optional logo,
 * the items painted by Menu, and the soft key prompts on top. The pin image is loaded once into a
 * static field shared by every instance.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Menu {
   public boolean showLogo;
   public boolean showPin;
   public int softKeyLeft;
   public int softKeyRight;
   public static Image pinImage = null;

   public MenuScreen(boolean showLogo, boolean showPin, boolean option, int x, int y, String[] items, int softKeyLeft, int softKeyRight) {
      super(items, 2, Fonts.fontTitle, option);
      this.showLogo = showLogo;
      this.showPin = showPin;
      this.softKeyLeft = softKeyLeft;
      this.softKeyRight = softKeyRight;
      if (pinImage == null) {
         try {
            pinImage = ImageScaler.loadImage("/bowling/content/MenuPin.png");
         } catch (Exception e) {
            // A failed load leaves pinImage null, so the pin is skipped, and the next instance
            // tries again.
            pinImage = null;
         }
      }

   }

   public final boolean drawMenu(Graphics g, boolean skipItems) {
      boolean result = true;
      g.setColor(0);
      g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
      if (this.showPin && pinImage != null) {
         // Anchored by its bottom-right corner; on a 176 by 208 screen that corner is at x 160, y
         // 198.
         int x = ScreenSize.width - ScreenSize.width / 11;
         int y = ScreenSize.height - ScreenSize.height / 20;
         g.drawImage(pinImage, x, y, Graphics.RIGHT | Graphics.BOTTOM);
      }

      if (this.showLogo) {
         tBowlingMidlet.mDrawAMF(g, 2);
      }

      // With skipItems set the items are not painted, and true is returned.
      if (!skipItems) {
         result = super.paint(g);
      }

      tBowlingMidlet.mDrawSoftKeyPrompts(g, this.softKeyLeft, this.softKeyRight);
      return result;
   }

   public final boolean paint(Graphics g) {
      return this.drawMenu(g, false);
   }
}
