/*
 * Builds the pause menu: a sound toggle with id 0, added only when Audio.isSoundOn() is true, and
 * a quit item with id 1. Choosing quit opens "endgameconfirm", the sound setting is written back
 * to Audio and the preferences, and key 23 closes the screen.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen
{

    public PopupMenu menu;

    public final void enter(Object obj)
    {
        menu = new PopupMenu("basic", GameStrings.texts[GameStrings.pauseTitle], 1);
        if(Audio.isSoundOn())
        {
            MenuItem toggle = new MenuItem(0, GameStrings.texts[GameStrings.sound]);
            toggle.setState(3);
            // Item value 1 means sound on, 0 means muted.
            toggle.value = Audio.muted ? 0 : 1;
            menu.addItem(toggle);
        }
        MenuItem quitItem = new MenuItem(1, GameStrings.texts[GameStrings.quitGame]);
        menu.addItem(quitItem);
        menu.layout();
        bluelava.canvas.fullRepaint = true;
    }

    public final void onShow()
    {
    }

    public final void exit()
    {
        // Drops the menu, so onTick and paint must not run after exit.
        menu = null;
    }

    public final void onTick()
    {
        menu.drawFrame();
    }

    public final void paint(Graphics g, boolean flag)
    {
        menu.paint(g);
        String s = GameStrings.texts[GameStrings.back];
        int height = bluelava.getScreenHeight();
        int i = height - 12;
        GfxUtil.labelFont.drawText(g, s, bluelava.getScreenWidth() - 6, i, 2);
    }

    public final boolean handleKey(int i)
    {
        // Key 24 is swallowed before the menu sees it.
        if(i == 24)
            return true;
        if(menu.handleKeyRepeat(i, menu.getSelectedId()))
            bluelava.repaintScreen();
        else
            bluelava.repaintScreen();
        switch(i)
        {
        case 5:
        case 22:
            switch(menu.getSelectedId())
            {
            case 1:
                bluelava.showScreen("endgameconfirm", null);
                break;
            }
            break;
        }
        // Keys 5, 22, 3 and 4 on the sound item re-read its value: 0 mutes, and 1 unmutes and
        // plays the lock sound. The setting is saved each time.
        if(i == 5 || i == 22 || i == 3 || i == 4)
            if(menu.getSelectedId() == 0)
            {
                Audio.muted = menu.getItemValue(0) == 0;
                if(menu.getItemValue(0) == 1)
                    Audio.play("lock", 0);
                bluelava.savePrefs();
            }
        if(i == 23)
        {
            bluelava.popScreen();
            bluelava.savePrefs();
        }
        return true;
    }

    public final boolean tick()
    {
        return true;
    }
}
