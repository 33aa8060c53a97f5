/**
 * A T-shaped piece whose pivot has one cell above it and one on each side, coloured with index 0
 * and using the ordinary kick table because it is three cells wide. Each rotation has its own
 * placement and falling tests written out as bit masks on the board's rows, matched to the cells
 * that buildRotations derives. It also has its own preview offsets.
 */
public final class TPiece extends PieceShape {

    public static int[] rotationX = new int[] { -1,-2,-1, 0 };
    public static int[] rotationY = new int[] {  0,-1,-2,-1 };

    public TPiece() {
        blocks[0].setOffset( 0, 0);
        blocks[1].setOffset( 0,-1);
        blocks[2].setOffset(-1, 0);
        blocks[3].setOffset( 1, 0);
        spawnX = 7;
        spawnY = 3;
        // The block offsets must be set first, because setupTShape copies them into rotation 0 and
        // turns them into rotations 1-3.
        setupTShape();
        computeBounds();
    }

    public final boolean canPlace(
        Board board, int x, int y, int r
    ) {
        // Rotation 0 is a row of three at y with a cell above, 1 is a column of three with a cell
        // to the right, 2 is a row of three with a cell below, and 3 is a column of three with a
        // cell to the left. The x and y limits keep every cell inside columns 0-9 and rows up to
        // 29.
        switch (r) {
            case 0: {
                if (x <    1) return false;
                if (x >    8) return false;
                if (y >   29) return false;
                if (board.isBlocked(x,y-1)) return false;
                // 7<<(x-1) covers columns x-1 to x+1; for example, x = 4 gives 0b111000, which is
                // columns 3, 4 and 5.
                if (board.hasBlocksInRow(7<<(x-1),y))
                    return false;
            } break;
            case 1: {
                if (x <    0) return false;
                if (x >    8) return false;
                if (y >   28) return false;
                if (board.isBlocked(x,y-1)) return false;
                if (board.hasBlocksInRow(3<<(x),y))
                    return false;
                if (board.isBlocked(x,y+1)) return false;
           } break;
            case 2: {
                if (x <    1) return false;
                if (x >    8) return false;
                if (y >   28) return false;
                if (board.hasBlocksInRow(7<<(x-1),y))
                    return false;
                if (board.isBlocked(x,y+1)) return false;
            } break;
            case 3: {
                if (x <    1) return false;
                if (x >    9) return false;
                if (y >   28) return false;
                if (board.isBlocked(x,y-1)) return false;
                if (board.hasBlocksInRow(3<<(x-1),y))
                    return false;
                if (board.isBlocked(x,y+1)) return false;
            } break;
        }
        return true;
    }

    public final boolean canDrop(
        Board board, int x, int y, int r
    ) {
        // Only the cells under each column's lowest cell are tested, and y stops at 29 or 28
        // depending on how far the shape reaches below its pivot.
        switch (r) {
            case 0: {
                if ( y >= 29 ) return false;
                if (board.hasBlocksInRow( 7<<(x-1),y+1) )
                    return false;
            } break;
            case 1:  {
                if ( y    >= 28 )
                    return false;
                if (board.isBlocked(x+1,y+1)) return false;
                if (board.isBlocked(  x,y+2)) return false;
            } break;
            case 2: {
                if ( y >= 28) return false;
                // Here the mask spans the whole of row y+1 from x-1 to x+1, and (x, y+2) lies
                // under the lower middle cell.
                if (board.hasBlocksInRow( 7<<(x-1),y+1))
                    return false;
                if (board.isBlocked(  x,y+2)) return false;
            } break;
            case 3:  {
                if ( y >= 28) return false;
                if (board.isBlocked(x-1,y+1)) return false;
                if (board.isBlocked(  x,y+2)) return false;
            } break;
        }
        return true;
    }

    /**
     * The multiply comes before the divide; for example, cellSize 8 with rotation 1 gives -2*8/2 =
     * -8 pixels, and cellSize 7 with rotation 0 truncates -7/2 to -3.
     */
    public final int offsetX(int dr) {
        return rotationX[dr]*PlayfieldView.cellSize/2;
    }

    public final int offsetY(int dr) {
        return rotationY[dr]*PlayfieldView.cellSize/2;
    }

}
