/**
 * One state of the game thread's state machine: enter runs when the thread switches to it, tick on
 * each pass of the game loop.
 */
public abstract class GameState {

    /**
     * GameState holds no fields; any per-state data lives in a subclass.
     */
    public abstract void enter(GameThread thread);

    public abstract void tick(GameThread thread);
}
