/*
 * Shows a two-entry popup asking whether to exit, then acts on the highlighted entry when key code
 * 5 or 22 reaches this screen. enter() builds the menu, paint() and handleKey() use it, and exit()
 * drops it, so enter() must run before either of them. The mode chosen in the constructor decides
 * whether "yes" quits the application or resets the screen stack.
 */
import javax.microedition.lcdui.Graphics;

public final class ExitConfirmScreen extends Screen {

    public static int MODE_MENU = 0;
    public static int MODE_GAME = 1;
    public PopupMenu menu;
    public int mode;

    public ExitConfirmScreen () {
	mode = MODE_MENU;
    }

    /**
     * Any value other than MODE_MENU selects the in-game mode.
     */
    public ExitConfirmScreen (int m) {
	if (m == MODE_MENU) {
	    mode = MODE_MENU;
	} else {
	    mode = MODE_GAME;
	}
    }

    public final void enter(Object override) {
        
        // A new menu is built on every entry, so a later entry starts with a fresh menu.
        menu = new PopupMenu("basic", GameStrings.texts[GameStrings.exit]);

        // play

        MenuItem play = new MenuItem(MI_PLAY, GameStrings.texts[GameStrings.no]);
        // The "no" entry is added first, ahead of "yes".
        menu.addItem(play);

	// exit

	MenuItem exit = new MenuItem(MI_EXIT, GameStrings.texts[GameStrings.yes]);
        menu.addItem(exit);

        // Runs only after both entries are added.
        menu.layout();
    }

    public final void exit() {
       // After this, paint() or handleKey() would throw a NullPointerException until enter() runs
       // again.
       menu = null;
    }

    public final void paint(Graphics g, boolean calledFromPaint) {
        menu.paint(g);
    }

    public final boolean handleKey(int keyCode) {
        
        // Keys the menu consumes only trigger a repaint. The selection is acted on only when the
        // menu rejects the key and it is code 5 or 22.
        if (menu.handleKey(keyCode)) {
            bluelava.repaintScreen();
        }
        else if (keyCode == 5 || keyCode == 22) {

	    // In the in-game mode, exit resets to "demoover" or "mainmenu" instead of quitting. Play
	    // simply returns to the previous screen.
	    if (mode == MODE_GAME) {
		if (menu.getSelectedId() ==  MI_EXIT ) {
		    if (DemoManager.demoMode) {
			bluelava.resetToScreen("demoover", null);
		    } else {
			bluelava.resetToScreen("mainmenu", null);
		    }
		} else {
		    bluelava.popScreen();
		}
	    } else if (mode == MODE_MENU) {
	        if (menu.getSelectedId() == MI_EXIT) {
	            bluelava.exitApp();
	        } else {
	            bluelava.popScreen();
		}
	    }
        }

        // Every key is reported as handled, including ones that neither the menu nor this method
        // used.
        return true;
    }

    private static final int MI_PLAY = 0;
    private static final int MI_EXIT = 1;
}
