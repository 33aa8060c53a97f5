/*
 * Reaches the demo over screen from a game and checks its six text lines and both soft-key labels.
 * The left soft key should leave the screen and demo mode unchanged, while the right one should
 * end the MIDlet.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DemoOverTest {

    @Test
    public void demoOverShowsItsTextBuyingFailsThereAndTheRightSoftKeyEndsTheMidlet() {
        Phone.startToMenu();
        Phone.startGame();
        Phone.press(Phone.SOFT_LEFT, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("demoover"));
        int w = bluelava.getScreenWidth();
        int h = bluelava.getScreenHeight();
        Image img = Phone.shot();
        // Texts 45-50 should be centred at half the screen width, starting at y 20 and spaced 18
        // pixels apart.
        PurchaseTest.assertLines(img, w / 2, 20, 18, 45, 46, 47, 48, 49, 50);
        Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[51], 2, h - 12, 0);
        Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[18], w - 12, h - 12, 2);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.on("demoover") && DemoManager.demoMode);
        Phone.press(Phone.SOFT_RIGHT);
        // A null MIDlet context means the MIDlet has been destroyed.
        assertNull(MIDletBridge.getMIDletContext(bluelava.instance));
    }
}
