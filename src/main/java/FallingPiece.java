/*
 * Tracks the active piece as a grid column x, a row y and a rotation index on a Board, and hands
 * every collision test to PieceShape. Each successful move or rotation recomputes ghostY, the row
 * the piece would land on if it kept dropping. drawPiece turns grid rows into pixels with a 10-row
 * upward offset. stepDown and hardDrop move the piece down and add score through a ScoreKeeper.
 */
import javax.microedition.lcdui.Graphics;

public final class FallingPiece {

    public PieceShape shape;
    public Board board;
    public int x;
    public int y;
    public int rotation;
    /**
     * Lowest row that can be reached by dropping from the current x, y and rotation; a moved piece
     * shows a stale value until updateGhost runs.
     */
    public int ghostY;

    public FallingPiece(PieceShape shape, Board board) {
        this.shape = shape;
        this.board = board;
        x = 4;
        y = 10;
        rotation = 0;
        updateGhost();
    }

    public final void drawPiece(Graphics g, int originX, int originY, int cellSize) {
        int px = originX + x * cellSize;
        // Row y is drawn at originY + (y - 10) * cellSize, so the spawn row 10 lands exactly on
        // originY and rows above it draw above the origin.
        int py = originY - 10 * cellSize;

        if (GameScreen.showGhost) {
            shape.drawShadow(g, px, py + ghostY * cellSize, rotation);
        }
        shape.drawBlock(g, shape.colorIndex, px, py + y * cellSize, rotation);
    }

    /**
     * Only the position is reset; rotation and ghostY keep their current values.
     */
    public final void reset() {
        x = 4;
        y = 10;
    }

    public final boolean moveLeft() {
        if (canPlace(-1, 0, rotation)) {
            x--;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean moveRight() {
        if (canPlace(1, 0, rotation)) {
            x++;
            updateGhost();
            return true;
        }
        return false;
    }

    public final boolean rotateClockwise() {
        // Rotation indices run from 0 to rotationCount inclusive: clockwise from rotationCount
        // wraps to 0, and counterclockwise from 0 wraps to rotationCount.
        return tryRotation(rotation >= shape.rotationCount ? 0 : rotation + 1);
    }

    public final boolean rotateCounterClockwise() {
        return tryRotation(rotation <= 0 ? shape.rotationCount : rotation - 1);
    }

    public final boolean tryRotation(int newRot) {
        // Tries five kick offsets in order, and the first that fits wins. The shift is the old
        // offset minus the new one, so offsetX values of 1 (old) and 0 (new) move the piece one
        // column right.
        for (int i = 0; i < 5; i++) {
            int dx = shape.offsetX(i, rotation) - shape.offsetX(i, newRot);
            int dy = shape.offsetY(i, rotation) - shape.offsetY(i, newRot);
            if (canPlace(dx, dy, newRot)) {
                rotation = newRot;
                x += dx;
                y += dy;
                updateGhost();
                return true;
            }
        }
        return false;
    }

    public final boolean canPlace(int dx, int dy, int rot) {
        int px = x + dx;
        int py = y + dy;
        // A rot of -1 means the current rotation.
        if (rot == -1) {
            rot = rotation;
        }
        return shape.canPlace(board, px, py, rot);
    }

    public final boolean stepDown(ScoreKeeper scoreKeeper, boolean addScore) {
        if (!shape.canDrop(board, x, y, rotation)) {
            return false;
        }
        y++;
        if (addScore) {
            scoreKeeper.addScore(1);
        }
        // A false result means either no move happened or the piece, after moving one row, can no
        // longer drop; true means it is still free.
        if (!shape.canDrop(board, x, y, rotation)) {
            return false;
        }
        return true;
    }

    public final void hardDrop(ScoreKeeper scoreKeeper) {
        while (shape.canDrop(board, x, y, rotation)) {
            y++;
            // A hard drop scores 2 per row fallen, against 1 per row in stepDown.
            scoreKeeper.addScore(2);
        }
    }

    public final boolean isResting() {
        return shape.isResting(board, x, y, rotation);
    }

    public final boolean isValid() {
        // Uses the same test as dropping, so a piece that cannot move down counts as not valid.
        return shape.canDrop(board, x, y, rotation);
    }

    public final void updateGhost() {
        ghostY = y;
        while (shape.canDrop(board, x, ghostY, rotation)) {
            ghostY++;
        }
    }
}
