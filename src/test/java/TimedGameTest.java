/*
 * Starts a timed game from the menu and checks that the remaining seconds are drawn in the bottom
 * panel. It shifts the score keeper's start time back to skip time, and checks that the left soft
 * key freezes the count and the right soft key resumes it. It then forces the time to run out and
 * checks the result screen's texts, the stored best score and the return to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TimedGameTest {

    @Test
    public void theTimeCountsDownFrom180PausesWithTheGameAndEndsItWithTheResult() throws Exception {
        Phone.startToMenu();
        DemoManager.setDemoMode(false);
        GameScreen.gameMode = 1;
        GameThread game = Phone.startGame();
        ScoreKeeper keeper = game.scoreKeeper;
        PlayfieldView v = PlayfieldView.instance;
        // Either 180 or 179 is accepted, because a second may pass before the first poll.
        Phone.waitFor("the time in the panel", () -> keeper.remainingSec == 180 || keeper.remainingSec == 179, 2000);
        String shown = Long.toString(keeper.remainingSec);
        Phone.assertShows(Phone.shot(), GfxUtil.labelFont, shown, v.bottomCenterX, v.bottomOffsetY + v.bottomTextY, 1);

        // Moving the start time back 10000 ms adds ten seconds of elapsed time without waiting for
        // them.
        keeper.startTime -= 10000;
        Phone.waitFor("ten seconds less", () -> keeper.remainingSec <= 170, 2000);
        Phone.press(Phone.SOFT_LEFT);
        long left = keeper.remainingSec;
        assertTrue(left <= 170);
        // Sleeping longer than one second means a running clock would have ticked at least once.
        Thread.sleep(1200);
        assertFalse(keeper.isTimeUp());
        assertEquals(left, keeper.remainingSec);
        Phone.press(Phone.SOFT_RIGHT);
        // The count goes on from the frozen value, so the paused time is not taken off.
        Phone.waitFor("the time to go on", () -> keeper.remainingSec == left - 1, 2000);

        int score = keeper.score;
        // Subtracting 180000 ms pushes the elapsed time past the full 180 seconds.
        keeper.startTime -= 180000;
        Phone.waitFor("the result screen", () -> Phone.on("records"), 6000);
        ResultScreen result = (ResultScreen) bluelava.currentScreen();
        assertEquals(GameStrings.texts[27], result.label);
        int w = bluelava.getScreenWidth();
        // A 40-pixel block centered on the screen, plus 6; a height of 208 gives (208 - 40) / 2 +
        // 6 = 90.
        int y = (bluelava.getScreenHeight() - 40) / 2 + 6;
        Image img = Phone.shot();
        Phone.assertShows(img, GfxUtil.valueFont, GameStrings.texts[9], w / 2, 3, 1);
        Phone.assertShows(img, GfxUtil.valueFont, GameStrings.texts[27], w / 2, 16, 1);
        Phone.assertShows(img, GfxUtil.valueFont, Integer.toString(score), w / 2, y + 8, 1);
        Phone.assertShows(img, GfxUtil.valueFont, "1", w / 4, y + 30, 1);
        Phone.assertShows(img, GfxUtil.valueFont, "0", w / 2 + w / 4, y + 30, 1);
        assertEquals(score, GameScreen.timedBestScore);

        Phone.waitFor("the wait", () -> result.finished, 3000);
        // The prompt is checked only after the screen reports that its wait has finished.
        Phone.assertShows(Phone.shot(), GfxUtil.menuFont, GameStrings.texts[28], w / 2, bluelava.getScreenHeight() - 11, 1);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("mainmenu"));
    }
}
