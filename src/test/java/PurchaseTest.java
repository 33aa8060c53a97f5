/*
 * Exercises the stored demo flag and the purchase screens. setDemoMode stores its value so that
 * loadState restores it, and an empty stored record reads as demo mode. The soft-left action on
 * the unavailable page leaves demo mode on, and the thanks page shows its text and returns to a
 * stack holding only the main menu. Text placement is checked by redrawing each expected string
 * over a full repaint.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PurchaseTest {

    /**
     * Checks each slot's text centred at x, starting at y and moving down by step pixels per line.
     */
    static void assertLines(Image img, int x, int y, int step, int... slots) {
        for (int slot : slots) {
            Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[slot], x, y, 1);
            y += step;
        }
    }

    @Test
    public void theDemoStateIsStoredAFailedPurchaseKeepsTheDemoAndThanksLeadsToTheMenu() throws Exception {
        Phone.startToMenu();
        assertTrue(DemoManager.demoMode);
        DemoManager.setDemoMode(false);
        DemoManager.demoMode = true;
        DemoManager.loadState();
        assertFalse(DemoManager.demoMode);
        RecordStore rs = RecordStore.openRecordStore("demo_state", true);
        // An empty record replaces the stored state, and loadState then reports demo mode.
        rs.setRecord(1, new byte[0], 0, 0);
        rs.closeRecordStore();
        DemoManager.loadState();
        assertTrue(DemoManager.demoMode);
        // Clearing the flag in memory does not survive a reload while the record stays empty.
        DemoManager.demoMode = false;
        DemoManager.loadState();
        assertTrue(DemoManager.demoMode);

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("unavail"));
        int w = bluelava.getScreenWidth();
        int h = bluelava.getScreenHeight();
        Image img = Phone.shot();
        assertLines(img, w / 2, 20, 12, 56, 57, 58, 45, 46, 47, 48, 49, 50);
        Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[51], 2, h - 12, 0);
        Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[59], w - 7, h - 12, 2);
        // Soft left leaves the page showing and demo mode on, both in memory and after a reload.
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.on("unavail"));
        assertTrue(DemoManager.demoMode);
        DemoManager.loadState();
        assertTrue(DemoManager.demoMode);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));

        DemoManager.setDemoMode(false);
        bluelava.showScreen("thanks", null);
        img = Phone.shot();
        assertLines(img, w / 2, 20, 18, 53, 54, 55);
        Phone.assertShows(img, GfxUtil.menuFont, GameStrings.texts[2], 2, h - 14, 0);
        // Soft right does nothing on the thanks page. Soft left goes to the main menu and leaves
        // it as the only screen on the stack.
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("thanks"));
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.on("mainmenu"));
        assertTrue(bluelava.screenStack.size() == 1);
    }
}
