/*
 * Goes from the main menu to the about screen and checks that the version line is drawn centred on
 * its row. DOWN should move the selection to 1 and show the last legal line, and the right soft
 * key should return to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class AboutTest {

    @Test
    public void aboutShowsTheVersionLineWithTheMidletVersionDownTurnsToPageTwoAndTheRightSoftKeyReturns() {
        Phone.startToMenu();
        // Five DOWN presses and then FIRE open the sixth main-menu item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("about"));
        int cx = bluelava.getScreenWidth() / 2;
        // Rows start at y 34 and are 10 pixels apart, counted from aboutFirstIndex.
        int versionY = 34 + (GameStrings.versionLineIndex - GameStrings.aboutFirstIndex) * 10;
        Phone.assertShows(Phone.shot(), GfxUtil.menuFont, "Версия 1.0.0", cx, versionY, Graphics.HCENTER);
        Phone.press(Phone.DOWN);
        assertEquals(1, ((AboutScreen) bluelava.currentScreen()).selected);
        int lastY = 34 + (GameStrings.legalTexts.length - 1 - GameStrings.aboutFirstIndex) * 10;
        Phone.assertShows(Phone.shot(), GfxUtil.labelFont, "с MIDP 2.0", cx, lastY, Graphics.HCENTER);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));
    }
}
