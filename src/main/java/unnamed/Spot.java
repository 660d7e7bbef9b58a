package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Grid cell with a direction, or a sprite with a direction; each constructor fills only its own fields.
 */
public final class Spot {

    int row = 0;

    int col = 0;

    int direction;

    public Sprite sprite;

    public Spot() {
    }

    public Spot(final int row, final int col, final int direction) {

        this.row = row;
        this.col = col;
        this.direction = direction;
    }

    public Spot(final int row, final int col) {

        this.row = row;
        this.col = col;
    }

    public Spot(final Sprite sprite, final int direction) {
        this.sprite = sprite;
        this.direction = direction;
    }

}
