/*
 * Screen width and height in pixels, read by layout and drawing code.
 */
package unnamed;

public final class ScreenSize
{
    public static int width = 192;
    public static int height = 219;
}
