/*
 * Converts the wanderer start list into positioned sprites, all cut from the single enemy image.
 * Each Spot keeps its start's direction, and the vector is filled once at construction in list
 * order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds one 32x32 sprite per entry in world.wandererStarts, placed on a 32-pixel grid.
 */
public final class CityPieceLayer {
    private GameEngine world;
    private Assets resources;
    private Image image;
    public Vector sprites;
    private Spot gemTile;
    private int pixelX, pixelY;

    /**
     * Each facing has three frames, so the sheet holds twelve 32x32 frames in down, left, right,
     * up order.
     */
    int[] downFrames = new int[]{0, 1, 2};   
    int[] leftFrames = new int[]{3, 4, 5};
    int[] rightFrames = new int[]{6, 7, 8};
    int[] upFrames = new int[]{9, 10, 11};    

    public CityPieceLayer(GameEngine theWorld, Assets theResources) {
        world = theWorld;
        resources = theResources;
        image = resources.enemyImage;
        sprites = new Vector();
        buildSprites();
    }

    private void buildSprites() {
        for (int tile = 0; tile < world.wandererStarts.size(); tile++) {
            gemTile = (Spot) world.wandererStarts.elementAt(tile);
            int y = gemTile.row;
            int x = gemTile.col;
            pixelX = x << 5;
            pixelY = y << 5;
            
            Sprite sprite = new Sprite(image, 32, 32);
            sprite.setPosition(pixelX, pixelY);
            // Sprites begin on the left-facing frames regardless of the stored direction.
            sprite.setFrameSequence(leftFrames);
            sprites.addElement(new Spot(sprite, gemTile.direction));
        }
    }

}
