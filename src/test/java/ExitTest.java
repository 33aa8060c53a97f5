/*
 * Opens the exit confirmation from the seventh main-menu item. Choosing the default "no" should
 * return to the menu with the MIDlet still running, and choosing "yes" should end it.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksNoOrYesAndYesEndsTheMidlet() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("exitconfirm"));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("mainmenu"));
        assertNotNull(MIDletBridge.getMIDletContext(bluelava.instance));
        // FIRE reopens the dialog and DOWN moves the selection to "yes".
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertNull(MIDletBridge.getMIDletContext(bluelava.instance));
    }
}
