/*
 * Plays pieces through every control. Arrows and digit keys move and turn the piece, a held left
 * repeats, and a held down soft-drops and scores per row. Five different keys hard-drop, scoring
 * two per row, and 0 holds and swaps the piece, bringing the held one back at its spawn position.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayKeysTest {

    @Test
    public void keysMoveTurnDropAndHoldThePiece() {
        Phone.startToMenu();
        GameThread game = Phone.startGame();
        FallingPiece piece = game.currentPiece;
        // Hard-drops square pieces until another shape is current, since the rotation checks below
        // need a shape that turns.
        while (piece.shape instanceof OPiece) {
            piece = Phone.dropAndNext();
        }
        int x = piece.x;
        // LEFT and '4' each move one column; RIGHT and two '6's then give a net x + 1.
        Phone.press(Phone.LEFT, '4');
        assertEquals(x - 2, piece.x);
        Phone.press(Phone.RIGHT, '6', '6');
        assertEquals(x + 1, piece.x);
        Phone.down(Phone.LEFT);
        FallingPiece held = piece;
        Phone.waitFor("the move to repeat", () -> held.x <= x - 2, 1000);
        Phone.up(Phone.LEFT);

        Phone.press(Phone.UP);
        assertEquals(1, piece.rotation);
        Phone.press('2');
        assertEquals(2, piece.rotation);
        // Rotation wraps modulo 4: from 2 the two turns land on 0, and '*' from 0 gives 3.
        Phone.press('1', '9');
        assertEquals(0, piece.rotation);
        Phone.press('*');
        assertEquals(3, piece.rotation);

        int y = piece.y;
        int score = game.scoreKeeper.score;
        Phone.down(Phone.DOWN);
        Phone.waitFor("the soft drop", () -> held.y >= y + 3, 1000);
        // Releasing '1' rather than DOWN still ends the soft drop.
        Phone.up('1');
        assertTrue(!game.softDrop);
        int fallen = piece.y - y;
        // The soft drop pays at most one point per row fallen, and at least three points for the
        // three rows awaited.
        assertTrue(game.scoreKeeper.score - score >= 3 && game.scoreKeeper.score - score <= fallen);

        for (int key : new int[] { Phone.FIRE, '3', '5', '7', '#' }) {
            piece = game.currentPiece;
            score = game.scoreKeeper.score;
            int rows = piece.ghostY - piece.y;
            FallingPiece next = Phone.dropAndNext();
            // A hard drop pays two points per row between the piece and its ghost, so a drop of 18
            // rows adds 36.
            assertEquals(score + 2 * rows, game.scoreKeeper.score);
            // The row of the locked piece's origin is no longer empty on the board.
            assertTrue(game.board.rows[piece.y] != 0);
            piece = next;
        }

        Phone.press('0');
        // The first hold stores the piece and brings in a new one; a second hold before the next
        // lock changes nothing.
        assertSame(piece, game.heldPiece);
        FallingPiece second = game.currentPiece;
        assertNotSame(piece, second);
        Phone.press('0');
        assertSame(second, game.currentPiece);
        Phone.dropAndNext();
        Phone.press('0');
        // After the next piece locks, hold swaps the stored piece back, reset to rotation 0 at
        // column 4.
        assertSame(piece, game.currentPiece);
        assertEquals(0, piece.rotation);
        assertEquals(4, piece.x);
    }
}
