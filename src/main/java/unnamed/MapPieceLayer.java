/*
 * Loads the map-piece sheet and builds one 64x64 sprite for each gem tile, each cycling through
 * three frames. Each sprite is stored in a Spot numbered from 1 by its position in the gem list,
 * so the first gem tile gets 1.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MapPieceLayer {
    private GameEngine world;
    private Image image;
    public Vector sprites;
    private Spot point;
    private int pixelX, pixelY;

    private int[] frames = new int[]{0, 1, 2};

    public MapPieceLayer(GameEngine theWorld) {
        world = theWorld;       
        sprites = new Vector();
        try {
            image = Image.createImage("/map_sprite.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }        
        buildSprites();
    }

    private void buildSprites() {        
        for (int index = 0; index < world.gemTiles.size(); index++) {
            point = (Spot) world.gemTiles.elementAt(index);
            int y = point.row;
            int x = point.col;
            pixelX = x << 5;
            pixelY = y << 5;

            Sprite sprite = new Sprite(image, 64, 64);
            // The 64-pixel sprite is raised one 32-pixel tile; for the tile at column 2, row 5 it
            // covers x 64 to 127 and y 128 to 191.
            sprite.setPosition(pixelX, pixelY-32);
            sprite.setFrameSequence(frames);
            this.sprites.addElement(new Spot(sprite, index+1));
        }
    }
}
