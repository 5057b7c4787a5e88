/*
 * The MIDlet: creates the MainCanvas once and shows it.
 */
package brisavo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * startApp runs again after pauseApp, and the null check keeps the same canvas, with its game and
 * screens, instead of building a new one.
 */
public class GameAppBase extends MIDlet {
    MainCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {}
}
