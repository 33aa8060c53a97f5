import javax.microedition.lcdui.Graphics;

public final class TitleScreen2 extends Screen {

    public static int MODE_MENU = 0;
    public static int MODE_DEMO = 1;
    public PopupMenu titleMenu;
    public int mode;

    public TitleScreen2 () {
	mode = MODE_MENU;
    }

    /**
     * Any value other than MODE_MENU selects demo mode.
     */
    public TitleScreen2 (int m) {
	if (m == MODE_MENU) {
	    mode = MODE_MENU;
	} else {
	    mode = MODE_DEMO;
	}
    }

    public final void enter(Object override) {
        
        titleMenu = new PopupMenu("basic", GameStrings.texts[GameStrings.stringSlot18]);

        // play

        MenuItem play = new MenuItem(MI_PLAY, GameStrings.texts[GameStrings.stringSlot4]);
        titleMenu.addItem(play);

	// exit

	MenuItem exit = new MenuItem(MI_EXIT, GameStrings.texts[GameStrings.stringSlot5]);
        titleMenu.addItem(exit);

        titleMenu.layout();
    }

    public final void exit() {
       titleMenu = null;
    }

    public final void paint(Graphics g, boolean calledFromPaint) {
        titleMenu.paint(g);
    }

    public final boolean handleKey(int keyCode) {
        
        if (titleMenu.handleKey(keyCode)) {
            bluelava.repaintScreen();
        }
        else if (keyCode == 5 || keyCode == 22) {

	    // In demo mode, exit resets to "demoover" or "mainmenu" instead of quitting. Play simply
	    // returns to the previous screen.
	    if (mode == MODE_DEMO) {
		if (titleMenu.getSelectedId() ==  MI_EXIT ) {
		    if (DemoManager.demoMode) {
			bluelava.resetToScreen("demoover", null);
		    } else {
			bluelava.resetToScreen("mainmenu", null);
		    }
		} else {
		    bluelava.popScreen();
		}
	    } else if (mode == MODE_MENU) {
	        if (titleMenu.getSelectedId() == MI_EXIT) {
	            bluelava.exitApp();
	        } else {
	            bluelava.popScreen();
		}
	    }
        }

        return true;
    }

    private static final int MI_PLAY = 0;
    private static final int MI_EXIT = 1;
}
