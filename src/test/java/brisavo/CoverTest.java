/*
 * Tests of the cover screen, driven through Emulator key presses and read back from screen pixels
 * and the cover's fields. They check the menu and how it wraps, the score list, the credits
 * scroll, that name entry and the cover survive hiding or a pause, that exit ends the MIDlet, and
 * how MainCanvas tests points and boxes.
 */
package brisavo;

import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class CoverTest {
    /**
     * cover is the colour at (5, 5) while the cover shows; top is the colour there while the score
     * list shows.
     */
    static final int cover = 0x1e6e3c, top = 0x283278;
    static final int[] entryColours = {0xdc3c3c, 0xe6c828, 0x3caae6, 0xc8c8c8};

    Emulator e = new Emulator();

    /** Waits until the cover shows only entry i of the menu, at its place in covertext.png. */
    void showsEntry(int i) {
        // Entry i's pixel must show its colour while the next entry's shows plain cover; with i =
        // 3 the next is entry 0 at y = 52, through the modulo.
        Emulator.waitFor(() -> e.pixel(40, 52 + 16 * i) == entryColours[i] && e.pixel(40, 52 + 16 * ((i + 1) % 4)) == cover);
        assertEquals(i, e.canvas.mainScene.selected);
    }

    @Test
    public void startShowsCoverWithEntryZero() {
        showsEntry(0);
        assertEquals(cover, e.pixel(5, 5));
    }

    @Test
    public void menuMovesAndWrapsAtBothEnds() {
        e.press(-2);
        showsEntry(1);
        // Two presses up from entry 1 pass entry 0 and wrap to entry 3.
        e.press(-1, -1);
        showsEntry(3);
        e.press(-2);
        showsEntry(0);
    }

    @Test
    public void scoreListOpensOnEntryOneAndAnyKeyClosesIt() {
        e.press(-2, -6);
        Emulator.waitFor(() -> e.pixel(5, 5) == top);
        e.press(-2);
        showsEntry(1);
    }

    @Test
    public void creditsScrollTwoPixelsAFrameStopAndStartAgainFromTheBottom() {
        e.freeze();
        e.press(-2, -2, -6);
        CoverScreen cover = e.canvas.mainScene;
        assertTrue(cover.creditsVisible);
        for (int frame = 1; frame <= 120; frame++) {
            e.frame();
            // The offset grows by 2 a frame and holds at 224, which it reaches on frame 112.
            assertEquals(Math.min(2 * frame, 224), cover.scrollOffset);
            if (frame == 1) assertEquals(0, e.pixel(5, 5));
        }
        e.press(-1);
        assertFalse(cover.creditsVisible);
        assertEquals(2, cover.selected);
        e.press(-6);
        // Opening the credits again starts them from offset 0.
        assertEquals(0, cover.scrollOffset);
    }

    @Test
    public void nameEntryAndCoverGoOnWhenTheCanvasIsShownAgainOrTheMidletResumes() throws Exception {
        e.gameOver();
        e.hideAndShow();
        e.press(KEY_NUM2);
        // Waits on name entry's caretTimer after the key press, which shows that name entry came
        // back in play.
        Emulator.waitFor(() -> e.canvas.nameInput.caretTimer == 9);
        e.press(-6, -1);
        e.hideAndShow();
        e.press(-2);
        showsEntry(1);
        MIDletAccess access = MIDletBridge.getMIDletAccess(e.midlet);
        access.pauseApp();
        access.startApp();
        e.settle();
        e.press(-2);
        showsEntry(2);
    }

    @Test
    public void exitEndsTheMidlet() {
        e.press(-1);
        e.display.keyPressed(-6);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != e.midlet);
    }

    @Test
    public void pointOnAnEdgeIsInsideAndBoxesCollideOnlyWithCornersInsideEachOther() {
        Bounds box = new Bounds(10, 10, 20, 20);
        // (20, 10) lies on the box's edge and still counts as inside.
        assertTrue(e.canvas.containsPoint(new Point(20, 10), box));
        assertTrue(e.canvas.containsPoint(new Point(15, 15), box));
        assertFalse(e.canvas.containsPoint(new Point(21, 15), box));
        assertFalse(e.canvas.containsPoint(new Point(15, 9), box));
        // Sharing only the corner (20, 20) counts as a collision; a box that crosses the edges or
        // sits wholly inside is expected not to.
        assertTrue(e.canvas.collides(box, new Bounds(20, 20, 30, 30)));
        assertFalse(e.canvas.collides(box, new Bounds(21, 15, 30, 30)));
        assertFalse(e.canvas.collides(box, new Bounds(12, 5, 18, 25)));
        assertFalse(e.canvas.collides(box, new Bounds(12, 12, 18, 18)));
    }
}
