import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode in this JVM and drives it through its
 * canvas.
 */
public final class Phone {
    /**
     * Negative codes for the arrow, fire and soft keys; number keys and '*', '#' are sent as their
     * characters.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Starts the MIDlet and waits for its first screen. */
    public static void start() {
        // Records live in memory, and the system class loader lets the test read the MIDlet's own
        // static fields.
        Thread t = new Thread(() -> Headless.main(new String[] {
            "--usesystemclassloader", "--rms", "memory", "--propertiesjad", "bluelava.jad", "bluelava" }));
        // Daemon, so the JVM can end while the MIDlet still runs.
        t.setDaemon(true);
        t.start();
        waitFor("the first screen", () -> bluelava.canvas != null && bluelava.currentScreen() != null, 20000);
    }

    /** Starts the MIDlet and skips the start-up to the main menu with a key on the legal page. */
    public static void startToMenu() {
        start();
        waitFor("the legal page", () -> on("ttclegal"), 20000);
        // FIRE on every poll, since the legal page may ignore keys at first.
        waitFor("the main menu", () -> { press(FIRE); return on("mainmenu"); }, 5000);
    }

    /** Starts a game from the main menu and waits until its first piece takes keys. */
    public static GameThread startGame() {
        press(FIRE);
        // Keys are ignored during the countdown, so wait until it is done.
        waitFor("the first piece", () -> on("tetris") && game() != null && game().currentPiece != null
            && GameScreen.countdown <= 0, 10000);
        return game();
    }

    public static GameThread game() {
        return ((GameScreen) bluelava.screensByName.get("tetris")).gameThread;
    }

    /** Hard-drops the current piece and waits for the next one. */
    public static FallingPiece dropAndNext() {
        FallingPiece old = game().currentPiece;
        press(FIRE);
        // Compare by identity: the next piece is a new object, and currentPiece may be null
        // between pieces.
        waitFor("the next piece", () -> game().currentPiece != null && game().currentPiece != old, 5000);
        return game().currentPiece;
    }

    public static boolean on(String screen) {
        // screensByName is null until the MIDlet has built its screens.
        return bluelava.screensByName != null && bluelava.isScreenActive(screen);
    }

    public static void press(int... codes) {
        for (int code : codes) {
            // Press and release in one event, so no key repeat starts.
            onEventThread(() -> {
                bluelava.canvas.keyPressed(code);
                bluelava.canvas.keyReleased(code);
            });
        }
    }

    /** Holds a key down until up(code). */
    public static void down(int code) {
        onEventThread(() -> bluelava.canvas.keyPressed(code));
    }

    public static void up(int code) {
        onEventThread(() -> bluelava.canvas.keyReleased(code));
    }

    /** Runs a key event on the phone's event thread, as the phone delivers keys, and waits for it. */
    static void onEventThread(Runnable event) {
        // An array so the callback can set it.
        boolean[] done = { false };
        Display.getDisplay(bluelava.instance).callSerially(() -> {
            event.run();
            done[0] = true;
        });
        // Waiting makes each event finish before the next key or assertion.
        waitFor("a key event", () -> done[0], 5000);
    }

    public static void waitFor(String what, BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The current screen painted in full into a new image. */
    public static Image shot() {
        Image img = Image.createImage(bluelava.getScreenWidth(), bluelava.getScreenHeight());
        // The stack is painted under the bluelava class lock, from its last element to its first,
        // each in full.
        synchronized (bluelava.class) {
            for (int i = bluelava.screenStack.size() - 1; i >= 0; i--) {
                ((Screen) bluelava.screenStack.elementAt(i)).paint(img.getGraphics(), true);
            }
        }
        return img;
    }

    /**
     * Asserts that img shows text in font at x, y: the glyphs are opaque or clear, so drawing the
     * same text again over it changes no pixel.
     */
    public static void assertShows(Image img, BitmapFont font, String text, int x, int y, int anchor) {
        int w = img.getWidth();
        // Only the font's cell rows at y are compared, across the full width.
        int[] before = new int[w * font.cellHeight];
        int[] after = new int[w * font.cellHeight];
        img.getRGB(before, 0, w, 0, y, w, font.cellHeight);
        font.drawText(img.getGraphics(), text, x, y, anchor);
        img.getRGB(after, 0, w, 0, y, w, font.cellHeight);
        assertArrayEquals("\"" + text + "\" at " + x + "," + y, before, after);
    }
}
