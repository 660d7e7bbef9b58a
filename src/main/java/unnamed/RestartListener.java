/*
 * Menu listener that hides the level menu when item 0 is chosen; every other index is ignored.
 */
package unnamed;

final class RestartListener implements ActionListener {
    private final GameView game;

    RestartListener(GameView aiGameView) {
        game = aiGameView;
    }

    public final void onAction(int index) {
        switch (index) {
            case 0 -> { 
                    game.hideLevelMenu();
                }
            default -> {
                }
        }
    }
}
