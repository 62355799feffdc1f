/*
 * Runs the game screen. It creates a GameService, starts a game and hands the service to the
 * GameView, then turns each finger-down on that view into either selecting a ball or moving the
 * selected one. A move asks the service for a path, moves the ball's value and scores the target
 * cell. If nothing clears, the next group drops, unless fewer than three cells are empty. Either
 * end shows a dialog that cannot be cancelled, and its button restarts the same service and
 * redraws.
 */
package com.zendenor.wuzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/*
 * 游戏界面
 */
public class GameActivity extends Activity implements View.OnTouchListener {

	private GameService gameService;
	private GameView gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.game);
		gameService = new GameService();
		gameService.startGame();
		gameView = (GameView) this.findViewById(R.id.gameView);
		gameView.setGameService(gameService);
		gameView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN acts. Returning true for every other action still consumes it, so the
		// view keeps getting the rest of the gesture.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		// Touches outside the 9×9 grid give null here and return without a redraw.
		int[] xy = gameService.getXY(event.getX(), event.getY());
		if (xy == null) {
			return true;
		}
		// Tapping any ball selects it, replacing an earlier choice. Tapping an empty cell moves
		// only while a ball is chosen (x >= 0), otherwise it just redraws.
		if (gameService.getMapValue(xy[0], xy[1]) > 0) {
			gameService.setChoose(xy[0], xy[1]);
		} else if (gameService.getChoose().x >= 0) {
			move(xy[0], xy[1]);
		}
		gameView.invalidate();
		return true;
	}

	/*
	 * 选中的小球走到空格,消除得分,否则落下一组
	 */
	private void move(int x, int y) {
		MyPoint ch = gameService.getChoose();
		// An empty path means the cell is unreachable; the choice is kept, so the player can tap
		// another cell.
		if (gameService.findPath(new MyPoint(x, y, -1)).isEmpty()) {
			return;
		}
		// The value is copied to the target before the source is zeroed; the other order would
		// copy 0.
		gameService.setMapValue(x, y, gameService.getMapValue(ch.x, ch.y));
		gameService.setMapValue(ch.x, ch.y, 0);
		// -1 makes onTouch's x >= 0 test fail until a new ball is tapped.
		gameService.setChoose(-1, -1);
		// doScore gives how many balls it cleared around (x, y), or 0; a scoring move never drops
		// the next group.
		int s = gameService.doScore(x, y);
		if (s > 0) {
			gameService.addScore(s);
			if (Setting.audio) {
				MediaPlayer.create(this, R.raw.back2new).start();
			}
			// After a clear only the empty-board result 1 can occur, so only the win is checked.
			if (gameService.gameOver() == 1) {
				showEnd("恭喜过关");
			}
		} else if (countEmpty() < 3) {
			// donext 需要三个空格,否则不会返回
			showEnd("游戏结束");
		} else {
			gameService.donext();
			// -1 is the full board left after the drop.
			if (gameService.gameOver() == -1) {
				showEnd("游戏结束");
			}
		}
	}

	private int countEmpty() {
		int count = 0;
		for (int[] col : gameService.getMap()) {
			for (int v : col) {
				if (v == 0)
					count++;
			}
		}
		return count;
	}

	/*
	 * 结束对话框,按钮开始新游戏
	 */
	private void showEnd(String title) {
		// With no cancel, the button is the only way on; startGame resets the board and score of
		// the existing service, which the view still holds.
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage("得分:" + gameService.getScore()).setCancelable(false)
				.setPositiveButton("新游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameService.startGame();
						gameView.invalidate();
					}
				}).show();
	}
}
