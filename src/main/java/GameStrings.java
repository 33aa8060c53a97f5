/*
 * Holds the game's UI text in static arrays addressed by the index constants below.
 * initLocalization picks the language, which is fixed to "ru" here, sets the legal and about index
 * ranges, sizes the arrays and sets helpPath. It then loads "<lang>_txt.txt" into texts and
 * "<lang>_legal.txt" into legalTexts. loadTextFile decodes each resource as UTF-8 and splits it
 * into lines, falling back to the Russian file when the requested one is missing. On an
 * IOException it fills every entry with a placeholder instead.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class GameStrings {

    /**
     * Every index constant below must be less than this array's length; the largest, back, is 59,
     * so the 60-entry array made in the ru branch still fits.
     */
    public static String[] texts = new String[61];

    public static int page = 0;
    public static int pageOf = 1;
    public static int clearScores = 3;
    public static int menuLabel = 2;
    public static int no = 4;
    public static int yes = 5;
    public static int gameTypeTitle = 6;
    public static int endlessName = 7;
    public static int endlessInfo = 8;
    public static int timedName = 9;
    public static int timedInfo = 10;
    public static int sprintName = 11;
    public static int buyLine5 = 49;
    public static int sprintInfo = 12;
    public static int startGame = 13;
    public static int gameType = 14;
    public static int records = 15;
    public static int help = 16;
    public static int options = 17;
    public static int exit = 18;
    public static int loading = 19;
    public static int level = 20;
    public static int ghostPiece = 21;
    public static int sound = 22;
    public static int visitWebsite = 23;
    public static int pauseTitle = 24;
    public static int back = 59;
    public static int notInDemoLine3 = 58;
    public static int notInDemoLine2 = 57;
    public static int notInDemoLine1 = 56;
    public static int thanksLine3 = 55;
    public static int thanksLine2 = 54;
    public static int thanksLine1 = 53;
    public static int quitGame = 26;
    public static int newRecord = 27;
    public static int pressAnyKey = 28;
    public static int pauseLabel = 29;
    public static int about = 30;
    public static int websiteTitle = 31;
    public static int hold = 33;
    public static int levelShort = 34;
    public static int time = 35;
    public static int linesToGo = 36;
    public static int buy = 51;
    public static int buyLine6 = 50;
    public static int next = 37;
    public static int score = 38;
    public static int lines = 39;
    public static int speedBonus = 40;
    public static int rank = 41;
    public static int gameOver = 42;
    public static int buyLine3 = 47;
    public static int buyLine4 = 48;
    public static int buyLine2 = 46;
    public static int buyLine1 = 45;
    public static int off = 44;
    public static int on = 43;

    public static int legalPageFirstIndex;
    public static int legalPageCount;
    public static int aboutFirstIndex;
    public static int aboutCount;
    public static int versionLineIndex;
    public static String[] legalTexts = new String[30];
    public static String helpPath;

    public static final String initLocalization() {
        bluelava.instance.getAppProperty("BLW-VisitWebsiteURL");

        System.getProperty("microedition.locale");
        // The locale string is fixed, so lang is always "ru" and the ru branch below always runs.
        String locale = "ru";
        // Keeps the first two characters as the language code, e.g. "en-US" would give "en".
        String lang = locale.substring(0, 2);

        if (locale.equals("ru")) {
            legalPageFirstIndex = 0;
            legalPageCount = 13;
            // The about range, 11 to 26, overlaps the end of the legal page range, 0 to 12; its
            // last index, 26, is the final slot of the 27-entry legalTexts.
            aboutFirstIndex = 11;
            aboutCount = 16;
            versionLineIndex = 23;
            texts = new String[60];
            // Sized legalPageCount + aboutCount - 2, which is 27 entries.
            legalTexts = new String[legalPageCount + aboutCount - 2];
        }
        // Gives "/ru_help.txt" for the fixed locale.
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
                // The fallback also points helpPath at the Russian help file.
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
                // Each entry ends at the next '\r'; if no '\r' is left, it runs to the end of the
                // text.
                while (end < s.length && s[end] != '\r') {
                    end++;
                }

                texts[i] = new String(s, start, end - start);

                end++;
                // Skipping two chars assumes each line ends in CR LF.
                end++;
                // The clamp stops start from passing the text length. For "ab\r\ncd" with three
                // slots, the slots get "ab", then "cd", then "", because start and end are both
                // clamped to 6. Lines beyond the array length are ignored.
                start = end = Math.min(end, s.length);

            }
            // A successful parse returns here, so the placeholder fill runs only after an
            // IOException.
            return;
        } catch (IOException e) {
        }

        // If any error occures, fill texts array with default error text
        for (int i = 0;
                i < texts.length;
                ++i) {
            // Placeholders look like "NO0", "NO1" and so on, and they overwrite every slot,
            // including any parsed before the error.
            texts[i] = "NO" + i;
        }

    }
}
