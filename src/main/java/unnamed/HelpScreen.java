/*
 * Shows a black help page of centered instructions with one back button at the bottom. The
 * constructor creates the button and positions it through setSize, which can be called again when
 * the screen size changes. paintItems draws the text first, adds a touch section only when touch
 * input was reported, then lets the parent menu draw the button.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class HelpScreen extends SpriteMenu {

	private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int width;

	private int height;

	private final boolean touchEnabled;

	public HelpScreen(final int width, final int height, final boolean touch, final ActionListener listener) {
		super(1, listener);

		this.touchEnabled = touch;

		// Two frames, matching the normal and selected frames Button switches between.
		final Sprite b = loadSprite("back.png", 2);

		this.setItem(0, new Button(b));

		this.setSize(width, height);
	}

	public final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;

		/*
		 * The back button is centered horizontally at the bottom of the
		 * screen.
		 */

		final int x = this.width / 2;

		Button item = this.getItem(0);

		// Puts the button's bottom edge on the last pixel row: height 320 and a 40-pixel button
		// give a center y of 320 - 20 - 1 = 299.
		final int y = this.height - item.getVisibleHeight() / 2 - 1;

		item.setCenter(x, y);
	}

	protected final void paintItems(final Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, this.width, this.height);

		g.setColor(0xffffff);

		final int AX = this.width / 2;
		int AY = this.height / 12;

		g.setFont(this.titleFont);
		g.drawString("Orion is Stuck in", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		AY = AY + this.textFont.getHeight();

		g.setFont(this.textFont);
		g.drawString("The City. Help him in", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		AY = AY + this.textFont.getHeight();

		g.drawString("searching 4 Maps. Maintain", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		AY = AY + this.textFont.getHeight();

		g.drawString(" Health, Power & Money.", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		// One and a half line heights leave a gap before the next heading.
		AY = AY + 3 * this.textFont.getHeight() / 2;

		g.setFont(this.titleFont);
		g.drawString("Key Controls", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		AY = AY + this.textFont.getHeight();

		g.setFont(this.textFont);
		g.drawString("Move: Direction keys", AX, AY, Graphics.BASELINE | Graphics.HCENTER);

		if (this.touchEnabled == true) {
			AY = AY + 3 * this.textFont.getHeight() / 2;

			g.setFont(this.titleFont);
			g.drawString("Touch Controls", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
			AY = AY + this.textFont.getHeight();

			g.setFont(this.textFont);
			g.drawString("Move: swipe", AX, AY, Graphics.BASELINE | Graphics.HCENTER);
		}

		// Parent drawing runs last so the back button lands on top of the fill and text.
		super.paintItems(g);
	}
}
