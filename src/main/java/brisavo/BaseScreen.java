/*
 * One scene of the game. MainCanvas holds the current one and hands it the canvas, each frame's
 * paint, hiding and the key presses and releases.
 */
package brisavo;

public abstract class BaseScreen {
    public abstract void init(MainCanvas c);
    public abstract void paint();
    public abstract void hide();
    public abstract void keyDown(int keyCode);
    public abstract void keyUp(int keyCode);
}
