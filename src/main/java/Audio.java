import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds: one Mobile Media player per key. Every failure is caught, so a phone without
 * sound still plays the game.
 */
public final class Audio {

    /**
     * Only play reads this flag; turning sound off does not stop a player that is already
     * sounding.
     */
    public static boolean muted;
    public static Hashtable players = new Hashtable();

    /**
     * Creates the player for key from a locator; "resource:x.mid" is the jar's "/x.mid".
     */
    public static final void registerSound(String locator, String mime, int loops, int priority, String key) {
        try {
            // Without a colon indexOf gives -1, so the whole locator gets a leading "/".
            String path = "/" + locator.substring(locator.indexOf(':') + 1);
            Player p = Manager.createPlayer(Audio.class.getResourceAsStream(path), mime);
            // Realized here so play need not do it; on any failure the key stays unregistered and
            // play for it does nothing.
            p.realize();
            // In Mobile Media, a count of -1 loops without end.
            p.setLoopCount(loops);
            players.put(key, p);
        } catch (Throwable e) {
            System.out.println("sound " + key + ": " + e);
        }
    }

    /**
     * Plays the sound registered under key from its start, only while sound is on. n is 0 at every
     * call.
     */
    public static final void play(String key, int n) {
        Player p = (Player) players.get(key);
        if (muted || p == null) {
            return;
        }
        try {
            // Stop and rewind first, so a sound that is still playing starts again from its
            // beginning.
            p.stop();
            p.setMediaTime(0);
            p.start();
        } catch (Throwable e) {
        }
    }

    public static final void pause() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            // Each stop has its own catch, so one failing player does not leave the rest running.
            try {
                ((Player) e.nextElement()).stop();
            } catch (Throwable t) {
            }
        }
    }

    public static final void release() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((Player) e.nextElement()).close();
        }
        // After this every key must be registered again before play sounds it.
        players.clear();
    }

    public static final void setSoundOn(boolean on) {
        muted = !on;
    }

    public static final boolean isSoundOn() {
        return !muted;
    }

    /**
     * True when the Mobile Media API is there.
     */
    public static final boolean hasMDA() {
        try {
            Class.forName("javax.microedition.media.Manager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
