/*
 * Paints the screen shown when the demo ends: the shared background image, six purchase text lines
 * centered under each other, and two soft key labels at the bottom. Key code 23 exits the
 * application. Key code 24 tries to send the purchase SMS; on success it switches demo mode off
 * and replaces this screen with the "thanks" screen.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoOverScreen extends Screen
{
  private int rowY;
  
  public final void enter( Object arg )
  {
    fullRepaint = true;
  }
  
  /**
   * Redraws the gradient into the shared back image. drawGradient lowers the variant by one and
   * clamps it at zero, so -1 yields palette 0.
   */
  public final void drawBackground( Graphics g, int _x, int _y )
  {
    GfxUtil.drawGradientImage( bluelava.backImage, -1 );
  }
  
  public final void paint( Graphics g, boolean doUpdates )
  {
    g.drawImage( bluelava.backImage, 0, 0, Graphics.LEFT | Graphics.TOP );
    
    int centerX = bluelava.getScreenWidth() >> 1;
    
    // Rows sit 18 pixels apart starting at y 20, so the six lines land at 20, 38, 56, 74, 92 and
    // 110.
    rowY = 20;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine1], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine2], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine3], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine4], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine5], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buyLine6], centerX, rowY, Graphics.HCENTER );
    rowY += 18;
    // soft key labels: left aligned (0) and right aligned (2)
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.buy],
                                2,
                                bluelava.getScreenHeight() - 12,
                                0 );
    GfxUtil.menuFont.drawText( g, GameStrings.texts[GameStrings.exit],
                                bluelava.getScreenWidth() - 12,
                                bluelava.getScreenHeight() - 12,
                                2 );
  }
  
  public final boolean handleKey( int keyCode )
  {
    // A repaint is requested for every key, including keys that do nothing here.
    bluelava.requestRepaint();
    
    if ( keyCode == 23 )
    {
      bluelava.exitApp();
    }
    else if ( keyCode == 24 )
    {
      System.out.println( "**** Start buy process" );
      // If sending fails nothing changes, and the screen stays in demo mode.
      if ( DemoManager.sendPurchaseSms() )
      {
        DemoManager.setDemoMode( false );
        bluelava.replaceScreen( "thanks", null );
      }
    }
    
    return true;
  }
}
