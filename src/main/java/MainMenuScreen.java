/*
 * Runs the main menu. drawBackground draws the gradient, the logo and the current game-mode name,
 * and chooses where the menu sits, a choice that depends on the screen height. paint copies the
 * back image and draws seven entries downward from a start point above menuBottom, using the
 * larger valueFont for the selected entry. paint relies on the menuX, menuAlign and menuBottom
 * values that drawBackground sets. handleKey moves the selection and opens other screens by name.
 * While launching is true, paint shows a loading label instead of the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Screen {

    // --- Configuration ---

    private static final int ITEM_START_GAME = 0;
    /**
     * The item numbers must match both the order in which paint draws the entries and the cases in
     * handleKey. ITEM_COUNT keeps selectedIndex within 0..6.
     */
    private static final int ITEM_GAME_TYPE  = 1;
    private static final int ITEM_RECORDS    = 2;
    private static final int ITEM_HELP       = 3;
    private static final int ITEM_OPTIONS    = 4;
    private static final int ITEM_ABOUT      = 5;
    private static final int ITEM_EXIT       = 6;
    private static final int ITEM_COUNT      = 7;

    /**
     * Top padding above the logo, used in both layouts' spacing.
     */
    private static final int VPAD = 7;

    // --- State ---

    public int selectedIndex;
    /**
     * menuX, menuAlign and menuBottom are the anchor x, the alignment and the bottom edge for the
     * menu list, all set in drawBackground.
     */
    public int menuX;
    public int menuAlign;
    public int menuBottom;
    /**
     * True only inside the start-game branch of handleKey, so any paint that runs meanwhile draws
     * the loading text.
     */
    public boolean launching;

    // --- Lifecycle ---

    public final void enter(Object param) {
        fullRepaint = true;
    }

    /**
     * If the logo fails to load, the method returns before drawing anything and leaves the menu
     * position fields unchanged. Mode 1 and mode 2 pick their own names; any other mode shows the
     * endless name.
     */
    public final void drawBackground(Graphics g, int w, int h) {
        Image logo;
        try {
            logo = Image.createImage("/tlogo.png");
        } catch (IOException e) {
            return;
        }

        String gameName = GameStrings.texts[GameStrings.endlessName];
        if (GameScreen.gameMode == 1) {
            gameName = GameStrings.texts[GameStrings.timedName];
        }
        if (GameScreen.gameMode == 2) {
            gameName = GameStrings.texts[GameStrings.sprintName];
        }

        GfxUtil.drawGradientImage(bluelava.backImage, -1);

        int logoH = logo.getHeight();
        // Splits the height left after the padding, the logo and 55 px into three gaps. For
        // example, h 208 with a 60 px logo gives (208-7-60-55)/3 = 28. That selects the centred
        // layout, with the logo at y 35 and menuBottom at 180.
        int vgap = (h - VPAD - logoH - 55) / 3;

        if (vgap > 2) {
            menuX = w / 2;
            menuAlign = Graphics.HCENTER;
            // The +1 here and the +4 below together shift the centred logo 5 px to the right.
            int logoX = 1 + (w - logo.getWidth()) / 2;
            g.drawImage(logo, logoX + 4, vgap + VPAD, Graphics.TOP | Graphics.LEFT);

            // The mode label sits two-thirds of the way down the logo, raised by 3 px.
            int labelBase = vgap + VPAD + logoH * 2 / 3;
            GfxUtil.valueFont.drawText(g, gameName, menuX, labelBase - 3, Graphics.HCENTER);

            menuBottom = h - vgap;
            return;
        }

        // On short screens the logo is pinned at the top left, and the menu is right-aligned 4 px
        // from the right edge, ending 4 px above the bottom. These values are passed to
        // BitmapFont.drawText, where 2 right-aligns. Graphics.HCENTER, used above, equals 1, which
        // drawText treats as centring.
        menuX = w - 4;
        menuAlign = 2;
        g.drawImage(logo, 4, 11, Graphics.TOP | Graphics.LEFT);

        int labelBase = 11 - 3 + logoH * 2 / 3;
        GfxUtil.valueFont.drawText(g, gameName, menuX, labelBase, Graphics.HCENTER);

        menuBottom = h - 4;
    }

    public final void paint(Graphics g, boolean dirty) {
        g.drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (!launching) {
            // The list starts 70 px above menuBottom. Six unselected steps of 10 px and one
            // selected step of 14 px leave room for the last entry. For example, menuBottom 180
            // puts Start Game at y 110 and Exit at 174.
            int y = menuBottom - 70;

            if (selectedIndex == ITEM_START_GAME) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.startGame], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.startGame], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_GAME_TYPE) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.gameType], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.gameType], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_RECORDS) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.records], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.records], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_HELP) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.help], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.help], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_OPTIONS) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.options], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.options], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_ABOUT) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.about], menuX, y, menuAlign);
                y += 14;
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.about], menuX, y, menuAlign);
                y += 10;
            }

            if (selectedIndex == ITEM_EXIT) {
                GfxUtil.valueFont.drawText(g, GameStrings.texts[GameStrings.exit], menuX, y, menuAlign);
            } else {
                GfxUtil.labelFont.drawText(g, GameStrings.texts[GameStrings.exit], menuX, y, menuAlign);
            }
        } else {
            // The loading label is drawn into the back image's own Graphics rather than into g.
            Graphics bufGfx = bluelava.backImage.getGraphics();
            GfxUtil.labelFont.drawText(bufGfx, GameStrings.texts[GameStrings.loading],
                    bluelava.getScreenWidth() / 2,
                    bluelava.getScreenHeight() - 20, Graphics.HCENTER);
            bluelava.initBar();
        }
    }

    /**
     * Up and down clamp selectedIndex to 0..ITEM_COUNT-1 and repaint only when it changes. Keys 5
     * and 22 both confirm the current entry. Every key is reported as handled.
     */
    public final boolean handleKey(int key) {
        switch (key) {
        case 1: // UP
            if (selectedIndex > 0) {
                selectedIndex--;
                bluelava.repaintScreen();
            }
            break;
        case 2: // DOWN
            if (selectedIndex < ITEM_COUNT - 1) {
                selectedIndex++;
                bluelava.repaintScreen();
            }
            break;
        case 5:
        case 22:
            switch (selectedIndex) {
            case ITEM_START_GAME:
                // launching is set around the repaint and the screen switch so a paint in that
                // window shows the loading text. It is cleared afterwards so a later return to
                // this screen shows the menu.
                launching = true;
                bluelava.repaintScreen();
                bluelava.replaceScreen("tetris", null);
                launching = false;
                break;
            case ITEM_GAME_TYPE:
                bluelava.showScreen("gameselect", null);
                break;
            case ITEM_RECORDS:
                // In demo mode the records entry opens the "unavail" screen instead.
                if (DemoManager.demoMode) {
                    bluelava.showScreen("unavail", null);
                } else {
                    bluelava.showScreen("records", null);
                }
                break;
            case ITEM_HELP:
                bluelava.showScreen("help", null);
                break;
            case ITEM_OPTIONS:
                bluelava.showScreen("options", null);
                break;
            case ITEM_ABOUT:
                bluelava.showScreen("about", null);
                break;
            case ITEM_EXIT:
                bluelava.showScreen("exitconfirm", null);
                break;
            }
            break;
        }
        return true;
    }
}
