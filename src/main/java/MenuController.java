import javax.microedition.lcdui.Graphics;

/**
 * Runs a 6×6 board stored row-major in tiles, where index = row * 6 + column. Tiles move in grid
 * units. The board is drawn in 22-pixel cells, so it spans 132 pixels centred on originX, originY,
 * which is why 66 is subtracted throughout.
 */
public final class MenuController
{
	// board objects
	private PlayScreen game;
	private EffectSprite[] tiles;
	private EffectSprite[] rowBuffer;
	private EffectSprite[] columnBuffer;
	private EffectSprite selector;
	private EffectSprite[] matchedTiles;
	private int matchCount;
	private long lastTickTime;
	private ParticleEmitter[] effects;

	// level settings
	private int[] tileTypes;
	private boolean newCombo = true;
	private boolean refillPending = false;

	// view
	private int lineColor = 0x44C2D5;
	private Animation background;
	// row/column selection
	private Animation leftArrow;
	private Animation rightArrow;
	private Animation upArrow;
	private Animation downArrow;

	public int cursorColumn;
	public int cursorRow;
	public boolean horizontal = true;
	public int originX;
	public int originY;

	public MenuController(PlayScreen g)
	{
		game = g;
	}

	/**
	 * types lists the tile indices a level may use. null allows any of TYPE_COUNT. The background
	 * and arrows are created once and reused across levels.
	 */
	public final void setLevelTypes(int[] types)
	{
		clearTiles();

		tileTypes = types;

		// alloc new tiles and effects
		tiles = new EffectSprite[6 * 6];
		rowBuffer = new EffectSprite[6];
		columnBuffer = new EffectSprite[6];
		matchedTiles = new EffectSprite[6 * 6];
		effects = new ParticleEmitter[tiles.length];

		// position, type and animations
		int x = 0, y = 0;
		for (int i = 0; i < tiles.length; i++)
		{
			// position
			tiles[i] = newTile();
			tiles[i].moveTo(x, y, 0);

			if (++x >= 6)
			{
				x = 0; y++;
			}
		}

		if (selector == null)
		{
			selector = newTile();
		}

		// background and arrows
		if (background == null)
		{
			background = new Animation(game.animations[PlayScreen.RAY_ANIM]);
		}

		if (leftArrow == null)
		{
			leftArrow = new Animation(game.animations[PlayScreen.ARROW_ANIM]);
		}
		if (rightArrow == null)
		{
			rightArrow = new Animation(game.animations[PlayScreen.ARROW_ANIM]);
		}
		if (upArrow == null)
		{
			upArrow = new Animation(game.animations[PlayScreen.ARROW_ANIM]);
		}
		if (downArrow == null)
		{
			downArrow = new Animation(game.animations[PlayScreen.ARROW_ANIM]);
		}

		leftArrow.selectSequence(PlayScreen.ARROW_LEFT_ANIM_SLOT);
		rightArrow.selectSequence(PlayScreen.ARROW_RIGHT_ANIM_SLOT);
		upArrow.selectSequence(PlayScreen.ARROW_UP_ANIM_SLOT);
		downArrow.selectSequence(PlayScreen.ARROW_DOWN_ANIM_SLOT);
		leftArrow.anchor =
			Graphics.VCENTER | Graphics.RIGHT;
		rightArrow.anchor =
			Graphics.VCENTER | Graphics.LEFT;
		upArrow.anchor =
			Graphics.HCENTER | Graphics.BOTTOM;
		downArrow.anchor =
			Graphics.HCENTER | Graphics.TOP;

		// Must run after the background and arrows exist, because updateArrows uses them without
		// null checks.
		updateArrows();

		// update
		newCombo = true;
	}

	
	public final void update()
	{
		int i;
		// tiles, effects, view
		for (i = 0; i < tiles.length; i++)
		{
			if (tiles[i] != null)
			{
				tiles[i].update();
			}
		}

		// selector
		if (selector != null)
		{
			selector.update();
		}

		// periodic glitters
		if (lastTickTime + 500 <= MainCanvas.now)
		{	// generate
			// One random cell glitters every 500 ms.
			int tileIdx = NiMidlet.getRandomInt(tiles.length);
			if (tiles[tileIdx] != null)
			{
				tiles[tileIdx].startEffect();
			}
			lastTickTime = MainCanvas.now;
		}

		// look for matches once the board has settled
		if (newCombo || refillPending)
		{
			// Scanning waits until no tile moves, so runs are compared at their final slots.
			if (!isAnimating())
			{	// find match
				findMatches();

				if (matchCount > 0)
				{
					// The gap left by findMatches is closed first. addCombo's flag is true for a
					// player move or level start and false for a refill cascade.
					dropTiles();

					// report matches
					game.addCombo(matchCount, newCombo);
					newCombo = false;
					refillPending = false;
				}
			}
		}

		// refill empty slots once nothing moves
		if (!isAnimating())
		{
			// Fills only null cells. refillPending then makes the next settled frame scan again,
			// so cascades continue.
			spawnTiles();
		}

		if(background!=null) background.update();
		if(leftArrow!=null) leftArrow.update();
		if(rightArrow!=null)rightArrow.update();
		if(upArrow!=null)upArrow.update();
		if(downArrow!=null)downArrow.update();

		// matches -> blasts
		if (matchCount > 0)
		{
			// One particle blast per matched tile while a slot is free. matchCount is reset below so
			// each blast spawns only once.
			ParticleEmitter effect;
			int j;
			for (int i2=0; i2 < matchCount; i2++)
			{	// find free effect slot
				j = 0;
				while (j < effects.length && effects[j] != null)
				{
					j++;
				}
				if (j == effects.length)
				{
					break;
				}

				// create new effect
				effect = new ParticleEmitter(NiMidlet.STAR_COUNT,
					game.animations[PlayScreen.STAR_ANIM]);
				effect.originX = matchedTiles[i2].currentX + 11;
				effect.originY = matchedTiles[i2].currentY + 11;
				effect.spread = 25;
				effect.baseLife = 1000;
				// With baseLife 1000, stepTime is 200 ms.
				effect.stepTime = effect.baseLife / 5;
				effect.spawn();
				effects[j] = effect;
			}

			matchCount = 0;
		}

		// effects
		for (int i1=0; i1 < effects.length; i1++)
		{
			if (effects[i1] != null)
			{
				effects[i1].update();
				if (!effects[i1].isActive())
				{
					effects[i1] = null;
				}
			}
		}
	}

