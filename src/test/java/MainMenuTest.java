/*
 * Drives the main menu. Selection clamps at both ends and fire opens the chosen screen; a screen
 * that pops itself inside its own timer tick returns to the menu twice in a row; and the menu
 * background paints the subtitle of each game type. All tests share the MIDlet started once in the
 * class setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {

    @BeforeClass
    public static void start() {
        Phone.startToMenu();
    }

    @Test
    public void upAndDownStopAtTheEndsAndFireOpensTheChosenScreen() {
        MainMenuScreen menu = (MainMenuScreen) bluelava.currentScreen();
        Phone.press(Phone.UP);
        assertEquals(0, menu.selectedIndex);
        // Eight downs from index 0 stop at 6, the last entry, rather than wrapping.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(6, menu.selectedIndex);
        Phone.press(Phone.UP, Phone.UP, Phone.UP);
        assertEquals(3, menu.selectedIndex);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("help"));
        // Soft right leaves the help screen, and two ups and fire then lead to game select.
        Phone.press(Phone.SOFT_RIGHT, Phone.UP, Phone.UP, Phone.FIRE);
        assertTrue(Phone.on("gameselect"));
    }

    @Test
    public void aScreenPoppedDuringATickLeavesTheTimerTicking() {
        bluelava.registerScreen(new Screen() {
            public void onResume() {
                bluelava.startTimer();
            }

            public boolean tick() {
                bluelava.popScreen();
                return false;
            }

            public void paint(Graphics g, boolean fullRepaint) { }
        }, "popper");
        Phone.onEventThread(() -> bluelava.resetToScreen("mainmenu", null));
        // Showing and popping the screen twice checks that a pop inside the first tick still
        // leaves ticks running for the second screen.
        for (int round = 0; round < 2; round++) {
            Phone.onEventThread(() -> bluelava.showScreen("popper", null));
            Phone.waitFor("a tick to pop the screen", () -> Phone.on("mainmenu"), 2000);
        }
    }

    @Test
    public void theSubtitleNamesTheCurrentGameType() {
        MainMenuScreen menu = (MainMenuScreen) bluelava.screensByName.get("mainmenu");
        for (int mode = 0; mode < 3; mode++) {
            GameScreen.gameMode = (byte) mode;
            Image img = Image.createImage(bluelava.getScreenWidth(), bluelava.getScreenHeight());
            img.getGraphics().fillRect(0, 0, img.getWidth(), img.getHeight());
            menu.drawBackground(img.getGraphics(), img.getWidth(), img.getHeight());
            // The expected subtitle position repeats the menu's layout arithmetic. On a
            // 240-pixel-high screen, vgap is (240 - 102) / 3 = 46, so y is 46 + 7 + 26 - 3 = 76.
            int vgap = (img.getHeight() - 7 - 40 - 55) / 3;
            // The game type names sit in every second text slot from 7, that is slots 7, 9 and 11.
            String name = GameStrings.texts[7 + 2 * mode];
            Phone.assertShows(img, GfxUtil.valueFont, name, img.getWidth() / 2, vgap + 7 + 40 * 2 / 3 - 3, Graphics.HCENTER);
        }
        // Restores the default game type for the later tests that share this JVM.
        GameScreen.gameMode = 0;
    }
}
