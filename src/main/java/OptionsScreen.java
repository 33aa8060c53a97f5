/*
 * Builds an options popup and applies each change straight to the shared statics in GameScreen and
 * Audio, saving with bluelava.savePrefs(). The popup holds the start level (1 to 15), the ghost
 * piece, sound (only when Audio.hasMDA() is true), clear scores and, when the BLW-VisitWebsiteURL
 * property exists, a website entry. enter() must run before paint() or handleKey(), and exit()
 * drops the menu. The constructor registers the "lock" sound that handleKey() plays when sound is
 * switched back on.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen {

    public PopupMenu optionsMenu;
    /**
     * Set by enter() only when it registers the website screen. Nothing resets it, so it stays
     * true on later entries.
     */
    public boolean websiteRegistered = false;
    
    public OptionsScreen () {
        try {
            // Any failure is swallowed, so the screen still works without the sound.
            Audio.registerSound("resource:lck.mid", "audio/midi", 1, 0, "lock");
        }
        catch (Exception e) {
        }
    }
    
    public final void enter(Object override) {

        optionsMenu = new PopupMenu("basic", GameStrings.texts[GameStrings.options], 3);

        MenuItem level, ghost, sound, clearScores, visWeb;

        level = new MenuItem(MI_LEVEL_SELECT, GameStrings.texts[GameStrings.level]);
        level.setState(1);
        level.value = GameScreen.startLevel;
        level.setRange(1, 15);
        optionsMenu.addItem(level);

        ghost = new MenuItem(MI_GHOST, GameStrings.texts[GameStrings.ghostPiece]);
        ghost.setState(3);
        ghost.value = GameScreen.showGhost ? 1 : 0;
        optionsMenu.addItem(ghost);

        // The sound entry exists only on this branch, so reads of MI_SOUND elsewhere are guarded
        // by the same hasMDA() check or by it being the selected id.
        if (Audio.hasMDA()) {
            sound = new MenuItem(MI_SOUND, GameStrings.texts[GameStrings.sound]);
            sound.setState(3);
            sound.value = Audio.muted ? 0 : 1;
            optionsMenu.addItem(sound);
        }

        clearScores = new MenuItem(MI_CLEAR_SCORES, GameStrings.texts[GameStrings.clearScores]);
        optionsMenu.addItem(clearScores);

        String website = bluelava.instance.getAppProperty("BLW-VisitWebsiteURL");

	if (website != null) {

	    // The website screen is registered only when the property starts with 'D'. The menu entry
	    // is added either way, but selecting it opens nothing unless websiteRegistered is true.
	    if (website.charAt(0) == 'D') {
		bluelava.registerScreen(new WebsiteScreen(), "website");
		websiteRegistered = true;
	    }
	  
	    visWeb = new MenuItem(MI_VIS_WEB, GameStrings.texts[GameStrings.visitWebsite]);
	    optionsMenu.addItem(visWeb);
        }

        optionsMenu.layout();
    }

    public final void saveSettings() {

        // The byte cast keeps the value intact because the item's range is 1 to 15.
        GameScreen.startLevel = (byte)optionsMenu.getItemValue(MI_LEVEL_SELECT);
        GameScreen.showGhost = (optionsMenu.getItemValue(MI_GHOST) == 1);
        if (Audio.hasMDA()) {
            Audio.muted = optionsMenu.getItemValue(MI_SOUND)==0;
        }
    }

    public final void exit() {
        optionsMenu = null;
    }

    public final void paint(Graphics g, boolean calledFromPaint) {
        optionsMenu.paint(g);
        int hgt = bluelava.getScreenHeight();
        // Six pixels in from the right edge, with the text twelve pixels above the bottom.
        int rEsc = bluelava.getScreenWidth()-6;
        
        GfxUtil.menuFont.drawText(g, GameStrings.texts[GameStrings.back], rEsc, hgt-12, 2);
    }

    public final boolean handleKey(int keyCode) {
        
        // Returns before the menu sees key 24, so that key causes no repaint and no other action.
        if (keyCode == 24) {
            return true; // key 24 is swallowed here
        }

        if (optionsMenu.handleKey(keyCode)) {
            // When the menu accepts key 3, 15, 4 or 5 while the sound entry is selected, the mute
            // flag is applied and saved at once. The "lock" sound plays only when the new value is
            // 1, which gives feedback only when sound is switched on.
            if ((keyCode == 3 ||
                 keyCode == 15 ||
                 keyCode == 4 ||
                 keyCode == 5) &&
                (optionsMenu.getSelectedId() == MI_SOUND)) {

                Audio.muted=(optionsMenu.getItemValue(MI_SOUND)==0);

                if (optionsMenu.getItemValue(MI_SOUND)==1) {
                    Audio.play("lock", 0);
                }

		bluelava.savePrefs();
                
            }

            bluelava.repaintScreen();
        }
        else {
            bluelava.repaintScreen();
        }
        
        // Keys 15 and 5 act on the selected entry. Only clear scores and website open other
        // screens, and in demo mode clear scores leads to "unavail" instead.
        if (keyCode == 15 || keyCode == 5) {
            switch (optionsMenu.getSelectedId()) {
            case MI_LEVEL_SELECT: break;
            case MI_GHOST: break;
            case MI_SOUND: break;
            case MI_CLEAR_SCORES:
                if (!DemoManager.demoMode) {
                    bluelava.showScreen("clearscores", null);
                } else {
                    bluelava.showScreen("unavail", null);
                }
                break;
            case MI_VIS_WEB:
                bluelava.instance.getAppProperty("BLW-VisitWebsiteURL");
		if (websiteRegistered) {
                    bluelava.showScreen("website", null);
		}
                break;
            case MI_BUY_FULL_VERSION:
                bluelava.midlet.getAppProperty("Buy-URL");
                break;
            }
        }
        
        // Level and ghost changes are copied to GameScreen and saved on every one of these four
        // keys, so leaving the screen without saveSettings() keeps them.
        if (keyCode == 3 || keyCode == 15 || keyCode == 4 || keyCode == 5) {
            switch (optionsMenu.getSelectedId()) {
            case MI_LEVEL_SELECT:
                GameScreen.startLevel = (byte)optionsMenu.getItemValue(MI_LEVEL_SELECT);
                bluelava.savePrefs();
                break;
            case MI_GHOST:
                GameScreen.showGhost = (optionsMenu.getItemValue(MI_GHOST) == 1);
                bluelava.savePrefs();
                break;
            }
        }
        // Key 23 pops the screen first, then saves all prefs.
        if (keyCode == 23) {
            bluelava.popScreen();
            bluelava.savePrefs();
        }
        return true;
    }

    private static final int MI_LEVEL_SELECT = 0;
    private static final int MI_GHOST = 1;
    private static final int MI_SOUND = 2;
    private static final int MI_CLEAR_SCORES = 3;
    private static final int MI_VIS_WEB = 4;
    private static final int MI_BUY_FULL_VERSION = 5;
}
