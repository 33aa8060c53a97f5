import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

///////////////////////////////////////////////////////
//  Class Name  : HelpScreen.java
//  Description : Shows the help text, page by page.
///////////////////////////////////////////////////////
public final class HelpScreen extends Screen
{
  /** The page arrows image. */
  public Image arrowImage;
  
  /** The wrapped lines of help text. */
  public Vector lines;
  
  /** The height of a text line. */
  public int lineSpacing;
  
  /** The number of lines per page. */
  public int linesPerPage;
  
  /** The number of text lines. */
  public int lineCount;
  
  /** The current page. */
  public int pageIndex;
  
  /** The number of pages. */
  public int pageCount;
  
  /**
   * Activates the <code>Screen</code>.
   * @param arg  an object to pass to the Screen
   */
  public final void enter( Object arg )
  {
    // The text is re-read and re-wrapped on every activation, because release drops the lines.
    fullRepaint = true;
    
    // create list of lines for display
    InputStream  reader  = null;
    this.lines      = new Vector();
    int          c	= -1;
    
    try
    {
      this.arrowImage = Image.createImage( "/arrows.png" );
      
      // load the help text from file
      reader = this.getClass().getResourceAsStream( GameStrings.helpPath );
      StringBuffer lineBuffer = new StringBuffer( 2048 );
      // The text is read as UTF-8 one character at a time into a buffer that grows as needed.
      InputStreamReader inputStream = new InputStreamReader( reader, "UTF-8" );
      
      // read in the help text, char by char
      c = -1;
      while ( ( c = inputStream.read() ) != -1 )
      {
        lineBuffer.append( (char) c );
      }
      inputStream.close();
      
      // create string to hold text
      String textData = lineBuffer.toString().trim();
      
      // wrap the text into lines that fit the screen width
      String  word1 = "";
      String  word3 = "";
      String  line2 = "";
      int extent = 0;
      int  wordDelimitter = 0;
      int wordLength = 0;
      boolean moreText = true;
      boolean bail = false;
      boolean breakLine = false;
      // Line width in characters, assuming fixed-width glyphs and leaving one character spare.
      // Example: a 128 px screen with 6 px spacing gives 20.
      int targetLength = (( bluelava.getScreenWidth() ) / GfxUtil.labelFont.charSpacing ) - 1;
      
      int i = 0;
      while ( moreText )
      {
        breakLine = false;
        // A word that did not fit on the previous line starts the next one.
        word1 = word3;
        line2    = "";
        line2    = line2.concat( word1 );
        extent   = line2.length();
        wordLength = 0;
        
        bail = true;
        while ( bail )
        {
          word3 = "";
          wordLength = 0;
          wordDelimitter = 0;
          
          do
          {
            try
            {
              // Running past the end of textData throws, and that is how the end of the text is
              // detected; both loops stop.
              wordDelimitter = textData.charAt( i++ );
            }
            catch( IndexOutOfBoundsException e )
            {
              // end of text, quit both loops
              bail = false;
              moreText = false;
              breakLine = false;
              break;
            }
            
            // check for newline break
            if ( wordDelimitter == '\n' )
            {
              bail      = false;
              breakLine = true;
              break;
            }
            
            // check for word delimitter
            word3 = word3.concat( String.valueOf( ( char ) wordDelimitter ) );
            wordLength += 1;
            // The trailing space stays in the word, so it counts toward the line length.
            if ( wordDelimitter == ' ')
            {
              break;
            }
          }
          while ( true );
          
          // The word that overflows is kept in word3 for the next line rather than dropped.
          if ( ( extent + wordLength ) > targetLength )
          {
            break;
          }
          
          line2  = line2.concat( word3 );
          extent = line2.length();
          word3   = "";
        }
        
        // add string to list
        this.lines.addElement( line2 );
        
        // on a newline, add the leftover word and a blank line
        // ( as placed in original text file )
        if ( ( breakLine ) )
        {
          // A reference comparison: it works because word3 is set from the literal "" on every
          // cleared path.
          if ( ( word3 != "" ) )
          {
            this.lines.addElement( word3 );
            word3 = "";
          }
          this.lines.addElement( "" );
        }
      }
      // a last word that did not fit on the last line gets a line of its own
      if ( word3 != "" )
      {
        this.lines.addElement( word3 );
      }
      
      // calculate the number of lines and pages
      this.lineCount   = this.lines.size();
      this.lineSpacing = GfxUtil.labelFont.ascent;
      // 16 px are kept for the bottom bar. A font ascent of 0 would divide by zero.
      this.linesPerPage   = ( bluelava.getScreenHeight() - 16 ) / lineSpacing;
      this.pageIndex      = 0;
      // Ceiling division. Example: 25 lines at 8 per page gives 3 + 1 = 4 pages.
      this.pageCount      = this.lineCount / this.linesPerPage;
      if ( ( ( linesPerPage * pageCount ) < lineCount ) )
      {
        pageCount = pageCount + 1;
      }
    }
    catch( Exception e )
    {
      // Any load failure leaves a partial or empty line list and the counts from the previous
      // activation.
      e.printStackTrace();
    }
  }
  
