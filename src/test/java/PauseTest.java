/*
 * Pauses a game and checks that the board and piece queue are hidden and the piece stops falling,
 * and that resuming lets it fall again. It also checks that the pause menu gains a second item
 * once sound is on, and that quitting asks first, with fire on the first answer returning to the
 * pause menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    static PopupMenu menu() {
        return ((MenuScreen) bluelava.currentScreen()).menu;
    }

    @Test
    public void pauseHidesThePlayShowsSoundOnlyWhenOnAndQuitAsksNoOrYes() throws Exception {
        Phone.startToMenu();
        GameThread game = Phone.startGame();
        FallingPiece piece = game.currentPiece;
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.on("paused"));
        assertTrue(game.board.hidden && game.pieceBag.hidden && game.isPaused());
        // Sound is off at this point, so the pause menu holds one item.
        assertEquals(1, menu().itemCount);
        int y = piece.y;
        // In 1.2 seconds an unpaused piece at level 1 speed would have moved down.
        Thread.sleep(1200);
        assertEquals(y, piece.y);

        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.on("tetris"));
        assertTrue(!game.board.hidden && !game.pieceBag.hidden && !game.isPaused());
        Phone.waitFor("play to go on", () -> piece.y > y, 2000);

        Audio.setSoundOn(true);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(2, menu().itemCount);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("endgameconfirm"));
        Phone.press(Phone.FIRE);
        assertTrue(Phone.on("paused"));
        // Fire reopens the question, and down and fire pick the other answer, which ends the demo
        // game.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.on("demoover"));
    }
}
