/*
 * Checks that one key on the legal page jumps straight to the main menu, but only after waiting
 * until the page reports that it takes keys.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LegalKeyTest {

    @Test
    public void aKeyOnTheLegalPageOpensTheMainMenuAtOnce() {
        Phone.start();
        Phone.waitFor("the legal page", () -> Phone.on("ttclegal"), 20000);
        Phone.waitFor("the legal page to take keys", () -> ((LegalScreen) bluelava.currentScreen()).ready, 2000);
        Phone.press('7');
        assertTrue(Phone.on("mainmenu"));
    }
}
