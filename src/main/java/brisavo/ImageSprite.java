/*
 * An image loaded from a resource path; image stays null when it cannot be read.
 */
package brisavo;

import javax.microedition.lcdui.Image;

public class ImageSprite {
    public Image image;

    public ImageSprite(String path) {
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            image = null;
        }
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }
}
