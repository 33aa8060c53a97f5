/*
 * Starts a game and checks several things. The side and bottom panels show their labels and
 * starting numbers, and moves are ignored while the countdown runs. Level 1 falls one row per
 * second and level 12 every 70 ms. The ghost shows as red pixels in the board's bottom rows only
 * while the ghost option is on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayStartTest {

    /**
     * Counts pure red pixels in a full repaint, over the two cell rows starting at board row 18
     * and across the board's width.
     */
    static int redPixelsInBottomRows() {
        PlayfieldView v = PlayfieldView.instance;
        int cs = PlayfieldView.cellSize;
        Image img = Phone.shot();
        int[] px = new int[v.boardPixelWidth * 2 * cs];
        img.getRGB(px, 0, v.boardPixelWidth, v.boardX + v.boardInset, v.boardY + 18 * cs, v.boardPixelWidth, 2 * cs);
        int red = 0;
        for (int p : px) {
            // The alpha byte is masked off, so only the colour is compared.
            red += (p & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
        }
        return red;
    }

    @Test
    public void theGameShowsItsPanelsIgnoresKeysInTheCountdownAndFallsAtTheLevelsSpeedWithAGhost() throws Exception {
        Phone.startToMenu();
        GameThread game = Phone.startGame();
        PlayfieldView v = PlayfieldView.instance;
        Image img = Phone.shot();
        Phone.assertShows(img, GfxUtil.labelFont, "Запас", 2, v.boardY - 17, 0);
        Phone.assertShows(img, GfxUtil.labelFont, "Далее", bluelava.getScreenWidth() - 5, v.boardY - 17, 2);
        Phone.assertShows(img, GfxUtil.labelFont, "1", v.bottomCenterX, v.bottomOffsetY + v.bottomTextY, Graphics.HCENTER);
        Phone.assertShows(img, GfxUtil.labelFont, "5", v.bottomCenterX, v.bottomOffsetY + v.bottomTextY2 + 2, Graphics.HCENTER);
        Phone.assertShows(img, GfxUtil.labelFont, "0", v.rightX + v.rightCenterX, v.rightImageHeight + v.rightY + 2, Graphics.HCENTER);

        FallingPiece piece = game.currentPiece;
        // A positive countdown makes the game ignore moves; at zero they go through again.
        GameScreen.countdown = 1000;
        int x = piece.x;
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals(x, piece.x);
        GameScreen.countdown = 0;
        Phone.press(Phone.LEFT);
        assertEquals(x - 1, piece.x);

        // The fall delay is read from the fall state's public delay field by reflection.
        Field delay = game.fallState.getClass().getField("delay");
        delay.setAccessible(true);
        assertEquals(1000L, delay.get(game.fallState));
        int y = piece.y;
        long t0 = System.currentTimeMillis();
        Phone.waitFor("a step down", () -> piece.y > y, 2000);
        Phone.waitFor("a second step down", () -> piece.y > y + 1, 2000);
        // The two steps are at least one full 1000 ms interval apart, so more than 900 ms pass.
        assertTrue(System.currentTimeMillis() - t0 > 900);

        assertTrue(GameScreen.showGhost);
        assertTrue(redPixelsInBottomRows() > 0);
        GameScreen.showGhost = false;
        // With the ghost off no red pixel remains, so the red counted before came from the ghost.
        assertEquals(0, redPixelsInBottomRows());
        GameScreen.showGhost = true;

        // The level is raised directly, and the new delay takes effect from the next piece, which
        // is why a drop comes before the check.
        game.scoreKeeper.level = 12;
        Phone.dropAndNext();
        assertEquals(70L, delay.get(game.fallState));
    }
}
