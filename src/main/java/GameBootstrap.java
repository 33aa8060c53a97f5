import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final
public
class GameBootstrap
{
  /**
   * Setup the game instance.
   */
  public
  GameBootstrap()
  {
    // initialize fonts
    GfxUtil.menuFont   = new BitmapFont( "/a5.fnt" );
    // The menu and label fonts are separate instances loaded from the same file.
    GfxUtil.labelFont  = new BitmapFont( "/a5.fnt" );
    GfxUtil.valueFont  = new BitmapFont( "/a8.fnt" );
    
    // Localization runs before the screens are built, because screens read GameStrings.texts.
    GameStrings.initLocalization();
    
    // initialize menu styles
    PopupMenu.registerStyle( GfxUtil.labelFont, GfxUtil.labelFont, GfxUtil.labelFont, 0x4080ff, 0x000000, 0xffb040, "basic" );
    PopupMenu.registerStyle( GfxUtil.labelFont, GfxUtil.labelFont, GfxUtil.labelFont, 0x4080ff, 0x000000, 0x000000, "visit" );
    
    // create game screens and associate with mnemonics
    bluelava.registerScreen( new LogoScreen(),          "JMDTlogo" );
    bluelava.registerScreen( new LegalScreen(),         "ttclegal" );
    bluelava.registerScreen( new MainMenuScreen(),      "mainmenu" );
    bluelava.registerScreen( new ResultScreen(),        "records" );
    bluelava.registerScreen( new HelpScreen(),          "help" );
    bluelava.registerScreen( new OptionsScreen(),       "options" );
    bluelava.registerScreen( new ClearScoresScreen(),   "clearscores" );
    bluelava.registerScreen( new ModeSelectScreen(),    "gameselect" );
    bluelava.registerScreen( new GameScreen(),          "tetris" );
    bluelava.registerScreen( new MenuScreen(),          "paused" );
    bluelava.registerScreen( new WebsiteScreen(),       "website" );
    
    bluelava.registerScreen( new ExitConfirmScreen(),   "exitconfirm" );
    // The same class is registered twice with different modes: the no-argument form under
    // "exitconfirm" and the in-game mode under "endgameconfirm".
    bluelava.registerScreen( new ExitConfirmScreen( ExitConfirmScreen.MODE_GAME ), "endgameconfirm" );
    
    bluelava.registerScreen( new AboutScreen(),         "about" );
    bluelava.registerScreen( new SplashScreen(),        "splash" );
    bluelava.registerScreen( new DemoOverScreen(),      "demoover" );
    bluelava.registerScreen( new UnavailableScreen(),   "unavail" );
    bluelava.registerScreen( new ThanksScreen(),        "thanks" );
  }
  
  /**
   * Sets the start screen as active.
   */
  final
  public
  void showStartScreen()
  {
    // always display the splash screen in demo mode
    if ( DemoManager.demoMode )
    {
      bluelava.showScreen( "splash", null );
      return;
    }
    
    bluelava.showScreen( "JMDTlogo", null );
  }
  
  /**
   * Reads the app state from the specified DataInputStream.
   */
  final
  public
  void loadState( DataInputStream dis ) throws IOException
  {
    // read in high scores
    GameScreen.bestScore      = dis.readInt();
    GameScreen.bestLevel      = dis.readInt();
    GameScreen.bestSpeed      = dis.readInt();
    GameScreen.bestRank       = dis.readInt();
    GameScreen.bestLines      = dis.readInt();
    GameScreen.timedBestScore = dis.readInt();
    GameScreen.timedBestLevel = dis.readInt();
    GameScreen.timedBestLines = dis.readInt();
    GameScreen.sprintBestScore= dis.readInt();
    GameScreen.sprintBestTime = dis.readInt();
      
    // read in settings
    Audio.setSoundOn( dis.readBoolean() );
    // Any stored byte is accepted; a value outside 0..2 matches no case in ScoreEntry or
    // resetMode.
    GameScreen.gameMode    = dis.readByte(); // game mode stored as byte
    GameScreen.showGhost   = dis.readBoolean();
    GameScreen.startLevel  = dis.readByte();
  }
  
  /**
   * Writes the app state to the specified DataOutputStream.
   */
  final
  public
  void saveState( DataOutputStream dos ) throws IOException
  {
    // store high scores
    dos.writeInt( GameScreen.bestScore      );
    dos.writeInt( GameScreen.bestLevel      );
    dos.writeInt( GameScreen.bestSpeed      );
    dos.writeInt( GameScreen.bestRank       );
    dos.writeInt( GameScreen.bestLines      );
    dos.writeInt( GameScreen.timedBestScore );
    dos.writeInt( GameScreen.timedBestLevel );
    dos.writeInt( GameScreen.timedBestLines );
    dos.writeInt( GameScreen.sprintBestScore);
    dos.writeInt( GameScreen.sprintBestTime );
    
    // write settings
    dos.writeBoolean( Audio.isSoundOn() );
    dos.writeByte( GameScreen.gameMode );    // game mode stored as byte
    dos.writeBoolean( GameScreen.showGhost );
    dos.writeByte( GameScreen.startLevel );
  }
  
  /**
   * Resets the scores associated with the current mode.
   */
  final
  public
  void resetMode()
  {
    switch ( GameScreen.gameMode )
    {
      // game selection
      case 0:
        GameScreen.bestScore = 0;
        GameScreen.bestLevel = 0;
        GameScreen.bestLines = 0;
        GameScreen.bestSpeed = 0;
        GameScreen.bestRank  = 0;
        break;
      
      // timed game
      case 1:
        GameScreen.timedBestScore = 0;
        GameScreen.timedBestLevel = 0;
        GameScreen.timedBestLines = 0;
        break;
      
      // sprint game
      case 2:
        GameScreen.sprintBestScore = 0;
        // 9999 acts as the "no record" value, so any sprint time up to 9999 will replace it.
        GameScreen.sprintBestTime  = 9999;
        break;
    }
  }
  
  /**
   * Resets the scores for all modes.
   */
  final
  public
  void resetAll()
  {
    // reset game selection statistics
    GameScreen.bestScore = 0;
    GameScreen.bestLevel = 0;
    GameScreen.bestLines = 0;
    GameScreen.bestSpeed = 0;
    GameScreen.bestRank  = 0;
    
    // reset timed game statistics
    GameScreen.timedBestScore = 0;
    GameScreen.timedBestLevel = 0;
    GameScreen.timedBestLines = 0;
    
    // reset sprint game statistics
    GameScreen.sprintBestScore = 0;
    // This matches resetMode for sprint mode, so the first completed sprint becomes the record.
    GameScreen.sprintBestTime  = 9999;
    
    // turn off sound
    Audio.setSoundOn( false );
    
    // set default game mode
    GameScreen.gameMode = 0;
    
    // show the ghost piece
    GameScreen.showGhost = true;
    
    // set default starting level
    GameScreen.startLevel = 1;
  }
}
