/*
 * Checks the records entry. In the demo it opens the unavailable page. In the full version it
 * opens a result screen filled from the stored endless-mode bests, with no save option, and that
 * screen ignores keys until its wait ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordsTest {

    @Test
    public void recordsAreUnavailableInTheDemoAndShowTheBestResultsInTheFullVersion() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("unavail"));
        Phone.press(Phone.SOFT_RIGHT);
        DemoManager.setDemoMode(false);
        GameScreen.bestScore = 1234;
        GameScreen.bestLevel = 3;
        GameScreen.bestLines = 17;
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("records"));
        ResultScreen result = (ResultScreen) bluelava.currentScreen();
        assertFalse(result.hasSave);
        assertEquals(GameStrings.texts[15], result.label);
        assertEquals(1234, result.score);
        assertEquals(3, result.level);
        assertEquals(17, result.lines);
        // A key before finished is set keeps the screen; the same key afterwards returns to the
        // menu.
        Phone.press('1');
        assertTrue(Phone.on("records"));
        Phone.waitFor("the wait", () -> result.finished, 3000);
        Phone.press('1');
        assertTrue(Phone.on("mainmenu"));
    }
}
