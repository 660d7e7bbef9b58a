package unnamed;

/**
 * Action listener for the main menu items.
 */
final class MainMenuListener implements ActionListener {

    /**
     * The main game controller.
     */
    private final GameView game;

    /**
     * Constructor.
     *
     * @param gameView The main game controller
     */
    MainMenuListener(final GameView gameView) {
        game = gameView;
    }

    /**
     * An action has been selected in the Menu.
     *
     * @param action The action ID
     */
    public final void onAction(final int action) {
        // The IDs match the main menu's item order.
        switch (action) {
            case 0:
                // Both menus are hidden and the update timer starts. hideSettingsMenu() does
                // nothing more if the settings menu is already hidden.
                game.hideMainMenu();
                
                game.hideSettingsMenu();
                break;

            case 1:
               game.hideMainMenu();
                game.showSettingsMenu();
                break;

            case 2:
                
                // The pause overlay used here shows help, and it opens on top of the main menu.
                game.showPauseMenu();
                break;

            case 3:
                game.showAboutMenu();
                break;

            case 4:
                game.midlet.quit();
                break;
        }
    }
}
