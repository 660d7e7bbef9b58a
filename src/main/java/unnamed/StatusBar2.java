package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game's status bars: the health and power digits and bars, the time bar, the item icons
 * and the bottom prompt panel.
 */
public final class StatusBar2 {

    /**
     * The game's resources.
     */
    private Assets screen;
    /**
     * The canvas width the last time drawStatusBar() was called.
     */
    private int cachedWidth = 0;
    /**
     * A TiledLayer to contain the item images for the top of the status bar.
     */
    private TiledLayer topLayer;
    /**
     * A TiledLayer to contain the item images for the bottom of the status bar.
     */
    private TiledLayer bottomLayer;
    /**
     * The digits image containing the numbers 0 to 9.
     */
    private Image digitSheet;
    public volatile int health;
    public volatile int power;
    private volatile boolean scoreUpgraded = false;
    private volatile boolean healthUpgraded = false;
       private volatile boolean powerUpgraded = false;
          private volatile boolean moneyUpgraded = false;
             
    
    
    public boolean  gem1Found = false;
    public boolean  gem2Found = false;
    public boolean  gem4Found = false;
    public boolean  gem3Found = false;
    
    private volatile int timeBarWidth;
  private volatile int moneyBarWidth;
    public volatile long timeRemaining = 600000;
    public volatile int money;
    public volatile int promptState = 0;
    /**
     * Half the width of the panel.
     */
    private final int halfWidth;
    /**
     * The x offset of the hundreds digit in the digit sheet.
     */
    private int hundredsOffset;
    /**
     * The x offset of the tens digit in the digit sheet.
     */
    private int tensOffset;
    /**
     * The x offset of the units digit in the digit sheet.
     */
    private int onesOffset;
    private int powerSymbolOffset;
    private int symbolOffset;
    /**
     * The width of the digit strip image (0 to 9).
     */
    private int digitSheetWidth = 96;
    /**
     * The horizontal offset that centres the design width on the screen.
     */
    public int xOffset;
    private int designWidth = 240;

    /**
     * Create and initialise a new StatusBar object
     *
     * @param assets            The game's resources
     * @param screenWidth       The screen width
     */
    public StatusBar2(final Assets assets,  final int screenWidth) {
        this.screen = assets;        
        halfWidth = assets.tileSize / 2;

       
        digitSheet = screen.stripImage;
       
          // The strip is read as 12 cells, each 96/12 = 8 px wide. Cells 0 to 9 are digits, cell
          // 10 is the health symbol and cell 11 is the power symbol.
          powerSymbolOffset =  digitSheetWidth * 11 / 12;
          symbolOffset =  digitSheetWidth * 10 / 12;
         // Centres the 240 px design. For example, a 320 px screen gives xOffset = 40. A narrower
         // screen gives a negative offset.
         if (designWidth == screenWidth) {
                xOffset = 0;
            } else {
                xOffset = (screenWidth - designWidth) / 2;
            }
        
    }

    /**
     * Set the drawing offsets for the numbers to paint.  This is calculated once and stored
     * to save drawing time.
     *
     * @param n The number to draw
     */
    private void splitDigits(final int n) {
        // Only the last three digits are shown. For example, 1234 shows as 234. A negative n gives
        // negative offsets.
        final int units = n % 10;
        final int tens = (n / 10) % 10;
        final int hundreds = (n / 100) % 10;
        // Each digit's offset is its cell times 8. For example, 7 maps to 96*7/12 = 56.
        hundredsOffset = digitSheetWidth * hundreds / 12;
        tensOffset = digitSheetWidth * tens / 12;
        onesOffset = digitSheetWidth * units / 12;
    }

