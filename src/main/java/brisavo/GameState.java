/*
 * The game: a board of 8 by 7 fruits of six kinds. The cursor moves with the navigation keys; the
 * left soft key selects a fruit and, on a neighbour of the selected one, swaps the two. Lines of
 * three or more of a kind in a row or a column clear and score 10 a fruit, the fruits above fall
 * and new ones fill the board from the top, until no line is left; a swap that makes no line is
 * undone. Key 0 marks a fruit of a swap that would make a line. When no such swap is left, the
 * score goes to name entry and the next game is readied.
 */
package brisavo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameState extends BaseScreen {
    static final int columns = 8;
    static final int rows = 7;
    static final int cellSize = 16;
    static final int kinds = 6;
    static final int pointsPerFruit = 10;
    MainCanvas canvas;
    public ScoreBoard scores;
    public Profile profile;
    /**
     * cells[x][y] is the kind of the fruit in column x, row y, or -1 while the cell is empty; null
     * while no board is dealt.
     */
    int[][] cells;
    int cursorX, cursorY;
    int selectedX, selectedY; // selectedX is -1 when nothing is selected
    int hintX, hintY; // hintX is -1 when no hint shows
    int moveX, moveY; // a fruit of the swap that findMove found

    public void reset() {
        profile = new Profile();
        cells = null;
        cursorX = 0;
        cursorY = 0;
        selectedX = -1;
        hintX = -1;
    }

    public void setBoard(ScoreBoard board) {
        scores = board;
    }

    /**
     * Deals a board only when no game is in play, so that a game goes on after showNotify.
     */
    public void init(MainCanvas c) {
        canvas = c;
        if (cells == null) deal();
        canvas.startTimer(10);
    }

    void deal() {
        cells = new int[columns][rows];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) cells[x][y] = -1;
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                do {
                    cells[x][y] = canvas.randomInRange(0, kinds - 1);
                } while (lineAt(x, y));
            }
        }
    }

    public void hide() {
        canvas.stopTimer();
    }

    public void paint() {
        int[][] board = cells;
        if (board == null) return;
        Graphics g = canvas.graphics;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.width, canvas.height);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (board[x][y] >= 0) {
                    canvas.drawSprite(x * cellSize, y * cellSize, cellSize, cellSize, board[x][y] * cellSize, 0, canvas.resources.fruits);
                }
            }
        }
        if (hintX >= 0) {
            g.setColor(255, 0, 0);
            g.drawRect(hintX * cellSize + 2, hintY * cellSize + 2, cellSize - 5, cellSize - 5);
        }
        if (selectedX >= 0) {
            g.setColor(255, 255, 0);
            g.drawRect(selectedX * cellSize + 1, selectedY * cellSize + 1, cellSize - 3, cellSize - 3);
        }
        g.setColor(255, 255, 255);
        g.drawRect(cursorX * cellSize, cursorY * cellSize, cellSize - 1, cellSize - 1);
        g.drawString(String.valueOf(profile.score), 2, rows * cellSize, Graphics.TOP | Graphics.LEFT);
    }

    public void keyDown(int keyCode) {
        switch (keyCode) {
            case -1:
                if (cursorY > 0) cursorY--;
                break;
            case -2:
                if (cursorY < rows - 1) cursorY++;
                break;
            case -3:
                if (cursorX > 0) cursorX--;
                break;
            case -4:
                if (cursorX < columns - 1) cursorX++;
                break;
            case -6:
                choose();
                break;
            case Canvas.KEY_NUM0:
                if (findMove()) {
                    hintX = moveX;
                    hintY = moveY;
                }
                break;
        }
    }

    /**
     * Ends the game on a key release when no swap is left, so that the release never reaches
     * NameInput, which types on keyUp.
     */
    public void keyUp(int keyCode) {
        if (cells != null && !findMove()) {
            canvas.nameInput.begin(this);
            reset();
        }
    }

    void choose() {
        if (selectedX < 0) {
            selectedX = cursorX;
            selectedY = cursorY;
        } else if (selectedX == cursorX && selectedY == cursorY) {
            selectedX = -1;
        } else if (Math.abs(selectedX - cursorX) + Math.abs(selectedY - cursorY) == 1) {
            trySwap(selectedX, selectedY, cursorX, cursorY);
            selectedX = -1;
        } else {
            selectedX = cursorX;
            selectedY = cursorY;
        }
    }

    void trySwap(int ax, int ay, int bx, int by) {
        hintX = -1;
        swap(ax, ay, bx, by);
        if (!clearLines()) {
            swap(ax, ay, bx, by);
            return;
        }
        do {
            fall();
        } while (clearLines());
    }

    void swap(int ax, int ay, int bx, int by) {
        int kind = cells[ax][ay];
        cells[ax][ay] = cells[bx][by];
        cells[bx][by] = kind;
    }

    /**
     * Empties every fruit that stands in a line of three or more and scores them; true when any
     * did.
     */
    boolean clearLines() {
        boolean[][] inLine = new boolean[columns][rows];
        int cleared = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (lineAt(x, y)) {
                    inLine[x][y] = true;
                    cleared++;
                }
            }
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (inLine[x][y]) cells[x][y] = -1;
            }
        }
        profile.score += cleared * pointsPerFruit;
        return cleared > 0;
    }

    /**
     * Moves the fruits of each column down into its gaps and fills the top with new ones.
     */
    void fall() {
        for (int x = 0; x < columns; x++) {
            int to = rows - 1;
            for (int y = rows - 1; y >= 0; y--) {
                if (cells[x][y] >= 0) cells[x][to--] = cells[x][y];
            }
            while (to >= 0) cells[x][to--] = canvas.randomInRange(0, kinds - 1);
        }
    }

    /**
     * True when the fruit at (x, y) is part of three or more of its kind in its row or column.
     */
    boolean lineAt(int x, int y) {
        int kind = cells[x][y];
        if (kind < 0) return false;
        int left = x, right = x, up = y, down = y;
        while (left > 0 && cells[left - 1][y] == kind) left--;
        while (right < columns - 1 && cells[right + 1][y] == kind) right++;
        while (up > 0 && cells[x][up - 1] == kind) up--;
        while (down < rows - 1 && cells[x][down + 1] == kind) down++;
        return right - left >= 2 || down - up >= 2;
    }

    /**
     * Looks for a swap of two neighbours that makes a line, and keeps one of its fruits in moveX,
     * moveY.
     */
    boolean findMove() {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (x < columns - 1 && swapMakesLine(x, y, x + 1, y) || y < rows - 1 && swapMakesLine(x, y, x, y + 1)) {
                    moveX = x;
                    moveY = y;
                    return true;
                }
            }
        }
        return false;
    }

    boolean swapMakesLine(int ax, int ay, int bx, int by) {
        swap(ax, ay, bx, by);
        boolean line = lineAt(ax, ay) || lineAt(bx, by);
        swap(ax, ay, bx, by);
        return line;
    }
}
