// Color Index = 3
public final class ZPiece
extends PieceShape
{
  /**
   * Per-rotation drawing offsets in half cells, indexed by rotation 0 to 3.
   */
  public static int[] xOffsets = { -1, -2, -1,  0 };
  
  public static int[] yOffsets = {  0, -1, -2, -1 };

  public ZPiece()
  {
    super();
    
    // Block 0 is the pivot: two cells on its row to the right, two on the row above to the left.
    blocks[0].setOffset( 0,  0 );
    blocks[1].setOffset( 1,  0 );
    blocks[2].setOffset( 0, -1 );
    blocks[3].setOffset( -1, -1 );
    
    colorIndex = 3;
    rotation   = 0;
    
    buildRotations();
    buildOffsets();
  }
  
  /**
   * Tests whether this piece can be placed on the board at the given
   * x/y coords and rotation ( depending on the content of the board ).
   */
  public final boolean canPlace( Board board, int x, int y, int rotation )
  {
    switch ( rotation )
    {
      case 0:
        if ( x < 1 || x > 8 || y > 29 ) return false;
        if ( board.hasBlocksInRow( 3 << (x-1), y - 1 ) ) return false;
        if ( board.hasBlocksInRow( 3 << x, y ) ) return false;
        break;
      
      case 1:
        if ( x < 0 || x > 8 || y > 28 ) return false;
        if ( board.isBlocked( x + 1, y - 1 ) ) return false;
        if ( board.hasBlocksInRow( 3 << x, y ) ) return false;
        if ( board.isBlocked( x, y + 1 ) ) return false;
        break;
      
      case 2:
        if ( x < 1 || x > 8 || y > 28 ) return false;
        if ( board.hasBlocksInRow( 3 << (x-1), y ) ) return false;
        if ( board.hasBlocksInRow( 3 << x, y + 1 ) ) return false;
        break;
      
      case 3:
        if ( x < 1 || x > 9 || y > 28 ) return false;
        if ( board.isBlocked( x, y - 1 ) ) return false;
        if ( board.hasBlocksInRow( 3 << (x-1), y ) ) return false;
        if ( board.isBlocked( x - 1, y + 1 ) ) return false;
        break;
    }
    
    return true;
  }
  
  /**
   * Checks only the cells just below the lowest cell of each column.
   */
  public final boolean canDrop( Board board, int x, int y, int rotation )
  {
    switch ( rotation )
    {
      case 0:
        if ( y >= 29 ) return false;
        if ( board.isBlocked( x - 1, y ) ) return false;
        if ( board.hasBlocksInRow( 3 << x, y + 1 ) ) return false;
        break;
      
      case 1:
        if ( y >= 28 ) return false;
        if ( board.isBlocked( x, y + 2 ) ) return false;
        if ( board.isBlocked( x + 1, y + 1 ) ) return false;
        break;
      
      case 2:
        if ( y >= 28 ) return false;
        if ( board.isBlocked( x - 1, y + 1 ) ) return false;
        if ( board.hasBlocksInRow( 3 << x, y + 2 ) ) return false;
        break;
      
      case 3:
        if ( y >= 28 ) return false;
        if ( board.isBlocked( x - 1, y + 2 ) ) return false;
        if ( board.isBlocked( x, y + 1 ) ) return false;
        break;
    }
    
    return true;
  }
  
  public final int offsetX( int rotation )
  {
    return( xOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
  
  public final int offsetY( int rotation )
  {
    return( yOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
}
