/*
 * Shows three thanks lines centred one below another, plus a menu label in the bottom-left corner,
 * over bluelava.backImage, which drawBackground has GfxUtil draw into. Key 24 resets the stack to
 * the main menu, and every key is consumed.
 */
import javax.microedition.lcdui.Graphics;

public final class ThanksScreen extends Screen
{

    private int textY;

    public final void enter(Object obj)
    {
        // Marks this screen as painting its own background, so the screens below it need no paint.
        fullRepaint = true;
        System.out.println("Creating demoover!");
    }

    public final void drawBackground(Graphics graphics, int width, int height)
    {
        GfxUtil.drawGradientImage(bluelava.backImage, -1);
        System.out.println("generateBG");
    }

    public final void paint(Graphics g, boolean flag)
    {
        System.out.println("paint start");
        g.drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        int centerX = bluelava.getScreenWidth() >> 1;
        // textY restarts at 20 on every paint and advances 18 pixels per line, so the lines land
        // at y 20, 38 and 56.
        textY = 20;
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.thanksLine1], centerX, textY, 1);
        textY += 18;
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.thanksLine2], centerX, textY, 1);
        textY += 18;
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.thanksLine3], centerX, textY, 1);
        textY += 18;
        // The label is drawn at x 2, 14 pixels above the bottom edge, with mode 0 instead of the 1
        // used for the centred lines.
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.menuLabel], 2, bluelava.getScreenHeight() - 14, 0);
        System.out.println("paint end");
    }

    public final boolean handleKey(int i)
    {
        // A repaint is requested for every key, before the check for 24.
        bluelava.requestRepaint();
        if(i == 24)
            bluelava.resetToScreen("mainmenu", null);
        return true;
    }
}
