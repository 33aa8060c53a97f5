///////////////////////////////////////////////////////////
//  Class Name  : MenuItem.java
//  Description : A single item of a popup menu.
///////////////////////////////////////////////////////////
public final class MenuItem
{
  /**
   * min and max are meaningful only after setRange or setState 2/3; both start at 0.
   */
  public int min;
  public int max;
  
  public int id;
  public int state;
  public int value;
  
  public int lineCount;
  public String label;
  public String[] lines;
  
  /**
   * Constructor for MenuItem class.
   */
  public MenuItem( int id, String label )
  {
    this.id      = id;
    this.label   = label;
    this.state   = 0;
    lineCount = 0;                   // number of comment lines
  }
  
  /**
   * Sets the MenuItem's state.
   */
  public final void setState( int newState )
  {
    state = newState;
    
    // States 2 and 3 force a 0..1 range but, unlike setRange, do not clamp the current value.
    if ( ( newState == 2 ) ||
         ( newState == 3 ) )
    {
      // states 2 and 3 only take the values 0 and 1
      min = 0;
      max = 1;
    }
  }
  
  /**
   * Sets the minimum and maximum values of the MenuItem and clamps the
   * current value into that range.
   */
  public final void setRange( int _min, int _max )
  {
    min = _min;
    max = _max;
    
    // The min check runs first, so if min > max the value ends up at max.
    if ( value < min )
    {
      value = min;
    }
    if ( value > max )
    {
      value = max;
    }
  }
  
  /**
   * Adds the specified comment line ( String ) to the current MenuItem,
   * up to 3 lines.
   */
  public final void addLine( String line )
  {
    // A fourth and later line is dropped without any error; lines is allocated lazily, so it stays
    // null for items with no comments.
    if ( lineCount >= 3 )
    {
      return;
    }
    
    if ( lines == null )
    {
      lines = new String[ 3 ];
    }
    
    lines[ lineCount++ ] = line;
  }
}
