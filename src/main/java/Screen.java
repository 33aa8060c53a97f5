import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen on bluelava's stack. bluelava and GameCanvas call these lifecycle, paint and
 * key methods; each screen overrides what it needs. The key methods return true when the key is
 * consumed, tick returns true to keep the tick from screens lower on the stack.
 */
public abstract class Screen {

    /** Set by a screen that draws its own background, so the screens below it need no paint. */
    public boolean fullRepaint;

    public void enter(Object parm) { }

    public void exit() { }

    public void onShow() { }

    public void onHide() { }

    public void onResume() { }

    public void pause() { }

    public void resume() { }

    /**
     * By default tick is not consumed.
     */
    public boolean tick() {
        return false;
    }

    public void drawBackground(Graphics g, int width, int height) { }

    /**
     * paint is the only method every screen must supply.
     */
    public abstract void paint(Graphics g, boolean fullRepaint);

    /**
     * Keys go unhandled unless a screen overrides these three methods.
     */
    public boolean handleKey(int key) {
        return false;
    }

    public boolean handleKeyRepeat(int key) {
        return false;
    }

    public boolean handleKeyRelease(int key) {
        return false;
    }
}
