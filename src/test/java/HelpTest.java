/*
 * Opens help and checks that the wrapped lines fit the screen and together hold exactly the text
 * of ru_help.txt over more than one page. DOWN and UP should turn the pages, stopping at both
 * ends, and the right soft key should return to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

public class HelpTest {

    @Test
    public void helpWrapsTheTextIntoPagesThatUpAndDownTurnAndTheRightSoftKeyReturns() {
        Phone.startToMenu();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("help"));
        HelpScreen help = (HelpScreen) bluelava.currentScreen();

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < help.lineCount; i++) {
            String line = (String) help.lines.elementAt(i);
            // Each trimmed line must fit in width/6 - 1 characters.
            assertTrue(line, line.trim().length() <= bluelava.getScreenWidth() / 6 - 1);
            shown.append(line.trim()).append(' ');
        }
        InputStream in = getClass().getResourceAsStream("/ru_help.txt");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // After whitespace is collapsed, the joined lines must equal the file, so wrapping neither
        // drops nor adds words.
        assertEquals(text.trim().replaceAll("\\s+", " "), shown.toString().trim().replaceAll("\\s+", " "));
        assertTrue(help.pageCount > 1);

        int panelY = bluelava.getScreenHeight() - 12;
        // One DOWN more than the page count checks that the index stops at pageCount - 1.
        for (int page = 0; page < help.pageCount + 1; page++) {
            assertEquals(Math.min(page, help.pageCount - 1), help.pageIndex);
            // The page label is drawn at x 0, 12 pixels above the bottom edge.
            Phone.assertShows(Phone.shot(), GfxUtil.menuFont,
                "Стр. " + (help.pageIndex + 1) + " из " + help.pageCount, 0, panelY, 0);
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.UP);
        assertEquals(help.pageCount - 2, help.pageIndex);
        // pageCount UP presses go past the first page, which checks that the index stops at 0.
        for (int page = 0; page < help.pageCount; page++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, help.pageIndex);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("mainmenu"));
    }
}
