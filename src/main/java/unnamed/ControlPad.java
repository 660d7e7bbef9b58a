/*
 * Turns on-screen control presses into GameView calls. Each setMask method passes one fixed bit
 * value to setKeyStatesOf, handlePrimary triggers the back key and handleSecondary the select key.
 */
package unnamed;

public class ControlPad {

    private final GameView game;

    public void setMask4() {
        game.setKeyStatesOf(4);
    }

    public void setMask32() {
        game.setKeyStatesOf(32);
    }

    public void setMask2() {
        game.setKeyStatesOf(2);
    }

    public void setMask64() {
        game.setKeyStatesOf(64);
    }

    public void setMask256() {
        game.setKeyStatesOf(256);
    }

    public void handlePrimary() {
        game.invokeBackKey();        
    }

    public void handleSecondary() {
        game.invokeSelectKey();
    }

    ControlPad(GameView aiGameView) {
        game = aiGameView;
    }
}
