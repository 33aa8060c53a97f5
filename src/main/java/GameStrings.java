import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.midlet.MIDlet;

/**
 * Localized strings read line by line from resource files into fixed slots.
 */
public final class GameStrings {

    /**
     * Replaced by a 60-entry array when the locale is set, so slot indexes must stay below 60.
     */
    public static String[] texts = new String[61];

    public static int stringSlot0 = 0;
    public static int stringSlot1 = 1;
    public static int stringSlot3 = 3;
    public static int stringSlot2 = 2;
    public static int stringSlot4 = 4;
    public static int stringSlot5 = 5;
    public static int stringSlot6 = 6;
    public static int stringSlot7 = 7;
    public static int stringSlot8 = 8;
    public static int stringSlot9 = 9;
    public static int stringSlot10 = 10;
    public static int stringSlot11 = 11;
    public static int stringSlot49 = 49;
    public static int stringSlot12 = 12;
    public static int stringSlot13 = 13;
    public static int stringSlot14 = 14;
    public static int stringSlot15 = 15;
    public static int stringSlot16 = 16;
    public static int stringSlot17 = 17;
    public static int stringSlot18 = 18;
    public static int stringSlot19 = 19;
    public static int stringSlot20 = 20;
    public static int stringSlot21 = 21;
    public static int stringSlot22 = 22;
    public static int stringSlot23 = 23;
    public static int stringSlot24 = 24;
    public static int stringSlot59 = 59;
    public static int stringSlot58 = 58;
    public static int stringSlot57 = 57;
    public static int stringSlot56 = 56;
    public static int stringSlot55 = 55;
    public static int stringSlot54 = 54;
    public static int stringSlot53 = 53;
    public static int stringSlot26 = 26;
    public static int stringSlot27 = 27;
    public static int stringSlot28 = 28;
    public static int stringSlot29 = 29;
    public static int stringSlot30 = 30;
    public static int stringSlot31 = 31;
    public static int stringSlot33 = 33;
    public static int stringSlot34 = 34;
    public static int stringSlot35 = 35;
    public static int stringSlot36 = 36;
    public static int stringSlot51 = 51;
    public static int stringSlot50 = 50;
    public static int stringSlot37 = 37;
    public static int stringSlot38 = 38;
    public static int stringSlot39 = 39;
    public static int stringSlot40 = 40;
    public static int stringSlot41 = 41;
    public static int stringSlot42 = 42;
    public static int stringSlot47 = 47;
    public static int stringSlot48 = 48;
    public static int stringSlot46 = 46;
    public static int stringSlot45 = 45;
    public static int stringSlot44 = 44;
    public static int stringSlot43 = 43;

    public static int menuFirstIndex;
    public static int menuCount;
    public static int legalFirstIndex;
    public static int legalCount;
    public static int helpCount;
    public static String[] legalTexts = new String[30];
    public static String helpPath;

    public static final String initLocalization() {
        ((MIDlet) bluelava.instance).getAppProperty("BLW-VisitWebsiteURL");

        System.getProperty("microedition.locale");
        // The locale is fixed at "ru"; the system locale is read but not used.
        String locale = "ru";
        String lang = locale.substring(0, 2);

        if (locale.equals("ru")) {
            menuFirstIndex = 0;
            menuCount = 13;
            legalFirstIndex = 11;
            legalCount = 16;
            helpCount = 23;
            texts = new String[60];
            // Sized menuCount + legalCount - 2, which is 27 entries.
            legalTexts = new String[menuCount + legalCount - 2];
        }
        // This path has a leading slash, while the fallback below sets one without it.
        helpPath = "/" + lang + "_help.txt";
        // Initialize texts
        loadTextFile(lang, "txt.txt", texts);
        loadTextFile(lang, "legal.txt", legalTexts);
        return lang;
    }

    public static final void loadTextFile(String lang, String fileName, String[] texts) {
        InputStream is = null;
        try {
            // Load text file
            is = bluelava.instance.getClass().getResourceAsStream("/"
                    + lang + "_" + fileName);
            // If couldn't find specified file, load russian text file
            if (is == null) {
                is = bluelava.instance.getClass().getResourceAsStream("/ru_" + fileName);
                helpPath = "ru_help.txt";
            }
            // Prepare a StringBuffer to store data
            StringBuffer sb = new StringBuffer(2048);

            // Read InputStream from file and store data from it in StringBuffer
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            int ch;
            while ((ch = isr.read()) != -1) {
                sb.append((char) ch);
            }

            isr.close();
            sb.toString();
            char[] s = new char[sb.length()];
            try {
                sb.getChars(0, sb.length(), s, 0);
            } catch (Exception ex) {
                System.out.println("here e:" + ex);
            }
            // Parse data from StringBuffer to following String[]

            int start = 0;
            int end = 0;

            for (int i = 0;
                    i < texts.length;
                    ++i) {
                // Lines end at a carriage return, and the next character is skipped too, so files
                // must use CR LF endings.
                while (end < s.length && s[end] != (char) 13) {
                    end++;
                }

                // When the file has fewer lines than slots, the remaining slots become empty
                // strings.
                texts[i] = new String(s, start, end - start);

                end++;
                end++;
                start = end = Math.min(end, s.length);

            }
            // Only an IOException leads to the placeholder texts below; other exceptions leave the
            // method.
            return;
        } catch (IOException e) {
        }

        // If any error occures, fill texts array with default error text
        for (int i = 0;
                i < texts.length;
                ++i) {
            // Placeholder texts are "NO" plus the slot index, so a missing file shows which slot
            // each text fills.
            texts[i] = "NO" + i;
        }

    }
}
