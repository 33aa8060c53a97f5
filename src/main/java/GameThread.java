/**
 * Runs one game on its own thread as a state machine. The constructor builds the board, the piece
 * queue, the score keeper and five GameState objects: spawn, fall, lock, clear lines and game
 * over. run initializes them, then repaints and ticks the current state until running is cleared
 * or the timer expires. States pace themselves through waitFor, which sleeps on this object's
 * monitor; input methods move the piece under transitionBusy and call wakeUp, so a pending wait
 * ends early and returns false.
 */
public final class GameThread extends Thread {

    public boolean running;
    /**
     * When set, waitFor returns false at once instead of sleeping.
     */
    public boolean stopRequested;
    /**
     * Nesting count of pause calls; while it is above zero, waitFor keeps blocking. The game over
     * state sets it to -1.
     */
    public int pauseDepth;
    /**
     * Set by wakeUp and consumed by waitFor, which reports the early wake by returning false.
     */
    public boolean wakePending;
    public boolean softDrop;
    public boolean started;
    public FallingPiece currentPiece;
    public Board board;
    public PieceBag pieceBag;
    public ScoreKeeper scoreKeeper;

    public GameState currentState;
    public GameState spawnState;
    public GameState fallState;
    public GameState lockState;
    public GameState clearLinesState;
    public GameState gameOverState;

    public boolean holdAllowed;
    public FallingPiece heldPiece;
    public boolean holdPanelDirty;
    public static boolean repeatLeft;
    public static boolean repeatRight;
    /**
     * Set around piece changes in the move, rotate and lock methods and in the fall and lock
     * ticks. Those methods, and holdPiece, return without acting while it is set.
     */
    public boolean transitionBusy;
    public long lastTickTime;
    /**
     * Pieces allowed in demo mode. run sets it to 14 and each spawn decrements it, so 14 pieces
     * spawn; the 15th spawn takes it to -1 and switches to game over.
     */
    public int blockCountdown;


    /**
     * Clearing running ends the main loop after the current tick. stopRequested plus wakeUp make a
     * sleeping waitFor return false at once.
     */
    public final void stopGame() {
        stopRequested = true;
        running = false;
        wakeUp();
    }


    public final void run() {
        // Game initialization
        bluelava.advanceBar();
        pieceBag.initQueue();
        bluelava.advanceBar();
        scoreKeeper.nextLevel(this);
        bluelava.advanceBar();
        lastTickTime = System.currentTimeMillis();
        bluelava.advanceBar();
        bluelava.hideBar();

        scoreKeeper.resumeTimer();
        
        // Must be reset before setState(spawnState), because enter runs immediately and already
        // counts the first piece.
        blockCountdown = 14;

        started = true;
        setState(spawnState);

        Audio.play("gamestart", 0);

        // Main game loop
        bluelava.repaintScreen();
        scoreKeeper.restartTimer();
        scoreKeeper.resumeTimer();
        while (running) {
            // When time runs out, currentState is nulled so nothing more ticks, and the timer
            // stops. After a three second wait the score snapshot goes to the records screen and
            // the thread ends.
            if (scoreKeeper.isTimeUp()) {
                currentState = null;
                scoreKeeper.pauseTimer();
                bluelava.repaintScreen();
                ScoreEntry finalScore = scoreKeeper.snapshot();
                Audio.play("tetrisx2", 0);
                waitFor(3000);
                bluelava.replaceScreen("records", finalScore);
                return;
            }
            bluelava.repaintScreen();
            if (currentState != null) {
                currentState.tick(this);
            }
        }
    }

    /**
     * enter runs at once on whichever thread calls setState, including the input methods below.
     */
    public final void setState(GameState nextState) {
        currentState = nextState;
        currentState.enter(this);
    }