	public final void render(Graphics g)
	{
		// The board's top-left corner. For example, originX 88 gives 22.
		int offsetX = originX - 66;
		int offsetY = originY - 66;
		// bg
		if (background != null)
		{
			background.paint(g);
		}

		// tiles
		g.translate(offsetX, offsetY);
		// Tiles and effects draw in board-local coordinates until the translate is undone. The
		// arrows use screen coordinates.
		g.setColor(lineColor);
		g.setStrokeStyle(Graphics.SOLID);
		int coord;
		for (int i = 1; i < 6; i++)
		{
			coord = i * 22;
			g.drawLine(
				3,
				coord, 129, coord);
		}
		for (int i = 1; i < 6; i++)
		{
			coord = i * 22;
			g.drawLine(coord,
				3, coord,
				129);
		}

		for (int i=0;i < tiles.length; i++)
		{
			if (tiles[i] != null)
			{
				tiles[i].paint(g);
			}
		}
		// The selector copy is only visible while it slides during a wrap.
		if (selector.moving)
		{
			selector.paint(g);
		}

		// effects
		for (int i=0; i < effects.length; i++)
		{
			if (effects[i] != null)
			{
				effects[i].render(g);
			}
		}

		g.translate(-offsetX, -offsetY);

		// ui
		if (horizontal)
		{
			if (leftArrow != null)
			{
				leftArrow.paint(g);
			}
			if (rightArrow != null)
			{
				rightArrow.paint(g);
			}
		}
		else
		{
			if (upArrow != null)
			{
				upArrow.paint(g);
			}
			if (downArrow != null)
			{
				downArrow.paint(g);
			}
		}
	}

