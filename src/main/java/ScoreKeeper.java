/*
 * Tracks the level, the score, the line credits still needed and a mode-dependent clock for one
 * game. A dirty flag tells the caller when the stats must be redrawn. addLines turns cleared rows
 * into credits that lower linesLeft and add score scaled by multiplier. advanceLevels and
 * nextLevel then raise the level while linesLeft is zero or less, and finishLevel applies a
 * deferred level change to the view. The clock is elapsedMs plus the span since startTime:
 * pauseTimer folds the running span into elapsedMs, and resumeTimer starts a new span.
 */
import javax.microedition.lcdui.Graphics;

public final class ScoreKeeper
{
    public int     level;
    /**
     * Score per line credit. It is set only in nextLevel, so it stays 0 until nextLevel first
     * runs.
     */
    public int     multiplier;
    /**
     * Credits still needed for the next level. This can go negative, and nextLevel carries the
     * surplus over.
     */
    public int     linesLeft;
    public boolean lastWasTetris;
    public int     score;
    public int     totalLines;
    /**
     * Running negative total of recent credits, shown beneath the lines count while it is below
     * zero.
     */
    public int     pendingDelta;
    public long startTime, elapsedMs, lastSec, remainingSec, deadline;
    public boolean dirty, levelPending, bonusActive, timerStopped;

    public ScoreKeeper()
    {
        // Starts one below startLevel, so nextLevel's increment brings it to startLevel.
        level = GameScreen.startLevel - 1;
        linesLeft = 0;
        score = 0;
        totalLines = 0;
        lastWasTetris = false;

        dirty = true;
        levelPending = false;
        bonusActive = false;
        deadline = 0;
        timerStopped = false;
    }

    /**
     * Mode 1 counts down from 180 seconds and ends at zero; mode 2 counts up and ends once
     * linesLeft reaches zero.
     */
    public boolean isTimeUp()
    {
        if (timerStopped)
            return false;

        switch (GameScreen.gameMode) {
            case 1:
                long now = System.currentTimeMillis();
                // For example, with startTime 10 s ago and elapsedMs 50 000, this gives 180 - 60 =
                // 120. A redraw is requested only when the whole-second value changes.
                remainingSec = 180L - ((now - startTime) + elapsedMs) / 1000L;
                if (remainingSec != lastSec) {
                    lastSec = remainingSec;
                    markDirty();
                }
                if (remainingSec <= 0)
                    return true;
                break;

            case 2:
                long newnow = System.currentTimeMillis();
                remainingSec = ((newnow - startTime) + elapsedMs) / 1000L;
                if (remainingSec != lastSec) {
                    lastSec = remainingSec;
                    markDirty();
                }
                // Mode 2 ends on lines rather than time. Here remainingSec counts elapsed seconds
                // upward.
                if (linesLeft <= 0)
                    return true;
                break;

            default:
                break;
        }
        return false;
    }

    public void restartTimer()
    {
        startTime = System.currentTimeMillis();
        elapsedMs = 0L;
    }

    public void pauseTimer()
    {
        // A repeated pause returns early, so the running span is never added twice.
        if (timerStopped)
            return;
        long now = System.currentTimeMillis();
        elapsedMs += now - startTime;
        timerStopped = true;
    }

    public void resumeTimer()
    {
        // Keeps elapsedMs and starts a new span. For example, pausing at 30 s and resuming leaves
        // mode 1 showing 180 - 40 = 140 ten seconds later.
        startTime = System.currentTimeMillis();
        timerStopped = false;
    }

    public void paintStats(Graphics g, int panelx, int timeY, int linesY)
    {
        // Mode 0 shows the level in the time slot; the other modes show remainingSec.
        if (GameScreen.gameMode == 0)
            drawNumber(g, panelx, timeY + 2, level, false);
        else
            drawNumber(g, panelx, timeY + 2, (int) remainingSec, false);
        // A negative linesLeft is displayed as 0.
        drawNumber(g, panelx, linesY + 2, linesLeft > 0 ? linesLeft : 0, false);
        if (pendingDelta < 0)
            drawNumber(g, panelx, linesY + 7 + 2, pendingDelta, true);
    }

    public void paintScore(Graphics g, int panelx, int scorey)
    {
        drawNumber(g, panelx, scorey + 2, score, false);
    }

