/*
 * Screen that paints the background image and then the legal text lines centered, one every 12
 * pixels. It starts the shared timer when resumed and stops it on exit. It moves to the "mainmenu"
 * screen either on a key press after resuming or when its 20-tick countdown runs out.
 */
import javax.microedition.lcdui.Graphics;

public final class LegalScreen extends Screen {

    public int timer;
    public boolean ready;

    public final void enter(Object param) {
        fullRepaint = true;
        ready = false;
    }

    public final void drawBackground(Graphics g, int w, int h) {
        g.setColor(0);
        g.fillRect(0, 0, w, h);
    }

    public final void onResume() {
        // The countdown is in tick calls: tick lowers it by one each call and leaves the screen
        // when it reaches 0.
        timer = 20;
        bluelava.startTimer();
        ready = true;
    }

    public final void exit() {
        bluelava.stopTimer();
    }

    public final void paint(Graphics g, boolean dirty) {
        g.drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Horizontal center of the screen, used as the HCENTER anchor for every line.
        int cx = bluelava.getScreenWidth() >> 1;
        int y = 10;
        // Reads legalPageCount lines from legalPageFirstIndex, so these must fit within the legalTexts
        // array.
        for (int i = GameStrings.legalPageFirstIndex; i < GameStrings.legalPageFirstIndex + GameStrings.legalPageCount; i++) {
            GfxUtil.menuFont.drawText(g, GameStrings.legalTexts[i], cx, y, Graphics.HCENTER);
            // With 13 lines starting at y = 10, the last line is drawn at y = 154.
            y += 12;
        }

    }

    public final boolean handleKey(int key) {
        // Keys are ignored until onResume has run, but are still reported as consumed.
        if (ready) {
            bluelava.replaceScreen("mainmenu", null);
        }
        return true;
    }

    public final boolean tick() {

        timer--;
        if (timer <= 0) {
            // tick lowers the timer on every call once it runs, and it keeps calling replaceScreen
            // while the timer stays at or below 0.
            bluelava.replaceScreen("mainmenu", null);
        }
        return true;

    }
}