	/**
	 * In horizontal mode this shifts the cursor row by amt cells with wrap-around. Otherwise it
	 * moves the column cursor.
	 */
	public final void moveAlongRow(int amt)
	{
		if (horizontal)
		{	// move selected row along tiles in grid

			// The buffers must not be rebuilt from tiles that are still in flight.
			if (isAnimating())
			{	// wait for running animations
				return;
			}

			// update row with given amt
			int idx1 = 0, idx2 = cursorRow * 6;
			int cnt = 6, j = 3;
			int limit = idx2 + cnt;
			for (int i=idx2; i < limit; i++, idx1++)
			{
				// A tile pushed past an edge wraps to the other side. With amt -1, the tile at
				// column 0 lands in rowBuffer[5], jumps to column 9 and slides back to 5. The
				// selector copy slides from 0 to -3, off the board.
				if (idx1 + amt < 0)
				{	// off to right
					rowBuffer[6 + amt] = tiles[i];
					// move selector to exposed tile
					selector.setIndex(tiles[i].index);
					selector.moveTo(tiles[i].gridX, tiles[i].gridY, 0);
					tiles[i].moveTo(j + 6, tiles[i].gridY, 0);
					j = -j;
				}
				else if (idx1 + amt >= 6)
				{	// off to left
					rowBuffer[6 - (idx1 + amt)] = tiles[i];
					// move selector to exposed tile
					selector.setIndex(tiles[i].index);
					selector.moveTo(tiles[i].gridX, tiles[i].gridY, 0);
					tiles[i].moveTo(-j, tiles[i].gridY, 0);
					j += 6;
				}
				else
				{	// plot in buffer with offset
					rowBuffer[idx1 + amt] = tiles[i];
				}
			}

			// buffer back to grid
			limit = idx2 + cnt;
			for(int i1=idx2, column=0; i1 < limit; i1++, column++)
			{
				tiles[i1] = rowBuffer[column];
				// 22 * 1000 / 88 gives 250 ms per cell moved, so amt 1 takes 250 ms.
				long time = 22 * Math.abs(amt) * 1000 / 88;
				if (tiles[i1] != null)
				{
					tiles[i1].moveTo(column, cursorRow,
									 time);
				}
				if (selector != null)
				{
					selector.moveTo(j, selector.gridY
									,
									time);
				}
			}

			// Marks a player move, so update looks for matches once the board settles.
			newCombo = true;
		}
		else
		{	// move BACKGROUND selection
			// The cursor jumps to the opposite edge when it passes either side.
			cursorColumn += amt;
			if (cursorColumn < 0)
			{
				cursorColumn = 5;
			}
			if (cursorColumn >= 6)
			{
				cursorColumn = 0;
			}
			int offset = cursorColumn *
				22 + (originX - 66);
			if (background != null)
			{
				background.moveTo(offset, 0, 100);
			}
			if (upArrow != null)
			{
				upArrow.moveTo(offset +
					11, upArrow.currentY, 100);
			}
			if (downArrow != null)
			{
				downArrow.moveTo(offset +
					11, downArrow.currentY, 100);
			}
		}

		return;
	}

