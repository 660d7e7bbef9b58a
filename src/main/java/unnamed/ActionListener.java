package unnamed;

/**
 * Receives the index of the menu item that a SpriteMenu activates.
 */
public interface ActionListener {

    /**
     * Is called everytime an item is activated.
     *
     * @param id The index of the activated item
     */
    void onAction(int id);
}
