/*
 * Walks the options screen from the main menu. The start level wraps, ghost and sound toggle, and
 * all three are saved and reloaded. It then clears the best score of the current game type only
 * after confirmation, and opens the website page. Demo mode is switched off midway so that the
 * clear-scores entry opens its confirm screen instead of the unavailable page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void optionsChangeAndSaveLevelGhostAndSoundClearScoresAndShowTheWebsite() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("options"));
        PopupMenu menu = ((OptionsScreen) bluelava.currentScreen()).optionsMenu;
        assertEquals(5, menu.itemCount);

        // Left from level 1 wraps to 15, and two rights then wrap through 1 to 2.
        Phone.press(Phone.LEFT);
        assertEquals(15, GameScreen.startLevel);
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, GameScreen.startLevel);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertFalse(GameScreen.showGhost);
        Phone.press(Phone.DOWN, Phone.RIGHT);
        assertTrue(Audio.isSoundOn());
        assertEquals(Player.STARTED, ((Player) Audio.players.get("lock")).getState());
        // Overwriting the live values before loadPrefs shows that the earlier changes were stored
        // and not just kept in memory.
        GameScreen.startLevel = 9;
        GameScreen.showGhost = true;
        Audio.setSoundOn(false);
        bluelava.loadPrefs();
        assertEquals(2, GameScreen.startLevel);
        assertFalse(GameScreen.showGhost);
        assertTrue(Audio.isSoundOn());

        // While demo mode is on, the clear-scores entry shows the unavailable page.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("unavail"));
        Phone.press(Phone.SOFT_RIGHT);
        DemoManager.setDemoMode(false);
        GameScreen.bestScore = 500;
        GameScreen.timedBestScore = 300;
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("clearscores"));
        // The first fire leaves the score untouched. Only after fire, down and fire is the endless
        // best cleared and options shown again; the timed best stays, because game type 0 is
        // current.
        Phone.press(Phone.FIRE);
        assertEquals(500, GameScreen.bestScore);
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("options"));
        assertEquals(0, GameScreen.bestScore);
        assertEquals(300, GameScreen.timedBestScore);

        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("website"));
        PopupMenu site = ((WebsiteScreen) bluelava.currentScreen()).menu;
        assertEquals(2, site.itemCount);
        assertEquals("WWW.EXAMPLE.ORG/", site.items[0].label);
        assertEquals("FALLING-BLOCKS", site.items[1].label);
        // The 9 key also leaves the website page and returns to options.
        Phone.press('9');
        assertTrue(Phone.on("options"));
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));
    }
}
