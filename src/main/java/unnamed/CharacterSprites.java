package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads the character images and builds the player, dead and fight sprites with their frame
 * sequences.
 */
public final class CharacterSprites {
    public Sprite playerSprite;
    public Sprite deadSprite;
    public Sprite fightSprite;
    public Direction direction;
    
        /**
         * Each row holds 15 consecutive frame indices. Row n runs from 15*n to 15*n+14, so row 2
         * is 30 to 44.
         */
        public int[] downFrames = {0, 1, 2, 3, 4, 5, 6, 7,
  	     8, 9, 10, 11, 12, 13, 14};
        public int[] leftFrames = {15, 16, 17, 18, 19, 20, 21, 22,
  	     23, 24, 25, 26, 27, 28, 29};
        public int[] rightFrames = {30, 31, 32, 33, 34, 35, 36, 37,
  	     38, 39, 40, 41, 42, 43, 44};
        public int[] upFrames = {45, 46, 47, 48, 49, 50, 51, 52,
  	     53, 54, 55, 56, 57, 58, 59};

     
    private int[] deadFrames = {0, 1, 2, 3};
        public int[] fightDownFrames = {0, 1, 2, 3};
        public int[] fightLeftFrames = {4, 5, 6, 7};
        public int[] fightUpFrames = {8, 9, 10, 11};
        public int[] fightRightFrames = {12, 13, 14, 15};
  	
      public int x;
    public int y;
    private Image orionImage;
    private Image deadImage;
    private Image fightImage;
    /**
     * frameWidth and frameHeight are not used; every sprite is cut into 32x32 frames. A new
     * Direction is made from stats.code, not the instance that was passed in.
     */
    public CharacterSprites(Direction stats, int x, int y, int frameWidth, int frameHeight)
    {
        this.direction = new Direction(stats.code);
        this.x = x;
        this.y = y;
        try
        {
            // If the load fails, the image stays null and the Sprite constructor below fails.
            orionImage = Image.createImage("/orion.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // The PNG's width and height must be multiples of 32. The image needs at least 45 frames
        // for rightFrames to be valid.
        playerSprite = new Sprite(orionImage, 32, 32);
        
        playerSprite.setFrameSequence(rightFrames);
         try
        {
            deadImage = Image.createImage("/dead.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
         deadSprite = new Sprite(deadImage, 32, 32);
         deadSprite.setFrameSequence(deadFrames);
         // With deadFrames this selects frame 1 of the four.
         deadSprite.setFrame(1);	
         try
         {
             fightImage = Image.createImage("/fight.png");
         }
         catch (IOException ex)
         {
             ex.printStackTrace();
         }
         fightSprite = new Sprite(fightImage, 32, 32);
         // Uses frames 0 to 3 of the fight image.
         fightSprite.setFrameSequence(fightDownFrames);
    }
}
