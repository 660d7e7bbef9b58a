/*
 * Runs one level of a tile-based city game on MIDP game layers. loadLevel must run before update,
 * paint or save, because it creates the layers, sprites, gauges and timer that they use. loadLevel
 * scans the level's tile grid into lists of roads, walker starts, colour tiles and gems, then
 * builds the LayerManager and the minimap points. Each frame the caller runs update with the key
 * state and then paint: while touring, update scrolls the intro text and steers a camera over the
 * colour tiles; otherwise it moves the walkers and the player and applies boosts, drain and
 * catches. paint draws the view and HUD and ends play by clearing active.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * State falls into three groups: level data filled by loadLevel, play state changed by update each
 * frame, and tour state (touring, introRunning, autoMoving, checkpointIndex, cameraX and cameraY)
 * that update steps through before play begins.
 */
public final class GameEngine {

	// tile ids of the current level, set by setTileIds
	private static byte startTile = 2;
	/**
	 * Walker start ids: loadLevel queues a wanderer, car or citizen for each cell holding one of
	 * these, and both walkability tests also treat these cells as walkable.
	 */
	private static byte wandererTile = 15;
	private static byte carTile = 1;
	private static byte citizenTile = 16;
	/**
	 * Play length in minutes; the constructor, restart and advanceLevel rebuild gameDurationMs
	 * from it as gameMinutes * 60 * 1000, which is 600000 ms for the default 10.
	 */
	public static int gameMinutes = 10;
	/**
	 * Camera centre in pixels during the tour; loadLevel puts it on the start tile, update moves
	 * it 4 pixels per frame toward targetX and targetY, and paint passes it to scrollTo.
	 */
	private int cameraX;
	private int cameraY;
	/**
	 * Ids of road tiles for the current level, taken from the level data class; every walkability
	 * test loops over it, so an empty array leaves no tile walkable.
	 */
	private int[] roadTileIds;
	/**
	 * Colour tile ids, public and static; setTileIds overwrites them per level, and update,
	 * tryBoost and paintMinimap compare cells against them.
	 */
	public static byte redTile = 103;
	public static byte whiteTile = 102;
	public static byte yellowTile = 106;
	/**
	 * Gem ids; update raises one message per gem the first time the player steps on it, and paint
	 * ends the level as won once all four are flagged in the HUD.
	 */
	private static byte gemTile1 = 10;
	private static byte gemTile2 = 28;
	private static byte gemTile3 = 47;
	private static byte gemTile4 = 57;

	/**
	 * False from a catch until 1000 ms later, which freezes the player's movement in update.
	 */
	private boolean canMove;
	/**
	 * False while a wanderer catch holds; update skips every wanderer's move until the catch timer
	 * sets it back.
	 */
	private boolean wanderersMoving;

	/**
	 * Wanderer last tested by the catch loop; update hides it on a catch and shows it again when
	 * movement resumes.
	 */
	private Spot hitWanderer;

	/**
	 * Static flag set by update when a new key direction arrives and cleared once the player's
	 * frame sequences are swapped, so a swap happens once per change rather than every frame.
	 */
	private static boolean directionChanged = false;
	/**
	 * Pixels the player moves per frame; walkers use a fixed 4 of their own.
	 */
	private int moveStep;
	public int level;
	/**
	 * Pixel target of the tour camera: column times 32 for x and row times 32 for y of the colour
	 * tile at checkpointIndex.
	 */
	private int targetX;
	private int targetY;
	private LayerManager layers;
	private CharacterSprites player;
	/**
	 * Tile id of each colour tile in scan order, at the same index as its entry in colorTiles and
	 * minimapColorPoints.
	 */
	private int[] collectedColors;
	/**
	 * Road cells as Spot(row, col) in row-major scan order; buildMinimap turns them into pixel
	 * points.
	 */
	private Vector roads;
	/**
	 * Walker start cells carrying a starting direction code; public, and rebuilt on every
	 * loadLevel.
	 */
	public Vector wandererStarts;
	public Vector carStarts;
	public Vector citizenStarts;
	/**
	 * Minimap points in pixels, with x in the row field and y in the col field, as buildMinimap
	 * builds them.
	 */
	private Vector minimapPoints;
	/**
	 * Colour tile cells in scan order; index i here, in minimapColorPoints and in collectedColors
	 * all describe the same tile.
	 */
	private Vector colorTiles;
	private Vector minimapColorPoints;
	public Vector gemTiles;
	/**
	 * Tour stops: one tile per colour, in order of first appearance; the tour reads indexes 0 to
	 * 2, so a level needs all three colours.
	 */
	private Vector colorStarts;
	/**
	 * Start cell found by the scan; loadLevel then rewrites its fields in place as pixels, and the
	 * last start tile in scan order wins.
	 */
	private Spot playerStart;
	private CityPieceLayer wanderers;
	private SpriteBuilder cars;
	private BuildingLayer citizens;
	private Notice messageBox;
	private IntroScreen introScreen;
	private StatusBar statusBar;
	/**
	 * Starting gauge values used when loadLevel builds the gauges; load can stage other values,
	 * while restart and advanceLevel put them back to 100.
	 */
	private int redGaugeInit;
	private int whiteGaugeInit;
	private int yellowGaugeInit;
	/**
	 * Length of play that loadLevel passes to GameTimer; load can stage a saved time left here.
	 */
	private long gameDurationMs;
	/**
	 * Last non-zero key direction; 32 matches the player's first Direction(32), so pressing right
	 * at the start causes no frame swap.
	 */
	private int lastDirection;
	/**
	 * Player position before the current step, so that restorePosition can undo a blocked step.
	 */
	private int savedX;
	private int savedY;
	// tile the player last ran into
	private int currentCell;
	private int width;
	private int height;
	/**
	 * Player start in pixels, which is also where the tour camera begins.
	 */
	private int startX;
	private int startY;
	/**
	 * Public; restart sets it true so the intro and tour run, and advanceLevel leaves it false so
	 * a new level starts at once.
	 */
	public boolean touring;
	/**
	 * Static, so it is shared by every instance; update clears it once the intro text has scrolled
	 * off, and restart sets it again.
	 */
	public static boolean introRunning = true;

	/**
	 * Tile image of the current level, chosen in loadLevel from the three map images that the
	 * constructor loads.
	 */
	private Image levelTiles;
	private Image decorTiles;
	private Image level1Image;
	private Image level2Image;
	private Image level3Image;
	/**
	 * Cell grids of 32 by 32 pixels: baseLayer holds the level tiles that every collision test
	 * reads, and overlayLayer the decor drawn in front of every sprite.
	 */
	private TiledLayer baseLayer;
	private TiledLayer overlayLayer;

	/**
	 * Top-left corner of the view window as last set by scrollTo; negative when the map is smaller
	 * than the screen.
	 */
	private int viewX;
	private int viewY;
	/**
	 * Scratch cell coordinates written by isBlocked and isPlayerBlocked for each probe.
	 */
	private int cellCol;
	private int cellRow;
	private StatusBar2 hud;
	private boolean active;
	private GameOverScreen gameOverScreen;
	private WinScreen winScreen;
	private Assets screenInfo;
	/**
	 * Gameplay frames since loadLevel; drives the slower fight and map-piece animation steps.
	 */
	private int frameCount;
	public boolean loaded;

	/**
	 * Minimap scale in percent; 10 draws a 32 pixel tile as a 3 by 3 pixel square, since 32 * 10 /
	 * 100 is 3 in integer maths.
	 */
	private int minimapScale;
	/**
	 * Set by tryBoost when a colour's cooldown has passed, and consumed by update in the same
	 * frame to move 10 points between gauges.
	 */
	private boolean pendingRedBoost;
	private boolean pendingWhiteBoost;
	private boolean pendingYellowBoost;
	/**
	 * Scan-time flags marking that the first tile of each gem id has been recorded; the HUD holds
	 * the separate flags for gems the player has found.
	 */
	private boolean gem1Found;
	private boolean gem2Found;
	private boolean gem3Found;
	private boolean gem4Found;
	/**
	 * During the tour, true while the camera travels to its target and false while the card for
	 * that tile is shown.
	 */
	private boolean autoMoving;
	/**
	 * Time the low red warning started counting, or 0 when it is not counting.
	 */
	private long lastAlertTime;
	private boolean lowGaugeWarning;
	private GameTimer gameTimer;
	/**
	 * Set by update when the player stands on a colour tile that can pay out, then read and
	 * cleared by tryBoost.
	 */
	private boolean redRequested;
	private boolean whiteRequested;
	private boolean yellowRequested;
	/**
	 * Used by findColorStarts to take one tile per colour, then cleared again by loadLevel.
	 */
	private boolean redCollected;
	private boolean whiteCollected;
	private boolean yellowCollected;
	/**
	 * Gauges created by loadLevel; paint feeds red to hud.health, white to hud.power and yellow to
	 * hud.money, and red or white at 0 or below ends the game.
	 */
	private ValueHolder redGauge;
	private CounterHolder whiteGauge;
	private Stat yellowGauge;
	/**
	 * caughtByWalker marks any catch in progress; caughtByCar and caughtByWanderer say which kind,
	 * and both are cleared 1000 ms after the catch.
	 */
	private boolean caughtByWalker;
	private boolean caughtByCar;
	private boolean caughtByWanderer;
	/**
	 * GameTimer time of the current catch, or 0 when there is none.
	 */
	private long caughtTime;
	private MapPieceLayer mapPieces;
	/**
	 * Index into colorStarts of the tile the tour is on; only restart resets it.
	 */
	private int checkpointIndex;
	/**
	 * Latched when the tour card starts moving back, so update does not scroll it out again.
	 */
	private boolean gaugeFalling;
	/**
	 * Latched once the message box starts sliding back, so it keeps returning instead of sliding
	 * out again.
	 */
	private boolean messageFading;

