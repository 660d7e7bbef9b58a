/*
 * Draws a screen-filling tiled background from the HUD strip image and holds the stats a subclass
 * shows over it. setResults stores the numbers and marks the backdrop active, reset clears that
 * flag, and paintTiles rebuilds its layer only when the screen size changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Base for full-screen overlays: a tiled backdrop plus stat values stored by setResults() for
 * subclasses to draw.
 */
public class Backdrop {

	private TiledLayer layer;

	/**
	 * Size the cached layer was built for; a mismatch in paintTiles forces a rebuild.
	 */
	private int lastWidth = 0;

	private int lastHeight = 0;
	
	private Assets assets;


	// --------------------------------------------------------------------------------------------
	// Fields to render
	// --------------------------------------------------------------------------------------------
	protected volatile boolean active = false;

	/**
	 * Volatile so values written by setResults are seen by whichever thread paints.
	 */
	protected volatile int power = 0;

	protected volatile int health = 0;
	
	protected volatile int money = 0;

	protected volatile long endTime = 0;

	protected Backdrop(final Assets assets) {
		this.assets = assets;
		
	}

	public final void setResults(final int health, final int power, final int money,final long endTime) {
		this.power = power;
		this.health = health;
		this.money = money;
		this.endTime = endTime;
		this.active = true;
	}

	public final void reset() {
		this.active = false;
	}

	public final boolean isDone() {
		return active;
	}

	public void paintTiles(final Graphics g, final int width, final int height) {
		if (this.layer == null || this.lastWidth != width || this.lastHeight != height) {
			this.lastWidth = width;
			this.lastHeight = height;

			// Create a new layer
			final Image img = assets.hudStripImage;
			// Ceiling division so tiles cover the whole screen: width 240 with 32-pixel tiles
			// gives 239/32+1 = 8 columns, 256 pixels.
			final int nCol = (width - 1) / img.getWidth() + 1;
			final int nRow = (height - 1) / img.getHeight() + 1;
			this.layer = new TiledLayer(nCol, nRow, img, img.getWidth(), img.getHeight());
			// TiledLayer numbers tiles from 1 and treats 0 as empty, so 1 puts the image's first
			// tile in every cell.
			this.layer.fillCells(0, 0, nCol, nRow, 1);
			this.layer.setPosition(0, 0);
		}
		this.layer.paint(g);
	}
}