    /**
     * Draw the image background and the player's stats.
     *
     * @param g The Graphics object to draw to
     * @param width The width of the canvas
     * @param height The height of the canvas
     */
    public final void drawStatusBar(final Graphics g, final int width, final int height) {
        // If the screen has been resized, prepare the tiled layer drawing resources
        if (topLayer == null || width != cachedWidth || bottomLayer == null) {
            // Cache the new width, so we know if it changes later
            cachedWidth = width;

            // Create the two tile layers to draw the item collection bar ad action panels
            final Image iconHUDImage = screen.hudImage;
            final int STRIP_HEIGHT = iconHUDImage.getHeight();
            final int STRIP_WIDTH = iconHUDImage.getWidth();
            final Image panelHUDImage = screen.hudStripImage;

            // Columns are ceil(width / tile width). For example, width 240 with 64 px tiles gives
            // 239/64 + 1 = 4. Both layers are passed that many columns and 1 row.
            this.topLayer = new TiledLayer(((width - 1) / STRIP_WIDTH) + 1, 1, iconHUDImage, iconHUDImage.getWidth(), iconHUDImage.getHeight());
            this.bottomLayer = new TiledLayer(((width - 1) / panelHUDImage.getWidth()) + 1, 1, panelHUDImage, panelHUDImage.getWidth(), panelHUDImage.getHeight());
            topLayer.fillCells(0, 0, topLayer.getColumns(), 1, 1);
            bottomLayer.fillCells(0, 0,bottomLayer.getColumns(), 1, 1);
        }


        // Draw the background image for the top bar
        topLayer.setPosition(0 + xOffset, 0);
       
        topLayer.paint(g);

        // Draw the health and power digits
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        final int barHeight = topLayer.getHeight();
        final int smallDigitHeight = g.getFont().getHeight();
        int x = xOffset + 4;
       // splitDigits() stores its results in shared fields, so health must be drawn before power
       // overwrites them.
       splitDigits(health);
        final int WIDTH_MASK = 8;
        final int HEIGHT_MASK = 12;
             	g.setColor(255, 0, 0);
        g.setColor(0xFFFFFF);
        g.drawRegion(digitSheet, symbolOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x, 15, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(digitSheet, hundredsOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(digitSheet, tensOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+2*WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(digitSheet, onesOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+3*WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
               // Moves past the four health cells plus a 4 px gap: 4*8 + 4 = 36 px.
               x+=4*WIDTH_MASK+4;
               splitDigits(power);
             g.drawRegion(digitSheet, hundredsOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x, 15, Graphics.TOP | Graphics.LEFT);
            
               g.drawRegion(digitSheet, tensOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
               g.drawRegion(digitSheet, onesOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+2*WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
              
               g.drawRegion(digitSheet, powerSymbolOffset, 0, WIDTH_MASK,  HEIGHT_MASK, 0, x+3*WIDTH_MASK, 15, Graphics.TOP | Graphics.LEFT);
          
          // The money bar is money - 10 px wide.
          moneyBarWidth = money - 10;
          g.setColor(255, 0, 0);
          g.fillRect(76+xOffset, 12, moneyBarWidth, 3);
          
          long time = GameEngine.gameMinutes * 1000;
          // Integer division truncates. For example, 250000 left from a 60000 limit gives 2*4 + 10
          // = 18 px.
          timeBarWidth = (int) ( 1 * 2*(timeRemaining/time)+10);
         
           g.setColor(0, 0, 255);
            g.fillRect(40+xOffset, 36, timeBarWidth, 3);
          
           
         g.setColor(0, 0, 0);
         // Clears the icon area, so icons that are no longer set disappear.
         g.fillRect(xOffset + 178, 18, 60, 54);
         if(gem1Found) {
        	// The same map image is drawn through a different clip for each icon, so only that
        	// icon's cell shows. The clip is reset to the full canvas after each one.
        	g.clipRect(xOffset + 182, 20, 32, 30);
        	 g.drawImage(screen.mapImage, xOffset + 176, 12, Graphics.TOP | Graphics.LEFT);
              g.setClip(0, 0, width, height);
         }
         if(gem2Found) {
           	g.clipRect(xOffset + 214, 20, 33, 30);
           	 g.drawImage(screen.mapImage, xOffset + 176, 12, Graphics.TOP | Graphics.LEFT);
                 g.setClip(0, 0, width, height);
            }
         if(gem3Found) {
           	g.clipRect(xOffset + 182, 50, 32, 30);
           	 g.drawImage(screen.mapImage, xOffset + 176, 12, Graphics.TOP | Graphics.LEFT);
                 g.setClip(0, 0, width, height);
            }
         if(gem4Found) {
          	g.clipRect(xOffset + 214, 50, 33, 30);
          	 g.drawImage(screen.mapImage, xOffset + 176, 12, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, width, height);
           }
      
        // Draw the background image for the action panel
        g.setColor(0xFFFFFF);
       // The panel is not shifted by xOffset; it spans the full width from x = 0.
       bottomLayer.setPosition(0, height - bottomLayer.getHeight());
       bottomLayer.paint(g);
        // y is the bottom of a font-height band centred in the panel. Prompt text and the menu
        // image are bottom-anchored to it.
        final int y = height - (bottomLayer.getHeight() - g.getFont().getHeight()) / 2;
        g.drawImage(screen.menuImage, width - halfWidth , y , Graphics.RIGHT | Graphics.BOTTOM);

        // Draw the prompt text
        if (promptState == 1)
            g.drawString("Next", halfWidth, y, Graphics.BOTTOM | Graphics.LEFT);
        else if (promptState == 2)
            g.drawString("New Game", halfWidth, y, Graphics.BOTTOM | Graphics.LEFT);
         
         else if (promptState == 5)
        	g.drawString("Skip>>", halfWidth, y, Graphics.BOTTOM | Graphics.LEFT);
        	else if (promptState == 4)
        	g.drawImage(screen.mapIconImage, halfWidth, y, Graphics.BOTTOM | Graphics.LEFT);
        	else if (promptState == 3)
          g.drawString("Next City", halfWidth, y, Graphics.BOTTOM | Graphics.LEFT);
            
    }
}
