/*
 * Tests the game rules on model objects outside the running game. It covers shape placement and
 * fall checks against a reference, wall kicks, the seven-piece bag, row clearing and collapse,
 * lock out above the visible rows, and line scoring with level advance. The MIDlet is still
 * started once in the class setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    @BeforeClass
    public static void start() {
        Phone.startToMenu();
    }

    static PieceShape[] shapes() {
        return new PieceShape[] { new TPiece(), new JPiece(), new SPiece(), new LPiece(), new ZPiece(), new IPiece(), new OPiece() };
    }

    /**
     * A reference placement check: every cell must lie in columns 0 to 9, no lower than row 29,
     * and on a free cell. No upper bound on the row is tested here, so cells above the board are
     * left to isBlocked.
     */
    static boolean fits(PieceShape s, Board b, int x, int y, int r) {
        for (int i = 0; i < 4; i++) {
            int cx = x + s.cellX[r][i];
            int cy = y + s.cellY[r][i];
            if (cx < 0 || cx > 9 || cy > 29 || b.isBlocked(cx, cy)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void eachShapesPlacementAndFallChecksMatchItsCellsOnTheBoard() {
        // A fixed seed gives the same random boards on every run.
        Random random = new Random(7);
        Set colours = new HashSet();
        for (PieceShape s : shapes()) {
            colours.add(s.colorIndex);
            for (int n = 0; n < 40; n++) {
                Board b = new Board();
                for (int y = 0; y < 30; y++) {
                    // About one row in four gets random bits across the ten columns; the other
                    // rows stay empty.
                    b.rows[y] = random.nextInt(4) == 0 ? random.nextInt(0x400) : 0;
                }
                // r runs up to rotationCount inclusive, and x and y reach past the board's side
                // and bottom edges, so out-of-range placements are compared too.
                for (int r = 0; r <= s.rotationCount; r++) {
                    for (int x = -1; x <= 10; x++) {
                        for (int y = 3; y <= 31; y++) {
                            String at = s.getClass().getName() + " r" + r + " " + x + "," + y;
                            assertEquals(at, fits(s, b, x, y, r), s.canPlace(b, x, y, r));
                            if (fits(s, b, x, y, r)) {
                                // canDrop is compared only where the piece fits, against whether
                                // it would fit one row lower.
                                assertEquals(at, fits(s, b, x, y + 1, r), s.canDrop(b, x, y, r));
                            }
                        }
                    }
                }
            }
        }
        // The seven shapes use seven distinct colour indexes.
        assertEquals(7, colours.size());
    }

    @Test
    public void aTurnAgainstAWallOrBlocksTriesTheFiveKicks() {
        // A vertical bar at column 0 cannot turn in place; the accepted kick moves it to x 2 and y
        // 16.
        FallingPiece bar = new FallingPiece(new IPiece(), new Board());
        bar.x = 0;
        bar.y = 15;
        bar.rotation = 1;
        assertTrue(bar.rotateClockwise());
        assertEquals(2, bar.x);
        assertEquals(16, bar.y);
        assertEquals(2, bar.rotation);

        Board walled = new Board();
        for (int y = 0; y < 30; y++) {
            // Every row is full except column 4, so no kick fits the turned bar, and the piece
            // keeps its position and rotation.
            walled.rows[y] = 0x3FF & ~(1 << 4);
        }
        FallingPiece stuck = new FallingPiece(new IPiece(), walled);
        stuck.x = 4;
        stuck.y = 15;
        stuck.rotation = 1;
        assertFalse(stuck.rotateCounterClockwise());
        assertEquals(4, stuck.x);
        assertEquals(1, stuck.rotation);

        FallingPiece t = new FallingPiece(new TPiece(), new Board());
        t.x = 0;
        t.y = 15;
        t.rotation = 1;
        // A T piece at column 0 turned back to rotation 0 kicks one column right.
        assertTrue(t.rotateCounterClockwise());
        assertEquals(1, t.x);
        assertEquals(0, t.rotation);
    }

    @Test
    public void eachRunOfSevenPiecesHoldsEveryShapeOnce() {
        // Seed 3 fixes the order, and each of four runs of seven pieces must contain all seven
        // shape classes.
        PieceBag bag = new PieceBag();
        bag.random = new Random(3);
        bag.initQueue();
        Board board = new Board();
        for (int run = 0; run < 4; run++) {
            Set seen = new HashSet();
            for (int i = 0; i < 7; i++) {
                seen.add(bag.nextPiece(board).shape.getClass());
            }
            assertEquals(7, seen.size());
        }
    }

    @Test
    public void fullRowsAreMarkedAndCollapseAndALockAboveTheVisibleRowsIsALockOut() {
        Board b = new Board();
        b.rows[29] = 0x3FF;
        b.rows[28] = 0x001;
        b.rows[27] = 0x3FF;
        b.rows[26] = 0x200;
        b.colors[26][9] = 5;
        // Rows 29 and 27 are full, so two lines clear. Collapse then moves row 28 down to 29, and
        // row 26 with its colours down to 28.
        assertEquals(2, b.clearFullLines());
        b.collapseRows();
        assertEquals(0x001, b.rows[29]);
        assertEquals(0x200, b.rows[28]);
        assertEquals(5, b.colors[28][9]);
        assertEquals(0, b.rows[27]);
        assertEquals(0, b.clearFullLines());

        PieceShape o = new OPiece();
        // isResting writes the piece into the board, as row 19's columns 4 and 5 show. It returns
        // false for a lock at row 20 and true at row 10, above the visible rows.
        assertFalse(o.isResting(b, 4, 20, 0));
        assertEquals(0x030, b.rows[19] & 0x030);
        assertTrue(o.isResting(b, 4, 10, 0));
    }

    @Test
    public void linesScoreByTheMultiplierAndUsingUpTheGoalRaisesTheLevel() {
        // After nextLevel, a fresh game's keeper is at level 1 with a goal of five lines and
        // multiplier 100.
        GameThread game = new GameThread();
        ScoreKeeper keeper = game.scoreKeeper;
        keeper.nextLevel(game);
        assertEquals(1, keeper.level);
        assertEquals(5, keeper.linesLeft);
        assertEquals(100, keeper.multiplier);
        keeper.addLines(1);
        keeper.addLines(2);
        keeper.addLines(3);
        // One, two and three lines pay 100, 300 and 500, 900 in all. The goal falls by the same
        // units, 1 + 3 + 5 = 9, so 5 - 9 = -4.
        assertEquals(900, keeper.score);
        assertEquals(-4, keeper.linesLeft);
        keeper.addLines(4);
        keeper.addLines(4);
        // A second four-line clear in a row pays 1200 instead of 800, and the goal falls by 8 and
        // then 12, to -24.
        assertEquals(900 + 800 + 1200, keeper.score);
        keeper.advanceLevels(game);
        assertEquals(3, keeper.level);
        // advanceLevels climbs while the goal is used up, adding the goals of levels 2 and 3: -24
        // + 10 = -14, then + 15 = 1, which stops at level 3. The multiplier becomes 100 + 200 / 14
        // = 114 in integer division.
        assertEquals(-24 + 10 + 15, keeper.linesLeft);
        assertEquals(100 + 200 / 14, keeper.multiplier);
    }
}
