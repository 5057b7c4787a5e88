/*
 * Test helper: starts the MIDlet in MicroEmulator's headless mode and sends it keys the way the
 * emulator does, through the display's event queue.
 */
package brisavo;

import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

class Emulator {
    final GameAppBase midlet;
    final MainCanvas canvas;
    final DisplayAccess display;

    Emulator() {
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "128", "brisavo.GameAppBase"});
        midlet = (GameAppBase) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        settle(); // showNotify runs first, so that a test that stops the timer stops it for good
        waitFor(() -> screen() != null && pixel(0, 0) != 0);
    }

    /** A board with no swap left that makes a line; tests change a row of it. */
    static final String[] noMoves = {"01201201", "34534534", "12012012", "45345345", "20120120", "53453453", "01201201"};

    static String[] withRow(int y, String row) {
        String[] rows = noMoves.clone();
        rows[y] = row;
        return rows;
    }

    /**
     * Starts a game from the cover's entry 0, on a seeded board that has a swap left, and lays the
     * board out as the rows, top first.
     */
    GameState play(String... rows) {
        canvas.random = new Random(1);
        press(-6);
        canvas.dataModel.cells = cells(rows);
        return canvas.dataModel;
    }

    static int[][] cells(String... rows) {
        int[][] cells = new int[8][7];
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 8; x++) cells[x][y] = rows[y].charAt(x) - '0';
        }
        return cells;
    }

    /** The kinds of fruit that fill the board next, in turn; random ones after them. */
    void refill(final int... kinds) {
        canvas.random = new Random() {
            int next;

            public int nextInt() {
                return next < kinds.length ? kinds[next++] : super.nextInt();
            }
        };
    }

    /** Plays a game whose one swap scores 30 and leaves no swap, which brings up name entry. */
    void gameOver() {
        play(withRow(0, "00101201"));
        refill(0, 0, 2);
        press(-4, -4, -6, -4, -6);
    }

    void press(int... keys) {
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
        }
        settle();
    }

    /** Waits until the events queued so far have been handled. */
    void settle() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Shows another screen over the canvas, as an incoming call does, then the canvas again. */
    void hideAndShow() {
        Display.getDisplay(midlet).setCurrent(new Form(""));
        settle();
        Display.getDisplay(midlet).setCurrent(canvas);
        settle();
    }

    /** Stops the repaint timer, so that a test draws each frame itself with frame(). */
    void freeze() {
        canvas.stopTimer();
        try {
            Thread.sleep(50); // a frame that the timer began before it stopped still ends
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    void frame() {
        canvas.requestRepaint();
        settle();
    }

    BufferedImage screen() {
        J2SEMutableImage image = (J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
        return image == null ? null : (BufferedImage) image.getImage();
    }

    /** The RGB colour that the emulator's screen shows at (x, y). */
    int pixel(int x, int y) {
        return screen().getRGB(x, y) & 0xffffff;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
