import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

///////////////////////////////////////////////////////
//  Class Name  : GameScreen.java
//  Description : Simple 'Screen' class to handle
//              playing a game.
///////////////////////////////////////////////////////
public final class GameScreen
extends Screen
{
  /** The game thread, runs the gameplay loop. */
  public GameThread gameThread;
  
  /** The playfield renderer. */
  public PlayfieldView renderer;
  
  /** Whether the game is running. */
  public static boolean running;
  
  /** The current game mode. */
  public static byte gameMode;
  
  /** **************************************** */
  /** Game selection high scores.              */
  /** **************************************** */
  public static int bestScore;
  public static int bestLevel;
  public static int bestSpeed;
  public static int bestRank;
  public static int bestLines;
  /** **************************************** */
  
  /** **************************************** */
  /** Timed game high scores.                  */
  /** **************************************** */
  public static int timedBestScore;
  public static int timedBestLevel;
  public static int timedBestLines;
  /** **************************************** */
  
  /** **************************************** */
  /** Sprint game high scores.                 */
  /** **************************************** */
  public static int sprintBestScore;
  public static int sprintBestTime;
  /** **************************************** */
  
  /** The first-run flag. */
  public static boolean showGhost;
  
  /** The game starting level. */
  public static byte startLevel;
  
  /** The timer used to repeat key-presses. */
  public static Timer keyRepeatTimer;
  
  /** The countdown ticks before the game starts. */
  public static int countdown;
  
  /**
   * Constructor for GameScreen class.
   */
  public GameScreen()
  {
    super();
  }
  
  /**
   * The screen activation method.
   */
  public final void enter( Object arg )
  {
    fullRepaint = true;
    // Stays false until resume starts the thread; while it is false, suspend and the pause menu do
    // nothing.
    running  = false;
    
    // set the initial countdown value before game start
    countdown = 2;
  }
  
  /**
   * The screen deactivation method. Releases any resources used by the Screen.
   */
  public final void exit()
  {
    // Cleared first so that showPausedMenu and suspend stop acting before the thread is torn down.
    running = false;
    
    // stop key repetition
    if ( keyRepeatTimer != null )
    {
      // The repeat timer is cancelled before the thread is stopped, so the task does not call
      // moveLeft on a dropped thread.
      keyRepeatTimer.cancel();
      keyRepeatTimer = null;
    }
    
    // halt game thread
    if ( gameThread != null )
    {
      gameThread.stopGame();  // kill the game
      gameThread = null;
    }
    
    // release any images and buffers
    if ( renderer != null )
    {
      renderer.releaseImages();
      renderer = null;
    }
  }
  
  /**
   * Starts the current game.
   */
  public final void onShow()
  {
    // The first call loads assets and builds the thread. Later calls only resume it, and resume
    // starts the thread if it is not yet alive.
    if ( gameThread == null )
    {
      // perform any asset loading
      bluelava.advanceBar();
      
      // register the game sounds
      try
      {
        bluelava.advanceBar();
        Audio.registerSound( "resource:go.mid",    "audio/midi", 1, 0, "gamestart" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:over.mid", "audio/midi", 1, 0, "gameover" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:clr.mid",   "audio/midi", 1, 0, "clear" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:t.mid",     "audio/midi", 1, 0, "tetris" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:tx2.mid",   "audio/midi", 1, 0, "tetrisx2" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:lvl.mid",   "audio/midi", 1, 0, "levelup" );
        bluelava.advanceBar();
        Audio.registerSound( "resource:lck.mid",  "audio/midi", 1, 0, "lock" );
        // A failure while registering sounds is ignored, so the game can still start with some
        // sounds missing.
        bluelava.advanceBar();
      }
      catch( Exception e )
      {
      }
      
      // create the game thread and the renderer
      gameThread  = new GameThread();
      renderer    = new PlayfieldView();
      renderer.setViewSize( bluelava.getScreenWidth(), bluelava.getScreenHeight() );
    }
    else
    {
      gameThread.resumeGame();
    }
  }
  
  /**
   * Resumes the suspended game.
   */
  public final void onResume()
  {
    // Throws if start has never created gameThread. A thread can only be started once, so the
    // isAlive check prevents a second start.
    if ( !gameThread.isAlive() )
    {
      gameThread.start();
      bluelava.startTimer();
      running  = true;
    }
  }
  
  /**
   * Suspends the current game.
   */
  public final void onHide()
  {
    if ( ( gameThread != null ) && ( running ) )
    {
      gameThread.pause();
    }
  }
  
  /**
   * Requests that the game menu be set active.
   */
  public final void showPausedMenu()
  {
    // try to activate the game menu screen
    if ( running )
    {
      bluelava.showScreen( "paused", null );
    }
  }
  
  /**
   * The paint method.
   * @param g        the Graphics to paint to
   * @param repaint  the repaint flag
   */
  public final void paint( Graphics g, boolean repaint )
  {
    // render the game; multi-threaded
    if ( gameThread != null )
    {
      // paint the game
      renderer.paintFrame( g, gameThread );
      
      // draw the input label
      if ( gameThread.pauseDepth == 0 )
      {
        GfxUtil.labelFont.drawText( g, GameStrings.texts[GameStrings.pauseLabel], 2, bluelava.getScreenHeight() - 11, 0 );
      }
      
    }
  }
  
  /**
   * Handles keypresses as defined.
   */
  public final boolean handleKey( int keyCode )
  {
    // ignore keys until the countdown is over and the game has started
    if ( !( ( countdown <= 0 ) && ( gameThread.started ) ) )
    {
      return true;
    }
    
    switch ( keyCode )
    {
      case 1:
      case 12:                        gameThread.rotate();
                                      break;
      
      case 2:
      case 18:                        gameThread.startSoftDrop();
                                      break;
      
      case 3:
      case 14:                        gameThread.moveLeft();
                                      // Only one repeat flag is set at a time; the flag that is
                                      // set decides which direction the repeat task moves in.
                                      GameThread.repeatRight = false;
                                      GameThread.repeatLeft = true;
                                      startKeyRepeat();
                                      break;
      
      case 4:
      case 16:                        gameThread.moveRight();
                                      GameThread.repeatLeft = false;
                                      GameThread.repeatRight = true;
                                      startKeyRepeat();
                                      break;
      
      case 5:
      case 13:
      case 15:
      case 17:
      case 21:                        gameThread.lockPiece();
                                      break;
      
      case 10:                        gameThread.holdPiece();
                                      break;
      
      case 11:
      case 19:
      case 20:                        gameThread.rotateBack();
                                      break;
      
      case 24:                        showPausedMenu();
                                      break;
    }
    
    return true;
  }
  
  /**
   * Handles key release actions.
   */
  public final boolean handleKeyRelease( int keyCode )
  {
    // Any key release ends a soft drop, not only the down key.
    gameThread.stopSoftDrop();
    switch ( keyCode )
    {
      case 3:
      case 14: GameThread.repeatLeft = false;
        break;
      
      case 4:
      case 16: GameThread.repeatRight = false;
        break;
    }
    
    // return on an invalid key
    if ( !( gameThread.started ) )
    {
      return true;
    }
    
    return true;
  }
  
  /**
   * Performs one countdown tick. Each tick represents one interval prior to the
   * start of the actual game.
   */
  public final boolean tick()
  {
    // The timer is stopped only when the count lands exactly on 0; ticks after that take it below
    // 0.
    countdown--;
    if ( countdown == 0 )
    {
      // stop the timer completely
      bluelava.stopTimer();
    }
    
    return true;
  }
  
  /**
   * Initiates a left/right key repeat timer.
   */
  public final void startKeyRepeat()
  {
    // stop any active timer
    if ( keyRepeatTimer != null )
    {
      // The previous timer is cancelled so that only one repeat task runs.
      keyRepeatTimer.cancel();
      keyRepeatTimer = null;
    }
    
    // start auto-repeat after a short delay and then
    // every 50 milliseconds to move the current block
    keyRepeatTimer = new Timer();
    keyRepeatTimer.schedule
    (
      new TimerTask()
      {
        // Runs on the Timer thread. After 200 ms it repeats every 50 ms and cancels itself once
        // both flags have been cleared by key release.
        public final void run()
        {
          // left moves left
          if ( GameThread.repeatLeft )
          {
            gameThread.moveLeft();
          }
          
          else
          // right
          if ( GameThread.repeatRight )
          {
            gameThread.moveRight();
          } // (key released)
          else
          {
            // stop repetition: only this task, since keyRepeatTimer may already hold a newer
            // timer or have been cleared by exit
            cancel();
          }
        }
      },
      200L,
      50L
    );
  }
}
