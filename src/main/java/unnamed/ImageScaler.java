package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image loading and layout values given for a 240x320 screen.
 */
public final class ImageScaler {
    /**
     * Returns null when the image cannot be loaded.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A y coordinate given for a 320 px high screen, scaled to this one. 160 on a 220 px screen
     * gives 110.
     */
    public static int scaled(int v) {
        return v * ScreenSize.height / 320;
    }
}