    public void drawNumber(Graphics g, int x, int y, int value, boolean signed)
    {
        // Prints value modulo 1 000 000 with leading zeros dropped, for example 2050 as "2050".
        // The signed form adds "+" or "-". Zero is handled first because the digit loop would
        // otherwise produce no digits.
        int div = 100000;
        boolean leading = false;
        if (value == 0) {
            GfxUtil.labelFont.drawText(g, "0", x, y, 1);
            return;
        }
        String s = signed ? (value >= 0 ? "+" : "-") : "";
        int v = value < 0 ? -value : value;
        v %= 1000000;
        for (int i = 0; i < 6; i++) {
            int digit = v / div;
            if (digit > 0 || leading) {
                s += (char) ('0' + digit);
                leading = true;
            }
            v -= digit * div;
            div /= 10;
        }
        GfxUtil.labelFont.drawText(g, s, x, y, 1);
    }

    public void addLines(int n)
    {
        // totalLines counts raw rows, separately from the credits below.
        totalLines += n;

        // An active bonus clears the displayed delta before this clear adds to it.
        if (bonusActive) {
            pendingDelta = 0;
            bonusActive = false;
        }

        String k = "clear";
        int pts = 0;
        // Credits are 1 for one row, 3 for two, 5 for three and 8 for four. Four rows after a
        // previous four-row clear give 12, and lastWasTetris stays true, so later back-to-back
        // fours keep giving 12. Zero rows returns before any sound or redraw.
        switch (n) {
            case 0:
                return;

            case 1:
                linesLeft--;
                pendingDelta--;
                pts = 1;
                addLinePoints(pts);
                lastWasTetris = false;
                break;

            case 2:
                linesLeft -= 3;
                pendingDelta -= 3;
                pts = 3;
                addLinePoints(pts);
                lastWasTetris = false;
                break;

            case 3:
                linesLeft -= 5;
                pendingDelta -= 5;
                pts = 5;
                addLinePoints(pts);
                lastWasTetris = false;
                break;

            case 4:
                if (lastWasTetris) {
                    linesLeft -= 12;
                    pendingDelta -= 12;
                    pts = 12;
                    addLinePoints(pts);
                    k = "tetrisx2";
                } else {
                    linesLeft -= 8;
                    pendingDelta -= 8;
                    pts = 8;
                    addLinePoints(pts);
                    lastWasTetris = true;
                    k = "tetris";
                }
                break;
        }

        // Reaching the goal replaces the clear sound with the level-up sound.
        if (linesLeft <= 0)
            k = "levelup";

        Audio.play(k, 0);
        markDirty();
    }

    public void addScore(int pts)
    {
        score += pts;
        // The score is clamped so it never drops below zero.
        if (score < 0)
            score = 0;
        markDirty();
    }

    public void addLinePoints(int n)
    {
        // For example, multiplier 107 with three rows (5 credits) adds 535.
        score += n * multiplier;
        markDirty();
    }

    public void advanceLevels(GameThread thread)
    {
        // Mode 2 never levels up here. In other modes the loop repeats, so a large surplus can
        // raise several levels at once.
        while (linesLeft <= 0) {
            if (GameScreen.gameMode == 2) {
                return;
            }
            nextLevel(thread);
        }
    }

    public void nextLevel(GameThread thread)
    {
        // Computed from the level before the increment: level 0 gives 100, level 7 gives 150 and
        // level 14 gives 200.
        multiplier = 100 + (level * 100) / 14;
        level++;
        if (GameScreen.gameMode == 2)
            linesLeft = 40;
        else
            linesLeft += level * 5;
        // Set only for levels above 1; finishLevel consumes it.
        if (level > 1)
            levelPending = true;
        thread.pieceBag.markDirty();
        thread.markHoldPanelDirty();
        thread.board.onLevelChange();
        markDirty();
    }

    public void finishLevel(GameThread thread)
    {
        if (levelPending) {
            levelPending = false;
            PlayfieldView.refresh(level);
            thread.pieceBag.markDirty();
            thread.markHoldPanelDirty();
            thread.board.onLevelChange();
            markDirty();
        }
    }

    public boolean isDirty()
    {
        // Once the deadline passes, clears the bonus delta, marks dirty and disarms the deadline.
        // bonusActive is left as it is until addLines resets it.
        if (deadline > 0 && System.currentTimeMillis() >= deadline) {
            if (bonusActive)
                pendingDelta = 0;
            dirty = true;
            deadline = 0;
        }
        return dirty;
    }

    public void markDirty()
    {
        dirty = true;
    }

    public void markClean()
    {
        dirty = false;
    }

    public void startBonusTimer()
    {
        // Arms only when no bonus is active, so repeated calls never extend the 3 s deadline.
        if (!bonusActive) {
            deadline = System.currentTimeMillis() + 3000L;
            bonusActive = true;
        }
    }

    public ScoreEntry snapshot()
    {
        // In mode 2 the totalLines slot of the entry receives linesLeft instead.
        if (GameScreen.gameMode == 2)
            totalLines = linesLeft;
        return new ScoreEntry(score, level, totalLines, elapsedMs);
    }
}
