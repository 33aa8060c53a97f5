import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Canvas that is responsible for
 * all of the painting and keyboard input needs for
 * the game application.
 */
public class GameCanvas extends Canvas {

    public boolean fullRepaint;
    public static boolean hidden;
    /** Set by DemoManager while the purchase message is sent; nothing reads it. */
    public static boolean purchasing;
    {
        // Set in an initializer so every canvas is full screen before its first paint.
        setFullScreenMode(true);
    }

    /**
     * Receives the paint request for the Canvas, which is
     * delegated to the current screen for that particular
     * behavior implementation.
     * @param g the graphics context
     */
    public final void paint( Graphics g ) {
        // While hidden only an 18 px bottom strip is cleared to white.
        if (hidden) {
            // only clear the bottom strip
            g.setColor(0xFFFFFF);
            g.fillRect(0, getHeight() - 18, getWidth(), 18);
            return;
        }
        try {
            // Cleared before painting, so a repaint requested during this paint is not lost.
            if (fullRepaint) {
                fullRepaint = false;
                int sz = bluelava.screenStack.size();
                int ss = 0;
                // this code will ensure for when the
                // current screen is transparent back
                // through the stack of screens until we
                // come to the first non-transparent
                // screen, then we can display then in
                // index order back to the top and
                // firstElement.
                // first find the index we need to start
                // and at the same time look for top
                // element that is full repaint.
                while (           ss   < sz - 1 &&
                    ! (
                        ( (Screen)bluelava.screenStack.elementAt(ss) ).
                        fullRepaint
                    )
                ) ss++;
                // show the screens starting at this index
                // back to the top
                while (ss>=0) {
                    Screen s = (Screen)bluelava.screenStack.elementAt(ss--);
                    s.paint(g,true);
                }
            } else {
                Screen s = bluelava.currentScreen();
                if (s != null) {
                    s.paint(g,false);
                } else {
                    // With no screen on the stack, the back image and the loading bar are shown.
                    g.drawImage(
                        bluelava.backImage,
                        0,0,
                        Graphics.TOP | Graphics.LEFT
                    );
                    bluelava.drawBar(g);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void keyRepeated(int eventcode) {
        int dkey = bluelava.mapKey(eventcode);
        if (dkey != 0) {
            int sz = bluelava.screenStack.size();
            int i;
            // Keys go from the top screen down until one returns true, so a screen that returns
            // true blocks all screens below it.
            for (i=0; i<sz; i++) {
                Screen cs = (Screen)bluelava.screenStack.elementAt(i);
                if (cs.handleKeyRepeat(dkey)) {
                    break;
                }
            }
        }
    }

    public final void keyPressed(int eventcode) {
        int dkey = bluelava.mapKey(eventcode);
        if (dkey != 0) {
            int sz = bluelava.screenStack.size();
            int i;
            for (i=0; i<sz; i++) {
                Screen cs = (Screen)bluelava.screenStack.elementAt(i);
                if (cs.handleKey(dkey)) {
                    break;
                }
            }
        }
    }

    public final void keyReleased(int eventcode) {
        int dkey =
            bluelava.mapKey(eventcode);
        if (dkey != 0) {
            int sz = bluelava.screenStack.size();
            int i;
            for (i=0; i<sz; i++) {
                Screen cs = (Screen)bluelava.screenStack.elementAt(i);
                if (cs.handleKeyRelease(dkey)) {
                    break;
                }
            }
        }
    }

    public final void showNotify() {
        hidden = false;
        // Resumes only if the MIDlet itself is not paused by the system.
        if (!bluelava.instance.hidden) bluelava.instance.resumeGame();
    }

    public final void hideNotify() {
        bluelava.instance.pauseGame();
    }

}
