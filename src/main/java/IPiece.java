// Positions of the blocks relative to the center
// block of the piece.
public final class IPiece extends PieceShape {

    /**
     * Drawing offsets per rotation in half cells, scaled by offsetX and offsetY.
     */
    public static int[] rotationX = new int[] { -2,-1, 0,-1 };
    public static int[] rotationY = new int[] { -1,-2, 0, 0 };

    /**
     * The four blocks sit in one row at offsets -1 through 2 from the center block, so a
     * horizontal piece at column x covers columns x-1 to x+2.
     */
    public IPiece() {
        blocks[0].setOffset( 0, 0);
        blocks[1].setOffset( 1, 0);
        blocks[2].setOffset( 2, 0);
        blocks[3].setOffset(-1, 0);
        spawnX = 5;
        spawnY = 3;
        setupIShape();
        computeBounds();
    }

    /**
     * Bounds are tested before board cells, so the board is only read for positions whose cells
     * lie inside columns 0 to 9 and no lower than row 29.
     */
    public final boolean canPlace(
        Board board, int x, int y, int r
    ) {
        switch (r) {
            case 0: {
                if (x <    1) return false;
                if (x >    7) return false;
                if (y >   29) return false;
                // 15<<(x-1) sets four adjacent bits starting at bit x-1, matching the four
                // columns; for x = 1 the mask is 15, bits 0 to 3.
                if (board.hasBlocksInRow(15<<(x-1),y))
                    return false;
            } break;
            // Vertical: one cell above the center and two below, so y may be at most 27 to keep
            // y+2 within row 29.
            case 1: {
                if (x <    0) return false;
                if (x >    9) return false;
                if (y >   27) return false;
                if (board.isBlocked(x,y-1)) return false;
                if (board.isBlocked(x,  y)) return false;
                if (board.isBlocked(x,y+1)) return false;
                if (board.isBlocked(x,y+2)) return false;
           } break;
            case 2: {
                if (x <    2) return false;
                if (x >    8) return false;
                if (y >   29) return false;
                if (board.hasBlocksInRow(15<<(x-2),y)) return false;
            } break;
            // Vertical the other way round: two cells above and one below, hence the limit of 28.
            case 3: {
                if (x <    0) return false;
                if (x >    9) return false;
                if (y >   28) return false;
                if (board.isBlocked(x,y-2)) return false;
                if (board.isBlocked(x,y-1)) return false;
                if (board.isBlocked(x,  y)) return false;
                if (board.isBlocked(x,y+1)) return false;
            } break;
        }
        return true;
    }

    /**
     * Only the cells directly under the piece's lowest blocks are read, and x is not range-checked
     * here.
     */
    public final boolean canDrop(
        Board board, int x, int y, int r
    ) {
        switch (r) {
            case 0: {
                if ( y    >= 29 )
                    return false;
                if (board.hasBlocksInRow( 15<<(x-1),y+1) )
                    return false;
            } break;
            case 1:  {
                if ( y    >= 27 )
                    return false;
                if (board.isBlocked(x,y+3)) return false;
            } break;
            case 2: {
                if ( y    >= 29 )
                    return false;
                if (board.hasBlocksInRow( 15<<(x-2),y+1))
                    return false;
            } break;
            case 3:  {
                if ( y    >= 28 )
                    return false;
                if (board.isBlocked(x,y+2)) return false;
            } break;
        }
        return true;
    }

    /**
     * The multiply comes before the halving, so an odd cell size keeps its precision: with a
     * cellSize of 7, rotation 1 gives -1*7/2 = -3 pixels, truncated toward zero.
     */
    public final int offsetX(int dr) {
        return rotationX[dr]*PlayfieldView.cellSize/2;
    }

    public final int offsetY(int dr) {
        return rotationY[dr]*PlayfieldView.cellSize/2;
    }
}
