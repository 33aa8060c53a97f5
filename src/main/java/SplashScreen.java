/*
 * Shows a centered logo on white and then moves on to the "JMDTlogo" screen. tick repaints on each
 * timer tick and each paint adds 4 to progress, so the switch comes after 25 paints, about 5
 * seconds at the 200 ms tick when nothing else repaints. Leaving the screen loads the saved
 * settings.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

    private int progress;
    public Image  logo = null;

    public final void enter( Object parm ) {
        fullRepaint = true;
        progress = 0;
        try {
            // Any load failure leaves logo null, and paint then draws only the white background.
            logo = Image.createImage("/splash.png");
        } catch (Exception ex) { }
    }

    public final void onResume() {
        bluelava.startTimer();
    }

    public final void onHide() {
        bluelava.loadPrefs();
    }

    public final boolean handleKey(int c) {
        return true;
    }

    public final boolean tick() {
        bluelava.repaintScreen();
        if ( progress>=100 ) {
            bluelava.replaceScreen("JMDTlogo",null);
        }
        return true;
    }

    public final void paint( Graphics g, boolean fullRepaint ) {
        g.setColor(0xFFFFFF);
        g.fillRect(0,0,bluelava.getScreenWidth(),bluelava.getScreenHeight());
        if (logo != null) {
            g.drawImage( logo, bluelava.getScreenWidth()>>1, bluelava.getScreenHeight()>>1,
                         Graphics.VCENTER |Graphics.HCENTER);
        }
        progress += 4;
    }

}
