/*
 * Shows the game's minimap on a black screen with a color key beneath it and a back button at the
 * bottom center. The button is placed once in the constructor, so the layout keeps the size the
 * screen was built with.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LegendScreen extends SpriteMenu {

    private final Font textFont;

    private int width;

    private int height;

    private GameEngine game;

    public LegendScreen(final GameEngine game, final int width, final int height, final boolean touch,
	            final ActionListener listener) {
        super(1, listener);

        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

        final Sprite b = loadSprite("back.png", 2);

        this.setItem(0, new Button(b));

        this.width = width;
        this.height = height;

        final int x = this.width / 2;

        Button item = this.getItem(0);

        // Centers the button half its height above the bottom, one pixel up so its edge lands on
        // the last row.
        final int y = this.height - item.getVisibleHeight() / 2 - 1;

        item.setCenter(x, y);
        this.game = game;
    }

    protected final void paintItems(final Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.width, this.height);

        g.setColor(0xffffff);
        final int AX = width / 3;
        // The key sits 56 pixels above the bottom in two rows spaced by the large font's height,
        // with columns on either side of a third of the width.
        int AY = height - 56;
        game.paintMinimap(g);
        g.setColor(0xffff00);
        // Each square's top is 10 above the text baseline, so the 10-pixel square ends on the line
        // its label sits on.
        g.fillRect(AX - 55, AY - 10, 10, 10);
        g.drawString("Factory ", AX - 8, AY, Graphics.BASELINE | Graphics.HCENTER);

        g.setColor(0xffffff);
        g.fillRect(AX + 60, AY - 10, 10, 10);
        g.drawString(" Gym", AX + 90, AY, Graphics.BASELINE | Graphics.HCENTER);

        g.setColor(0xff0000);
        g.fillRect(AX - 55, AY - 10 + textFont.getHeight(), 10, 10);
        g.drawString("Restaurent ", AX, AY + textFont.getHeight(), Graphics.BASELINE | Graphics.HCENTER);

        g.setColor(0x00ff00);
        g.fillRect(AX + 60, AY - 10 + textFont.getHeight(), 10, 10);
        g.drawString("   Orion ", AX + 90, AY + textFont.getHeight(), Graphics.BASELINE | Graphics.HCENTER);

        super.paintItems(g);
    }

}
