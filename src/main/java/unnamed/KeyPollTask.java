package unnamed;

import java.util.TimerTask;

/**
 * Poll task
 */
final class KeyPollTask extends TimerTask {

    /**
     * Timer task that sends the view's current key states to the running game state on each tick.
     */
    private final GameView owner;

    KeyPollTask(final GameView owner) {
        this.owner = owner;
    }

    /**
     * Gets the key state from the view and reacts according to the state
     * of the running game.
     */
    public final void run() {
        GameView.getGameState(this.owner).update(this.owner.getKeyStates());
    }
}
