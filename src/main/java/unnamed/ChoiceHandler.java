/*
 * Turns settings-menu selections into actions on the owning view: the first three ids pick a
 * level, the fourth goes back to the main menu.
 */
package unnamed;

final class ChoiceHandler implements ActionListener {

    private final GameView owner;

    ChoiceHandler(final GameView owner) {
        this.owner = owner;
    }

    /**
     * Is called everytime an item is selected.
     *
     * @param id The id of the selected item
     */
    public final void onAction(final int id) {
        // Ids 0, 1 and 2 set level id + 1, hide the settings menu and disable auto-resume; id 3
        // only swaps menus; any other id does nothing.
        switch (id) {
            case 0:
                GameView.setLevelOf(this.owner, 1);
                this.owner.hideSettingsMenu();
                this.owner.disableAutoResume();
                break;
            case 1:
                GameView.setLevelOf(this.owner, 2);
                this.owner.hideSettingsMenu();
                this.owner.disableAutoResume();
                break;
            case 2:
                GameView.setLevelOf(this.owner, 3);
                this.owner.hideSettingsMenu();
                this.owner.disableAutoResume();
                break;
            case 3:
                this.owner.hideSettingsMenu();
                this.owner.showMainMenu();
                break;
        }
    }

}
