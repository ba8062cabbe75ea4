/*
 * Holds a pixel width and height that cannot change after ScreenUtils makes it.
 */
package app.asset.crypto;

/** A screen size in pixels. */
public class Size {
    private final int width;
    private final int height;

    Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the width, like getWidth.
     */
    public int getScreenWidth() {
        return width;
    }
}
