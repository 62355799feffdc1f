/*
 * Robolectric tests that drive the game screen with real touches. Setup clicks the start button,
 * launches GameActivity from the intent it produced and reads the private service by reflection.
 * Each test can then rewrite the board before tapping. tap turns grid indices into cell centres
 * through GameConf, so StartActivity must have set GameConf first.
 */
package com.zendenor.wuzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameService gs;
	private GameView view;

	@Before
	public void newGameFromStartButton() {
		// Robolectric's MediaPlayer shadow needs media info for a source; every source is answered
		// with a 1000 ms clip, so the sound on a scoring move can play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.findViewById(R.id.start_btn).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		gs = ReflectionHelpers.getField(game, "gameService");
		view = game.findViewById(R.id.gameView);
	}

	private void touch(float x, float y) {
		// The ACTION_UP is ignored by onTouch. Idling the main looper runs posted work such as
		// showing a dialog.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int ix, int iy) {
		// With w 34 and startX 7, ix 4 gives 7 + 136 + 17 = 160, the middle of the cell.
		touch(GameConf.startX + ix * GameConf.w + GameConf.w / 2f, GameConf.startY + iy * GameConf.w + GameConf.w / 2f);
	}

	/* Every cell set to v, or, with v < 0, to a pattern with no two like neighbours in any direction. */
	private void fill(int v) {
		// For example (0,0) is 1, (1,0) is 2 and (0,1) is 4. Neighbours differ by 1, 3, 4 or 2 mod
		// 7, never 0.
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				gs.setMapValue(i, j, v < 0 ? (i + 3 * j) % 7 + 1 : v);
	}

	private List<Integer> balls() {
		List<Integer> r = new ArrayList<Integer>();
		for (int[] col : gs.getMap())
			for (int v : col)
				if (v > 0)
					r.add(v);
		return r;
	}

	@Test
	public void newGameHasSixBallsNextThreeAndScoreZero() {
		assertEquals(6, balls().size());
		for (int v : gs.getNext()) {
			assertTrue(v >= 1 && v <= 7);
		}
		assertEquals(0, gs.getScore());
		// Drawing into a 320×470 bitmap checks only that the fresh board draws without throwing.
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void moveCompletingLineOfFiveClearsItScoresAndWins() {
		// Four 2s on row 0 plus one at (4,5); moving it to (4,0) makes five, clears the board and
		// so wins with score 5.
		fill(0);
		for (int i = 0; i < 4; i++) {
			gs.setMapValue(i, 0, 2);
		}
		gs.setMapValue(4, 5, 2);
		tap(4, 5);
		assertEquals(4, gs.getChoose().x);
		tap(4, 0);
		assertEquals(5, gs.getScore());
		assertEquals(0, balls().size());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜过关", shadowOf(d).getTitle().toString());
	}

	@Test
	public void moveClearingNothingDropsTheNextThree() {
		// A lone ball moved without clearing lets the three next balls drop, giving 4 balls.
		// Removing the moved one leaves exactly the old next values, compared as sorted lists.
		fill(0);
		gs.setMapValue(0, 0, 1);
		int[] next = gs.getNext().clone();
		tap(0, 0);
		tap(0, 1);
		assertEquals(1, gs.getMapValue(0, 1));
		assertEquals(4, balls().size());
		gs.setMapValue(0, 1, 0);
		Integer[] dropped = balls().toArray(new Integer[0]);
		Arrays.sort(dropped);
		Arrays.sort(next);
		assertArrayEquals(Arrays.stream(next).boxed().toArray(), dropped);
		assertEquals(-1, gs.getChoose().x);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tapsOffTheGridOrOnAWalledOffCellChangeNothing() {
		// The 3s at (1,0) and (0,1) wall in (0,0). Both off-grid touches and the unreachable tap
		// leave (5,5) chosen and the board unchanged.
		fill(0);
		gs.setMapValue(1, 0, 3);
		gs.setMapValue(0, 1, 3);
		gs.setMapValue(5, 5, 4);
		tap(5, 5);
		touch(GameConf.startX + 9 * GameConf.w + 2, GameConf.startY + 5);
		touch(GameConf.startX + 5, GameConf.startY - 5);
		tap(0, 0);
		assertEquals(4, gs.getMapValue(5, 5));
		assertEquals(0, gs.getMapValue(0, 0));
		assertEquals(5, gs.getChoose().x);
		assertEquals(3, balls().size());
	}

	@Test
	public void gameOverWhenNextThreeCannotDropOrFillTheBoard() {
		// Moving (8,7) to (8,8) leaves only (7,8) and (8,7) empty. Two is fewer than three, so the
		// game ends before any drop.
		fill(-1);
		gs.setMapValue(7, 8, 0);
		gs.setMapValue(8, 8, 0);
		tap(8, 7);
		tap(8, 8);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏结束", shadowOf(d).getTitle().toString());
		assertEquals(2, 81 - balls().size());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, balls().size());
		assertEquals(0, gs.getScore());

		// With three cells empty after the move, the drop fills the board to 81 and a new end
		// dialog opens.
		fill(-1);
		for (int i = 6; i < 9; i++) {
			gs.setMapValue(i, 8, 0);
		}
		tap(8, 7);
		tap(8, 8);
		assertEquals(81, balls().size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != d);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
