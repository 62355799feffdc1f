/*
 * Plain JUnit tests of GameService board rules, with GameConf fixed to the 320-pixel layout: start
 * (7, 50), cell 34. line writes n cells from (x, y), stepping by (dx, dy).
 */
package com.zendenor.wuzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GameServiceTest {

	private GameService gs = new GameService();

	@Before
	public void screen() {
		GameConf.startX = 7;
		GameConf.startY = 50;
		GameConf.w = 34;
	}

	private void line(int x, int y, int dx, int dy, int n, int v) {
		for (int i = 0; i < n; i++) {
			gs.setMapValue(x + i * dx, y + i * dy, v);
		}
	}

	@Test
	public void doScoreClearsFiveInEachDirectionButNotFour() {
		int[][] dirs = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
		for (int[] d : dirs) {
			line(2, 4, d[0], d[1], 5, 6);
			// Scoring from the middle ball clears all five and empties the board, so gameOver
			// gives 1. Four in a row score 0 and stay; they are then zeroed before the next
			// direction.
			assertEquals(5, gs.doScore(2 + d[0] * 2, 4 + d[1] * 2));
			assertEquals(1, gs.gameOver());
			line(2, 4, d[0], d[1], 4, 6);
			assertEquals(0, gs.doScore(2, 4));
			assertEquals(6, gs.getMapValue(2 + d[0] * 3, 4 + d[1] * 3));
			line(2, 4, d[0], d[1], 4, 0);
		}
		assertEquals(0, gs.doScore(0, 0));
	}

	@Test
	public void doScoreCountsCrossingLinesOnce() {
		line(0, 4, 1, 0, 6, 3);
		line(4, 0, 0, 1, 5, 3);
		// A row of 6 and a column of 5 share (4,4): 6 + 5 - 1 = 10.
		assertEquals(10, gs.doScore(4, 4));
		assertEquals(1, gs.gameOver());
	}

	@Test
	public void findPathGoesAroundAWallAndFailsWhenBlocked() {
		// The column x = 4 is walled except at (4,8). Going from (0,0) to (4,8) takes 12 steps and
		// on to (8,0) takes 12 more, so 25 cells, listed from the target back to the start.
		line(4, 0, 0, 1, 8, 1);
		gs.setMapValue(0, 0, 2);
		gs.setChoose(0, 0);
		List<MyPoint> path = gs.findPath(new MyPoint(8, 0, -1));
		assertEquals(8, path.get(0).x);
		assertEquals(0, path.get(path.size() - 1).x);
		assertEquals(25, path.size());
		for (int i = 1; i < path.size(); i++) {
			MyPoint a = path.get(i - 1), b = path.get(i);
			assertEquals(1, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
		}
		gs.setMapValue(4, 8, 1);
		assertTrue(gs.findPath(new MyPoint(8, 0, -1)).isEmpty());
		assertTrue(gs.findPath(new MyPoint(4, 8, -1)).isEmpty());
	}

	@Test
	public void getXYMapsTouchesToCellsAndRejectsOffGrid() {
		// Pixel x = 8 is column 0, and y = 355 gives 305 / 34 = 8. Exactly startX + 34 still maps
		// to 0 while startX + 35 maps to 1; x at or left of startX is null.
		assertArrayEquals(new int[] { 0, 8 }, gs.getXY(8, 50 + 9 * 34 - 1));
		assertArrayEquals(new int[] { 0, 0 }, gs.getXY(7 + 34, 50 + 34));
		assertArrayEquals(new int[] { 1, 1 }, gs.getXY(7 + 35, 50 + 35));
		assertNull(gs.getXY(7, 60));
		assertNull(gs.getXY(6, 60));
		assertNull(gs.getXY(7 + 9 * 34 + 1, 60));
		assertNull(gs.getXY(20, 50 + 9 * 34 + 1));
	}

	@Test
	public void gameOverLosesWhenFullWinsWhenEmpty() {
		// An empty map gives 1, any ball gives 0 and all 81 cells full gives -1.
		assertEquals(1, gs.gameOver());
		gs.setMapValue(3, 3, 5);
		assertEquals(0, gs.gameOver());
		for (int i = 0; i < 9; i++) {
			line(i, 0, 0, 1, 9, 5);
		}
		assertEquals(-1, gs.gameOver());
	}
}
