/*
 * Four-button menu for picking a city or going back, drawn over a centered splash with a character
 * image. layoutMenu fixes every position from the view size and must run again whenever that size
 * changes, because paintItems reads only the stored values. When the view width is far from the
 * splash width, paintItems draws just an orientation notice instead of the splash, character and
 * buttons.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CitySelectMenu extends SpriteMenu {
    private final Image splashImage;
    private final Image orionImage;
    private int viewWidth, viewHeight;
    private int orionX, orionY;

    public CitySelectMenu(int width, int height, ActionListener listener) {
        super(4, listener);

        splashImage = loadImage("splash_one.png");
        orionImage = loadImage("orion_in_city.png");

        // Item order sets the index passed to the listener, with 3 as back; each sprite comes from
        // an image that loadSprite cuts into two stacked frames.
        setItem(0, new Button(this.loadSprite("delhi.png", 2)));
        setItem(1, new Button(this.loadSprite("mumbai.png", 2)));
        setItem(2, new Button(this.loadSprite("kolkata.png", 2)));       
        setItem(3, new Button(this.loadSprite("back.png", 2)));

        layoutMenu(width, height);
    }

    public final void layoutMenu(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        int w = splashImage.getWidth();
        int h = splashImage.getHeight();

        int x = (width - w) / 2;
        int y = (height - h) / 2;
        // A splash wider or taller than the view would give a negative left or top, so each is
        // pinned to 0.
        if (x <= 0) x = 0;
        if (y <= 0) y = 0;

        w = Math.min(width, w);
        h = Math.min(height, h);

        // Buttons stack downward from the splash center, each placed below the previous one by
        // that button's visible height. With a 240x320 view and a 240x320 splash, x and y are 0,
        // the first button centers at (120, 160) and the character at (120, 80).
        int centerX = x + w / 2;
        int centerY = y + h / 2;

        // The character is centered horizontally on the splash and placed a quarter of the way
        // down it.
        orionX = x + w / 2;
        orionY = y + h / 4;

        for (int i = 0; i < itemCount(); ++i) {
            Button item = getItem(i);
            item.setCenter(centerX, centerY);
            centerY += item.getVisibleHeight();
        }
    }

    protected final void paintItems(Graphics graph) {
        graph.setColor(0);

        graph.fillRect(0, 0, viewWidth, viewHeight);

        // Draw the rule about orientation mode
        if (Math.abs(splashImage.getWidth() - viewWidth) > 25) {

            int cx = viewWidth / 2;

            graph.setColor(0xFFFFFF);

            // Select font
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            int fontH = font.getHeight();

            // Starting four font heights above the middle keeps the three-line block in the upper
            // half of the view.
            int cy = viewHeight / 2 - 4 * fontH;

            graph.setFont(font);
            // A splash taller than it is wide is treated as portrait art, so landscape is reported
            // as the unsupported mode.
            if (splashImage.getWidth() < splashImage.getHeight()) {
                graph.drawString("Landscape view is not", cx, cy, Graphics.BASELINE|Graphics.HCENTER);
            } else {
                graph.drawString("Portrait view is not", cx, cy, Graphics.BASELINE|Graphics.HCENTER);
            }
            cy += fontH + 1;
            graph.drawString("supported. Please switch", cx, cy, Graphics.BASELINE|Graphics.HCENTER);
            cy += fontH + 1;
            if (splashImage.getWidth() < splashImage.getHeight()) {
                graph.drawString("back to Portrait view", cx, cy, Graphics.BASELINE|Graphics.HCENTER);
            } else {
                graph.drawString("back to Landscape view", cx, cy, Graphics.BASELINE|Graphics.HCENTER);
            }
            // Returning here skips drawing the splash, the character and the buttons for this
            // frame.
            return;
        }

        graph.drawImage(splashImage, viewWidth / 2, viewHeight / 2, Graphics.VCENTER|Graphics.HCENTER);

        graph.drawImage(orionImage, orionX, orionY, Graphics.VCENTER|Graphics.HCENTER);

        super.paintItems(graph);
    }
}
