package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Grid cell with a type, or a sprite with a type; each constructor fills only its own fields.
 */
public final class Spot {

    int row = 0;

    int col = 0;

    int type;

    public Sprite sprite;

    public Spot() {
    }

    public Spot(final int row, final int col, final int type) {

        this.row = row;
        this.col = col;
        this.type = type;
    }

    public Spot(final int row, final int col) {

        this.row = row;
        this.col = col;
    }

    public Spot(final Sprite sprite, final int type) {
        this.sprite = sprite;
        this.type = type;
    }

}
