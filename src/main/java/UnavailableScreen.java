import javax.microedition.lcdui.Graphics;

public final class UnavailableScreen extends Screen {

    private int textY;

    public final void enter( Object parm ) {
        fullRepaint = true;
    }

    public final void drawBackground(
        Graphics g, int screenWidth, int screenHeight
    ) {
        GfxUtil.drawGradientImage(
            bluelava.backImage,
            -1
        );
    }

    public final void paint(
        Graphics g, boolean fullRepaint
    ) {
        System.out.println("unavail paint start");
        g.drawImage(
            bluelava.backImage,
            0, 0,
            Graphics.TOP | Graphics.LEFT
        );
        int centerX = (bluelava.getScreenWidth() >> 1);
        // Reset on every paint so repeated paints start at the top; the ninth line lands at 20 +
        // 8*12 = 116.
        textY = 20;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.notInDemoLine1],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.notInDemoLine2],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.notInDemoLine3],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine1],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine2],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine3],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine4],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine5],
            centerX, textY, 1
        );
        textY += 12;
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buyLine6],
            centerX, textY, 1
        );
        textY += 12;

        // Both labels sit 12 pixels above the bottom edge, buy at the left and back near the
        // right.
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.buy],
            2, bluelava.getScreenHeight()-12, 0
        );
        GfxUtil.menuFont.drawText(
            g, GameStrings.texts[GameStrings.back],
            bluelava.getScreenWidth()-7,
            bluelava.getScreenHeight()-12, 2
        );
        System.out.println("unavail paint end");
    }

    public final boolean handleKey(int c) {
        // 23 and 24 are the codes mapKey produces from the soft keys -7 and -6.
        if (c == 23) {
            bluelava.popScreen();
        } else if (c == 24) {
            System.out.println("**** Start buy process");
            // On failure nothing changes, and the page stays up for another try.
            if (DemoManager.sendPurchaseSms()) {
                DemoManager.setDemoMode(false);
                bluelava.replaceScreen("thanks",null);
            }
        }
        // Every key is consumed, so screens below never see input while this page is up.
        return true;
    }

}
