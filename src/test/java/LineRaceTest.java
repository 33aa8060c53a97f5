/*
 * Plays a sprint game up to its last line. It fakes almost finished progress and elapsed time,
 * completes a row with one hard drop, and then checks the result screen's time, its label, the
 * stored best time and the time and score painted on screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LineRaceTest {

    @Test
    public void fortyLinesToGoEndTheRaceWithItsTimeAndScore() {
        Phone.startToMenu();
        DemoManager.setDemoMode(false);
        GameScreen.gameMode = 2;
        GameThread game = Phone.startGame();
        ScoreKeeper keeper = game.scoreKeeper;
        assertEquals(40, keeper.linesLeft);
        Phone.waitFor("the time to count up", () -> keeper.remainingSec >= 1, 3000);

        keeper.linesLeft = 1;
        // Moving the start back 12 seconds, on top of the second already counted, makes the
        // elapsed time at least 13 seconds. The result therefore falls between 130 and 199 tenths.
        keeper.startTime -= 12000;
        FallingPiece piece = game.currentPiece;
        // Fills the ten columns of row 29 except the cells the piece takes when it lands, so the
        // hard drop completes that row and uses up the last line.
        game.board.rows[29] = 0x3FF & ~PlayLinesTest.landing(piece, 29);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the result screen", () -> Phone.on("records"), 8000);
        ResultScreen result = (ResultScreen) bluelava.currentScreen();
        assertTrue(result.tenths >= 130 && result.tenths < 200);
        assertEquals(GameStrings.texts[27], result.label);
        assertEquals(result.tenths, GameScreen.sprintBestTime);

        int w = bluelava.getScreenWidth();
        int y = (bluelava.getScreenHeight() - 40) / 2 + 6;
        Image img = Phone.shot();
        Phone.assertShows(img, GfxUtil.valueFont, GameStrings.texts[11], w / 2, 3, 1);
        Phone.assertShows(img, GfxUtil.valueFont, result.tenths / 10 + "." + result.tenths % 10, w / 2, y + 8, 1);
        Phone.assertShows(img, GfxUtil.valueFont, Integer.toString(keeper.score), w / 2, y + 30, 1);
    }
}
