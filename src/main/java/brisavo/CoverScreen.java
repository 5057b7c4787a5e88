/*
 * Runs the cover menu of the MIDlet: it loads the cover images and a ScoreBoard once, draws one of
 * four menu entries, and moves the selection with keys. Choosing an entry starts the game, shows
 * the score board, scrolls the credit lines or exits. While the score board or credits are
 * showing, the next key only closes them. Starting the game stops this screen's timer and hands
 * the canvas and the board over to the GameState.
 */
package brisavo;

public class CoverScreen extends BaseScreen {
    private ImageSprite coverImage;
    private ImageSprite coverTextImage;
    private ImageSprite topImage;
    GameState controller;
    ScoreBoard board;
    public MainCanvas canvas;
    int selected;
    int pending;
    boolean paused;
    boolean boardBuilt;
    boolean scoreBoardVisible;
    boolean creditsVisible;
    /**
     * Fourteen lines; their count times lineHeight (224) is how far the credits scroll.
     */
    static final String[] creditLines = new String[]{
        "\u6c34\u679c\u98ce\u66b4",
        "",
        "\u8fd9\u662f\u4e00\u4e2a\u4ee5\u83b7\u5f97\u9ad8",
        "\u5206\u548c\u6311\u6218\u66f4\u9ad8\u96be\u5ea6", 
        "\u4e3a\u76ee\u7684\u7684\u6e38\u620f\u3002", 
        "", 
        "\u4ea4\u6362\u6c34\u679c\uff1a", 
        "", 
        "\u4f7f\u7528\u5bfc\u822a\u952e\u548c\u5de6\u9009",
        "\u62e9\u952e\u8fde\u7eed\u9009\u4e2d\u76f8\u90bb", 
        "\u7684\u4e24\u4e2a\u6c34\u679c", 
        "", 
        "\u83b7\u5f97\u63d0\u793a\uff1a", 
        "\u6e38\u620f\u4e2d\u6309\u4e0b\uff10\u952e"
    };

    static final byte lineHeight = 16; // 每行高度
    int scrollOffset = 0; // 滚动位置
    
    /**
     * Only the first call loads images and builds the board; later calls just rebind canvas and
     * controller, start the timer again if hide stopped it, and return early.
     */
    public void init(MainCanvas c) {
        canvas = c;
        controller = canvas.dataModel;
        if (coverImage != null) {
            if (canvas.timer == null) canvas.startTimer(10);
            return;
        }
        boardBuilt = false;
        coverImage = new ImageSprite("/brisavo/cover.png");
        coverTextImage = new ImageSprite("/brisavo/covertext.png");
        topImage = new ImageSprite("/brisavo/top.png");
        selected = 0;
        paused = false;
        scoreBoardVisible = false;
        creditsVisible = false;
        board = new ScoreBoard();
        if (!boardBuilt) {
            board.load();
            boardBuilt = true;
         }
        if (canvas != null) canvas.startTimer(10);
    }
    
    public void hide() {
        canvas.stopTimer();
    }    
    
    public void paint() {
        canvas.drawSprite(0, 0, coverImage.getWidth(), coverImage.getHeight(), 0, 0, coverImage);
        if (scoreBoardVisible) {
            canvas.drawSprite(0, 0, topImage.getWidth(), topImage.getHeight(), 0, 0, topImage);
            drawScoreBoard();
            return;
        }
        if (creditsVisible) {
            drawCredits();
            return;
        }
        
        // The menu text image holds four stacked entries; only the selected one is drawn
        int height = coverTextImage.getHeight() / 4;
        
        switch (selected) {
            case 0: 
                canvas.drawSprite(39, 51, coverTextImage.getWidth(), height, 0, 0, coverTextImage);
                break;
            case 1: 
                canvas.drawSprite(39, 51 + height, coverTextImage.getWidth(), height, 0, height, coverTextImage);
                break;
            case 2: 
                canvas.drawSprite(39, 51 + height * 2, coverTextImage.getWidth(), height, 0, height * 2, coverTextImage);
                break;
            case 3: 
                canvas.drawSprite(39, 51 + height * 3, coverTextImage.getWidth(), height, 0, height * 3, coverTextImage);
                break;
        }
    }
        
    public void drawCredits() {
        int offset = canvas.height - scrollOffset;
        int i = 0;

        // Clear the screen to black
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        
        
        canvas.graphics.setColor(255, 255, 255);
        
        // The loop stops once offset reaches the bottom edge, so it visits scrollOffset/16 lines
        // rounded up; at most 14, so i stays inside creditLines.
        while (offset < canvas.height) {
            // Lines wholly above the top edge are skipped but still counted.
            if (offset > -lineHeight) {
                canvas.graphics.drawString(creditLines[i], 1, offset, 0);
            }
            offset += lineHeight;
            i++;
        }

        // Grows by 2 per paint and stops at exactly 224, leaving every line visible.
        if (scrollOffset < creditLines.length * lineHeight) {
            scrollOffset += 2;
        }
    }

    public void keyDown(int keyCode) {
        // Any key closes the score board or credits and is consumed, so it never moves the
        // selection.
        if (scoreBoardVisible) {
            scoreBoardVisible = false;
            return;
        }
        if (creditsVisible) {
            creditsVisible = false;
            return;
        }
        switch (keyCode) {
            case -1: 
                // Wraps from 0 to 3, matching the four entries in the text image.
                selected--;
                if (selected < 0)
                    selected = 3;
                break;
            case -2: 
                // Wraps from 3 back to 0.
                selected++;
                if (selected > 3)
                    selected = 0;
                break;
            case -6: 
                switch (selected) {
                    case 0: 
                        startGame();
                        break;
                    case 1: 
                        scoreBoardVisible = true;
                        break;
                    case 2: 
                        // Reset so the credits scroll in from the bottom again each time they
                        // open.
                        scrollOffset = 0;
                        creditsVisible = true;
                        break;
                    case 3: 
                        exitApp();
                        break;
                }
                break;
        }
    }

    public void keyUp(int keyCode) {}

    public void onPointer(int x, int y) {}

    public void onPointerDrag(int x, int y) {}
    
    public void onShow() {}
    
    public void startGame() {
        // The timer is stopped before switching screens; setBoard runs before init so the
        // controller gets the board built here.
        canvas.stopTimer();
        canvas.currentScreen = controller;
        controller.setBoard(board);
        controller.init(canvas);
    }
    
    public void onLeave() {}
    
    public void exitApp() {
        canvas.app.notifyDestroyed();
    }
        
    public void drawBorder() {
        canvas.graphics.setColor(0, 0, 0);
        // The frame starts at y 48 and leaves a margin of about two pixels on each other side.
        canvas.graphics.drawRect(1, 48, canvas.getWidth() - 3, canvas.getHeight() - 50);
    }

    public void drawScoreBoard() {
        // Each row is 18 pixels apart from y 20; row 2 sits at y 56.
        for (int i = 0; i < board.count; i++) {
            String num = String.valueOf(board.scores[i]);
            // A grey copy one pixel right and up is drawn first, so the yellow text on top shows a
            // shadow.
            canvas.graphics.setColor(128, 128, 128);
            canvas.graphics.drawString(board.names[i], 19, 20 + i * 18 - 1, 0);
            canvas.graphics.drawString(num, canvas.width - 45 + 1, 20 + i * 18 - 1, 0);
            canvas.graphics.setColor(242, 249, 41);
            canvas.graphics.drawString(board.names[i], 18, 20 + i * 18, 0);
            canvas.graphics.drawString(num, canvas.width - 45, 20 + i * 18, 0);
        }
    }

}
