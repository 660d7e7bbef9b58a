package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The paintTiles() method is overridden to draw the game over screen.
 */
public final class GameOverScreen extends Backdrop {

    /**
     * Create and initialise a new game over screen.
     *
     * @param assets The resources to use when creating the image and its elements
     */
    public GameOverScreen(final Assets assets) {
        // The health, power, money, endTime and active fields used below come from Backdrop.
        super(assets);
     
       
    }

    /**
     * Draws the game over text and the player's final stats over the backdrop.
     *
     * @param g      The Graphics object to draw to
     * @param width  The width of the canvas on which to display the screen.
     * @param height The height of the canvas on which to display the screen.
     */
    public final void paintTiles(final Graphics g, final int width, final int height) {
        // Nothing is drawn, not even the backdrop, while the screen is inactive.
        if (!active)
            return;

        super.paintTiles(g, width, height);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        
        
        // Paint the title text above the game info
        
      int h=  g.getFont().getHeight();
      g.setColor(0xFFFFFF);
        // Title lines sit one and two large-font heights above the middle. The stats below use h
        // from the large font, not the medium one.
        g.drawString("Game Over", width / 2, height / 2 - h*2 , Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("You Lost!!", width / 2, height / 2 -h, Graphics.HCENTER | Graphics.BASELINE);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // Only the first stat at or below zero among health, power and time is named as the cause
        // and listed first. If none is, only the titles are shown.
        if (health <= 0) {
        	  g.drawString("Your Health: " + health, width / 2, height/2, Graphics.HCENTER | Graphics.BASELINE);
        	  g.drawString("Power: " + power, width / 2, height /2+h, Graphics.HCENTER | Graphics.BASELINE);
        	  g.drawString("Money: " + money, width / 2, height/2+ 2*h, Graphics.HCENTER | Graphics.BASELINE);}
        	  else if(power <= 0){
        	    g.drawString("Your Power: " + power, width / 2, height/2, Graphics.HCENTER | Graphics.BASELINE);
        	    g.drawString("Health: " + health, width / 2, height /2+h, Graphics.HCENTER | Graphics.BASELINE);
        	    g.drawString("Money: " + money, width / 2, height/2 + 2*h, Graphics.HCENTER | Graphics.BASELINE);
        	    
        	  }else
        	  if(endTime == 0){
        	    g.drawString("Your Time: " + endTime, width / 2, height/2, Graphics.HCENTER | Graphics.BASELINE);
        	    g.drawString("Health: " + health, width / 2, height /2+h, Graphics.HCENTER | Graphics.BASELINE);
        	    g.drawString("Power: " + power, width / 2, height/2 + 2*h, Graphics.HCENTER | Graphics.BASELINE);
        	    g.drawString("Money: " + money, width / 2, height/2 + 3*h, Graphics.HCENTER | Graphics.BASELINE);
        	    
        	  }
       
        		
               
    }
}
