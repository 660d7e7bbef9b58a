/*
 * Wraps a two-frame sprite as a selectable menu button; selection picks the frame, and position,
 * hit testing and height follow the sprite's size and visibility.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Button {

    private Sprite sprite;

    private volatile boolean selected = false;

    public Button(final Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;

        // Frame 1 is the selected look, frame 0 the normal one.
        this.sprite.setFrame(this.selected ? 1 : 0);
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final int getVisibleHeight() {
        return this.sprite.isVisible() ? this.sprite.getHeight() : 0;
    }

    public final void setCenter(final int x, final int y) {
        // Shifts by half the size so (x, y) is the middle: a 40x20 sprite centered at (100, 50) is
        // placed at (80, 40).
        this.sprite.setPosition(x - this.sprite.getWidth() / 2, y - this.sprite.getHeight() / 2);
    }

    public final boolean contains(final int x, final int y) {
        if (!this.sprite.isVisible()) {
            return false;
        }
        final int x1 = this.sprite.getX();
        final int x2 = x1 + this.sprite.getWidth();
        final int y1 = this.sprite.getY();
        final int y2 = y1 + this.sprite.getHeight();

        // Strict comparisons leave the border pixels outside the button.
        return x > x1 && x < x2 && y > y1 && y < y2;
    }

    public final void paint(final Graphics g) {
        this.sprite.paint(g);
    }
}
