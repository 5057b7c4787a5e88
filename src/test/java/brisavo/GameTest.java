/*
 * Tests of the game board, played through Emulator key presses on boards laid out by hand, with
 * the refill kinds set in advance so that each result is exact. They check dealing, cursor edges,
 * undone swaps, lines in rows and columns and their scores, falling and refilling, selection, the
 * key 0 hint, the end of a game and keeping the game across hiding.
 */
package brisavo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class GameTest {
    /**
     * The colour that each fruit kind shows at the middle of its cell.
     */
    static final int[] fruitColours = {0xdc1e1e, 0xfa9614, 0xf0e628, 0x3cbe3c, 0x8c3cc8, 0x5a8cfa};

    Emulator e = new Emulator();

    /** The board's bottom row has one swap: (2, 6) with (3, 6) lines up three 0s. */
    static final String[] oneMove = Emulator.withRow(6, "00101201");

    static void assertBoard(GameState game, String... rows) {
        for (int y = 0; y < 7; y++) {
            StringBuffer row = new StringBuffer();
            for (int x = 0; x < 8; x++) row.append(game.cells[x][y]);
            assertEquals("row " + y, rows[y], row.toString());
        }
    }

    /** Moves the cursor from the top-left corner to (x, y) and presses the left soft key there. */
    void choose(int x, int y) {
        // Seven moves left and six up reach (0, 0) from any cell, because the cursor stops at the
        // edges of the 8 by 7 board.
        e.press(-3, -3, -3, -3, -3, -3, -3, -1, -1, -1, -1, -1, -1);
        for (int i = 0; i < x; i++) e.press(-4);
        for (int i = 0; i < y; i++) e.press(-2);
        e.press(-6);
    }

    @Test
    public void entryZeroDealsAFullBoardWithNoLineAndTheCursorStopsAtTheEdges() {
        e.press(-6);
        GameState game = e.canvas.dataModel;
        assertSame(game, e.canvas.currentScreen);
        assertEquals(0, game.profile.score);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 7; y++) {
                int kind = game.cells[x][y];
                assertTrue(kind >= 0 && kind < 6);
                // No fruit may end a run of three to its left or above it.
                assertFalse(x >= 2 && game.cells[x - 1][y] == kind && game.cells[x - 2][y] == kind);
                assertFalse(y >= 2 && game.cells[x][y - 1] == kind && game.cells[x][y - 2] == kind);
            }
        }
        // (8, 8) is the middle of cell (0, 0); (120, 104) is the middle of cell (7, 6), as 7 * 16
        // + 8 and 6 * 16 + 8.
        Emulator.waitFor(() -> e.pixel(8, 8) == fruitColours[game.cells[0][0]] && e.pixel(120, 104) == fruitColours[game.cells[7][6]]);
        e.press(-1, -3);
        assertEquals(0, game.cursorX);
        assertEquals(0, game.cursorY);
        // Nine presses each way run past the edges; the cursor stops at column 7, row 6.
        for (int i = 0; i < 9; i++) e.press(-4, -2);
        assertEquals(7, game.cursorX);
        assertEquals(6, game.cursorY);
    }

    @Test
    public void swapThatLinesUpNothingIsUndone() {
        GameState game = e.play(oneMove);
        choose(0, 0);
        // Swapping the 0 and 1 at the top left makes 1 0 2 in row 0, no line, so the swap is
        // undone.
        e.press(-4, -6);
        assertEquals(0, game.profile.score);
        assertEquals(-1, game.selectedX);
        assertBoard(game, oneMove);
    }

    @Test
    public void linesInColumnsLongerLinesAndCrossingLinesClearEachFruitOnce() {
        // Swapping (1, 2) with (0, 2) lines up four 0s in column 0, which scores 40; fall fills
        // the gap from its bottom cell up, so refill 1 2 3 4 reads 4 3 2 1 from the top.
        GameState game = e.play("01201201", "04534534", "10012012", "05345345", "20120120", "53453453", "00101201");
        e.refill(1, 2, 3, 4);
        choose(1, 2);
        e.press(-3, -6);
        assertEquals(40, game.profile.score);
        assertBoard(game, "41201201", "34534534", "21012012", "15345345", "20120120", "53453453", "00101201");

        game.profile.score = 0;
        game.cells = Emulator.cells("01201201", "34534534", "00102012", "45045345", "20020120", "53453453", "00101201");
        e.refill(1, 2, 3, 4, 5);
        // The swap makes 0 0 0 in row 2 and in column 2, crossing at (2, 2); that fruit counts
        // once, so five fruits score 50.
        choose(3, 2);
        e.press(-3, -6);
        assertEquals(50, game.profile.score);
        assertBoard(game, "12501201", "01434534", "34312012", "45245345", "20520120", "53453453", "00101201");
    }

    @Test
    public void swapThatLinesUpThreeClearsScoresFallsRefillsAndClearsTheLinesThatMakes() {
        GameState game = e.play(oneMove);
        // The three 0s of the bottom row clear; the new top row 3 0 0 lines up with the 0 at (3, 0)
        // and clears in turn.
        e.refill(3, 0, 0, 2, 3, 4);
        choose(2, 6);
        e.press(-4, -6);
        // The first line and the line it causes each score 30.
        assertEquals(60, game.profile.score);
        assertBoard(game, "32341201", "01234534", "34512012", "12045345", "45320120", "20153453", "53411201");
    }

    @Test
    public void onlyNeighboursSwapAndChoosingTheSelectedFruitAgainUnselectsIt() {
        GameState game = e.play(oneMove);
        choose(2, 6);
        // From (2, 6), up and right lands on (3, 5), which is no neighbour, so choosing there
        // moves the selection instead of swapping.
        e.press(-1, -4, -6);
        assertEquals(3, game.selectedX);
        assertEquals(5, game.selectedY);
        e.press(-6);
        assertEquals(-1, game.selectedX);
        assertBoard(game, oneMove);
    }

    @Test
    public void keyZeroMarksAFruitOfTheSwapThatMakesALineUntilTheNextSwap() {
        GameState game = e.play(oneMove);
        e.press(Canvas.KEY_NUM0);
        assertEquals(6, game.hintY);
        assertTrue(game.hintX == 2 || game.hintX == 3);
        // y 98 is row 6 at 6 * 16 + 2, where the red hint frame starts.
        Emulator.waitFor(() -> e.pixel(game.hintX * 16 + 2, 98) == 0xff0000);
        choose(0, 0);
        e.press(-4, -6);
        // trySwap clears the hint even for a swap that is undone.
        assertEquals(-1, game.hintX);
    }

    @Test
    public void noSwapLeftHandsTheScoreToNameEntryAndTheNextGameStartsAfresh() {
        e.gameOver();
        assertSame(e.canvas.nameInput, e.canvas.currentScreen);
        assertEquals(30, e.canvas.nameInput.profile.score);
        GameState game = e.canvas.dataModel;
        // reset has dropped the board, so the next init deals a fresh one.
        assertNull(game.cells);
        // The right soft key leaves name entry for the score list, any key closes it, and entry 0
        // starts a game.
        e.press(-7, -1, -6);
        assertSame(game, e.canvas.currentScreen);
        assertEquals(0, game.profile.score);
        assertNotNull(game.cells);
    }

    @Test
    public void hidingAndShowingTheCanvasKeepsTheGameAndItsFrames() {
        GameState game = e.play(oneMove);
        int[][] cells = game.cells;
        Display display = Display.getDisplay(e.midlet);
        display.setCurrent(new Canvas() {
            protected void paint(javax.microedition.lcdui.Graphics g) {}
        });
        e.settle();
        display.setCurrent(e.canvas);
        e.settle();
        // init deals only while cells is null, so showing the canvas again keeps the same board.
        assertSame(cells, game.cells);
        e.press(-4);
        // The cursor frame has moved to cell (1, 0), whose left edge is x 16, which shows that
        // frames are drawn again.
        Emulator.waitFor(() -> e.pixel(16, 1) == 0xffffff);
    }
}
