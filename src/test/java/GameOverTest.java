/*
 * In the full version, fills the well so that the next piece cannot fit. The test then checks that
 * the result screen shows label 27 and the score, that the best score is updated, and that '5'
 * only leaves once the screen has finished waiting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void inTheFullVersionANewPieceWithNoRoomEndsTheGameWithItsResult() {
        Phone.startToMenu();
        DemoManager.setDemoMode(false);
        GameThread game = Phone.startGame();
        for (int y = 10; y < 30; y++) {
            // 0x3FE sets columns 1-9 of every visible row and leaves column 0 open, so no line
            // clears and the well stays full.
            game.board.rows[y] = 0x3FE;
        }
        Phone.press(Phone.FIRE);
        // The score is captured right after the drop and must still match on the result screen.
        int score = game.scoreKeeper.score;
        Phone.waitFor("the result screen", () -> Phone.on("records"), 8000);
        ResultScreen result = (ResultScreen) bluelava.currentScreen();
        assertTrue(result.hasSave);
        assertEquals(GameStrings.texts[27], result.label);
        assertEquals(score, result.score);
        assertEquals(score, GameScreen.bestScore);
        Phone.press('5');
        assertTrue(Phone.on("records"));
        Phone.waitFor("the wait", () -> result.finished, 3000);
        Phone.press('5');
        assertTrue(Phone.on("mainmenu"));
    }
}
