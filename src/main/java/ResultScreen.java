/*
 * Shows a results page, either for a game that just ended or for the stored best of the current
 * game mode, and accepts a key only after a short countdown. enter fills the figures from a
 * ScoreEntry or from GameScreen's per-mode best values and sets fullRepaint, so the stats are
 * drawn through drawBackground, whose layout is chosen by GameScreen.gameMode. paint then copies
 * backImage and adds the prompt once the countdown is over. Each timer tick counts down from 8,
 * and at zero the next key leaves: to the main menu after a game, or back to the previous screen
 * otherwise.
 */
import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Screen {

    public boolean finished = false;
    public int      countdown;
    public String   label;
    public int      score;
    public int      lines;
    public int      level;
    public int      bonus;
    public int      rank;
    public int      tenths;
    public boolean  hasSave;

    public ResultScreen() { }

    public final void enter( Object parm ) {
        finished = false;
        // Eight ticks of the 200 ms timer, about 1.6 seconds, before keys are accepted.
        countdown = 8;
        fullRepaint = true;
        // All figures are reset first, so a mode that fills only some of them shows zeros for the
        // rest; mode 2, for example, sets only score and tenths.
        score   = 0;
        lines   = 0;
        level   = 0;
        bonus   = 0;
        rank    = 0;
        tenths  = 0;
        if (parm != null) {
            ScoreEntry se = (ScoreEntry)parm;
            // A non-null parameter means a game just ended, and handleKey uses hasSave to go to
            // the main menu instead of popping.
            hasSave = true;
            if (se.isRecord) {
                label = GameStrings.texts[GameStrings.newRecord];
            } else {
                label = GameStrings.texts[GameStrings.gameOver];
            }
            score   = se.score;
            level   = se.level;
            lines   = se.lines;
            bonus   = se.bonus;
            rank    = se.rank;
            tenths  = se.tenths;
        } else {
            hasSave = false;
            label = GameStrings.texts[GameStrings.records];
            switch (GameScreen.gameMode) {
                case 0: {
                    score   = GameScreen.bestScore;
                    level   = GameScreen.bestLevel;
                    lines   = GameScreen.bestLines;
                    bonus   = GameScreen.bestSpeed;
                    rank    = GameScreen.bestRank;
                } break;
                case 1: {
                    score   = GameScreen.timedBestScore;
                    level   = GameScreen.timedBestLevel;
                    lines   = GameScreen.timedBestLines;
                } break;
                case 2: {
                    score   = GameScreen.sprintBestScore;
                    tenths  = GameScreen.sprintBestTime;
                } break;
            }
        }
    }

    public final void onResume() {
        bluelava.startTimer();
    }

    public final void onHide() {
        bluelava.stopTimer();
    }

    public final boolean tick() {
        countdown--;
        if (countdown<=0) {
            finished = true;
            bluelava.repaintScreen();
        }
        // Returning true keeps the tick from reaching screens lower in the stack.
        return true;
    }

    public final void drawBackground(
        Graphics g, int screenWidth, int screenHeight
    ) {
        switch (GameScreen.gameMode) {
            case 0: {
                GfxUtil.drawEndStats(label,score,level,lines,bonus,rank);
            } break;
            case 1: {
                GfxUtil.drawRecordSummary(label,score,level,lines);
            } break;
            case 2: {
                GfxUtil.drawTimeResult(label,score,tenths);
            } break;
        }
    }

    public final void paint(
        Graphics g, boolean fullRepaint
    ) {
        g.drawImage(
            bluelava.backImage,
            0, 0,
            Graphics.TOP | Graphics.LEFT
        );
        if (finished) {
            GfxUtil.menuFont.drawText(
                g,
                GameStrings.texts[GameStrings.pressAnyKey],
                bluelava.getScreenWidth() >> 1,
                bluelava.getScreenHeight()-11,
                1
            );
        }
    }

    /**
     * Keys are consumed even during the countdown, so screens underneath never receive them.
     */
    public final boolean handleKey(int c) {
        if (countdown<=0) {
            if (hasSave) {
                bluelava.replaceScreen("mainmenu",null);
            } else {
                bluelava.popScreen();
            }
        }
        return true;
    }

}
