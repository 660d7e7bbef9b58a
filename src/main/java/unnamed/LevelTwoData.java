package unnamed;

/**
 * Mumbai, the second city: 15 by 14 cells of level2Map.png tiles. Road 3, wall 4; the start, the
 * places, the walkers and the map pieces use the ids that setTileIds gives this level.
 */
public final class LevelTwoData {

	/**
	 * Indexed [row][column], 14 rows of 15. The outer ring and the top three rows are wall 4, and
	 * the other ids sit on the road lines or in the wall blocks beside them.
	 */
	public static int[][] tiles = {
			{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
			{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
			{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
			{4, 3, 3, 3, 2, 3, 3, 3, 3, 3, 3, 3, 3, 1, 4},
			{4, 3, 4, 11, 4, 4, 3, 4, 4, 64, 4, 4, 4, 3, 4},
			{4, 3, 4, 4, 4, 4, 3, 4, 4, 4, 4, 4, 4, 3, 4},
			{4, 3, 4, 4, 4, 4, 3, 4, 4, 4, 4, 4, 4, 3, 4},
			{4, 3, 4, 66, 4, 4, 3, 4, 4, 12, 4, 4, 4, 3, 4},
			{4, 3, 3, 3, 3, 3, 3, 15, 3, 3, 3, 3, 3, 3, 4},
			{4, 3, 4, 65, 4, 4, 3, 4, 4, 4, 4, 4, 4, 3, 4},
			{4, 3, 4, 4, 4, 4, 3, 4, 4, 4, 4, 4, 4, 3, 4},
			{4, 3, 4, 67, 4, 4, 3, 4, 4, 13, 4, 4, 4, 3, 4},
			{4, 3, 3, 16, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4},
			{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
	};

	// the road tile ids
	public static int[] roadTiles = {3};

	// the overlay drawn over the sprites; every cell is empty
	public int[][] decor = new int[14][15];
}
