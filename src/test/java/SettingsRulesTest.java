/*
 * Runs rule checks on settings and helpers, sharing one started MIDlet. Prefs round-trip through
 * the record store and all reset on a corrupt record, score clearing touches one game type, and
 * each game type judges records its own way. Popup menus step, wrap and toggle values, a text file
 * shorter than its slot array leaves the extra slots empty, descriptions wrap into at most three
 * lines, and a sound player follows its states through play, pause and exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsRulesTest {

    @BeforeClass
    public static void start() {
        Phone.startToMenu();
    }

    @Test
    public void prefsSurviveASaveAndABrokenRecordResetsThemAll() throws Exception {
        GameScreen.bestScore = 11;
        GameScreen.sprintBestTime = 345;
        GameScreen.gameMode = 2;
        GameScreen.showGhost = false;
        GameScreen.startLevel = 7;
        Audio.setSoundOn(true);
        bluelava.savePrefs();
        // resetAll puts the defaults in memory, with sprint best time 9999, so the values checked
        // after loadPrefs can only come from the saved record.
        bluelava.settings.resetAll();
        assertEquals(9999, GameScreen.sprintBestTime);
        bluelava.loadPrefs();
        assertEquals(11, GameScreen.bestScore);
        assertEquals(345, GameScreen.sprintBestTime);
        assertEquals(2, GameScreen.gameMode);
        assertFalse(GameScreen.showGhost);
        assertEquals(7, GameScreen.startLevel);
        assertTrue(Audio.isSoundOn());

        RecordStore rs = RecordStore.openRecordStore("prefs", true);
        // A three-byte record cannot be read back as prefs, so loadPrefs falls back to defaults:
        // zero scores, sprint time 9999, game type 0, ghost on, level 1 and sound off.
        rs.setRecord(1, new byte[] { 1, 2, 3 }, 0, 3);
        rs.closeRecordStore();
        bluelava.loadPrefs();
        assertEquals(0, GameScreen.bestScore);
        assertEquals(9999, GameScreen.sprintBestTime);
        assertEquals(0, GameScreen.gameMode);
        assertTrue(GameScreen.showGhost);
        assertEquals(1, GameScreen.startLevel);
        assertFalse(Audio.isSoundOn());
    }

    @Test
    public void clearingScoresClearsOnlyTheCurrentGameType() {
        for (int mode = 0; mode < 3; mode++) {
            GameScreen.bestScore = GameScreen.bestRank = GameScreen.timedBestScore = GameScreen.timedBestLines = 5;
            GameScreen.sprintBestScore = 5;
            GameScreen.sprintBestTime = 5;
            GameScreen.gameMode = (byte) mode;
            // resetMode clears only the current type's bests, and its sprint time goes back to
            // 9999 rather than 0.
            bluelava.settings.resetMode();
            assertEquals(mode == 0 ? 0 : 5, GameScreen.bestScore);
            assertEquals(mode == 0 ? 0 : 5, GameScreen.bestRank);
            assertEquals(mode == 1 ? 0 : 5, GameScreen.timedBestScore);
            assertEquals(mode == 1 ? 0 : 5, GameScreen.timedBestLines);
            assertEquals(mode == 2 ? 0 : 5, GameScreen.sprintBestScore);
            assertEquals(mode == 2 ? 9999 : 5, GameScreen.sprintBestTime);
        }
    }

    @Test
    public void eachGameTypeHasItsOwnRecordRule() {
        GameScreen.gameMode = 0;
        GameScreen.bestScore = 500;
        // In endless mode a score equal to the best counts as a record, and bestLines takes the
        // entry's third value.
        assertFalse(new ScoreEntry(499, 2, 3, 0).isRecord);
        assertTrue(new ScoreEntry(500, 2, 3, 0).isRecord);
        assertEquals(3, GameScreen.bestLines);

        GameScreen.gameMode = 1;
        GameScreen.timedBestScore = 800;
        assertFalse(new ScoreEntry(700, 1, 1, 0).isRecord);
        // Timed mode needs a higher score, and then stores both the new best score and the lines.
        assertTrue(new ScoreEntry(900, 4, 9, 0).isRecord);
        assertEquals(900, GameScreen.timedBestScore);
        assertEquals(9, GameScreen.timedBestLines);

        GameScreen.gameMode = 2;
        GameScreen.sprintBestTime = 600;
        // In sprint mode the time decides the record: 60000 ms is 600 tenths and ties the best of
        // 600, while 61000 does not. With 3 as the third value, even 30 seconds is not a record. A
        // tying record replaces the sprint score but keeps the stored time.
        assertFalse(new ScoreEntry(50, 1, 3, 30000).isRecord);
        assertFalse(new ScoreEntry(50, 1, 0, 61000).isRecord);
        assertTrue(new ScoreEntry(70, 1, 0, 60000).isRecord);
        assertEquals(600, GameScreen.sprintBestTime);
        assertEquals(70, GameScreen.sprintBestScore);
        GameScreen.gameMode = 0;
    }

    @Test
    public void popupValuesStepWrapAndToggle() {
        // Builds three items: level steps through 1 to 15 with wrap, toggle flips between 0 and 1,
        // and plain does neither.
        PopupMenu menu = new PopupMenu("basic", "T", 3);
        MenuItem level = new MenuItem(0, "L");
        level.setState(1);
        level.value = 1;
        level.setRange(1, 15);
        MenuItem toggle = new MenuItem(1, "G");
        toggle.setState(3);
        MenuItem plain = new MenuItem(2, "P");
        menu.addItem(level);
        menu.addItem(toggle);
        menu.addItem(plain);
        // Keys used below: 1 and 2 move the selection up and down, 3 and 4 step the value down and
        // up, and 5 activates the item. Key 1 at the first item returns false.
        assertFalse(menu.handleKey(1));
        assertTrue(menu.handleKey(3));
        assertEquals(15, level.value);
        assertTrue(menu.handleKey(4));
        assertEquals(1, level.value);
        // Key 5 does nothing on the level item.
        assertFalse(menu.handleKey(5));
        menu.handleKey(2);
        assertTrue(menu.handleKey(5));
        assertEquals(1, toggle.value);
        assertTrue(menu.handleKey(5));
        assertEquals(0, toggle.value);
        menu.handleKey(2);
        // At the last item, moving down and stepping a plain item both return false, and the
        // selection stays on id 2.
        assertFalse(menu.handleKey(2));
        assertFalse(menu.handleKey(4));
        assertEquals(2, menu.getSelectedId());
        menu.selectItemById(0);
        // A repeated step with count 3 moves the level only one place, from 1 to 2, and returns
        // false.
        assertFalse(menu.handleKeyRepeat(4, 3));
        assertEquals(2, level.value);
    }

    @Test
    public void aPopupWithoutATitleLaysOutItsItems() {
        PopupMenu menu = new PopupMenu("basic", null);
        menu.addItem(new MenuItem(0, "Item"));
        menu.layout();
        assertEquals(1, menu.itemCount);
    }

    @Test
    public void slotsPastTheEndOfAShortTextFileStayEmpty() {
        // The array has three more slots than the legal text has lines. Loading fills the first
        // slots from the file and sets those past its end to the empty string.
        String[] slots = new String[GameStrings.legalTexts.length + 3];
        GameStrings.loadTextFile("ru", "legal.txt", slots);
        assertEquals(GameStrings.legalTexts[0], slots[0]);
        assertEquals("", slots[slots.length - 1]);
    }

    @Test
    public void descriptionsWrapAtTheLastSpaceWithinTheWidthIntoThreeLinesAtMost() {
        ModeSelectScreen screen = new ModeSelectScreen();
        MenuItem item = new MenuItem(0, "x");
        // With width 9, "aaa bbb ccc" is 11 long, so the first break falls at the last space
        // before it, giving "aaa bbb". "ccc dddd" is 8 long. "eeeee ffff" is 10, so "eeeee" is
        // taken and "ffff" falls past the three-line limit.
        screen.addWrappedText(item, "aaa bbb ccc dddd eeeee ffff", 9);
        assertEquals(3, item.lineCount);
        assertEquals("aaa bbb", item.lines[0]);
        assertEquals("ccc dddd", item.lines[1]);
        assertEquals("eeeee", item.lines[2]);
    }

    @Test
    public void soundPlaysOnlyWhenOnStopsOnPauseAndIsReleasedOnExit() throws Exception {
        Player lock = (Player) Audio.players.get("lock");
        Audio.setSoundOn(false);
        // With sound off, play leaves the player realized and not started.
        Audio.play("lock", 0);
        assertEquals(Player.REALIZED, lock.getState());
        Audio.setSoundOn(true);
        Audio.play("lock", 0);
        assertEquals(Player.STARTED, lock.getState());
        // pauseGame stops a started player back to prefetched and destroyApp closes it. The last
        // play on the closed player is expected to return without an exception.
        bluelava.instance.pauseGame();
        assertEquals(Player.PREFETCHED, lock.getState());
        bluelava.instance.destroyApp(true);
        assertEquals(Player.CLOSED, lock.getState());
        Audio.play("lock", 0);
    }
}
