/*
 * Five-button title menu laid over a centered splash image, with the listener receiving each
 * button's index in the order the images are loaded. layoutMenu must run with the current view
 * size before painting, because paintItems reads only the stored size. When the view width is more
 * than 25 pixels from the splash width, only an orientation notice is drawn. splashWidth keeps the
 * loaded splash width in a public field.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends SpriteMenu {
    private final Image splashImage;
    private int viewWidth, viewHeight;
    public int splashWidth = 0;

    public MainMenu(int width, int height, ActionListener listener) {
        super(5, listener);

        splashImage = loadImage("splash.png");
        splashWidth = splashImage.getWidth();

        // Index order is what the listener receives, from 0 for the resume image through 4 for the
        // exit image.
        setItem(0, new Button(this.loadSprite("resume.png", 2)));
        setItem(1, new Button(this.loadSprite("new_game.png", 2)));        
        setItem(2, new Button(this.loadSprite("help.png", 2)));
        setItem(3, new Button(this.loadSprite("about.png", 2)));
        setItem(4, new Button(this.loadSprite("exit.png", 2)));       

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

        // When the splash is wider than the view, w is cut to the view width and x is 0, so the
        // button column stays at the view center, where the splash is also drawn.
        int centerX = x + w / 2;
        // Buttons start a sixth of the way down the splash and stack by each button's visible
        // height. A 240x320 view with a 240x320 splash gives a first center of (120, 53), and a
        // 40-high button puts the next at (120, 93).
        int centerY = y + h / 6;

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

            int cy = viewHeight / 2 - 4 * fontH;

            graph.setFont(font);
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
            // Returning here skips the splash and the buttons for this frame.
            return;
        }

        graph.drawImage(splashImage, viewWidth / 2, viewHeight / 2, Graphics.VCENTER|Graphics.HCENTER);

        super.paintItems(graph);
    }
}
