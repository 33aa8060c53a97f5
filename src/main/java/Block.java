/**
 * One of a piece's four cells, as an offset from the piece's pivot cell (y down).
 */
public final class Block {
    /**
     * dx counts cells to the right of the pivot and dy cells downward; dy -1 is the row above.
     */
    public int dx;
    public int dy;

    public final void setOffset(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
