import javax.microedition.lcdui.Graphics;

/**
 * Base of the seven piece shapes: the four cells of each rotation, the wall-kick table, the colour
 * and the drawing of the cells. Each shape tests placement and falling against the board itself.
 */
public abstract class PieceShape {

    /**
     * Kick offsets for tests 0-4 of rotations 0-3, x right and y down. A turn from rotation a to b
     * moves the piece by offset(i, a) - offset(i, b) for the first test i that fits.
     */
    public static int[][] fourWideKicksX = {
        { 0, -1, 2, -1, 2 }, { -1, 0, 0, 0, 0 }, { -1, 1, -2, 1, -2 }, { 0, 0, 0, 0, 0 } };
    public static int[][] fourWideKicksY = {
        { 0, 0, 0, 0, 0 }, { 0, 0, 0, -1, 2 }, { -1, -1, -1, 0, 0 }, { -1, -1, -1, 1, -2 } };
    /**
     * In the general table, turning from 0 to 1 with test 1 moves by (0 - 1, 0 - 0), one cell
     * left.
     */
    public static int[][] kicksX = {
        { 0, 0, 0, 0, 0 }, { 0, 1, 1, 0, 1 }, { 0, 0, 0, 0, 0 }, { 0, -1, -1, 0, -1 } };
    public static int[][] kicksY = {
        { 0, 0, 0, 0, 0 }, { 0, 0, 1, -2, -2 }, { 0, 0, 0, 0, 0 }, { 0, 0, 1, -2, -2 } };

    /**
     * Rotation 0 as set by each shape's constructor; cellX and cellY are derived, so changing a
     * block needs buildRotations again.
     */
    public Block[] blocks = { new Block(), new Block(), new Block(), new Block() };
    /** Cell offsets from the pivot, [rotation][block]. */
    public int[][] cellX = new int[4][4];
    public int[][] cellY = new int[4][4];
    public int[][] kickX;
    public int[][] kickY;
    public int colorIndex;
    public int rotation;
    /** The highest rotation index; 0 for a shape that does not turn. */
    public int rotationCount;
    public int spawnX;
    public int spawnY;

    public abstract boolean canPlace(Board board, int x, int y, int r);

    public abstract boolean canDrop(Board board, int x, int y, int r);

    /** Preview offset of the pivot in pixels, so the shape is centred. */
    public abstract int offsetX(int r);

    public abstract int offsetY(int r);

    /**
     * Turns the rotation-0 cells clockwise three times: (dx, dy) becomes (-dy, dx).
     */
    public final void buildRotations() {
        // Rotation 0 is copied first, and rotationCount becomes 3 only after buildFixedRotations
        // has set it to 0.
        buildFixedRotations();
        for (int r = 1; r < 4; r++) {
            for (int i = 0; i < 4; i++) {
                // For example (1,-1) becomes (1,1), then (-1,1), then (-1,-1): clockwise with y
                // pointing down.
                cellX[r][i] = -cellY[r - 1][i];
                cellY[r][i] = cellX[r - 1][i];
            }
        }
        rotationCount = 3;
    }

    public final void buildFixedRotations() {
        // Only rotation 0 is filled; rows 1 to 3 keep whatever they held.
        for (int i = 0; i < 4; i++) {
            cellX[0][i] = blocks[i].dx;
            cellY[0][i] = blocks[i].dy;
        }
        rotationCount = 0;
    }

    /**
     * Picks the kick table: the four-wide piece has its own.
     */
    public final void buildOffsets() {
        // Starting both at 0 includes the pivot column; a span from -1 to 2 gives 3, the four-wide
        // case.
        int minX = 0;
        int maxX = 0;
        for (int i = 0; i < 4; i++) {
            minX = Math.min(minX, blocks[i].dx);
            maxX = Math.max(maxX, blocks[i].dx);
        }
        boolean fourWide = maxX - minX == 3;
        kickX = fourWide ? fourWideKicksX : kicksX;
        kickY = fourWide ? fourWideKicksY : kicksY;
    }

    public final void computeBounds() {
        buildOffsets();
    }

    public final int offsetX(int test, int r) {
        // test runs 0 to 4 and r 0 to 3.
        return kickX[r][test];
    }

    public final int offsetY(int test, int r) {
        return kickY[r][test];
    }

    public final void setupIShape() {
        colorIndex = 4;
        buildRotations();
    }

    public final void setupTShape() {
        colorIndex = 0;
        buildRotations();
    }

    /**
     * Writes the piece's cells into the board; true when any of them lies above the visible rows.
     */
    public final boolean isResting(Board board, int x, int y, int r) {
        // No bounds are checked: every cell must lie in rows 0-29 and columns 0-9, so callers pass
        // only a position canPlace accepted.
        boolean above = false;
        for (int i = 0; i < 4; i++) {
            int cx = x + cellX[r][i];
            int cy = y + cellY[r][i];
            board.rows[cy] |= 1 << cx;
            board.colors[cy][cx] = colorIndex;
            // Rows 0-9 are above the visible well, so true means the piece locked at least partly
            // out of view.
            above |= cy < 10;
        }
        board.needsRedraw = true;
        return above;
    }

    /**
     * Draws the four cells with their tiles; x, y is the top-left of the pivot cell.
     */
    public final void drawBlock(Graphics g, int colorIndex, int x, int y, int r) {
        // The colorIndex parameter, not the field, picks the tile.
        int size = PlayfieldView.cellSize;
        for (int i = 0; i < 4; i++) {
            g.drawImage(PlayfieldView.tileImages[colorIndex][0], x + cellX[r][i] * size, y + cellY[r][i] * size, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the four cells as outlines (the ghost): each cell leaves out the sides it shares with
     * another cell of the piece.
     */
    public final void drawShadow(Graphics g, int x, int y, int r) {
        int size = PlayfieldView.cellSize;
        for (int i = 0; i < 4; i++) {
            int mask = 0;
            for (int j = 0; j < 4; j++) {
                int dx = cellX[r][j] - cellX[r][i];
                int dy = cellY[r][j] - cellY[r][i];
                // Bits: 1 neighbour left, 2 below, 4 right, 8 above. The T pivot in rotation 0 has
                // left, right and above, mask 13; outlineImages needs 16 entries.
                if (dx == -1 && dy == 0) mask |= 1;
                if (dx == 0 && dy == 1) mask |= 2;
                if (dx == 1 && dy == 0) mask |= 4;
                if (dx == 0 && dy == -1) mask |= 8;
            }
            g.drawImage(PlayfieldView.outlineImages[mask], x + cellX[r][i] * size, y + cellY[r][i] * size, Graphics.TOP | Graphics.LEFT);
        }
    }
}
