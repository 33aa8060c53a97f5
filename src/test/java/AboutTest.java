import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class AboutTest {

    @Test
    public void aboutShowsTheVersionLineWithTheMidletVersionAndTheRightSoftKeyReturns() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("about"));
        int cx = bluelava.getScreenWidth() / 2;
        int versionY = 34 + (GameStrings.helpCount - GameStrings.legalFirstIndex) * 10;
        Phone.assertShows(Phone.shot(), GfxUtil.menuFont, "Версия 1.0.0", cx, versionY, Graphics.HCENTER);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));
    }
}