	/**
	 * Sets defaults and loads the three level maps and the decor tiles; a failed image load is
	 * only printed and leaves its field null, and loadLevel must still be called before the engine
	 * can update or paint.
	 */
	public GameEngine(int width, int height) {
		this.roadTileIds = null;
		this.canMove = true;
		this.wanderersMoving = true;
		this.moveStep = 4;
		this.level = 1;
		this.roads = null;
		this.wandererStarts = null;
		this.carStarts = null;
		this.minimapPoints = null;
		this.colorTiles = null;
		this.minimapColorPoints = null;
		this.gemTiles = null;
		this.colorStarts = null;
		this.playerStart = null;
		this.wanderers = null;
		this.cars = null;
		this.citizens = null;
		this.messageBox = null;
		this.introScreen = null;
		this.redGaugeInit = 100;
		this.whiteGaugeInit = 100;
		this.yellowGaugeInit = 100;
		this.gameDurationMs = gameMinutes * 60 * 1000;
		this.lastDirection = 32;
		this.levelTiles = null;
		this.decorTiles = null;
		this.level1Image = null;
		this.level2Image = null;
		this.level3Image = null;
		this.baseLayer = null;
		this.overlayLayer = null;
		this.active = true;
		this.frameCount = 0;
		this.loaded = false;
		this.minimapScale = 10;
		this.pendingRedBoost = false;
		this.pendingWhiteBoost = false;
		this.pendingYellowBoost = false;
		this.gem1Found = false;
		this.gem2Found = false;
		this.gem3Found = false;
		this.gem4Found = false;
		this.autoMoving = true;
		this.lastAlertTime = 0L;
		this.lowGaugeWarning = false;
		this.redRequested = false;
		this.whiteRequested = false;
		this.yellowRequested = false;
		this.redCollected = false;
		this.whiteCollected = false;
		this.yellowCollected = false;
		this.caughtByWalker = false;
		this.caughtByCar = false;
		this.caughtByWanderer = false;
		this.caughtTime = 0L;
		this.checkpointIndex = 0;
		this.gaugeFalling = false;
		this.messageFading = false;
		this.width = width;
		this.height = height;
		this.screenInfo = new Assets(width, height);
		this.gameOverScreen = new GameOverScreen(this.screenInfo);
		this.winScreen = new WinScreen(this.screenInfo);

		try {
			this.level1Image = Image.createImage("/level1Map.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.level2Image = Image.createImage("/level2Map.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.level3Image = Image.createImage("/level3Map.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.decorTiles = Image.createImage("/my1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every per-level object from the level's tile data; if touring is set, the tour then
	 * runs in update. Gauges, timer and sprites are new objects, so nothing carries over apart
	 * from the static tile ids and fields such as checkpointIndex that only restart resets.
	 */
	public final void loadLevel(int level) {
		this.hud = new StatusBar2(this.screenInfo, this.width);
		this.frameCount = 0;
		this.redRequested = false;
		this.whiteRequested = false;
		this.yellowRequested = false;
		this.redCollected = false;
		this.whiteCollected = false;
		this.yellowCollected = false;
		this.gem1Found = false;
		this.gem2Found = false;
		this.gem3Found = false;
		this.gem4Found = false;
		this.gaugeFalling = false;
		this.messageFading = false;
		// This reads this.level before the assignment below, so the prompt reflects the level
		// being left or, on the first load, the default 1.
		if (this.touring) {
			this.hud.promptState = 5;
		} else if (this.level <= 3) {
			this.hud.promptState = 4;
		} else {
			this.hud.promptState = 0;
		}

		// Old lists are emptied before being dropped, and the new Vectors below start empty for
		// the scan.
		this.layers = null;
		if (this.roads != null) {
			this.roads.removeAllElements();
			this.roads = null;
		}

		if (this.wandererStarts != null) {
			this.wandererStarts.removeAllElements();
			this.wandererStarts = null;
		}

		if (this.carStarts != null) {
			this.carStarts.removeAllElements();
			this.carStarts = null;
		}

		if (this.citizenStarts != null) {
			this.citizenStarts.removeAllElements();
			this.citizenStarts = null;
		}

		this.level = level;
		this.messageBox = new Notice(this.screenInfo);
		this.introScreen = new IntroScreen(this.screenInfo, this.width, this.height);
		this.introScreen.select(this.level);
		this.roads = new Vector(20, 2);
		this.wandererStarts = new Vector();
		this.carStarts = new Vector();
		this.citizenStarts = new Vector();
		this.minimapPoints = new Vector();
		this.colorTiles = new Vector();
		this.minimapColorPoints = new Vector();
		this.gemTiles = new Vector();
		this.colorStarts = new Vector();
		// Fixed room for 50 colour tiles; one more during the scan would index past the end.
		this.collectedColors = new int[50];
		LevelOneData levelOne = new LevelOneData();
		LevelTwoData levelTwo = new LevelTwoData();
		LevelThreeData levelThree = new LevelThreeData();
		int[][] tiles;
		int[][] decor;
		// Case 1 has no break and falls into default, so level 1 and any level other than 2 or 3
		// read level one data; for a level outside 1 to 3, levelTiles keeps its earlier image and
		// setTileIds leaves the ids unchanged.
		switch (this.level) {
			case 1:
				this.levelTiles = this.level1Image;
			default:
				tiles = LevelOneData.tiles;
				decor = levelOne.decor;
				this.roadTileIds = LevelOneData.roadTiles;
				setTileIds(this.level);
				break;
			case 2:
				this.levelTiles = this.level2Image;
				tiles = LevelTwoData.tiles;
				decor = levelTwo.decor;
				this.roadTileIds = LevelTwoData.roadTiles;
				setTileIds(this.level);
				break;
			case 3:
				this.levelTiles = this.level3Image;
				tiles = LevelThreeData.tiles;
				decor = levelThree.decor;
				this.roadTileIds = LevelThreeData.roadTiles;
				setTileIds(this.level);
				break;
		}

		int colorCount = 0;
		// The grids are indexed [row][col], while setCell and getCell take (col, row); the layer
		// size in cells comes from the length of row 0 and the number of rows.
		this.baseLayer = new TiledLayer(tiles[0].length, tiles.length, this.levelTiles, 32, 32);
		this.overlayLayer = new TiledLayer(decor[0].length, decor.length, this.decorTiles, 32, 32);
		int walkerCount = 0;

		for (int row = 0; row < tiles.length; ++row) {
			for (int col = 0; col < tiles[row].length; ++col) {
				this.baseLayer.setCell(col, row, tiles[row][col]);
			}
		}

		for (int row = 0; row < decor.length; ++row) {
			for (int col = 0; col < decor[row].length; ++col) {
				this.overlayLayer.setCell(col, row, decor[row][col]);
			}
		}

		// A single pass classifies each base cell; every test below runs on every cell, so one
		// cell may land in several lists.
		for (int row = 0; row < tiles.length; ++row) {
			for (int col = 0; col < tiles[row].length; ++col) {
				int cell = this.baseLayer.getCell(col, row);

				// The break stops at the first matching road id, so a cell enters roads only once.
				for (int k = 0; k < this.roadTileIds.length; ++k) {
					if (cell == this.roadTileIds[k]) {
						Spot spot = new Spot(row, col);
						this.roads.addElement(spot);
						break;
					}
				}

				if (cell == wandererTile) {
					// A single walkerCount is shared by all three walker kinds, so the starting
					// direction alternates over every walker tile found in row-major order, not per
					// kind.
					if (walkerCount % 2 == 0) {
						this.wandererStarts.addElement(new Spot(row, col, 2));
					}

					if (walkerCount % 2 == 1) {
						this.wandererStarts.addElement(new Spot(row, col, 32));
					}

					++walkerCount;
				}

				// Example: if the scan meets a wanderer, a car and a citizen in that order, the
				// counter reads 0, 1 and 2, giving up (2), down (64) and right (32).
				if (cell == carTile) {
					if (walkerCount % 2 == 0) {
						this.carStarts.addElement(new Spot(row, col, 4));
					}

					if (walkerCount % 2 == 1) {
						this.carStarts.addElement(new Spot(row, col, 64));
					}

					++walkerCount;
				}

				if (cell == citizenTile) {
					if (walkerCount % 2 == 0) {
						this.citizenStarts.addElement(new Spot(row, col, 32));
					}

					if (walkerCount % 2 == 1) {
						this.citizenStarts.addElement(new Spot(row, col, 2));
					}

					++walkerCount;
				}

				if (cell == startTile) {
					this.playerStart = new Spot(row, col);
				}

				// The tile id goes into collectedColors at the same index the Spot takes in
				// colorTiles.
				if (cell == redTile || cell == whiteTile || cell == yellowTile) {
					this.colorTiles.addElement(new Spot(row, col));
					this.collectedColors[colorCount] = cell;
					++colorCount;
				}

				// Only the first tile of each gem id is recorded; the flags are cleared at the top of
				// loadLevel, so every level load records its own gems.
				if (!this.gem1Found && cell == gemTile1) {
					this.gemTiles.addElement(new Spot(row, col));
					this.gem1Found = true;
				}

				if (!this.gem2Found && cell == gemTile2) {
					this.gemTiles.addElement(new Spot(row, col));
					this.gem2Found = true;
				}

				if (!this.gem3Found && cell == gemTile3) {
					this.gemTiles.addElement(new Spot(row, col));
					this.gem3Found = true;
				}

				if (!this.gem4Found && cell == gemTile4) {
					this.gemTiles.addElement(new Spot(row, col));
					this.gem4Found = true;
				}
			}
		}

		// findColorStarts uses the colour flags as taken markers, so they are cleared afterwards.
		this.findColorStarts();
		this.yellowCollected = false;
		this.whiteCollected = false;
		this.redCollected = false;
		// Throws if the level has no colour tile; the tour starts on colorStarts[0], with col and
		// row shifted left by 5 to make pixels.
		Spot firstStart = (Spot) this.colorStarts.elementAt(0);
		this.targetX = firstStart.col << 5;
		this.targetY = firstStart.row << 5;
		this.layers = new LayerManager();
		// LayerManager.insert at index 0 puts each new layer in front of the earlier ones, so the
		// base tiles end up at the back, then the player sprites, walkers and map pieces, and the
		// overlay, inserted last, in front of everything.
		this.layers.insert(this.baseLayer, 0);
		// the start spot is turned into pixel x (row) and y (col)
		int startRow = this.playerStart.row;
		int startCol = this.playerStart.col;
		this.playerStart.row = startCol << 5;
		this.playerStart.col = startRow << 5;
		this.startX = this.playerStart.row;
		this.startY = this.playerStart.col;
		this.cameraX = this.startX;
		this.cameraY = this.startY;
		// The player starts facing right (32), which matches lastDirection.
		this.player = new CharacterSprites(new Direction(32), this.startX, this.startY, this.width, this.height);
		this.player.x = this.startX;
		this.player.y = this.startY;
		this.mapPieces = new MapPieceLayer(this);
		this.wanderers = new CityPieceLayer(this, this.screenInfo);
		this.cars = new SpriteBuilder(this, this.screenInfo);
		this.citizens = new BuildingLayer(this, this.screenInfo);
		// The timer takes gameDurationMs, so a duration staged by load applies here.
		this.gameTimer = new GameTimer(this.gameDurationMs, gameMinutes);
		this.redGauge = new ValueHolder(this.redGaugeInit);
		this.whiteGauge = new CounterHolder(this.whiteGaugeInit);
		this.yellowGauge = new Stat(this.yellowGaugeInit);
		this.statusBar = new StatusBar(this.screenInfo, this.hud);
		// The dead and fight sprites stay hidden and are shown only during a catch.
		this.layers.insert(this.player.playerSprite, 0);
		this.player.deadSprite.setVisible(false);
		this.layers.insert(this.player.deadSprite, 0);
		this.player.fightSprite.setVisible(false);
		this.layers.insert(this.player.fightSprite, 0);

		for (int i = 0; i < this.wanderers.sprites.size(); ++i) {
			Spot walker = (Spot) this.wanderers.sprites.elementAt(i);
			this.layers.insert(walker.sprite, 0);
		}

		for (int i = 0; i < this.cars.sprites.size(); ++i) {
			Spot walker = (Spot) this.cars.sprites.elementAt(i);
			this.layers.insert(walker.sprite, 0);
		}

		for (int i = 0; i < this.citizens.sprites.size(); ++i) {
			Spot walker = (Spot) this.citizens.sprites.elementAt(i);
			this.layers.insert(walker.sprite, 0);
		}

		for (int i = 0; i < this.mapPieces.sprites.size(); ++i) {
			Spot piece = (Spot) this.mapPieces.sprites.elementAt(i);
			this.layers.insert(piece.sprite, 0);
		}

		this.layers.insert(this.overlayLayer, 0);
		this.player.playerSprite.setPosition(this.startX, this.startY);
		// The minimap lists were replaced above, so they hold only this level's points.
		this.buildMinimap();
	}

	/**
	 * Used during play and while the intro text runs; the tour follows the camera instead.
	 */
	private void centerOnPlayer() {
		this.scrollTo(this.player.x, this.player.y);
	}

	/**
	 * Centres the view on (x, y), clamped so it stays on the map. Example: with a 240 pixel screen
	 * and a 1280 pixel map at x 100, maxX is 1040 and 100 - 120 is clamped up to 0. For a map
	 * narrower than the screen, maxX is negative, viewX becomes maxX / 2 and the window is cut to
	 * the map's remaining width, which centres the map: a 200 pixel map gives viewX -20 and a
	 * window 220 wide.
	 */
	private void scrollTo(int x, int y) {
		int maxX = this.baseLayer.getWidth() - this.width;
		this.viewX = maxX > 0 ? Math.max(Math.min(x - this.width / 2, maxX), 0) : maxX / 2;
		int maxY = this.baseLayer.getHeight() - this.height;
		this.viewY = maxY > 0 ? Math.max(Math.min(y - this.height / 2, maxY), 0) : maxY / 2;
		this.layers.setViewWindow(this.viewX, this.viewY,
				maxX > 0 ? this.width : this.baseLayer.getWidth() - this.viewX,
				maxY > 0 ? this.height : this.baseLayer.getHeight() - this.viewY);
	}

	// direction codes: 2 up, 4 left, 32 right, 64 down
	private static void reverseDirection(int direction, Spot spot) {
		// Sets the opposite code; any other code leaves the direction as it is, and frames are
		// changed separately by the apply methods.
		switch (direction) {
			case 2:
				spot.direction = 64;
				return;
			case 4:
				spot.direction = 32;
				return;
			case 32:
				spot.direction = 4;
				break;
			case 64:
				spot.direction = 2;
				return;
			default:
				break;
		}
	}

	/**
	 * Sets the wanderer frame sequence for the spot's direction; update also calls it for cars, so
	 * cars turn with wanderer frames. An unknown code keeps the current sequence.
	 */
	private void applyWandererFrames(Spot spot) {
		switch (spot.direction) {
			case 2:
				spot.sprite.setFrameSequence(this.wanderers.upFrames);
				return;
			case 4:
				spot.sprite.setFrameSequence(this.wanderers.leftFrames);
				return;
			case 32:
				spot.sprite.setFrameSequence(this.wanderers.rightFrames);
				break;
			case 64:
				spot.sprite.setFrameSequence(this.wanderers.downFrames);
				return;
			default:
				break;
		}
	}

	/**
	 * Same as applyWandererFrames, but with the citizen frame sequences.
	 */
	private void applyCitizenFrames(Spot spot) {
		switch (spot.direction) {
			case 2:
				spot.sprite.setFrameSequence(this.citizens.upFrames);
				return;
			case 4:
				spot.sprite.setFrameSequence(this.citizens.leftFrames);
				return;
			case 32:
				spot.sprite.setFrameSequence(this.citizens.rightFrames);
				break;
			case 64:
				spot.sprite.setFrameSequence(this.citizens.downFrames);
				return;
			default:
				break;
		}
	}

	// side: 1 left, 2 right, 3 up, 4 down, 5-8 diagonals; true when no walkable tile lies that way
	private boolean isBlocked(int side, Sprite sprite) {
		// Each side has three probe offsets one tile away: straight ahead and the two cells beside
		// it, or for a diagonal the two straight sides and the corner.
		int[][] offsets = {{0, 0}, {0, 0}, {0, 0}};
		if (side == 1) {
			offsets = new int[][]{{-32, 0}, {-32, -32}, {-32, 32}};
		} else if (side == 2) {
			offsets = new int[][]{{32, 0}, {32, 32}, {32, -32}};
		} else if (side == 3) {
			offsets = new int[][]{{0, -32}, {-32, -32}, {32, -32}};
		} else if (side == 4) {
			offsets = new int[][]{{0, 32}, {32, 32}, {-32, 32}};
		} else if (side == 6) {
			offsets = new int[][]{{32, 0}, {0, -32}, {32, -32}};
		} else if (side == 5) {
			offsets = new int[][]{{-32, 0}, {0, -32}, {-32, -32}};
		} else if (side == 8) {
			offsets = new int[][]{{32, 0}, {0, 32}, {32, 32}};
		} else if (side == 7) {
			offsets = new int[][]{{0, 32}, {-32, 0}, {-32, 32}};
		}
		int x = sprite.getX();
		int y = sprite.getY();
		boolean alignedX = false;
		boolean alignedY = false;
		// On an axis where the sprite sits exactly on a tile edge, that axis's offsets are zeroed,
		// so the probes stay in the sprite's own row or column on that axis.
		if (sprite.getX() % 32 == 0) {
			alignedX = true;
		}
		if (sprite.getY() % 32 == 0) {
			alignedY = true;
		}
		for (int i = 0; i < offsets.length; i++) {
			if (alignedX) {
				offsets[i][0] = 0;
			}
			if (alignedY) {
				offsets[i][1] = 0;
			}
			// Sides 1, 3 and 5 round a probe up to the next cell and clamp negative sums to 0,
			// sides 2, 4 and 8 round down, and sides 6 and 7 mix the two. Example: side 1 at (100,
			// 64) zeroes the y offsets, so every probe lands at x 68, and 68 / 32 = 2 plus 1 for
			// the remainder gives column 3, row 2.
			if (side != 1 && side != 3 && side != 5) {
				if (side == 7) {
					if (x + offsets[i][0] < 0) {
						this.cellCol = 0;
					} else {
						this.cellCol = (x + offsets[i][0]) / 32 + ((x + offsets[i][0]) % 32 == 0 ? 0 : 1);
					}
					this.cellRow = (y + offsets[i][1]) / 32;
				} else if (side == 6) {
					this.cellCol = (x + offsets[i][0]) / 32;
					if (y + offsets[i][1] < 0) {
						this.cellRow = 0;
					} else {
						this.cellRow = (y + offsets[i][1]) / 32 + ((y + offsets[i][1]) % 32 == 0 ? 0 : 1);
					}
				} else {
					this.cellCol = (x + offsets[i][0]) / 32;
					this.cellRow = (y + offsets[i][1]) / 32;
				}
			} else {
				if (x + offsets[i][0] < 0) {
					this.cellCol = 0;
				} else {
					this.cellCol = (x + offsets[i][0]) / 32 + ((x + offsets[i][0]) % 32 == 0 ? 0 : 1);
				}
				if (y + offsets[i][1] < 0) {
					this.cellRow = 0;
				} else {
					this.cellRow = (y + offsets[i][1]) / 32 + ((y + offsets[i][1]) % 32 == 0 ? 0 : 1);
				}
			}
			int cell = this.baseLayer.getCell(this.cellCol, this.cellRow);
			boolean walkable = false;
			// A probe cell counts only if its top-left corner lies within 32 pixels of the sprite
			// on both axes (column 3 in the example starts at x 96, 4 away). The first walkable
			// cell clears the side; when none is walkable, the side is blocked.
			if (Math.abs(sprite.getX() - (this.cellCol << 5)) <= 32 && Math.abs(sprite.getY() - (this.cellRow << 5)) <= 32) {
				for (int k = 0; k < this.roadTileIds.length; k++) {
					// Walkers treat colour and gem tiles as walls, while isPlayerBlocked lets the
					// player walk over them.
					if (cell == this.roadTileIds[k] || cell == wandererTile || cell == startTile || cell == citizenTile
							|| cell == carTile) {
						walkable = true;
					}
				}
				if (walkable) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Turns grid spots into pixel points for paintMinimap. Walker starts are drawn like roads,
	 * while start and gem tiles get no point. Colour tiles go to their own list in colorTiles
	 * order, which keeps each point aligned with its id in collectedColors.
	 */
	private void buildMinimap() {
		// pixel positions: x is kept in row, y in col
		for (int i = 0; i < this.roads.size(); i++) {
			Spot tile = (Spot) this.roads.elementAt(i);
			this.minimapPoints.addElement(new Spot(tile.col << 5, tile.row << 5));
		}
		for (int i = 0; i < this.wandererStarts.size(); i++) {
			Spot tile = (Spot) this.wandererStarts.elementAt(i);
			this.minimapPoints.addElement(new Spot(tile.col << 5, tile.row << 5));
		}
		for (int i = 0; i < this.carStarts.size(); i++) {
			Spot tile = (Spot) this.carStarts.elementAt(i);
			this.minimapPoints.addElement(new Spot(tile.col << 5, tile.row << 5));
		}
		for (int i = 0; i < this.citizenStarts.size(); i++) {
			Spot tile = (Spot) this.citizenStarts.elementAt(i);
			this.minimapPoints.addElement(new Spot(tile.col << 5, tile.row << 5));
		}
		for (int i = 0; i < this.colorTiles.size(); i++) {
			Spot tile = (Spot) this.colorTiles.elementAt(i);
			this.minimapColorPoints.addElement(new Spot(tile.col << 5, tile.row << 5));
		}
	}

	/**
	 * Keeps the first tile of each colour in colorTiles order, reading its id back from baseLayer.
	 * Example: colour tiles in the order yellow, red, yellow, white give colorStarts yellow, red,
	 * white. It relies on the colour flags being false on entry, which loadLevel ensures.
	 */
	private void findColorStarts() {
		for (int i = 0; i < this.colorTiles.size(); i++) {
			Spot tile = (Spot) this.colorTiles.elementAt(i);
			if (!this.whiteCollected && whiteTile == this.baseLayer.getCell(tile.col, tile.row)) {
				this.colorStarts.addElement(tile);
				this.whiteCollected = true;
			}
			if (!this.redCollected && redTile == this.baseLayer.getCell(tile.col, tile.row)) {
				this.colorStarts.addElement(tile);
				this.redCollected = true;
			}
			if (!this.yellowCollected && yellowTile == this.baseLayer.getCell(tile.col, tile.row)) {
				this.colorStarts.addElement(tile);
				this.yellowCollected = true;
			}
		}
	}

	/**
	 * Runs one frame of logic. When not touring, it animates the message box, the walkers and the
	 * player and applies tile effects. When touring, it runs one step of the intro scroll, camera
	 * move or card scroll and returns. Once paint has cleared active, it does nothing.
	 */
	public final void update(int keyState) {
		if (!this.active) {
			return;
		}
		// touring is true during the intro and camera tour, and false once play begins.
		if (!this.touring) {
			// The box slides right 4 pixels per frame up to targetX, then back 4 per frame to
			// homeX, then hides. Example: with homeX 0 and targetX 20 it takes 5 frames out and 5
			// back.
			if (this.messageBox.visible) {
				if (this.messageBox.offsetX < this.messageBox.targetX() && !this.messageFading) {
					this.messageBox.offsetX += 4;
				} else if (this.messageBox.offsetX > this.messageBox.homeX()) {
					this.messageFading = true;
					this.messageBox.offsetX -= 4;
				} else {
					this.messageFading = false;
					this.messageBox.visible = false;
					this.messageBox.offsetX = this.messageBox.homeX();
				}
			}

			// Only wanderers stop while the player is in a wanderer catch; cars and citizens keep
			// moving.
			if (this.wanderersMoving) {
				for (int i = 0; i < this.wanderers.sprites.size(); i++) {
					Spot walker = (Spot) this.wanderers.sprites.elementAt(i);
					int x = walker.sprite.getX();
					int y = walker.sprite.getY();
					// Each wanderer moves 4 pixels per frame along its direction code; a code
					// other than 2, 4, 32 or 64 leaves it still.
					switch (walker.direction) {
						case 2:
							y -= 4;
							// The blocked test uses the sprite's old position, the move is applied
							// anyway, and only the direction flips, so a walker may step 4 pixels
							// into the blocked side before turning.
							if (this.isBlocked(3, walker.sprite)) {
								reverseDirection(2, walker);
								this.applyWandererFrames(walker);
							}
							walker.sprite.setPosition(x, y);
							break;
						case 4:
							x -= 4;
							if (this.isBlocked(1, walker.sprite)) {
								reverseDirection(4, walker);
								this.applyWandererFrames(walker);
							}
							walker.sprite.setPosition(x, y);
							break;
						case 32:
							x += 4;
							if (this.isBlocked(2, walker.sprite)) {
								reverseDirection(32, walker);
								this.applyWandererFrames(walker);
							}
							walker.sprite.setPosition(x, y);
							break;
						case 64:
							y += 4;
							if (this.isBlocked(4, walker.sprite)) {
								reverseDirection(64, walker);
								this.applyWandererFrames(walker);
							}
							walker.sprite.setPosition(x, y);
							break;
						default:
							break;
					}
				}
			}

			// Cars move and turn like wanderers but keep going during a catch.
			for (int i = 0; i < this.cars.sprites.size(); i++) {
				Spot walker = (Spot) this.cars.sprites.elementAt(i);
				int x = walker.sprite.getX();
				int y = walker.sprite.getY();
				switch (walker.direction) {
					case 2:
						y -= 4;
						if (this.isBlocked(3, walker.sprite)) {
							reverseDirection(2, walker);
							this.applyWandererFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 4:
						x -= 4;
						if (this.isBlocked(1, walker.sprite)) {
							reverseDirection(4, walker);
							this.applyWandererFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 32:
						x += 4;
						if (this.isBlocked(2, walker.sprite)) {
							reverseDirection(32, walker);
							this.applyWandererFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 64:
						y += 4;
						if (this.isBlocked(4, walker.sprite)) {
							reverseDirection(64, walker);
							this.applyWandererFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					default:
						break;
				}
			}

			// Citizens follow the same movement rule and switch to citizen frames when they turn.
			for (int i = 0; i < this.citizens.sprites.size(); i++) {
				Spot walker = (Spot) this.citizens.sprites.elementAt(i);
				int x = walker.sprite.getX();
				int y = walker.sprite.getY();
				switch (walker.direction) {
					case 2:
						y -= 4;
						if (this.isBlocked(3, walker.sprite)) {
							reverseDirection(2, walker);
							this.applyCitizenFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 4:
						x -= 4;
						if (this.isBlocked(1, walker.sprite)) {
							reverseDirection(4, walker);
							this.applyCitizenFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 32:
						x += 4;
						if (this.isBlocked(2, walker.sprite)) {
							reverseDirection(32, walker);
							this.applyCitizenFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					case 64:
						y += 4;
						if (this.isBlocked(4, walker.sprite)) {
							reverseDirection(64, walker);
							this.applyCitizenFrames(walker);
						}
						walker.sprite.setPosition(x, y);
						break;
					default:
						break;
				}
			}

			// Code 0 means no key and is ignored, so the player keeps walking in the last
			// direction pressed; pressing that same direction again counts as no change either.
			Direction pressed = new Direction(keyState);
			if (this.lastDirection != pressed.code && pressed.code != 0) {
				this.player.direction.code = pressed.code;
				this.lastDirection = pressed.code;
				directionChanged = true;
			}

			// Each step saves the sprite position, moves by moveStep clamped to the map, places
			// the sprite and, if isPlayerBlocked reports that side closed, restores the saved
			// position. Left and up clamp at 0; right and down clamp near the layer's width or
			// height.
			if (this.canMove) {
				switch (this.player.direction.code) {
					case 2:
						if (this.player.y > 0) {
							this.savePosition();
						}
						this.player.y = this.player.y < this.moveStep ? 0 : this.player.y - this.moveStep;
						this.player.playerSprite.setPosition(this.player.x, this.player.y);
						if (this.isPlayerBlocked(3)) {
							this.restorePosition();
						}
						break;
					case 4:
						if (this.player.x > 0) {
							this.savePosition();
						}
						this.player.x = this.player.x < this.moveStep ? 0 : this.player.x - this.moveStep;
						this.player.playerSprite.setPosition(this.player.x, this.player.y);
						if (this.isPlayerBlocked(1)) {
							this.restorePosition();
						}
						break;
					case 32: {
						int layerWidth = this.baseLayer.getWidth();
						if (this.player.x < layerWidth) {
							this.savePosition();
							this.player.x = this.player.x + this.moveStep > layerWidth
									? layerWidth - this.moveStep
									: this.player.x + this.moveStep;
							this.player.playerSprite.setPosition(this.player.x, this.player.y);
						}
						if (this.isPlayerBlocked(2)) {
							this.restorePosition();
						}
						break;
					}
					case 64: {
						int layerHeight = this.baseLayer.getHeight();
						if (this.player.y + this.moveStep < layerHeight) {
							this.savePosition();
							this.player.y = this.player.y + this.moveStep > layerHeight
									? layerHeight - this.moveStep
									: this.player.y + this.moveStep;
							this.player.playerSprite.setPosition(this.player.x, this.player.y);
						}
						if (this.isPlayerBlocked(4)) {
							this.restorePosition();
						}
						break;
					}
					default:
						break;
				}
			}

			// currentCell is the walkable tile that isPlayerBlocked last found and keeps its value
			// while the player stands still, so the HUD flags are what make each gem's message
			// appear only once.
			if (!this.hud.gem1Found && gemTile1 == this.currentCell) {
				this.hud.gem1Found = true;
				this.messageBox.show(8);
				this.messageBox.visible = true;
			}
			if (!this.hud.gem2Found && gemTile2 == this.currentCell) {
				this.hud.gem2Found = true;
				this.messageBox.show(9);
				this.messageBox.visible = true;
			}
			if (!this.hud.gem3Found && gemTile3 == this.currentCell) {
				this.hud.gem3Found = true;
				this.messageBox.show(10);
				this.messageBox.visible = true;
			}
			if (!this.hud.gem4Found && gemTile4 == this.currentCell) {
				this.hud.gem4Found = true;
				this.messageBox.show(11);
				this.messageBox.visible = true;
			}

			// Red and white tiles are paid for with yellow, and the yellow tile with white.
			// boosted is true whenever a request is made, even if tryBoost refuses it during a
			// cooldown, and on those frames the low-red warning and the drain below are skipped.
			boolean boosted;
			if (redTile == this.currentCell && this.yellowGauge.getValue() > 0
					&& this.redGauge.getValue() < this.redGauge.getMax()) {
				this.redRequested = true;
				this.tryBoost();
				boosted = true;
			} else if (whiteTile == this.currentCell && this.yellowGauge.getValue() > 0
					&& this.whiteGauge.getValue() < this.whiteGauge.getMax()) {
				this.whiteRequested = true;
				this.tryBoost();
				boosted = true;
			} else if (yellowTile == this.currentCell && this.whiteGauge.getValue() > 0
					&& this.yellowGauge.getValue() < this.yellowGauge.getMax()) {
				this.yellowRequested = true;
				this.tryBoost();
				boosted = true;
			} else {
				// Refusals raise message 13 when yellow is empty, and 15, 16 or 17 when that gauge
				// is already full; each is shown only if no message is on screen.
				if (redTile == this.currentCell && this.yellowGauge.getValue() == 0) {
					if (!this.messageBox.visible) {
						this.messageBox.show(13);
						this.messageBox.visible = true;
					}
					this.redRequested = false;
				} else if (redTile == this.currentCell && this.redGauge.getValue() == this.redGauge.getMax()) {
					if (!this.messageBox.visible) {
						this.messageBox.show(15);
						this.messageBox.visible = true;
					}
					this.redRequested = false;
				} else if (whiteTile == this.currentCell && this.yellowGauge.getValue() == 0) {
					if (!this.messageBox.visible) {
						this.messageBox.show(13);
						this.messageBox.visible = true;
					}
					this.whiteRequested = false;
				} else if (whiteTile == this.currentCell && this.whiteGauge.getValue() >= this.whiteGauge.getMax()) {
					if (!this.messageBox.visible) {
						this.messageBox.show(16);
						this.messageBox.visible = true;
					}
					this.whiteRequested = false;
				} else if (yellowTile == this.currentCell && this.yellowGauge.getValue() == this.yellowGauge.getMax()) {
					if (!this.messageBox.visible) {
						this.messageBox.show(17);
						this.messageBox.visible = true;
					}
					this.yellowRequested = false;
				}
				boosted = false;
			}

			// Example: red 60 and yellow 40 on a red tile whose cooldown has passed become red 70
			// and yellow 30, and the status bar flags the health rise and the money drop.
			if (boosted) {
				if (this.pendingRedBoost) {
					this.redGauge.setValue(this.redGauge.getValue() + 10);
					this.yellowGauge.setValue(this.yellowGauge.getValue() - 10);
					this.pendingRedBoost = false;
					this.statusBar.healthVisible = true;
					this.statusBar.healthGood = true;
					this.statusBar.moneyVisible = true;
					this.statusBar.moneyBad = true;
				} else if (this.pendingWhiteBoost) {
					this.whiteGauge.setValue(this.whiteGauge.getValue() + 10);
					this.yellowGauge.setValue(this.yellowGauge.getValue() - 10);
					this.pendingWhiteBoost = false;
					this.statusBar.powerVisible = true;
					this.statusBar.powerGood = true;
					this.statusBar.moneyVisible = true;
					this.statusBar.moneyBad = true;
				} else if (this.pendingYellowBoost) {
					this.yellowGauge.setValue(this.yellowGauge.getValue() + 10);
					this.whiteGauge.setValue(this.whiteGauge.getValue() - 10);
					this.pendingYellowBoost = false;
					this.statusBar.moneyVisible = true;
					this.statusBar.moneyGood = true;
					this.statusBar.powerVisible = true;
					this.statusBar.powerBad = true;
				}
			} else {
				// Red at 30 or below starts a clock; each time 10 s pass, message 12 is raised,
				// and the clock restarts on the next frame while red stays low.
				if (this.redGauge.getValue() <= 30) {
					this.lowGaugeWarning = true;
					if (this.lastAlertTime == 0L) {
						this.lastAlertTime = System.currentTimeMillis();
					}
				} else {
					this.lowGaugeWarning = false;
				}
				if (this.lowGaugeWarning && System.currentTimeMillis() - this.lastAlertTime >= 10000L) {
					this.lastAlertTime = 0L;
					if (!this.messageBox.visible) {
						this.messageBox.show(12);
					}
					this.messageBox.visible = true;
				}
				// the red gauge drains every 20 seconds
				if (this.gameTimer.getNow() - this.gameTimer.getDecayTime() >= 20000L) {
					if (this.redGauge.getValue() > 0) {
						// The gauge can drop below zero if it sits between 1 and 4, since 5 is
						// subtracted without clamping; the game over check in paint tests for 0 or
						// below.
						this.redGauge.setValue(this.redGauge.getValue() - 5);
						this.statusBar.healthVisible = true;
						if (!this.messageBox.visible) {
							this.messageBox.show(5);
							this.messageBox.visible = true;
						}
					}
					// The clock restarts even when red is already 0, and paint resets it on each
					// touring frame, so the first drain comes 20 s after play starts.
					this.gameTimer.setDecayTime(System.currentTimeMillis());
				}
			}

			if (!this.caughtByWalker) {
				boolean caught = false;
				for (int i = 0; i < this.wanderers.sprites.size(); i++) {
					this.hitWanderer = (Spot) this.wanderers.sprites.elementAt(i);
					// A catch needs the player within 15 pixels of a walker on both axes; wanderers
					// are checked first, and citizens never catch.
					if (Math.abs(this.player.x - this.hitWanderer.sprite.getX()) <= 15
							&& Math.abs(this.player.y - this.hitWanderer.sprite.getY()) <= 15) {
						this.hitWanderer.sprite.setVisible(false);
						this.caughtByWalker = true;
						this.caughtByWanderer = true;
						caught = true;
						break;
					}
				}
				if (!caught) {
					for (int i = 0; i < this.cars.sprites.size(); i++) {
						Spot walker = (Spot) this.cars.sprites.elementAt(i);
						if (Math.abs(this.player.x - walker.sprite.getX()) <= 15
								&& Math.abs(this.player.y - walker.sprite.getY()) <= 15) {
							this.caughtByWalker = true;
							this.caughtByCar = true;
							caught = true;
							break;
						}
					}
				}
				// A car catch shows the dead sprite and takes 5 red; a wanderer catch shows the
				// fight sprite, stops the wanderers and takes 5 white. Either kind stops the
				// player until the 1000 ms branch below.
				if (caught) {
					this.caughtTime = this.gameTimer.getNow();
					this.player.playerSprite.setVisible(false);
					if (this.caughtByCar) {
						this.player.deadSprite.setPosition(this.player.playerSprite.getX(), this.player.playerSprite.getY());
						this.player.deadSprite.setVisible(true);
						this.redGauge.setValue(this.redGauge.getValue() - 5);
						if (!this.messageBox.visible) {
							this.messageBox.show(5);
							this.messageBox.visible = true;
							this.statusBar.healthVisible = true;
						}
					}
					if (this.caughtByWanderer) {
						this.wanderersMoving = false;
						this.player.fightSprite.setPosition(this.player.playerSprite.getX(), this.player.playerSprite.getY());
						this.player.fightSprite.setVisible(true);
						this.whiteGauge.setValue(this.whiteGauge.getValue() - 5);
						if (!this.messageBox.visible) {
							this.messageBox.show(6);
							this.messageBox.visible = true;
							this.statusBar.powerVisible = true;
						}
					}
					this.canMove = false;
				}
			} else if (!this.caughtByCar && !this.caughtByWanderer && this.gameTimer.getNow() - this.caughtTime >= 1500L) {
				// The catch ends only after the 1000 ms branch has restored play, also when a pause
				// or a new game has let the clock run past it.
				this.caughtByWalker = false;
				this.caughtTime = 0L;
			} else if (this.gameTimer.getNow() - this.caughtTime >= 1000L) {
				this.canMove = true;
				this.wanderersMoving = true;
				this.player.deadSprite.setVisible(false);
				this.player.fightSprite.setVisible(false);
				this.player.playerSprite.setVisible(true);
				// hitWanderer is set by the wanderer loop even when no wanderer matched, so after a
				// car catch this reshows the last wanderer tested; if there are no wanderers it
				// stays null and this throws.
				this.hitWanderer.sprite.setVisible(true);
				this.caughtByCar = false;
				this.caughtByWanderer = false;
			}

			// The dead sprite uses one fixed frame per direction, while the player and fight
			// sprites swap full sequences.
			if (directionChanged) {
				switch (this.player.direction.code) {
					case 2:
						this.player.playerSprite.setFrameSequence(this.player.upFrames);
						this.player.fightSprite.setFrameSequence(this.player.fightUpFrames);
						this.player.deadSprite.setFrame(0);
						break;
					case 4:
						this.player.playerSprite.setFrameSequence(this.player.leftFrames);
						this.player.deadSprite.setFrame(2);
						this.player.fightSprite.setFrameSequence(this.player.fightLeftFrames);
						break;
					case 32:
						this.player.playerSprite.setFrameSequence(this.player.rightFrames);
						this.player.deadSprite.setFrame(1);
						this.player.fightSprite.setFrameSequence(this.player.fightRightFrames);
						break;
					case 64:
						this.player.playerSprite.setFrameSequence(this.player.downFrames);
						this.player.deadSprite.setFrame(3);
						this.player.fightSprite.setFrameSequence(this.player.fightDownFrames);
						break;
					default:
						break;
				}
				directionChanged = false;
			}
			// The player and every walker step one animation frame on each update.
			this.player.playerSprite.nextFrame();
			// The fight animation advances every third frame and map pieces every tenth, slower
			// than the player and walkers.
			if (this.frameCount % 3 == 0) {
				this.player.fightSprite.nextFrame();
			}
			for (int i = 0; i < this.wanderers.sprites.size(); i++) {
				((Spot) this.wanderers.sprites.elementAt(i)).sprite.nextFrame();
			}
			for (int i = 0; i < this.cars.sprites.size(); i++) {
				((Spot) this.cars.sprites.elementAt(i)).sprite.nextFrame();
			}
			for (int i = 0; i < this.citizens.sprites.size(); i++) {
				((Spot) this.citizens.sprites.elementAt(i)).sprite.nextFrame();
			}
			if (this.frameCount % 10 == 0) {
				for (int i = 0; i < this.mapPieces.sprites.size(); i++) {
					((Spot) this.mapPieces.sprites.elementAt(i)).sprite.nextFrame();
				}
			}
			this.frameCount++;
			return;
		}

		// The intro text moves up 2 pixels per frame until its top reaches -maxScroll; for a
		// maxScroll of 300 that takes 150 frames, and the camera tour starts on the next frame.
		if (introRunning) {
			this.introScreen.active = true;
			this.introScreen.textTop = this.introScreen.textTop - 2;
			if (this.introScreen.textTop <= -this.introScreen.maxScroll) {
				introRunning = false;
				this.introScreen.active = false;
			}
			return;
		}

		// camera tour over the colour tiles before the level starts
		if (this.autoMoving) {
			// The camera moves along x first, then along y, 4 pixels per frame. Its start and
			// every target are multiples of 32, so the steps land exactly on the target; going
			// from x 160 to 320 takes 40 frames.
			if (this.cameraX != this.targetX) {
				if (this.cameraX < this.targetX) {
					this.cameraX += 4;
					return;
				}
				if (this.cameraX > this.targetX) {
					this.cameraX -= 4;
					return;
				}
			} else if (this.cameraY != this.targetY) {
				if (this.cameraY < this.targetY) {
					this.cameraY += 4;
					return;
				}
				if (this.cameraY >= this.targetY) {
					this.cameraY -= 4;
					return;
				}
			} else if (this.cameraX == this.targetX && this.cameraY == this.targetY) {
				int col = this.targetX / 32;
				int row = this.targetY / 32;
				this.introScreen.select(this.baseLayer.getCell(col, row));
				this.introScreen.active = true;
				this.autoMoving = false;
			}
			return;
		}

		// scrollY falls by 2 per frame to getEndY, then rises by 2 per frame back to getStartY,
		// and only then does the tour move on.
		if (this.introScreen.scrollY > this.introScreen.getEndY() && !this.gaugeFalling) {
			this.introScreen.scrollY -= 2;
			return;
		}
		if (this.introScreen.scrollY < this.introScreen.getStartY()) {
			this.gaugeFalling = true;
			this.introScreen.scrollY += 2;
			return;
		}
		this.introScreen.active = false;
		this.introScreen.scrollY = this.introScreen.getStartY();
		// After the third card (index 2) the tour ends and play begins with message 4, which is
		// why a level needs three colour stops.
		this.checkpointIndex++;
		if (this.checkpointIndex < 3) {
			Spot next = (Spot) this.colorStarts.elementAt(this.checkpointIndex);
			this.targetX = next.col << 5;
			this.targetY = next.row << 5;
			this.autoMoving = true;
			this.gaugeFalling = false;
			return;
		}
		this.touring = false;
		this.messageBox.show(4);
		this.messageBox.visible = true;
		this.hud.promptState = 4;
	}

	// side: 1 left, 2 right, 3 up, 4 down, 5-8 diagonals; true when no walkable tile lies that way
	private boolean isPlayerBlocked(int side) {
		// Uses the same probe rules as isBlocked, applied to the player sprite, except that colour
		// and gem tiles also count as walkable. The first walkable probe is stored in currentCell,
		// which update reads for gems and boosts.
		int[][] offsets = {{0, 0}, {0, 0}, {0, 0}};
		if (side == 1) {
			offsets = new int[][]{{-32, 0}, {-32, -32}, {-32, 32}};
		} else if (side == 2) {
			offsets = new int[][]{{32, 0}, {32, 32}, {32, -32}};
		} else if (side == 3) {
			offsets = new int[][]{{0, -32}, {-32, -32}, {32, -32}};
		} else if (side == 4) {
			offsets = new int[][]{{0, 32}, {32, 32}, {-32, 32}};
		} else if (side == 6) {
			offsets = new int[][]{{32, 0}, {0, -32}, {32, -32}};
		} else if (side == 5) {
			offsets = new int[][]{{-32, 0}, {0, -32}, {-32, -32}};
		} else if (side == 8) {
			offsets = new int[][]{{32, 0}, {0, 32}, {32, 32}};
		} else if (side == 7) {
			offsets = new int[][]{{0, 32}, {-32, 0}, {-32, 32}};
		}
		int x = this.player.playerSprite.getX();
		int y = this.player.playerSprite.getY();
		boolean alignedX = false;
		boolean alignedY = false;
		if (this.player.playerSprite.getX() % 32 == 0) {
			alignedX = true;
		}
		if (this.player.playerSprite.getY() % 32 == 0) {
			alignedY = true;
		}
		for (int i = 0; i < offsets.length; i++) {
			if (alignedX) {
				offsets[i][0] = 0;
			}
			if (alignedY) {
				offsets[i][1] = 0;
			}
			if (side != 1 && side != 3 && side != 5) {
				if (side == 7) {
					if (x + offsets[i][0] < 0) {
						this.cellCol = 0;
					} else {
						this.cellCol = (x + offsets[i][0]) / 32 + ((x + offsets[i][0]) % 32 == 0 ? 0 : 1);
					}
					this.cellRow = (y + offsets[i][1]) / 32;
				} else if (side == 6) {
					this.cellCol = (x + offsets[i][0]) / 32;
					if (y + offsets[i][1] < 0) {
						this.cellRow = 0;
					} else {
						this.cellRow = (y + offsets[i][1]) / 32 + ((y + offsets[i][1]) % 32 == 0 ? 0 : 1);
					}
				} else {
					this.cellCol = (x + offsets[i][0]) / 32;
					this.cellRow = (y + offsets[i][1]) / 32;
				}
			} else {
				if (x + offsets[i][0] < 0) {
					this.cellCol = 0;
				} else {
					this.cellCol = (x + offsets[i][0]) / 32 + ((x + offsets[i][0]) % 32 == 0 ? 0 : 1);
				}
				if (y + offsets[i][1] < 0) {
					this.cellRow = 0;
				} else {
					this.cellRow = (y + offsets[i][1]) / 32 + ((y + offsets[i][1]) % 32 == 0 ? 0 : 1);
				}
			}
			boolean walkable = false;
			int cell = this.baseLayer.getCell(this.cellCol, this.cellRow);
			if (Math.abs(this.player.playerSprite.getX() - (this.cellCol << 5)) <= 32
					&& Math.abs(this.player.playerSprite.getY() - (this.cellRow << 5)) <= 32) {
				for (int k = 0; k < this.roadTileIds.length; k++) {
					if (cell == this.roadTileIds[k] || cell == wandererTile || cell == startTile || cell == whiteTile
							|| cell == redTile || cell == yellowTile || cell == gemTile1 || cell == gemTile2
							|| cell == gemTile3 || cell == gemTile4 || cell == carTile || cell == citizenTile) {
						walkable = true;
					}
				}
				if (walkable) {
					this.currentCell = cell;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Writes the static tile ids for levels 1 to 3; any other level leaves the ids of the last
	 * level set. Every value fits in a byte.
	 */
	private static void setTileIds(int level) {
		switch (level) {
			case 1:
				startTile = 2;
				redTile = 103;
				whiteTile = 102;
				yellowTile = 106;
				carTile = 95;
				citizenTile = 107;
				wandererTile = 83;
				gemTile1 = 5;
				gemTile2 = 84;
				gemTile3 = 96;
				gemTile4 = 108;
				return;
			case 2:
				startTile = 1;
				redTile = 11;
				whiteTile = 12;
				yellowTile = 13;
				carTile = 16;
				citizenTile = 2;
				wandererTile = 15;
				gemTile1 = 64;
				gemTile2 = 65;
				gemTile3 = 66;
				gemTile4 = 67;
				return;
			case 3:
				startTile = 1;
				redTile = 9;
				whiteTile = 14;
				yellowTile = 21;
				carTile = 15;
				citizenTile = 2;
				wandererTile = 16;
				gemTile1 = 27;
				gemTile2 = 39;
				gemTile3 = 46;
				gemTile4 = 47;
				break;
			default:
				break;
		}
	}

	// each colour tile can be used once every 10 seconds
	private void tryBoost() {
		// Grants one pending request, checking red, yellow and white in that order, once 10 s have
		// passed on that colour's clock, which then restarts; otherwise, a player on a colour tile
		// still cooling down gets message 18. Example: a red boost at 40000 ms allows the next at
		// 50000 ms. All requests are cleared at the end, so each lasts one frame.
		if (this.redRequested && this.gameTimer.getNow() - this.gameTimer.getRedBoostTime() >= 10000L) {
			this.pendingRedBoost = true;
			this.gameTimer.setRedBoostTime(System.currentTimeMillis());
			this.messageBox.show(1);
			this.messageBox.visible = true;
		} else if (this.yellowRequested && this.gameTimer.getNow() - this.gameTimer.getYellowBoostTime() >= 10000L) {
			this.pendingYellowBoost = true;
			this.gameTimer.setYellowBoostTime(System.currentTimeMillis());
			this.messageBox.show(3);
			this.messageBox.visible = true;
		} else if (this.whiteRequested && this.gameTimer.getNow() - this.gameTimer.getWhiteBoostTime() >= 10000L) {
			this.pendingWhiteBoost = true;
			this.gameTimer.setWhiteBoostTime(System.currentTimeMillis());
			this.messageBox.show(2);
			this.messageBox.visible = true;
		} else if (redTile == this.currentCell && this.gameTimer.getNow() - this.gameTimer.getRedBoostTime() < 10000L) {
			if (!this.messageBox.visible) {
				this.messageBox.show(18);
				this.messageBox.visible = true;
			}
		} else if (whiteTile == this.currentCell && this.gameTimer.getNow() - this.gameTimer.getWhiteBoostTime() < 10000L) {
			if (!this.messageBox.visible) {
				this.messageBox.show(18);
				this.messageBox.visible = true;
			}
		} else if (yellowTile == this.currentCell && this.gameTimer.getNow() - this.gameTimer.getYellowBoostTime() < 10000L
				&& !this.messageBox.visible) {
			this.messageBox.show(18);
			this.messageBox.visible = true;
		}
		this.yellowRequested = false;
		this.whiteRequested = false;
		this.redRequested = false;
	}

	/**
	 * Draws one frame after update. The view follows the player during play and during the intro
	 * text, and the camera during the tour; gameplay frames also refresh the time left. A win or a
	 * lost gauge clears active, which stops update, and the result screen is drawn over the frame.
	 */
	public final void paint(Graphics graphics) {
		int width = this.width;
		int height = this.height;
		if (!this.touring) {
			this.centerOnPlayer();
			this.gameTimer.updateRemaining(System.currentTimeMillis());
			this.hud.timeRemaining = this.gameTimer.getRemaining();
		} else if (!introRunning) {
			this.scrollTo(this.cameraX, this.cameraY);
		} else {
			this.centerOnPlayer();
		}
		// The level's background colour fills the whole screen first and shows around a map
		// smaller than the screen.
		if (this.level == 1) {
			graphics.setColor(177, 144, 108);
		} else if (this.level == 2) {
			graphics.setColor(178, 205, 234);
		} else if (this.level == 3) {
			graphics.setColor(189, 240, 187);
		}
		graphics.fillRect(0, 0, this.width, this.height);
		this.layers.paint(graphics, 0, 0);
		// A negative yellow leaves the HUD showing the last value that was 0 or above.
		if (this.yellowGauge.getValue() >= 0) {
			this.hud.money = this.yellowGauge.getValue();
		}
		// Power below zero, which ends the game, shows as 0: the HUD's digit strip has no minus.
		this.hud.power = Math.max(0, this.whiteGauge.getValue());
		this.hud.health = this.redGauge.getValue();
		this.hud.drawStatusBar(graphics, width, height);
		this.statusBar.paint(graphics);
		// While touring, the decay clock is reset every frame so tour time never counts toward the
		// 20 s red drain.
		if (this.touring) {
			this.introScreen.paintTiles(graphics, width, height);
			this.gameTimer.markUpdate();
			this.gameTimer.setDecayTime(System.currentTimeMillis());
		}
		if (this.messageBox.visible) {
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.setColor(0, 0, 0);
			graphics.drawImage(this.messageBox.image, this.messageBox.offsetX, height / 2 + 20, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(this.messageBox.line1, this.messageBox.offsetX + 10, height / 2 + 20 + 30, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(this.messageBox.line2, this.messageBox.offsetX + 10, height / 2 + 20 + 45, Graphics.TOP | Graphics.LEFT);
		}
		// Both end checks run on every paint; if the last gem and a lost gauge fall in the same
		// frame, the game over screen is drawn last, over the win screen.
		if (this.hud.gem1Found && this.hud.gem2Found && this.hud.gem3Found && this.hud.gem4Found) {
			this.messageBox.visible = false;
			this.winScreen.setResults(this.redGauge.getValue(), this.whiteGauge.getValue(), this.yellowGauge.getValue(),
					this.gameTimer.getRemaining());
			this.active = false;
			this.winScreen.paintTiles(graphics, width, height);
		}
		if (this.redGauge.getValue() <= 0 || this.whiteGauge.getValue() <= 0) {
			this.messageBox.visible = false;
			this.gameOverScreen.setResults(this.redGauge.getValue(), this.whiteGauge.getValue(),
					this.yellowGauge.getValue(), this.gameTimer.getRemaining());
			this.active = false;
			this.gameOverScreen.paintTiles(graphics, width, height);
		}
	}

	/**
	 * Draws a scaled map at y 12: a green frame, a black fill, blue road and walker tiles, colour
	 * tiles in their own colours and the player in green. Example: a 1280 by 960 map at scale 10
	 * gives a 128 by 96 frame.
	 */
	public final void paintMinimap(Graphics graphics) {
		int colorIndex = 0;
		graphics.setColor(0, 255, 0);
		graphics.drawRect(0, 12, this.baseLayer.getWidth() * this.minimapScale / 100,
				this.baseLayer.getHeight() * this.minimapScale / 100);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(1, 13, this.baseLayer.getWidth() * this.minimapScale / 100 - 1,
				this.baseLayer.getHeight() * this.minimapScale / 100 - 1);
		graphics.setColor(0, 0, 255);
		for (int i = 0; i < this.minimapPoints.size(); i++) {
			Spot point = (Spot) this.minimapPoints.elementAt(i);
			graphics.fillRect(point.row * this.minimapScale / 100, point.col * this.minimapScale / 100 + 12,
					32 * this.minimapScale / 100, 32 * this.minimapScale / 100);
		}
		for (int i = 0; i < this.minimapColorPoints.size(); i++) {
			// colorIndex walks collectedColors in step with minimapColorPoints; an id that matches
			// none of the three keeps the previous colour.
			if (this.collectedColors[colorIndex] == redTile) {
				graphics.setColor(255, 0, 0);
			} else if (this.collectedColors[colorIndex] == whiteTile) {
				graphics.setColor(255, 255, 255);
			} else if (this.collectedColors[colorIndex] == yellowTile) {
				graphics.setColor(255, 255, 0);
			}
			Spot point = (Spot) this.minimapColorPoints.elementAt(i);
			graphics.fillRect(point.row * this.minimapScale / 100, point.col * this.minimapScale / 100 + 12,
					32 * this.minimapScale / 100, 32 * this.minimapScale / 100);
			colorIndex++;
		}
		graphics.setColor(0, 255, 0);
		graphics.fillRect(this.player.playerSprite.getX() * this.minimapScale / 100,
				this.player.playerSprite.getY() * this.minimapScale / 100 + 12,
				32 * this.minimapScale / 100, 32 * this.minimapScale / 100);
	}

	/**
	 * Puts back the position saved by savePosition, updating both the stored coordinates and the
	 * sprite.
	 */
	private void restorePosition() {
		this.player.x = this.savedX;
		this.player.y = this.savedY;
		this.player.playerSprite.setPosition(this.player.x, this.player.y);
	}

	/**
	 * Reads from the sprite, which update keeps at player.x and player.y, so both sources agree.
	 */
	private void savePosition() {
		this.savedX = this.player.playerSprite.getX();
		this.savedY = this.player.playerSprite.getY();
	}

	/**
	 * Only the stored size changes; scrollTo and paint use it from the next frame, and the screens
	 * built in the constructor are not rebuilt.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Acts on the first state that matches: after the win screen, it loads the next level without
	 * a tour unless level 3 was just finished; after game over, it restarts at level 1 with the
	 * tour; during the tour, it skips straight to play. Gauges and time return to their defaults,
	 * so nothing carries over between levels.
	 */
	public final void advanceLevel() {
		if (this.winScreen.isDone()) {
			this.hud.promptState = 3;
			if (this.level != 3) {
				this.touring = false;
				this.active = true;
				this.canMove = true;
				this.winScreen.reset();
				this.gameOverScreen.reset();
				this.gameDurationMs = gameMinutes * 60 * 1000;
				this.redGaugeInit = 100;
				this.whiteGaugeInit = 100;
				this.yellowGaugeInit = 100;
				this.level++;
				this.loadLevel(this.level);
			}
			return;
		}
		if (this.gameOverScreen.isDone()) {
			this.level = 1;
			this.gameDurationMs = gameMinutes * 60 * 1000;
			this.redGaugeInit = 100;
			this.whiteGaugeInit = 100;
			this.yellowGaugeInit = 100;
			this.restart();
			return;
		}
		// Skipping leaves checkpointIndex and the intro flags as they are; restart resets them.
		if (this.touring) {
			this.touring = false;
			this.messageBox.show(4);
			this.messageBox.visible = true;
			this.hud.promptState = 4;
		}
	}

	/**
	 * Starts the current level again with the intro and tour; introRunning is static, so every
	 * instance sees it set back.
	 */
	public final void restart() {
		introRunning = true;
		this.autoMoving = true;
		this.checkpointIndex = 0;
		this.active = true;
		this.canMove = true;
		this.gameOverScreen.reset();
		this.winScreen.reset();
		this.lowGaugeWarning = false;
		this.lastAlertTime = 0L;
		this.touring = true;
		this.redGaugeInit = 100;
		this.yellowGaugeInit = 100;
		this.whiteGaugeInit = 100;
		this.gameDurationMs = gameMinutes * 60 * 1000;
		this.loadLevel(this.level);
	}

	/**
	 * True while the win screen reports done, the same state that advanceLevel checks first.
	 */
	public final boolean isWon() {
		return this.winScreen.isDone();
	}

	/**
	 * Format is level as int, time left as long, then red, white and yellow gauge values as
	 * ints; load must read the same order.
	 */
	public final byte[] save() {
		// The stream holds 24 bytes: 4 for the level, 8 for the time left and 4 for each gauge.
		// The timer and gauges are read, so loadLevel must have run first. An IOException returns
		// an empty array, which load rejects.
		ByteArrayOutputStream stream = null;
		byte[] data;
		try {
			stream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(stream);
			output.writeInt(this.level);
			output.writeLong(this.gameTimer.getRemaining());
			output.writeInt(this.redGauge.getValue());
			output.writeInt(this.whiteGauge.getValue());
			output.writeInt(this.yellowGauge.getValue());
			data = stream.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
		return data;
	}

	/**
	 * Reads the fields in the order save writes them. Null input returns false, and data shorter
	 * than 24 bytes raises an EOFException, which the catch below turns into false. Bytes past the
	 * first 24 are ignored.
	 */
	public final boolean load(byte[] data) {
		if (data == null) {
			return false;
		}
		try {
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			// Values are only staged here; they take effect on the next loadLevel. The saved
			// time left is read into gameDurationMs, and later calls to restart or advance
			// reset these fields to their defaults.
			this.level = input.readInt();
			this.gameDurationMs = input.readLong();
			this.redGaugeInit = input.readInt();
			this.whiteGaugeInit = input.readInt();
			this.yellowGaugeInit = input.readInt();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
