package unnamed;

/**
 * The game timer - keeps track of the time remaining in a game.
 */
public final class GameTimer {
    /**
     * The point in time the health decay last counted from.
     */
    private long decayTime;
    /**
     * The current time (in milliseconds) returned by System.currentTimeMillis().
     */
    private long lastTick;
    /**
     * The time (in milliseconds) remaining to complete the current game.
     */
    private long remaining;
    private long redBoostTime = 0;
    private long whiteBoostTime = 0;
    private long yellowBoostTime = 0;

    /**
     * Constructor
     *
     * @param time    The initial remaining time (milliseconds)
     * @param minutes The time limit of the game (minutes)
     */
    public GameTimer(final long time, final int minutes) {
        lastTick = System.currentTimeMillis();
        
        // The limit is minutes times 60000 ms. For example, 10 minutes gives 600000 ms.
        millisPerMinute = 60000; 
        limitMillis = millisPerMinute * minutes;
        // The time passed in is kept only until the first updateRemaining() call, which replaces
        // it from the limit.
        remaining = time;
        decayTime = lastTick;
        lastUpdate = lastTick;
        
       
    }

    /**
     * Moves the base time to now, so the next updateRemaining() measures from this point.
     */
    public final void markUpdate() {
        lastUpdate = System.currentTimeMillis();
    }

    public final long getNow() {
        lastTick = System.currentTimeMillis();
        return lastTick;
    }

    public final void setRedBoostTime(final long redBoostTime) {
        this.redBoostTime = redBoostTime;
    }

    public final long getRedBoostTime() {
        return redBoostTime;
    }

    public final void setWhiteBoostTime(final long whiteBoostTime) {
        this.whiteBoostTime = whiteBoostTime;
    }

    public final long getWhiteBoostTime() {
        return whiteBoostTime;
    }

    public final void setYellowBoostTime(final long yellowBoostTime) {
        this.yellowBoostTime = yellowBoostTime;
    }

    public final long getYellowBoostTime() {
        return yellowBoostTime;
    }

    public final void setDecayTime(final long decayTime) {
        this.decayTime = decayTime;
    }

    public final long getDecayTime() {
        return decayTime;
    }

    /**
     * The time limit of the game (in milliseconds).
     */
    private long limitMillis;
    /**
     * The number of milliseconds in a minute.
     */
    private long millisPerMinute;
    /**
     * The elapsed time (in milliseconds) since the level started.
     */
    private long elapsed = 0;
    /**
     * The time (in milliseconds) the last update started from.
     */
    private long lastUpdate;

    /**
     * remaining = limit minus (time - lastUpdate). The boost times are not included. The value
     * goes negative once the limit has passed.
     */
    public final void updateRemaining(final long time) {
        elapsed = time - lastUpdate;
        remaining = limitMillis - elapsed;
    }

    public final long getRemaining() {
        return remaining;
    }
}
