/*
 * Art shared by the screens: the fruit cells that the game draws.
 */
package brisavo;

public class Resources {
    MainCanvas canvas;
    public ImageSprite fruits;

    public Resources(MainCanvas c) {
        canvas = c;
    }

    public void load() {
        fruits = new ImageSprite("/brisavo/fruits.png");
    }
}
