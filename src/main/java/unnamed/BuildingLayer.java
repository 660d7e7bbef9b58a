/*
 * Converts the world's citizen start list into positioned sprites, choosing one of three citizen
 * images for each. Each sprite is wrapped in a new Spot that keeps the start's direction and is
 * stored in the public sprites vector in list order. The vector is filled once, in the
 * constructor, so spots added to the list afterwards get no sprite.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One citizen sprite per entry in world.citizenStarts, with the image picked by index.
 */
public final class BuildingLayer {
    private GameEngine world;
    private Assets resources;
    private Image imageA;
    private Image imageB;
    private Image imageC;
    private Sprite sprite;
    public Vector sprites;    
    private Spot gemTile;
    private int pixelX, pixelY;    
    
    /**
     * Each of the four sequences holds 15 frames, one sequence per facing; the sheet is cut into
     * 32x32 frames numbered left to right, top to bottom.
     */
    public int[] downFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    public int[] leftFrames = new int[]{15, 16, 17, 18,19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    public int[] rightFrames = new int[]{30, 31, 32, 33, 34,35, 36, 37, 38, 39, 40, 41, 42, 43, 44};
    public int[] upFrames = new int[]{45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};  

    public BuildingLayer(GameEngine theWorld, Assets theResources) {
        world = theWorld;
        resources = theResources;
        imageA = resources.citizen1Image;
        imageB = resources.citizen2Image;
        imageC = resources.citizen3Image;
        sprites = new Vector();
        buildSprites();
    }

    private void buildSprites() {        
        for (int tile = 0; tile < world.citizenStarts.size(); tile++) {
            gemTile = (Spot) world.citizenStarts.elementAt(tile);
            int y = gemTile.row;
            int x = gemTile.col;
            // Shifting by 5 multiplies by 32, turning a grid cell into its top-left pixel; column
            // 3, row 2 gives (96, 64).
            pixelX = x << 5;
            pixelY = y << 5;
            // Indices 0, 3, 6 and so on use imageA, and the rest split by parity, so 2 and 4 get
            // imageB while 1 and 5 get imageC. The last test always holds for the indices left, so
            // a sprite is always assigned.
            if (tile % 3 == 0) {
                sprite = new Sprite(imageA, 32, 32);
            } else if (tile % 2 == 0) {
                sprite = new Sprite(imageB, 32, 32);
            } else if (tile % 2 == 1) {
                sprite = new Sprite(imageC, 32, 32);             
            }
            sprite.setPosition(pixelX, pixelY);
            // Every sprite starts on the left-facing sequence, whatever direction its start
            // stores.
            sprite.setFrameSequence(leftFrames);
            sprites.addElement(new Spot(sprite, gemTile.direction));
        }
    }
}
