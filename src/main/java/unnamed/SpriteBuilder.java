/*
 * Turns each start spot in the game's carStarts vector into a 32x32 car sprite at that grid cell
 * and collects them in sprites, each with its starting direction. Everything runs in the
 * constructor, so carStarts must already be filled when it is called.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds one car sprite for each spot in the game's carStarts list, placed on a 32-pixel grid.
 */
public final class SpriteBuilder {

    public Vector sprites;

    private Sprite sprite;

    private int x;

    private int y;

    private Spot current;

    private int[] frames1;

    private GameEngine game;

    private Assets assets;

    private Image car1Image;

    private Image car2Image;

    private Image car3Image;

    public SpriteBuilder(final GameEngine game, final Assets assets) {
        this.frames1 = new int[] { 3, 4, 5 };

        this.game = game;
        this.assets = assets;
        this.car1Image = this.assets.car1Image;
        this.car2Image = this.assets.car2Image;
        this.car3Image = this.assets.car3Image;

        sprites = new Vector();

        createSprites();
    }

    private void createSprites() {

        for (int i = 0; i < this.game.carStarts.size(); i++) {
            this.current = (Spot) this.game.carStarts.elementAt(i);
            int row = this.current.row;
            // Shifting left by 5 multiplies by 32: column 3, row 2 becomes pixel (96, 64).
            this.x = (this.current.col << 5);
            this.y = (row << 5);
            // Every third car uses car1 and the rest go by parity, so indices 0 to 5 get car1,
            // car3, car2, car1, car2, car3.
            if (i % 3 == 0) {
                this.sprite = new Sprite(car1Image, 32, 32);
            } else if (i % 2 == 0) {
                this.sprite = new Sprite(car2Image, 32, 32);
            } else if (i % 2 == 1) {
                this.sprite = new Sprite(car3Image, 32, 32);
            }
            this.sprite.setPosition(this.x, this.y);
            // All cars cycle frames 3, 4 and 5 of their sheet.
            this.sprite.setFrameSequence(this.frames1);
            this.sprites.addElement(new Spot(this.sprite, this.current.direction));
        }
    }
}