  /**
   * Releases the help text.
   */
  public final void exit()
  {
    lines = null;
  }
  
  /**
   * Pages through the help text with keys 1 and 2; key 23 leaves the screen.
   * 
   * @param keyCode   the key pressed
   * @return always true: the screen takes every key, so none reaches the menu below
   */
  public final boolean handleKey( int keyCode )
  {
    switch ( keyCode )
    {
      case 1:
      {
        if ( this.pageIndex > 0 )
        {
          --this.pageIndex;
          bluelava.repaintScreen();
        }
        break;
      }
    
      case 2:
      {
        if ( this.pageIndex < ( this.pageCount - 1 ))
        {
          ++this.pageIndex;
          bluelava.repaintScreen();
        }
        break;
      }
    
      case 23:
      {
        bluelava.popScreen();
        break;
      }
    }
    
    return true;
  }
  
  /**
   * Paints the current screen.
   * @param g        the Graphics to paint to
   * @param upd      the repaint flag
   */
  public final void paint( Graphics g, boolean upd )
  {
    int i;
    int panelY;
    int canvasHeight;
    int width;
    int startLine;
    int endLine;
    
    // clear background
    width   = bluelava.getScreenWidth();
    canvasHeight = bluelava.getScreenHeight();
    panelY   = canvasHeight - 12;
    g.setColor( 0x000000 );
    g.fillRect( 0, 0, width, panelY );
    
    // display lines of the text
    int top = 4;
    int left = 0;
    startLine = pageIndex * linesPerPage;
    // The last page is clipped to lineCount so elementAt never goes past the end.
    endLine   = startLine + linesPerPage;
    if ( endLine > lineCount )
    {
      endLine = lineCount;
    }
    for ( i = startLine; i < endLine; ++i )
    {
      GfxUtil.labelFont.drawText( g, (String) lines.elementAt( i ), left, top, 0 );
      top = top + lineSpacing;
    }
    
    // display the help screen bar
    g.setColor( 0x000080 );
    g.fillRect( 0, panelY, width, 20 );
    
    // draw page position
    if ( pageCount > 1 )
    {
      GfxUtil.menuFont.drawText( g, "" + GameStrings.texts[GameStrings.page] + " " + (this.pageIndex + 1) + " " + GameStrings.texts[GameStrings.pageOf] + " " + (this.pageCount), 0, panelY, 0 );
    }
    
    // draw soft key label, right aligned
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.back], width - 4, panelY, 2 );
    
    // draw arrow for a following page
    if ( ( this.pageIndex + 1 ) < pageCount )
    {
      // The clip shows a single 8 px frame of the arrow strip: drawing at 72 with a clip at 80
      // shows the second frame.
      g.setClip( 80, panelY + 1, 8, 8 );
      g.drawImage( this.arrowImage, 72, panelY + 1, Graphics.TOP | Graphics.LEFT );
    }
    
    // draw arrow for a previous page
    if ( this.pageIndex > 0 )
    {
      // This clip is never reset afterwards, so anything drawn later with this Graphics stays
      // clipped.
      g.setClip( 87, panelY + 1, 8, 8 );
      g.drawImage( this.arrowImage, 87, panelY + 1, Graphics.TOP | Graphics.LEFT );
    }
  }
}
