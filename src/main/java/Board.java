import javax.microedition.lcdui.Graphics;

/**
 * The well: 10 columns by 30 rows, a bit mask per row (bit n is column n) and the colour index of
 * each cell. Rows 0-9 lie above the 20 visible rows.
 */
public final class Board {
    public int[] rows = new int[30];
    public int[][] colors = new int[30][10];
    /** The rows that clearFullLines found full, until collapseRows removes them. */
    public boolean[] fullRows = new boolean[30];
    public int flashLevel;
    public boolean hidden;
    public boolean needsRedraw = true;

    public final boolean hasBlocksInRow(int mask, int y) {
        // Rows above 0 count as empty; y must stay at most 29, the last row.
        return y >= 0 && (rows[y] & mask) != 0;
    }

    public final boolean isBlocked(int x, int y) {
        return hasBlocksInRow(1 << x, y);
    }

    /**
     * Marks the full rows and returns how many there are.
     */
    public final int clearFullLines() {
        int count = 0;
        for (int y = 0; y < 30; y++) {
            // 0x3FF sets bits 0-9, one per column; this also clears the marks of rows that are no
            // longer full.
            fullRows[y] = rows[y] == 0x3FF;
            if (fullRows[y]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets the grey level the marked rows are drawn in while they flash.
     */
    public final void flashRows(int v) {
        flashLevel = v;
        needsRedraw = true;
    }

    /**
     * Removes the marked rows; the rows above them move down.
     */
    public final void collapseRows() {
        // to trails y from the bottom, and each kept row moves to the lowest free slot. With rows
        // 28 and 29 full, row 27 lands in 29 and rows 0 and 1 end up empty.
        int to = 29;
        for (int y = 29; y >= 0; y--) {
            if (!fullRows[y]) {
                rows[to] = rows[y];
                // Row arrays move by reference; every slot above the kept rows gets a fresh array
                // below, so no two rows share one afterwards.
                colors[to] = colors[y];
                to--;
            }
            // Clearing the marks here ends the flash drawn by draw.
            fullRows[y] = false;
        }
        for (; to >= 0; to--) {
            rows[to] = 0;
            colors[to] = new int[10];
        }
        needsRedraw = true;
    }

    /**
     * While hidden (the game is paused) the board draws no blocks.
     */
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        needsRedraw = true;
    }

    /**
     * Only asks for a redraw; rows and colours keep their contents.
     */
    public final void reset() {
        needsRedraw = true;
    }

    public final void onLevelChange() {
        needsRedraw = true;
    }

    /**
     * Draws the visible rows 10-29 with the top-left cell at x, y.
     */
    public final void draw(Graphics g, int x, int y, int cellSize) {
        // Cleared even while hidden, so a hidden board is not drawn again until something sets the
        // flag.
        needsRedraw = false;
        if (hidden) {
            return;
        }
        for (int row = 10; row < 30; row++) {
            // Row 10 is drawn at y and row r at y + (r - 10) * cellSize.
            int py = y + (row - 10) * cellSize;
            if (fullRows[row]) {
                g.setColor(flashLevel, flashLevel, flashLevel);
                g.fillRect(x, py, cellSize * 10, cellSize);
                continue;
            }
            for (int col = 0; col < 10; col++) {
                if (isBlocked(col, row)) {
                    // The colour index was written by PieceShape.isResting.
                    g.drawImage(PlayfieldView.tileImages[colors[row][col]][0], x + col * cellSize, py, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
