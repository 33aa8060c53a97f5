/*
 * Covers locking and line clears. A piece resting on a one-cell ledge and moved off it during the
 * lock delay falls on. A piece landing in the gap of an almost full bottom row locks after the
 * delay, clears that row, lets the row above drop into place and scores about 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayLinesTest {

    /** The row bits the piece takes in row y when it lands at its ghost row. */
    static int landing(FallingPiece p, int y) {
        // Each of the four cells whose landed row is y sets the bit of its column. For instance,
        // cells at columns 3 to 6 give 8 + 16 + 32 + 64 = 0x78.
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            if (p.ghostY + p.shape.cellY[p.rotation][i] == y) {
                bits |= 1 << (p.x + p.shape.cellX[p.rotation][i]);
            }
        }
        return bits;
    }

    @Test
    public void aMoveInTheLockDelayFreesThePieceElseItLocksAndAFullRowFlashesCollapsesAndScores() {
        Phone.startToMenu();
        GameThread game = Phone.startGame();
        FallingPiece ledge = game.currentPiece;
        int under = landing(ledge, 29);
        // under & -under keeps only the lowest set bit, so the ledge is a single block below the
        // landing cell in the lowest column; 0x0F0 gives 0x010.
        game.board.rows[29] = under & -under;
        // The ghost is recomputed because the board changed under it.
        ledge.updateGhost();
        Phone.down(Phone.DOWN);
        Phone.waitFor("the landing on the ledge", () -> game.currentState == game.lockState, 3000);
        Phone.up(Phone.DOWN);
        int restY = ledge.y;
        // Four moves right during the lock delay take the piece off the one-cell ledge, so it
        // falls on instead of locking there.
        Phone.press('6', '6', '6', '6');
        Phone.waitFor("the fall off the ledge", () -> ledge.y > restY, 3000);
        Phone.waitFor("the next piece", () -> game.currentPiece != null && game.currentPiece != ledge, 3000);
        // Empties all 30 rows so that the next check starts from a clean board.
        for (int y = 0; y < 30; y++) {
            game.board.rows[y] = 0;
        }
        int before = game.scoreKeeper.score;

        FallingPiece piece = game.currentPiece;
        game.board.rows[29] = 0x3FF & ~landing(piece, 29);
        int above = landing(piece, 28);
        piece.updateGhost();
        Phone.down(Phone.DOWN);
        Phone.waitFor("the landing", () -> game.currentState == game.lockState, 3000);
        Phone.up(Phone.DOWN);
        long landed = System.currentTimeMillis();
        assertSame(piece, game.currentPiece);
        Phone.waitFor("the lock and the next piece", () -> game.currentPiece != null && game.currentPiece != piece, 3000);
        // The lock comes at least 400 ms after the landing.
        assertTrue(System.currentTimeMillis() - landed >= 400);
        // Once the full row collapses, the cells the piece left in row 28 move down into row 29.
        assertEquals(above, game.board.rows[29]);
        // One line at multiplier 100 pays 100; the range leaves room for the soft-drop points.
        assertTrue(game.scoreKeeper.score - before >= 100 && game.scoreKeeper.score - before < 120);
        // The level 1 goal of five lines drops to four.
        assertEquals(4, game.scoreKeeper.linesLeft);
    }
}
