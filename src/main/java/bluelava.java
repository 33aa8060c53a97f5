/*
 * MIDlet entry point that owns the canvas, a stack of named screens and a shared repeating timer.
 * Screens are pushed over the current one with showScreen, swapped at the top with replaceScreen,
 * removed with popScreen, or replace the whole stack with resetToScreen; each transition runs
 * onHide, exit, enter, onShow and onResume in a fixed order. When a full-repaint screen enters or
 * leaves, backImage is redrawn. Timer ticks go top-down until a screen consumes one. Settings
 * persist in record 1 of the "prefs" store, and a simple loading bar is drawn here too.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class bluelava extends MIDlet {
    public static Hashtable          screensByName;
    /**
     * Index 0 is the top screen; paint, key and tick handling walk from 0 upward.
     */
    public static Vector             screenStack;
    public static Timer              timer;
    /**
     * Number of active startTimer calls; the timer exists only while this is above zero.
     */
    public static int                timerRefCount;
    public  static Image             backImage;
    public  static GameCanvas        canvas;
    public  static bluelava          instance;
    public static MIDlet             midlet;
    public static GameBootstrap      settings;
    public boolean                   paused;
    public static int                barIndex;
    public static int                barCellWidth;
    public static boolean            barVisible;
    public static int                barX;
    public static int                barY;
    public static int                barStep;
    /**
     * Set while the platform has paused the MIDlet; GameCanvas.showNotify resumes the game only
     * when this is false.
     */
    public boolean hidden;

    public bluelava() {
        DemoManager.checkDemoMode();
        paused = false;
        midlet = this;
        instance = this;
        timerRefCount = 0;
        screensByName = new Hashtable();
        screenStack = new Vector();
        settings = new GameBootstrap();
        try {
			DemoManager.smsNumber = this.getAppProperty("Short-Number");
			DemoManager.unlockCode = this.getAppProperty("Code");
		} catch (Exception e) {
		}
        // Missing application properties fall back to fixed defaults, so DemoManager never holds
        // null here.
        if (DemoManager.smsNumber == null) DemoManager.smsNumber = "0000";
        if (DemoManager.unlockCode == null) DemoManager.unlockCode = "UNLOCK_CODE_PLACEHOLDER";
    }

    public final void startApp()
        throws MIDletStateChangeException {
        hidden = false;
        // When pauseGame ran earlier, startApp only resumes, keeping the canvas and screens from
        // the first start.
        if (paused) {
            resumeGame();
            return;
        }
        Display display = Display.getDisplay(this);
        canvas = new GameCanvas();
        display.setCurrent( canvas);
        // backImage is sized to the canvas, which is already current, and it must exist before any
        // screen draws its background into it.
        backImage = Image.createImage(getScreenWidth(), getScreenHeight());
        settings.showStartScreen();
    }

    public final void pauseApp() {
    	hidden = true;
    }

    public final void pauseGame() {
        // Audio pauses on every call, but the top screen's pause runs only once per pause, guarded
        // by paused.
        Audio.pause();
        if (paused) {
            return;
        }
        paused = true;
        try {
            // An empty stack throws NoSuchElementException, which is swallowed.
            Screen cs = (Screen)screenStack.firstElement();
            cs.pause();
        } catch (NoSuchElementException e) { }
    }

    public final void resumeGame() {
        if (! paused) {
            return;
        }
        paused = false;
        try {
            Screen cs = (Screen)screenStack.firstElement();
            cs.resume();
            // requestRepaint sets the canvas flag, so every screen down to the first full-repaint
            // one is painted again.
            requestRepaint();
        } catch (NoSuchElementException e) { }
    }

    public final void destroyApp( boolean unconditional )
        throws MIDletStateChangeException {
        // Settings are written before the display is released.
        savePrefs();
        Display display = Display.getDisplay(this);
        display.setCurrent( null );
        Audio.release();
    }

    public final static Screen currentScreen() {
        try {
            Screen cs = (Screen)screenStack.firstElement();
            return cs;
        } catch (NoSuchElementException e) { }
        return null;
    }

    /**
     * Compares identity with the top screen; an unknown key or an empty stack yields false.
     */
    public final static boolean isScreenActive(String key) {
        try {
            Object reg = screensByName.get(key);
            if (reg == screenStack.firstElement()) {
                return true;
            }
        } catch (NoSuchElementException e) { }
        return false;
    }

    public final static void registerScreen(
        Screen s, String key
    ) {
        screensByName.put(key,s);
    }

    public final static synchronized void showScreen(
        String key, Object parm
    ) {
        try {
            // The old screen stays on the stack beneath the new one; it is only told it is hidden.
            Screen oldScreen =(Screen)screenStack.firstElement();
            oldScreen.onHide();
        } catch (Exception e) { }
        Screen entering = (Screen)screensByName.get(key);
        if (entering == null) {
            return;
        }
        entering.enter(parm);
        entering.onShow();
        // The screen is inserted at 0 before drawBackground and onResume, so it is already the top
        // when its background is drawn and its timer starts.
        screenStack.insertElementAt(entering,0);
        if (entering.fullRepaint) {
            entering.drawBackground(
                backImage.getGraphics(),
                getScreenWidth(),getScreenHeight()
            );
        }
        // think screen needs to force the repaint here and
        // not with the requestRepaint mechanism, paint must
        // be done before returning.
        entering.onResume();
        repaintScreen();
    }

    public final static synchronized void popScreen() {
        try {
            Screen hiding = (Screen)screenStack.firstElement();
            hiding.onHide();
            // Read before exit, so the flag reflects the screen being removed.
            boolean fullRepaint = hiding.fullRepaint;
            screenStack.removeElement(hiding);
            hiding.exit();
            // 请求垃圾回收，立即运行这个线程
            // 而不是等到后台某个时候
            System.gc();
            // If the stack is now empty this throws, and the catch below ends the pop silently.
            Screen newScreen = (Screen)screenStack.firstElement();
            newScreen.onShow();
            if (fullRepaint) {
                int ssz = screenStack.size();
                // The popped full-repaint screen had drawn its background into backImage, so the
                // topmost remaining screen with fullRepaint set redraws it; if none has the flag,
                // backImage is left as it is.
                for (int si=0; si<ssz; si++) {
                    Screen ss = (Screen)screenStack.elementAt(si);
                    if (ss.fullRepaint) {
                        ss.drawBackground(
                            backImage.getGraphics(),
                            getScreenWidth(),
                            getScreenHeight()
                        );
                        break;
                    }
                }
            }
            newScreen.onResume();
            requestRepaint();
        } catch (Exception e) { }
    }

    public final static synchronized void replaceScreen(
        String key, Object parm
    ) {
        try {
            // Any failure while removing the old top, such as an empty stack, is ignored, and the
            // new screen is still pushed.
            Screen leavingScr = (Screen)screenStack.firstElement();
            leavingScr.onHide();
            screenStack.removeElement(leavingScr);
            leavingScr.exit();
            System.gc();
        } catch (Exception e) { }
        Screen entering = (Screen)screensByName.get(key);
        if (entering == null) {
            return;
        }
        entering.enter(parm);
        entering.onShow();
        screenStack.insertElementAt(entering,0);
        if (entering.fullRepaint) {
            entering.drawBackground(
                backImage.getGraphics(),
                getScreenWidth(),getScreenHeight()
            );
        }
        entering.onResume();
        requestRepaint();
    }

    public final static synchronized void resetToScreen(
        String key, Object parm
    ) {
        try {
            // Every screen is hidden and exited, top first, before the new one becomes the only
            // entry.
            while (screenStack.size() > 0) {
                Screen leavingScreen = (Screen)screenStack.firstElement();
                leavingScreen.onHide();
                screenStack.removeElement(leavingScreen);
                leavingScreen.exit();
            }
            System.gc();
        } catch (Exception ex) { }
        Screen entering = (Screen)screensByName.get(key);
        if (entering == null) {
            return;
        }
        entering.enter(parm);
        entering.onShow();
        screenStack.insertElementAt(entering,0);
        if (entering.fullRepaint) {
            entering.drawBackground(
                backImage.getGraphics(),
                getScreenWidth(),getScreenHeight()
            );
        }
        entering.onResume();
        requestRepaint();
    }

    public final static void startTimer() {
        // Only the first reference creates the Timer, which fires every 200 ms after a 200 ms
        // delay; later calls just count. For example, if two screens call startTimer the count is
        // 2, and one stopTimer leaves 1 with the timer still running.
        if (timerRefCount == 0) {
            timer = new Timer();
            timer.schedule(new  TimerTask() {
                public final void run() {
                    // make use of timer task only if we have
                    // at least one screen that needs to have
                    // the timer invoked.
                    if (timerRefCount > 0) {
                        try {
                            int sz = screenStack.size();
                            for (int i=0; i<sz; i++) {
                                Screen cs = (Screen)screenStack.elementAt(i);
                                // if a screen returns true, do
                                // not pass the timer tick to
                                // any more screens.
                                if (cs.tick()) {
                                    break;
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // A screen popped meanwhile shortened the stack; the next tick reads
                            // it again, and the timer thread lives on.
                        }
                    }
                }
            },
            200L,
            200L);
        }
        timerRefCount++;
    }

    public final static void stopTimer() {
        // A stop at zero does nothing. The Timer is cancelled and dropped when the count reaches
        // zero, and the next startTimer builds a new one.
        if (timerRefCount > 0) {
            timerRefCount--;
            if (timerRefCount <= 0) {
                timerRefCount = 0;
                timer.cancel();
                timer = null;
            }
        }
    }

    public final static void exitApp() {
        midlet.notifyDestroyed();
    }

    public final static int mapKey(int eventcode) {
        // Explicit key codes are matched before game actions, so the 2 key returns 12 even on
        // devices that also map it to UP.
        switch (eventcode) {
            // soft keys
            case -7: return 23;
            case -6: return 24;
            case Canvas.KEY_POUND: return 21;
            case Canvas.KEY_STAR: return 20;
            case Canvas.KEY_NUM0: return 10;
            case Canvas.KEY_NUM1: return 11;
            case Canvas.KEY_NUM2: return 12;
            case Canvas.KEY_NUM3: return 13;
            case Canvas.KEY_NUM4: return 14;
            case Canvas.KEY_NUM5: return 15;
            case Canvas.KEY_NUM6: return 16;
            case Canvas.KEY_NUM7: return 17;
            case Canvas.KEY_NUM8: return 18;
            case Canvas.KEY_NUM9: return 19;
        }
        switch (canvas.getGameAction(eventcode)) {
            case Canvas.UP: return 1;
            case Canvas.DOWN: return 2;
            case Canvas.LEFT: return 3;
            case Canvas.RIGHT: return 4;
            case Canvas.FIRE: return 5;
        }
        // 0 means unmapped, and the GameCanvas key handlers drop such events.
        return 0;
    }

    public final static void repaintScreen() {
        canvas.repaint();
        // serviceRepaints blocks until the paint has run, so callers can rely on the screen being
        // drawn when this returns.
        canvas.serviceRepaints();
    }

    public final static void requestRepaint() {
        // the next paint redraws the whole screen stack
        canvas.fullRepaint = true;
        repaintScreen();
    }

    public final static int getScreenWidth() {
        return canvas.getWidth();
    }

    public final static int getScreenHeight() {
        return canvas.getHeight();
    }

    public final static void loadPrefs() {
        RecordStore rs = null;
        try {
            // open record storage
            rs =
                RecordStore.openRecordStore(
                    "prefs",
                    true
                );
            // Settings live in record 1. A missing record or a failed read lands in the catch,
            // which calls settings.resetAll.
            byte[] rd = rs.getRecord(1);
            DataInputStream dis = new DataInputStream(
                                      new ByteArrayInputStream(rd)
                                  );
            // read in user settings
            settings.loadState(dis);
            // close input stream
            dis.close();
            // close record storage
            rs.closeRecordStore();
        } catch (Exception e) {
            settings.resetAll();
            try {
                // If opening failed, rs is still null and this close throws, which the inner catch
                // absorbs.
                rs.closeRecordStore();
            } catch (Exception ex) { }
        }
    }

    public final static void savePrefs() {
        try {
            // open output stream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // write user settings
            settings.saveState(dos);
            // close output stream
            dos.close();
            // get the byte array
            byte[] rd = baos.toByteArray();
            baos.close();
            // open record storage
            RecordStore rs =
                RecordStore.openRecordStore(
                    "prefs",
                    true
                );
            // setRecord throws InvalidRecordIDException when record 1 does not exist yet;
            // addRecord then creates it, and in a fresh store the first record gets ID 1.
            try {
                // store byte array in RMS
                rs.setRecord(1, rd, 0, rd.length);
            } catch (InvalidRecordIDException e) {
                rs.addRecord(rd, 0, rd.length);
            }
            // close record storage
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Saving exception: " + e);
        }
        System.out.println("*** GAME SAVED ****");
    }

    public static final void initBar() {
        barIndex = 0;
        barStep = 1;
        // Eight cells of whole-pixel width, centered with at least 2 pixels on each side: a width
        // of 176 gives cells of 21, a 168-pixel bar and barX 4.
        barCellWidth = (getScreenWidth()-4)/8;
        barX = (getScreenWidth() - (barCellWidth*8))/2;
        barY = getScreenHeight() - 6;
        barVisible = true;
    }

    public static final void hideBar() {
        barVisible = false;
    }

    public static final void advanceBar() {
        // The repaint runs before the index moves, so each call shows the position reached by the
        // previous call.
        repaintScreen();
        barIndex+=barStep;
        // The highlight bounces between cells 0 and 7 without repeating the ends: 6, 7, 6, 5 … 1,
        // 0, 1.
        if (barIndex >= 8) {
            barIndex = 6;
            barStep = -1;
        }
        if (barIndex < 0) {
            barIndex = 1;
            barStep = 1;
        }
    }

    public static final void drawBar(Graphics g) {
        if (barVisible) {
            g.setColor(0x404080);
            // The track is drawn full width first, then the highlighted cell over it at barX +
            // barIndex*barCellWidth.
            g.fillRect(barX,barY,barCellWidth*8,3);
            g.setColor(0xC0C0FF);
            g.fillRect(barX+(barIndex*barCellWidth),barY,barCellWidth,3);
        }
    }

}