	public final void moveAlongColumn(int amt)
	{
		if (horizontal)
		{	// move BACKGROUND
			cursorRow += amt;
			if (cursorRow < 0)
			{
				cursorRow = 5;
			}
			if (cursorRow >= 6)
			{
				cursorRow = 0;
			}
			int offset = cursorRow * 22 +
				(originY - 66);
			if (background != null)
			{
				background.moveTo(0, offset, 100);
			}
			if (leftArrow != null)
			{
				leftArrow.moveTo(leftArrow.currentX, offset +
					11, 100);
			}
			if (rightArrow != null)
			{
				rightArrow.moveTo(rightArrow.currentX, offset +
					11, 100);
			}
		}
		else
		{	// move selected column along tiles in grid
			if (isAnimating())
			{	// wait for running animations
				return;
			}
			// update column with given amt
			int idx1 = 0, idx2 = cursorColumn;
			// limit is the index of the same column in the bottom row, 30 + column.
			int limit = 30 + cursorColumn;

			int j = 4;
			for (int i=idx2; i <= limit; i += 6, idx1++)
			{
				if (idx1 + amt < 0)
				{	// off to bottom
					columnBuffer[6 + amt] = tiles[i];
					// move selector to exposed tile
					selector.setIndex(tiles[i].index);
					selector.moveTo(tiles[i].gridX, tiles[i].gridY, 0);
					tiles[i].moveTo(tiles[i].gridX, j + 6, 0);
					j = -j;
				}
				else if (idx1 + amt >= 6)
				{	// off to top
					columnBuffer[6 - (idx1 + amt)] = tiles[i];
					// move selector to exposed tile
					selector.setIndex(tiles[i].index);
					selector.moveTo(tiles[i].gridX, tiles[i].gridY, 0);
					tiles[i].moveTo(tiles[i].gridX, -j, 0);
					j += 6;
				}
				else
				{	// plot in buffer with offset
					columnBuffer[idx1 + amt] = tiles[i];
				}
			}
			// buffer back to grid
			limit = idx2 + 30;
			for (int i1=idx2, row=0; i1 <= limit; i1 += 6, row++)
			{	// time to move
				long time = 22 * Math.abs(amt) * 1000 / 88;

				tiles[i1] = columnBuffer[row];
				if (tiles[i1] != null)
				{
					tiles[i1].moveTo(cursorColumn, row,
									 time);
				}
				if (selector != null)
				{	// selector uses grid units
					selector.moveTo(selector.gridX, j,
									time);
				}
			}
			newCombo = true;
		}
		return;
	}

	public final void toggleMode()
	{
		horizontal = !horizontal;
		updateArrows();
	}

