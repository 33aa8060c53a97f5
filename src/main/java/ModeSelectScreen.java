/*
 * Lists the three game modes, each with a description wrapped into at most three lines. It
 * preselects GameScreen.gameMode and stores the chosen id back there. In demo mode only id 0 can
 * be chosen; the others open the "unavail" screen.
 */
import javax.microedition.lcdui.Graphics;

public final class ModeSelectScreen extends Screen
{

    public PopupMenu menu;

    public final void enter(Object obj)
    {
        fullRepaint = false;
        menu = new PopupMenu("basic", GameStrings.texts[GameStrings.gameTypeTitle]);
        // Wrap width in value-font characters: menu.minWidth times the title font spacing, divided
        // by the value font spacing, plus 2. For example, 10 * 8 / 6 + 2 = 15.
        int maxWidth = menu.minWidth * menu.style.titleFont.charSpacing;
        maxWidth = maxWidth / menu.style.valueFont.charSpacing + 2;
        MenuItem marathonItem = new MenuItem(0, GameStrings.texts[GameStrings.endlessName]);
        addWrappedText(marathonItem, GameStrings.texts[GameStrings.endlessInfo], maxWidth);
        menu.addItem(marathonItem);
        MenuItem sprintItem = new MenuItem(1, GameStrings.texts[GameStrings.timedName]);
        addWrappedText(sprintItem, GameStrings.texts[GameStrings.timedInfo], maxWidth);
        menu.addItem(sprintItem);
        MenuItem ultraItem = new MenuItem(2, GameStrings.texts[GameStrings.sprintName]);
        addWrappedText(ultraItem, GameStrings.texts[GameStrings.sprintInfo], maxWidth);
        menu.addItem(ultraItem);
        menu.layout();
        menu.selectItemById(GameScreen.gameMode);
    }

    /**
     * Scans at most maxWidth characters, remembering the last space. If the rest fits, it is added
     * whole; otherwise it is cut at that space, the space is dropped and the next line starts.
     * With maxWidth 5, "aa bb cc" gives "aa" then "bb cc". Text left after three lines is not
     * added.
     */
    public final void addWrappedText(MenuItem item, String text, int maxWidth)
    {
        for(int line = 0; line < 3; line++)
        {
            int length = text.length();
            int cut = 0;
            int i = 0;
            do
            {
                if(i >= length || i >= maxWidth)
                    break;
                if(text.charAt(i) == ' ')
                    cut = i;
                i++;
            } while(true);
            if(i == length)
            {
                item.addLine(text);
                return;
            }
            item.addLine(text.substring(0, cut));
            text = text.substring(cut + 1);
        }

    }

    public final void exit()
    {
        menu = null;
    }

    public final void paint(Graphics g, boolean flag)
    {
        menu.paint(g);
        String title = GameStrings.texts[GameStrings.back];
        int height = bluelava.getScreenHeight();
        int i = height - 12;
        GfxUtil.menuFont.drawText(g, title, bluelava.getScreenWidth() - 4, i, 2);
        if(!flag)
            bluelava.requestRepaint();
    }

    public final boolean handleKey(int key)
    {
        // Navigation keys that the menu handles end here with a repaint.
        if(menu.handleKey(key))
        {
            bluelava.repaintScreen();
            return true;
        }
        // Keys 5 and 22 confirm the choice: the id is stored as a byte and saved, and the screen
        // is popped.
        if(key == 5 || key == 22)
            if(DemoManager.demoMode && menu.getSelectedId() > 0)
            {
                bluelava.showScreen("unavail", null);
            } else
            {
                GameScreen.gameMode = (byte) menu.getSelectedId();
                bluelava.savePrefs();
                fullRepaint = true;
                bluelava.popScreen();
            }
        if(key == 23)
            bluelava.popScreen();
        return true;
    }
}
