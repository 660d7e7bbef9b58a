package unnamed;

/**
 * Menu listener whose item 0 hides the about menu; every other index does nothing.
 */
final class StartListener implements ActionListener {
    private final GameView game;

    StartListener(GameView aiGameView) {
        game = aiGameView;
    }

    public final void onAction(int index) {
        switch (index) {
            case 0 -> {
                    game.hideAboutMenu();
                }
            default -> {
                }
        }
    }
}
