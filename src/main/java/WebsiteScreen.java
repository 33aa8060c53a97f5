import javax.microedition.lcdui.Graphics;

////////////////////////////////////////////////////
///  Class Name  : WebsiteScreen.java
//  Description : Shows the website address as a menu.
////////////////////////////////////////////////////
public final class WebsiteScreen extends Screen
{
  /** The <code>PopupMenu</code> used to display the menu. */
  public PopupMenu menu;
  
  /** The number of characters in a menu line. */
  public int charsPerLine = 16;
  
  /**
   * The screen activation method.
   */
  public final void enter( Object arg )
  {
    // construct menu of website address
    int     line  = 0;
    int charNum = charsPerLine;
    // Throws a NullPointerException if the property is missing. substring(1) removes the first
    // character.
    String  text1 = bluelava.instance.getAppProperty( "BLW-VisitWebsiteURL" );
    String  text2 = text1.toUpperCase();
    String  text3 = text2.substring( 1 );
    
    menu  = new PopupMenu( "basic", GameStrings.texts[GameStrings.websiteTitle] );
    // process line-by-line
    while ( text3.length() > 0 )
    {
      // The address is split into chunks of 16 characters, one menu item per chunk, with ids
      // counting up from 0.
      if ( text3.length() >= charNum )
      {
        menu.addItem( new MenuItem( line, text3.substring( 0, charNum ) ) );
        text3 = text3.substring( charNum );
      }
      else
      {
        menu.addItem( new MenuItem( line, text3 ) );
        text3 = "";
      }
      line += 1;
    }
    
    // layout menu
    menu.layout();
    
    // get rid of focus!
    menu.selectedIndex = -1;
  }
  
  /**
   * The screen deactivation method. Releases any resources used by the Screen.
   */
  public final void exit()
  {
    menu = null;
  }
  
  /**
   * The paint method.
   * @param g        the Graphics to paint to
   * @param repaint  the repaint flag
   */
  public final void paint( Graphics g, boolean repaint )
  {
    menu.paint( g );
  }
  
  /**
   * The key-handling method.
   * @param keyCode  the key pressed
   * @return false if event was ignored
   */
  public final boolean handleKey( int keyCode )
  {
    // return to previous screen
    bluelava.popScreen();
    return true;
  }
}
