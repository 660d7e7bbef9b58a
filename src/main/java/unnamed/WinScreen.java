/*
 * Paints the victory screen over the tiled backdrop, but only after setResults has made it active,
 * showing two headline lines and the stored health, power and money.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WinScreen extends Backdrop {

    public WinScreen(final Assets assets) {
        super(assets);
    }

    public final void paintTiles(final Graphics g, final int width, final int height) {
        if (!this.isDone()) {
            return;
        }

        super.paintTiles(g, width, height);

        final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

        g.setFont(font);
        // All five lines step by the large font's height, even the medium-font stat lines: two
        // headlines above center, the stats at and below it.
        final int th = g.getFont().getHeight();

        g.setColor(0xffffff);
        g.drawString("Congratulation!!", width / 2, height / 2 - 2 * th, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("You've WON!!", width / 2, height / 2 - th, Graphics.HCENTER | Graphics.BASELINE);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString("Health: " + this.health, width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("Power: " + this.power, width / 2, height / 2 + th, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("Money: " + this.money, width / 2, height / 2 + 2 * th, Graphics.HCENTER | Graphics.BASELINE);
    }
}
