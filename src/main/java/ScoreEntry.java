///////////////////////////////////////////////////////////////
//  Class Name  : ScoreEntry.java
//  Description : 'ScoreEntry' for keeping track of game scores.
///////////////////////////////////////////////////////////////
public final class ScoreEntry
{
  /** The score. */
  public int score;
  
  /** The level. */
  public int level;
  
  /** The number of cleared lines. */
  public int lines;
  
  /** The game speed bonus. */
  public int bonus;
  
  /** The rank value. */
  public int rank;
  
  /** The game time in tenths of a second. */
  public int tenths;
  
  /** Is this a new high score? */
  public boolean isRecord;
  
  /**
   * Constructor for ScoreEntry class.
   */
  public ScoreEntry( int score, int level, int lines, long ms )
  {
    // capture detail
    this.score = score;
    this.level = level;
    this.lines = lines;
    
    // calculate the speed bonus, only when lines were cleared
    this.bonus = ( this.lines > 0 ) ? (( this.score * this.level * 100 ) / 1789110 ) : 0;
    
    // the rank is the score divided by a base value plus half the bonus
    this.rank = this.score / ( 1192 + ( this.bonus / 2 ) );
    
    // 12345 ms gives 123.
    this.tenths   = ( (int) ( ms / 100L ) );
    
    // check for new highscore with appropriate game mode
    this.isRecord = false;
    switch ( GameScreen.gameMode )
    {
      // Game Selection
      case 0:
        // Uses >=, so a tie still replaces the stored best and counts as a record.
        if ( ( ( this.score  ) >= GameScreen.bestScore ) )
        {
          GameScreen.bestScore = this.score;
          GameScreen.bestLevel = this.level;
          GameScreen.bestLines = this.lines;
          GameScreen.bestSpeed = this.bonus;
          GameScreen.bestRank  = this.rank;
          isRecord         = true;
        }
        break;
      
      // Timed Game
      case 1:
        if ( ( this.score ) >= GameScreen.timedBestScore )
        {
          GameScreen.timedBestScore = this.score;
          GameScreen.timedBestLevel = this.level;
          GameScreen.timedBestLines = this.lines;
          isRecord              = true;
        }
        break;
      
      // Sprint
      case 2:
        // A sprint record is only possible when the lines count has dropped to 0 or below; a lower
        // or equal time wins.
        if ( ( this.lines <= 0 ) && ( this.tenths <= GameScreen.sprintBestTime ) )
        {
          GameScreen.sprintBestTime  = this.tenths;
          GameScreen.sprintBestScore = this.score;
          isRecord               = true;
        }
        break;
    }
    
    // store game prefs
    bluelava.savePrefs();
  }
}
