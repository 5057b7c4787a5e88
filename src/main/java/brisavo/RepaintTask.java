/*
 * The repaint timer's task: each run asks the canvas for a frame.
 */
package brisavo;

import java.util.TimerTask;

public class RepaintTask extends TimerTask {
    MainCanvas canvas;

    public RepaintTask(MainCanvas c) {
        canvas = c;
    }

    public void run() {
        canvas.requestRepaint();
    }
}
