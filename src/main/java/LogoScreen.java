/*
 * Shows a logo image centered on black. After ten paints it frees the image and replaces itself
 * with the "ttclegal" screen; keys are swallowed meanwhile.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScreen extends Screen
{

    public static int screenWidth;
    public static int screenHeight;
    public Image logoImage;
    public int logoX;
    public int logoY;
    private int elapsed;

    public final void enter(Object obj)
    {
        screenWidth = bluelava.getScreenWidth();
        screenHeight = bluelava.getScreenHeight();
        try
        {
            logoImage = Image.createImage("/ea_black.png");
            // Subtraction binds before the shift, so a 176 pixel screen and a 100 pixel logo give
            // x 38.
            logoX = screenWidth - logoImage.getWidth() >> 1;
            logoY = screenHeight - logoImage.getHeight() >> 1;
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append("here in logo:").append(exception).toString());
        }
    }

    public final void onResume()
    {
        bluelava.startTimer();
    }

    public final void onHide()
    {
        // Hiding loads the saved preferences and stops the timer that onResume started.
        bluelava.loadPrefs();
        bluelava.stopTimer();
    }

    public final boolean handleKey(int i)
    {
        return true;
    }

    public final boolean tick()
    {
        bluelava.repaintScreen();
        // elapsed grows by 10 per paint, so the switch comes once ten paints have raised it to
        // 100.
        if(elapsed >= 100)
        {
            logoImage = null;
            System.gc();
            bluelava.replaceScreen("ttclegal", null);
        }
        return true;
    }

    public final void paint(Graphics g, boolean flag)
    {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
        elapsed += 10;
    }
}
