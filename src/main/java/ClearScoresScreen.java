/*
 * Asks whether to clear the scores: enter builds a popup with "no" (id 0) before "yes" (id 1), the
 * popup takes the keys it can use, and a confirming key closes the screen, resetting the mode
 * settings and saving the prefs only when "yes" is selected.
 */
import javax.microedition.lcdui.Graphics;

public final class ClearScoresScreen extends Screen {
    public PopupMenu menu;

    public void enter(Object param) {
        menu = new PopupMenu("basic", GameStrings.texts[GameStrings.clearScores]);
        menu.addItem(new MenuItem(0, GameStrings.texts[GameStrings.no]));
        menu.addItem(new MenuItem(1, GameStrings.texts[GameStrings.yes]));
        menu.layout();
    }

    public void exit() {
        menu = null;
    }

    public void paint(Graphics g, boolean needBackground) {
        menu.paint(g);
    }

    public boolean handleKey(int action) {
        if (menu.handleKey(action)) {
            bluelava.repaintScreen();
            return true;
        }
        // Only actions 5 and 22 act on the selection; any other key the popup ignores still counts
        // as consumed through the final return.
        if (action == 5 || action == 22) {
            int sel = menu.getSelectedId();
            if (sel == 1) {
                bluelava.settings.resetMode();
                bluelava.savePrefs();
            }
            bluelava.popScreen();
        }
        return true;
    }
}
