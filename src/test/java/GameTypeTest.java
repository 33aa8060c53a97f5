/*
 * Checks the game-type menu: three items whose wrapped lines rejoin into texts 8, 10 and 12. In
 * the demo, the second type leads to the unavailable screen and the mode stays 0. In the full
 * version, choosing it sets mode 1, which is shown on the main menu and survives a prefs reload.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class GameTypeTest {

    @Test
    public void theDemoOffersOnlyTheFirstTypeAndTheFullVersionSavesTheChoiceAndShowsItInTheMenu() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("gameselect"));
        PopupMenu menu = ((ModeSelectScreen) bluelava.currentScreen()).menu;
        assertEquals(3, menu.itemCount);
        assertEquals(0, menu.getSelectedId());
        for (int i = 0; i < 3; i++) {
            String shown = "";
            // An item may wrap over several lines, so the lines are rejoined with spaces before
            // being compared with text 8+2i.
            for (int k = 0; k < menu.items[i].lineCount; k++) {
                shown += " " + menu.items[i].lines[k];
            }
            assertEquals(GameStrings.texts[8 + 2 * i], shown.trim());
        }
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("unavail"));
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));
        assertEquals(0, GameScreen.gameMode);

        DemoManager.setDemoMode(false);
        // SOFT_RIGHT leaves the select screen without choosing anything, so the mode stays 0.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.SOFT_RIGHT);
        assertEquals(0, GameScreen.gameMode);
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("mainmenu"));
        assertEquals(1, GameScreen.gameMode);
        // The expected label y follows from the screen height; for example, height 320 gives
        // (320-102)/3 = 72, and 72+7+26-3 = 102.
        int vgap = (bluelava.getScreenHeight() - 7 - 40 - 55) / 3;
        Phone.assertShows(Phone.shot(), GfxUtil.valueFont, "На время", bluelava.getScreenWidth() / 2,
            vgap + 7 + 40 * 2 / 3 - 3, Graphics.HCENTER);
        // Zeroing the field and then reloading the prefs proves that the choice was saved.
        GameScreen.gameMode = 0;
        bluelava.loadPrefs();
        assertEquals(1, GameScreen.gameMode);
    }
}
