/*
 * Shows an about page with a title, a block of legal text lines from GameStrings, a back label and
 * arrow hints, and appends the MIDlet version to one of those lines. The up and down actions
 * switch selected between two pages, 0 and 1. When painting, the only difference between the pages
 * is that page 1 draws index 26 in labelFont. The enter method loads the arrow sprite that
 * drawMenu uses. Action 23 resets to page 0 and pops the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Screen {
    public Image arrows;
    public int selected;

    /**
     * Requests a full repaint and loads the arrow sprite. A load failure is swallowed, which
     * leaves arrows unchanged.
     */
    public void enter(Object param) {
        fullRepaint = true;
        try {
            arrows = Image.createImage("/arrows.png");
        } catch (Exception err) {
        }
    }

    /**
     * Actions 1 and 2 clamp selected to the range 0..1 and repaint only when it changes. Action 23
     * resets selected to 0 before popping, so the next visit starts on the first page. Every
     * action, known or not, is reported as handled.
     */
    public boolean handleKey(int action) {
        switch (action) {
            case 1:
                if (selected > 0) {
                    selected--;
                    bluelava.repaintScreen();
                }
                break;
            case 2:
                if (selected < 1) {
                    selected++;
                    bluelava.repaintScreen();
                }
                break;
            case 23:
                selected = 0;
                bluelava.popScreen();
                break;
        }
        return true;
    }

    public void drawBackground(Graphics g, int clipw, int cliph) {
        GfxUtil.drawGradientImage(bluelava.backImage, -1);
    }

    public void paint(Graphics g, boolean needBackground) {
        g.drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawMenu(g);
    }

    public void drawMenu(Graphics g)
    {
        g.drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // getAppProperty returns null when the attribute is absent. The fallback keeps the
        // concatenation below from printing "null".
        String ver = bluelava.instance.getAppProperty("MIDlet-Version");
        if (ver == null) ver = "1.0";

        // This is the horizontal centre: a 176 px wide screen gives cx = 88, and anchor 1 makes
        // BitmapFont.drawText centre the text on it.
        int cx = bluelava.getScreenWidth() >> 1;

        GfxUtil.valueFont.drawText(g, "TETRIS", cx, 5, 1);
        // Each legal line moves down 10 px from y 34, so three lines sit at 34, 44 and 54.
        int cy = 34;

        switch (selected)
        {
            case 0:
                // The line at index versionLineIndex gets the version text appended.
                for (int idx = GameStrings.aboutFirstIndex; idx < GameStrings.aboutFirstIndex + GameStrings.aboutCount; idx++) {
                    if (idx == GameStrings.versionLineIndex) {
                        GfxUtil.menuFont.drawText(g, GameStrings.legalTexts[idx] + ver, cx, cy, 1);
                    } else {
                        GfxUtil.menuFont.drawText(g, GameStrings.legalTexts[idx], cx, cy, 1);
                    }
                    cy += 10;
                }
                break;

            case 1:
                for (int idx = GameStrings.aboutFirstIndex; idx < GameStrings.aboutFirstIndex + GameStrings.aboutCount; idx++) {
                    if (idx == 26) {
                        GfxUtil.labelFont.drawText(g, GameStrings.legalTexts[idx], cx, cy, 1);
                    } else if (idx == GameStrings.versionLineIndex) {
                        GfxUtil.menuFont.drawText(g, GameStrings.legalTexts[idx] + ver, cx, cy, 1);
                    } else {
                        GfxUtil.menuFont.drawText(g, GameStrings.legalTexts[idx], cx, cy, 1);
                    }
                    cy += 10;
                }
                break;
        }

        // Anchor 2 right-aligns the back label 6 px in from the right edge.
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.back], bluelava.getScreenWidth() - 6, bluelava.getScreenHeight() - 11, 2);

        // An arrow is drawn only for a direction that can still move. setClip limits each draw to
        // an 8x8 window of the sprite. The first arrow is drawn at x 62 and clipped from x 70, so
        // it shows sprite columns 8–15. The second arrow shows columns 0–7.
        int arrowY = bluelava.getScreenHeight() - 9;
        if (selected < 1) {
            g.setClip(70, arrowY + 1, 8, 8);
            g.drawImage(arrows, 62, arrowY + 1, Graphics.TOP | Graphics.LEFT);
        }
        if (selected > 0) {
            g.setClip(77, arrowY + 1, 8, 8);
            g.drawImage(arrows, 77, arrowY + 1, Graphics.TOP | Graphics.LEFT);
        }
    }
}
