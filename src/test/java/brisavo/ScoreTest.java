/*
 * Tests of name entry and the score list. A finished game hands its score to name entry, where
 * keys type by multi-tap, and the soft keys record the name in the score list. The list is read
 * back from the record store through a new ScoreBoard, to check the order and the cut to five
 * rows.
 */
package brisavo;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreTest {
    Emulator e = new Emulator();

    /** Ends a game and stops the timer, so that the multi-tap window closes only on frame(). */
    NameInput nameEntry() {
        e.gameOver();
        e.freeze();
        return e.canvas.nameInput;
    }

    String type(int... keys) {
        e.press(keys);
        return e.canvas.nameInput.text;
    }

    void closeWindow() {
        // Nine frames let the multi-tap window close, since the timer is stopped.
        for (int i = 0; i < 9; i++) e.frame();
    }

    @Test
    public void leftSoftKeyRecordsTheNameRightSoftKeyNoNameAndEitherShowsTheList() {
        nameEntry();
        // Three presses of 2 type c, after the leading space that every name keeps.
        e.press(KEY_NUM2, KEY_NUM2, KEY_NUM2, -6);
        assertSame(e.canvas.mainScene, e.canvas.currentScreen);
        e.frame();
        assertEquals(CoverTest.top, e.pixel(5, 5));
        e.press(-1);
        e.gameOver();
        e.press(-7);
        assertSame(e.canvas.mainScene, e.canvas.currentScreen);
        ScoreBoard stored = new ScoreBoard();
        stored.load();
        assertEquals(2, stored.count);
        assertEquals(" c", stored.names[0]);
        // Both scores are 30, and add puts a new entry after equal scores, so the later entry
        // comes second.
        assertEquals("NO NAME", stored.names[1]);
        assertEquals(30, stored.scores[0]);
        assertEquals(30, stored.scores[1]);
    }

    @Test
    public void listKeepsTheBestFirstAndFiveRowsInTheRecordStore() {
        ScoreBoard board = e.canvas.mainScene.board;
        int[] scores = {30, 50, 10, 50, 40, 20, 5};
        // 10 drops out when 20 arrives as the sixth entry, and 5 finds no place.
        for (int i = 0; i < scores.length; i++) board.add("p" + i, scores[i]);
        ScoreBoard stored = new ScoreBoard();
        stored.load();
        assertEquals(5, stored.count);
        String[] names = {"p1", "p3", "p4", "p0", "p5"};
        int[] best = {50, 50, 40, 30, 20};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], stored.names[i]);
            assertEquals(best[i], stored.scores[i]);
        }
    }

    @Test
    public void repeatsWithinTheWindowCycleTheKeyAndAnotherKeyOrAClosedWindowAppends() {
        nameEntry();
        assertEquals(" c", type(KEY_NUM2, KEY_NUM2, KEY_NUM2));
        // A fourth press of 2 gives the digit.
        assertEquals(" 2", type(KEY_NUM2, KEY_NUM2, KEY_NUM2, KEY_NUM2));
        // A fifth press cycles back to a.
        assertEquals(" a", type(KEY_NUM2));
        closeWindow();
        assertEquals(" aa", type(KEY_NUM2));
        assertEquals(" aad", type(KEY_NUM3));
        // Key 0 gives a space, then 0, then a space again.
        assertEquals(" aad ", type(KEY_NUM0));
        assertEquals(" aad0", type(KEY_NUM0));
        assertEquals(" aad ", type(KEY_NUM0));
        assertEquals(" aad .", type(KEY_NUM1));
        assertEquals(" aad 1", type(KEY_NUM1, KEY_NUM1, KEY_NUM1));
    }

    @Test
    public void deleteKeepsTheLeadingSpaceAndClosesTheWindowAndNamesStopAtTenCharacters() {
        nameEntry();
        e.press(KEY_NUM2);
        closeWindow();
        assertEquals(" ab", type(KEY_NUM2, KEY_NUM2));
        // Deleting closes the window, so the next 2 appends a new a.
        assertEquals(" aa", type(-3, KEY_NUM2));
        // Deleting stops at the leading space.
        assertEquals(" ", type(-3, -3, -3));
        for (int i = 0; i < 9; i++) {
            closeWindow();
            e.press(KEY_NUM5);
        }
        assertEquals(" jjjjjjjjj", e.canvas.nameInput.text);
        // A repeat within the window still cycles the last character of a full name.
        assertEquals(" jjjjjjjjk", type(KEY_NUM5));
        closeWindow();
        // With the window closed, a name of ten characters takes no more.
        assertEquals(" jjjjjjjjk", type(KEY_NUM4));
    }
}
