// Color Index = 1
public final class JPiece
extends PieceShape
{
  public static int[] xOffsets = { -1, -2, -1,  0 };
  
  public static int[] yOffsets = {  0,  0, -2, -1 };

  public JPiece()
  {
    super();
    
    // Three blocks in a row, with the fourth above the leftmost one.
    blocks[0].setOffset( 0,  0 );
    blocks[1].setOffset( -1, 0 );
    blocks[2].setOffset( 1,  0 );
    blocks[3].setOffset( -1, -1 );
    
    colorIndex = 1;
    rotation   = 3;
    
    buildRotations();
    buildOffsets();
  }
  
  /**
   * Tests whether this piece can be placed on the board at the given
   * x/y coords and rotation ( depending on the content of the board ).
   */
  public final boolean canPlace( Board board, int x, int y, int rotation )
  {
    // Each case handles one orientation. The range checks keep the cells inside columns 0 to 9 and
    // no lower than row 29. The occupied cells are then tested, using a row mask where two or
    // three cells share a row.
    switch ( rotation )
    {
      case 0:
      {
        if ( x < 1 )
        {
          return false;
        }
        
        if ( x > 8 )
        {
          return false;
        }
        
        if ( y > 29 )
        {
          return false;
        }
        
        if ( board.isBlocked( x - 1, y - 1 ) )
        {
          return false;
        }
        // 7<<(x-1) covers the three columns x-1 to x+1; for x = 4 the mask is 56, bits 3 to 5.
        if ( board.hasBlocksInRow( 7 << (x-1), y ) )
        {
          return( false );
        }
        break;
      }
      
      case 1:
      {
        if ( x < 0 )
        {
          return false;
        }
        if ( x > 8 )
        {
          return false;
        }
        if ( y > 28 )
        {
          return false;
        }
        
        // The top row of this vertical orientation is two wide: 3<<x covers columns x and x+1.
        if ( board.hasBlocksInRow( 3 << x, y - 1 ) )
        {
          return( false );
        }
        if ( board.isBlocked( x, y ) )
        {
          return( false );
        }
        if ( board.isBlocked( x, y + 1 ) )
        {
          return( false );
        }
        break;
      }
      
      case 2:
      {
        if ( x < 1 )
        {
          return false;
        }
        if ( x > 8 )
        {
          return false;
        }
        if ( y > 28 )
        {
          return false;
        }
        if ( board.hasBlocksInRow( 7 << (x-1), y ) )
        {
          return( false );
        }
        if ( board.isBlocked( x + 1, y + 1 ) )
        {
          return( false );
        }
        break;
      }
      
      case 3:
      {
        if ( x < 1 )
        {
          return false;
        }
        if ( x > 9 )
        {
          return false;
        }
        if ( y > 28 )
        {
          return false;
        }
        if ( board.isBlocked( x, y - 1 ) )
        {
          return( false );
        }
        if ( board.isBlocked( x, y ) )
        {
          return( false );
        }
        // A two-wide bottom row at columns x-1 and x; for x = 9 the mask is 3<<8 = 768.
        if ( board.hasBlocksInRow( 3 << (x-1), y + 1 ) )
        {
          return( false );
        }
        break;
      }
    }
    
    return true;
  }
  
  /**
   * A drop is refused at the bottom limit (row 29 for the flat orientation, 28 for those reaching
   * down to row y+1) or when a cell below the piece is filled; x is not range-checked.
   */
  public final boolean canDrop( Board board, int x, int y, int rotation )
  {
    switch ( rotation )
    {
      case 0:
      {
        if ( y >= 29 )
        {
          return false;
        }
        // The raised block at (x-1, y-1) rests on the piece's own cell at (x-1, y), so checking
        // row y+1 under all three columns is enough.
        if ( board.hasBlocksInRow( 7 << (x-1), y + 1 ) )
        {
          return( false );
        }
        break;
      }
      
      case 1:
      {
        if ( y >= 28 )
        {
          return false;
        }
        // (x+1, y) lies under the top-right block at (x+1, y-1), which has nothing of the piece
        // beneath it.
        if ( board.isBlocked( x + 1, y  ) )
        {
          return( false );
        }
        if ( board.isBlocked( x, y + 2 ) )
        {
          return( false );
        }
        break;
      }
      
      case 2:
      {
        if( y >= 28 )
        {
          return false;
        }
        if ( board.hasBlocksInRow( 7 << (x-1), y + 1 ) )
        {
          return( false );
        }
        if ( board.isBlocked( x+1, y + 2 ) )
        {
          return( false );
        }
        break;
      }
      
      case 3:
      {
        if ( y >= 28 )
        {
          return false;
        }
        if ( board.hasBlocksInRow( 3 << (x-1), y + 2 ) )
        {
          return( false );
        }
        break;
      }
    }
    
    return true;
  }
  
  public final int offsetX( int rotation )
  {
    // The offset is given in half cells, multiplied by the cell size and then halved; rotation 2
    // gives -2*cellSize/2 vertically, one full cell up.
    return( xOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
  
  public final int offsetY( int rotation )
  {
    return( yOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
}