    /**
     * Moves the piece only in the fall and lock states. In the lock state a successful move also
     * wakes the loop, so the lock tick takes its early-wake branch: it subtracts one point and
     * returns to falling if currentPiece.isValid() is true.
     */
    public final void moveLeft() {
        if (transitionBusy)
            return;
        if (currentState == fallState) {
            transitionBusy = true;
            if (currentPiece.moveLeft()) {
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
        if (currentState == lockState) {
            transitionBusy = true;
            if (currentPiece.moveLeft()) {
                wakeUp();
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
    }

    /**
     * Same pattern as moveLeft, moving right.
     */
    public final void moveRight() {
        if (transitionBusy)
            return;
        if (currentState == fallState) {
            transitionBusy = true;
            if (currentPiece.moveRight()) {
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
        if (currentState == lockState) {
            transitionBusy = true;
            if (currentPiece.moveRight()) {
                wakeUp();
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
    }

    /**
     * Same pattern as moveLeft, rotating clockwise.
     */
    public final void rotate() {
        if (transitionBusy)
            return;
        if (currentState == fallState) {
            transitionBusy = true;
            if (currentPiece.rotateClockwise()) {
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
        if (currentState == lockState) {
            transitionBusy = true;
            if (currentPiece.rotateClockwise()) {
                wakeUp();
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
    }

    /**
     * Same pattern as moveLeft, rotating counterclockwise.
     */
    public final void rotateBack() {
        if (transitionBusy)
            return;
        if (currentState == fallState) {
            transitionBusy = true;
            if (currentPiece.rotateCounterClockwise()) {
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
        if (currentState == lockState) {
            transitionBusy = true;
            if (currentPiece.rotateCounterClockwise()) {
                wakeUp();
                bluelava.repaintScreen();
            }
            transitionBusy = false;
            return;
        }
    }

    /**
     * Hard drop from the fall or lock state. hardDrop gets the score keeper, the piece is released
     * and the clear lines state is entered; wakeUp then cuts short the wait the loop is in.
     */
    public final void lockPiece() {
        if (transitionBusy)
            return;
        if (currentState != fallState && currentState != lockState)
            return;
        transitionBusy = true;
        currentPiece.hardDrop(scoreKeeper);
        currentPiece.isResting();
        currentPiece = null;
        setState(clearLinesState);
        transitionBusy = false;
        wakeUp();
    }

    /**
     * Only the fall state is woken, so its current long delay ends and the next tick uses the 25
     * ms soft-drop wait.
     */
    public final void startSoftDrop() {
        softDrop = true;
        if (currentState == fallState) {
            wakeUp();
        }
    }

    public final void stopSoftDrop() {
        softDrop = false;
    }

    /**
     * Swaps the current piece with the held one, once per spawned piece. The first hold has
     * nothing to swap in, so it takes the next queued piece; later holds reset the previously held
     * piece. The same canPlace(0, 0, -1) check used at spawn decides between game over and
     * falling.
     */
    public final void holdPiece() {
        if (transitionBusy)
            return;
        if (currentState == fallState || currentState == lockState) {
            // holdAllowed is set on each spawn and cleared here, allowing one hold per piece.
            if (!holdAllowed)
                return;
            holdAllowed = false;
            FallingPiece previous = heldPiece;
            heldPiece = currentPiece;
            heldPiece.rotation = 0;
            if (previous == null) {
                currentPiece = pieceBag.nextPiece(board);
            } else {
                currentPiece = previous;
                currentPiece.reset();
            }
            currentPiece.updateGhost();
            wakeUp();
            if (!currentPiece.canPlace(0, 0, -1)) {
                setState(gameOverState);
            } else {
                setState(fallState);
                markHoldPanelDirty();
            }
        }
    }

    /**
     * Sleeps for the rest of a tick measured from lastTickTime: a 500 ms timeout with 120 ms
     * already elapsed waits 380 ms. Once the interval is used up it waits 1 ms, since wait(0)
     * would block until notified. A timeout of 0 does mean waiting for a notify. Returns true on a
     * plain timeout and false when stopped or woken by wakeUp.
     */
    public final synchronized boolean waitFor(long timeout) {
        long now = System.currentTimeMillis();
        if (timeout > 0) {
            timeout -= now - lastTickTime;
            if (timeout <= 0) {
                timeout = 1;
            }
        }
        try {
            if (stopRequested) {
                return false;
            }
            wait(timeout);
            lastTickTime = System.currentTimeMillis();
            // While paused, a nested waitFor(0) blocks until resumeGame's wakeUp, consuming it.
            // The screen is then repainted, and the wait restarts, recomputed from the new
            // lastTickTime.
            if (pauseDepth > 0) {
                waitFor(0L);
                bluelava.repaintScreen();
                return waitFor(timeout);
            }
        } catch (InterruptedException ignored) {
        }
        if (wakePending) {
            wakePending = false;
            return false;
        }
        return true;
    }

    /**
     * Sets wakePending before notifying, so even a wait that has not started yet reports an early
     * wake when it ends.
     */
    public final synchronized void wakeUp() {
        try {
            wakePending = true;
            notifyAll();
        } catch (IllegalMonitorStateException e) {
        }
    }

    /**
     * Only the first of nested pauses stops the timer, clears key repeat and soft drop, and hides
     * board and queue. No wakeUp is sent, so the loop notices the pause when its current wait
     * ends.
     */
    public final void pause() {
        pauseDepth++;
        if (pauseDepth <= 1) {
            scoreKeeper.pauseTimer();
            repeatLeft = false;
            repeatRight = false;
            softDrop = false;
            board.setHidden(true);
            pieceBag.setHidden(true);
            markHoldPanelDirty();
            bluelava.repaintScreen();
        }
    }

    /**
     * The game resumes only when the count reaches zero. Clamping to 0 also absorbs extra resumes
     * and game over's -1. wakeUp releases the waitFor(0) block.
     */
    public final void resumeGame() {
        pauseDepth--;
        if (pauseDepth <= 0) {
            scoreKeeper.resumeTimer();
            repeatLeft = false;
            repeatRight = false;
            softDrop = false;
            board.setHidden(false);
            pieceBag.setHidden(false);
            markHoldPanelDirty();
            pauseDepth = 0;
            wakeUp();
        }
    }

    public final void markHoldPanelDirty() {
        holdPanelDirty = true;
    }

    public final void markHoldPanelClean() {
        holdPanelDirty = false;
    }

    public final boolean isPaused() {
        if (pauseDepth > 0) {
            return true;
        }
        return false;
    }


    public GameThread() {
        bluelava.advanceBar();
        board = new Board();
        bluelava.advanceBar();
        pieceBag = new PieceBag();
        bluelava.advanceBar();
        scoreKeeper = new ScoreKeeper();
        bluelava.advanceBar();
        currentState = null;
        spawnState = new GameState() {

            public final void enter(GameThread thread) {
                if (DemoManager.demoMode) {
                    blockCountdown--;
                    if (blockCountdown < 0) {
                        System.out.println("14 blocks!");
                        thread.setState(gameOverState);
                        return;
                    }
                }
                softDrop = false;
                holdAllowed = true;
                System.gc();
                scoreKeeper.startBonusTimer();
                scoreKeeper.finishLevel(thread);
            }

            // Resets the board and shows it for a 500 ms pause, then takes the next queued piece.
            // If that piece cannot be placed, the game is over.
            public final void tick(GameThread thread) {
                board.reset();
                bluelava.repaintScreen();
                waitFor(500L);
                currentPiece = pieceBag.nextPiece(board);
                if (!currentPiece.canPlace(0, 0, -1))
                    thread.setState(gameOverState);
                else
                    thread.setState(fallState);
            }

        };
        bluelava.advanceBar();
        fallState = new GameState() {

            // Fall interval per level: 1000 ms at level 1, then 100 ms less per level down to 200
            // ms at level 9. From level 10 it is 100 ms, dropping 15 ms per level to 40 ms at
            // level 14, and 25 ms from level 15 on.
            public final void enter(GameThread thread) {
                softDrop = false;
                int level = scoreKeeper.level;
                if (level >= 15)
                    delay = 25L;
                else if (level < 10)
                    delay = 1000 - (level - 1) * 100;
                else
                    delay = 100 - (level - 10) * 15;
            }

            public final void tick(GameThread thread) {
                boolean soft = softDrop;
                long wait = soft ? 25L : delay;
                // The piece steps down only on a plain timeout; an early wake from input skips the
                // step and the next tick waits again. A false stepDown moves the piece into the
                // lock state.
                if (waitFor(wait) && currentPiece != null) {
                    transitionBusy = true;
                    if (!currentPiece.stepDown(scoreKeeper, soft))
                        thread.setState(lockState);
                    transitionBusy = false;
                }
            }

            public long delay;

        };
        bluelava.advanceBar();
        lockState = new GameState() {

            public final void enter(GameThread thread) {
            }

            // Gives the piece a 500 ms grace period. After an undisturbed timeout, a piece that
            // passes isValid falls again; otherwise it is released, and isResting chooses game
            // over or line clearing. An early wake from a move costs one point and may return the
            // piece to falling.
            public final void tick(GameThread thread) {
                if (waitFor(500L)) {
                    if (currentPiece == null || transitionBusy)
                        return;
                    transitionBusy = true;
                    if (currentPiece.isValid()) {
                        thread.setState(fallState);
                    } else {
                        boolean resting = currentPiece.isResting();
                        currentPiece = null;
                        if (resting)
                            thread.setState(gameOverState);
                        else
                            thread.setState(clearLinesState);
                    }
                    transitionBusy = false;
                } else if (currentPiece != null) {
                    scoreKeeper.addScore(-1);
                    if (currentPiece.isValid())
                        thread.setState(fallState);
                }
            }

        };
        bluelava.advanceBar();
        clearLinesState = new GameState() {

            public final void enter(GameThread thread) {
            }

            // With no full rows, the lock sound plays and the next piece spawns. Otherwise the
            // lines are scored and the rows step through a fixed sequence of flashRows values,
            // each shown by a repaint. The rows then collapse and the level is updated.
            public final void tick(GameThread thread) {
                int lines = board.clearFullLines();
                if (lines <= 0) {
                    Audio.play("lock", 0);
                    thread.setState(spawnState);
                    return;
                }
                scoreKeeper.addLines(lines);
                board.flashRows(0xff);
                bluelava.repaintScreen();
                board.flashRows(0);
                bluelava.repaintScreen();
                board.flashRows(0xff);
                bluelava.repaintScreen();
                board.flashRows(0xc0);
                bluelava.repaintScreen();
                board.flashRows(0x80);
                bluelava.repaintScreen();
                board.flashRows(0x40);
                bluelava.repaintScreen();
                board.flashRows(0);
                board.collapseRows();
                bluelava.repaintScreen();
                scoreKeeper.advanceLevels(thread);
                thread.setState(spawnState);
            }

        };
        bluelava.advanceBar();
        gameOverState = new GameState() {

            // pauseDepth -1 keeps isPaused false and keeps waitFor out of its pause loop during
            // the game over animation.
            public final void enter(GameThread thread) {
                started = false;
                pauseDepth = -1;
                scoreKeeper.pauseTimer();
            }

            // With a piece present, it blinks 15 times at 100 ms on and 100 ms off, about three
            // seconds, matching the 3000 ms wait when there is no piece. A follow-up screen is
            // chosen only if isScreenActive still reports the named screen: "demoover" in demo
            // mode, otherwise the records screen with the score snapshot.
            public final void tick(GameThread thread) {
                GameScreen.running = false;
                Audio.play("gameover", 0);
                FallingPiece savedPiece = currentPiece;
                if (savedPiece != null) {
                    for (int blink = 0; blink < 15; blink++) {
                        currentPiece = savedPiece;
                        bluelava.repaintScreen();
                        waitFor(100L);
                        currentPiece = null;
                        bluelava.repaintScreen();
                        waitFor(100L);
                    }

                } else {
                    waitFor(3000L);
                }
                if (bluelava.isScreenActive("tetris")) {
                    running = false;
                    if (DemoManager.demoMode) {
                        bluelava.showScreen("demoover", null);
                    } else {
                        ScoreEntry finalScore = scoreKeeper.snapshot();
                        bluelava.replaceScreen("records", finalScore);
                    }
                }
            }

        };
        bluelava.advanceBar();
        running = true;
        pauseDepth = 0;
        repeatLeft = false;
        repeatRight = false;
        transitionBusy = false;
        markHoldPanelDirty();
    }
}
