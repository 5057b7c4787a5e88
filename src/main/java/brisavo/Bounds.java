/*
 * A box given by its four corners, as MainCanvas.containsPoint and collides read it.
 */
package brisavo;

public class Bounds {
    public Point topLeft, topRight, bottomLeft, bottomRight;

    public Bounds(int left, int top, int right, int bottom) {
        topLeft = new Point(left, top);
        topRight = new Point(right, top);
        bottomLeft = new Point(left, bottom);
        bottomRight = new Point(right, bottom);
    }
}
