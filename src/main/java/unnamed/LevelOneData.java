package unnamed;

/**
 * Delhi, the first city: 15 by 14 cells of level1Map.png tiles. Road 1, wall 3; the start, the
 * places, the walkers and the map pieces use the ids that setTileIds gives this level.
 */
public final class LevelOneData {

	/**
	 * Indexed [row][column], 14 rows of 15. With 32-pixel cells, column 13 of row 3 is pixel (416,
	 * 96), where Orion stops on the top road. The outer ring and the top three rows are wall 3.
	 */
	public static int[][] tiles = {
			{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
			{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
			{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
			{3, 2, 1, 1, 1, 1, 1, 1, 1, 107, 1, 1, 1, 1, 3},
			{3, 1, 3, 3, 103, 3, 3, 1, 3, 3, 5, 3, 3, 1, 3},
			{3, 1, 3, 3, 3, 3, 3, 1, 3, 3, 3, 3, 3, 1, 3},
			{3, 1, 3, 3, 84, 3, 3, 1, 3, 3, 3, 3, 3, 1, 3},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 83, 1, 1, 3},
			{3, 1, 3, 3, 102, 3, 3, 1, 3, 3, 96, 3, 3, 1, 3},
			{3, 1, 3, 3, 3, 3, 3, 1, 3, 3, 3, 3, 3, 1, 3},
			{3, 1, 3, 3, 3, 3, 3, 1, 3, 3, 3, 3, 3, 1, 3},
			{3, 1, 3, 3, 108, 3, 3, 1, 3, 3, 106, 3, 3, 1, 3},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 95, 1, 1, 1, 1, 3},
			{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
	};

	// the road tile ids
	public static int[] roadTiles = {1};

	// the overlay drawn over the sprites; every cell is empty
	public int[][] decor = new int[14][15];
}
