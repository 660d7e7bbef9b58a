package unnamed;

/**
 * Action listener for the pause menu items.
 */
final class PauseMenuListener implements ActionListener {

    /**
     * The main game controller.
     */
    private final GameView game;

    /**
     * Constructor.
     *
     * @param gameView The main game controller.
     */
    PauseMenuListener(final GameView gameView) {
        // Only action 0 is handled; any other ID is ignored.
        game = gameView;
    }

    /**
     * An action has been selected in the Menu.
     *
     * @param action The action ID
     */
    public final void onAction(final int action) {
        switch (action) {
            case 0:
                
                game.hidePauseMenu();
                break;
        }
    }
}
