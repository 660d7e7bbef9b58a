package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A SpriteMenu that displays the authors credits.
 */
public final class CreditsScreen extends SpriteMenu {

    /**
     * The width of the menu (usually the full canvas width)
     */
    private int viewWidth;
    /**
     * The height of the menu (usually the full canvas height)
     */
    private int viewHeight;
    /**
     * The font to use for the menu
     */
    private final Font titleFont;

    /**
     * Create and initialise a new credits screen with a Back button.
     *
     * @param width      The width of the canvas - used to position the menu
     * @param height     The height of the canvas - used to position the menu
     * @param listener   The listener to notify when an item is selected
     */
    public CreditsScreen(final int width, final int height, final ActionListener listener) {
        // One item: a single Back button at index 0.
        super(1, listener);

        // Specify the font for the text items
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Only this plain font is stored; the bold font fetched above is not kept.
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Create a Back button for the previous menu
        Button mainBtn;

            mainBtn = new Button(loadSprite("back.png", 2));
            setItem(0, mainBtn);
        

        // Positions the button at once, so the screen is laid out before any call from
        // sizeChanged().
        setSize(width, height);
    }

    /**
     * Set the size of the menu - this affects the placement of buttons and headers.
     *
     * @param width  The new menu width
     * @param height The new menu height
     */
    public final void setSize(final int width, final int height) {
        viewWidth = width;
        viewHeight = height;

        final int x = viewWidth / 2;

       

            // Set the buttons positions
            Button btn = getItem(0);
            // The button is centred horizontally and sits one pixel above the bottom edge.
            btn.setCenter(x, viewHeight - btn.getVisibleHeight() / 2 - 1);
        
    }

    /**
     * Draw this menu's UI objects to the given Graphics object.
     *
     * @param g The Graphics object to draw to.
     */
    protected final void paintItems(final Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, viewWidth, viewHeight);

        // Draw the credits screen strings
        g.setColor(0xFFFFFF);
        final int x = viewWidth / 2;
        // Text starts a ninth of the way down. Each line moves down one font height, with 5 or 15
        // extra pixels between groups.
        int y = (viewHeight / 9);

        
        // Credits: version
        g.setFont(titleFont);
        g.drawString("Orion In The City", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += titleFont.getHeight();
        g.drawString("Version: 1.0", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += titleFont.getHeight();
        g.drawString("By: Example Studio", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += titleFont.getHeight() + 5;
        g.drawString("mailto:", x, y, Graphics.HCENTER | Graphics.BASELINE);

        
        // Credits: the email address
        y += titleFont.getHeight();
        g.drawString("sales@studio.example", x, y, Graphics.HCENTER | Graphics.BASELINE);

        // Credits: the homepage address
        y += titleFont.getHeight() + 5;
        g.drawString("Website:", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += titleFont.getHeight();
        g.drawString("studio.example", x, y, Graphics.HCENTER | Graphics.BASELINE);

       
        // Credits: Copyright
        y += titleFont.getHeight() + 15;
        g.drawString("(c)Copyright:", x, y, Graphics.HCENTER | Graphics.BASELINE);
       

        y += titleFont.getHeight() + 5;
        g.drawString("Example Studio", x, y, Graphics.HCENTER | Graphics.BASELINE);
      
        // Draw the Back button
        super.paintItems(g);
    }
}
