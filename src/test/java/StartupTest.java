/*
 * Starts the phone and polls the top screen for up to 30 seconds, recording each newly seen screen
 * class name in order until the main menu is on top. It then checks that demo mode is on and that
 * the splash, logo, legal and main menu screens appeared in exactly that order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class StartupTest {

    @Test
    public void demoStartsWithSplashLogoAndLegalPageThenTheMainMenuByTheTimer() {
        Vector seen = new Vector();
        Phone.start();
        Phone.waitFor("the main menu", () -> {
            Object top = bluelava.currentScreen();
            // The contains check keeps one entry per screen class, since the same screen is polled
            // many times.
            if (top != null && !seen.contains(top.getClass().getName())) {
                seen.addElement(top.getClass().getName());
            }
            return top != null && top == bluelava.screensByName.get("mainmenu");
        }, 30000);
        assertTrue(DemoManager.demoMode);
        assertEquals("[SplashScreen, LogoScreen, LegalScreen, MainMenuScreen]", seen.toString());
    }
}