	/**
	 * Only tiles count; the selector may still be moving.
	 */
	private boolean isAnimating()
	{
		for (int i = 0; i < tiles.length; i++)
		{
			if ((tiles[i] != null) && tiles[i].moving)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each column is scanned bottom-up. counts stacks new tiles one row higher apiece so they
	 * don't overlap.
	 */
	private void spawnTiles()
	{
		int counts[] = new int[6];
		for (int i1=0; i1 < 6; ++i1)
		{
			counts[i1] = 0;
		}

		// distance from the top of the screen to the board
		int offset = 208 - (208 - originY + 66);

		// rows above the grid where new tiles start
		int rowOffset = (offset +
			(offset % 22 == 0 ? 22 : 44)) / 22;

		// offset reduces to originY - 66, the board's top pixel. For originY 110: offset 44, which
		// divides by 22, so rowOffset = (44 + 22) / 22 = 3.
		int idx;
		EffectSprite tile;
		for (int i = 0; i < 6; i++)
		{
			for (int i2 = 5; i2 >= 0; i2--)
			{
				idx = i2 * 6 + i;
				// find empty slots
				if (tiles[idx] == null)
				{
					// spawn above grid
					tile = newTile();
					// Falls at 125 ms per row. For row 5 with rowOffset 3 and counts 0, the tile
					// travels 8 rows in 1000 ms.
					tile.moveTo(i, -(rowOffset + counts[i]), 0);
					// animate down
					tile.moveTo(i, i2, 250 * (i2 + rowOffset +
						counts[i]) / 2);
					counts[i]++;
					tiles[idx] = tile;
					refillPending = true;
				}
			}
		}
	}

	private void dropTiles()
	{
		// Rows are taken top to bottom. Each gap shifts every tile above it down one row, leaving
		// the column's top cell null for spawnTiles.
		for (int i = 0; i < 6; i++)
		{
			for (int i2 = 0; i2 < 6; i2++)
			{	// find tile
				EffectSprite tile = tiles[i * 6 + i2];
				if (tile == null)
				{
					for (int i1 = i; i1 >= 0; i1--)
					{	// animate down 1 unit
						tile = tiles[i1 * 6 + i2];
						if (tile != null)
						{	// start the fall
							tile.moveTo(tile.gridX, tile.gridY + 1,
										tile.duration + 250
								);
							// new offset in grid array
							tiles[tile.gridY * 6 + tile.gridX] = tile;
							tiles[(tile.gridY - 1) * 6 + tile.gridX] =
								null;
						}
					}
				}
			}
		}
	}

	/**
	 * Row runs are nulled before columns are scanned. A tile shared by a row and a column run
	 * therefore counts only in the row. matchedTiles holds 36, enough because each cell is taken
	 * once.
	 */
	private void findMatches()
	{
		matchCount = 0;
		for (int i = 0; i < 6; i++)
		{	// rows first
			for (int i2 = 0; i2 < 6;)
			{
				EffectSprite t = tiles[i * 6 + i2];
				int count = 1;
				if (t != null)
				{
					count = countRun(t, 1, 0, t.index);
					if (count >= 3)
					{	// copy to matches
						int upper = i2 + count;
						for (int j = i2; j < upper; j++)
						{
							int from_idx = i * 6 + j;
							matchedTiles[matchCount++] = tiles[from_idx];
							tiles[from_idx] = null;
						}
					}
				}
				i2 += count;

			}
		}
		// After a run, i2 skips past it. Null cells advance by one.
		for (int i=0; i < 6; i++)
		{	// cols
			for (int i2 = 0; i2 < 6;)
			{
				EffectSprite t = tiles[i2 * 6 + i];
				int count = 1;
				if (t != null)
				{
					count = countRun(t, 0, 1, t.index);
					if (count >= 3)
					{	// copy to matches
						int upper = i2 + count;
						for (int j = i2; j < upper; j++)
						{
							int from_idx = j * 6 + i;
							matchedTiles[matchCount++] = tiles[from_idx];
							tiles[from_idx] = null;
						}
					}
				}
				i2 += count;
			}
		}
	}

	/**
	 * Returns the length of the same-index run from tile along the step, including tile. Only the
	 * upper bound is checked because steps are never negative.
	 */
	private int countRun(EffectSprite tile, int offsetX, int offsetY, int index)
	{
		if (tile == null || tile.index != index)
		{
			return 0;
		}
		int nextX = tile.gridX + offsetX;
		int nextY = tile.gridY + offsetY;

		// update tile and recurse + 1 on current
		tile = (nextX < 6 && nextY < 6) ? tiles[nextY * 6 + nextX] : null;
		// Recursion depth is at most 6.
		int d = countRun(tile, offsetX, offsetY, index);
		return d + 1;
	}

	private EffectSprite newTile()
	{
		// This draw is made even when tileTypes overrides it, so the generator advances twice per
		// tile.
		int index = NiMidlet.getRandomInt(EffectSprite.TYPE_COUNT);
		if (tileTypes != null)
		{	// pick from array
			index = tileTypes[NiMidlet.getRandomInt(tileTypes.length)];
		}

		return new EffectSprite(game.animations[PlayScreen.TILE_ANIM],
								 game.animations[PlayScreen.BLAST_ANIM],
								 index);
	}

	private void clearTiles()
	{
		// matchedTiles and effects are allocated with tiles in startLevel, so the same 36-entry
		// bound covers all three.
		if (tiles != null)
		{
			// clear refs
			for (int i=0; i < tiles.length; i++)
			{
				tiles[i] = null;
				matchedTiles[i] = null;
				effects[i] = null;
			}
			for (int i=0; i<6; i++)
			{
				rowBuffer[i] = null;
			}
			for (int i=0; i<6; i++)
			{
				columnBuffer[i] = null;
			}
			tiles = null;
			System.gc();
		}
	}

	private void updateArrows()
	{
		// Pixel corner of the cursor cell. The arrows sit 3 pixels outside the board, and +11
		// centres them on the 22-pixel cell.
		int x = originX - 66 + cursorColumn
				* 22, y = originY -
			66 + cursorRow * 22;

		if (horizontal)
		{	// horizontal
			background.selectSequence(PlayScreen.RAY_H_SLOT);
			background.moveTo(0, y, 0);
			leftArrow.moveTo(originX - 66 - 3, 11 + y, 0);
			rightArrow.moveTo(originX + 66 + 3, 11 + y, 0);
		}
		else
		{	// vertical
			background.selectSequence(PlayScreen.RAY_V_SLOT);
			background.moveTo(x, 0, 0);
			upArrow.moveTo(11 + x,
				originY - 66 - 3, 0);
			downArrow.moveTo(11 + x,
				originY + 66 + 3, 0);
		}
	}
}
