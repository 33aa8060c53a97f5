/*
 * Plays the demo by emptying the board and pressing FIRE for each new piece. The test expects the
 * demo over screen to appear within 20 seconds, after exactly fourteen distinct pieces.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DemoGameOverTest {

    @Test
    public void theDemoEndsAfterFourteenPiecesWithTheDemoOverScreen() {
        Phone.startToMenu();
        GameThread game = Phone.startGame();
        Set pieces = new HashSet();
        Phone.waitFor("the demo over screen", () -> {
            if (game.currentPiece != null && pieces.add(game.currentPiece)) {
                // Clearing the rows keeps the stack from ending the game early, and the set counts
                // each piece object only once.
                game.board.rows = new int[30];
                Phone.press(Phone.FIRE);
            }
            return Phone.on("demoover");
        }, 20000);
        assertEquals(14, pieces.size());
    }
}
