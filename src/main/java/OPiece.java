/**
 * The square piece has the same shape in every rotation, so the rotation argument is ignored in
 * every check.
 */
final
public class OPiece
extends PieceShape
{
  // Color Index = 6
  // 4 states, but not really
  
  public static
  int[] xOffsets = { -2, -2, -2, -2 };
  
  public static
  int[] yOffsets = {  0,  0,  0,  0 };
  
  public
  OPiece()
  {
    super();
    
    blocks[0].setOffset( 0,  0 );
    blocks[1].setOffset( 1,  0 );
    blocks[2].setOffset( 0, -1 );
    blocks[3].setOffset( 1, -1 );
    
    colorIndex = 6;
    rotation = 0;
    
    buildFixedRotations();
    buildOffsets();
  }
  
  /**
   * Tests whether this piece can be placed on the board at the given
   * x/y coords and rotation ( depending on the content of the board ).
   */
  final
  public
  boolean canPlace( Board board, int x, int y, int rotation )
  {
    if ( x < 0 )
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
    
    // A 2x2 footprint: the two-wide mask 3 << x is tested on row y-1 and on row y. Example: x = 8
    // gives columns 8 and 9, the last legal position.
    if ( board.hasBlocksInRow( 3 << x, y - 1 ) )
    {
      return( false );
    }
    
    if ( board.hasBlocksInRow( 3 << x, y ) )
    {
      return( false );
    }
    
    return true;
  }
  
  /**
   * Tests whether this piece can be moved down the playfield.
   * returns true or false
   */
  final
  public
  boolean canDrop( Board board, int x, int y, int rotation )
  {
    if ( y >= 29 )
    {
      return false;
    }
    
    // Moving down one row only adds row y+1 under the lower pair.
    if ( board.hasBlocksInRow( 3 << x, y + 1 ) )
    {
      return( false );
    }
    return true;
  }
  
  final
  public
  int offsetX( int rotation )
  {
    // The offset is the same in every rotation: -2 half cells shifts the piece one full cell left.
    return( xOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
  
  final
  public
  int offsetY( int rotation )
  {
    return( yOffsets[ rotation ] * PlayfieldView.cellSize / 2 );
  }
}
