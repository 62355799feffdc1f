/*
 * Draws the board from a GameService: the score, ten red lines each way framing 9x9 cells, a blue
 * square under the selection, the balls, and the three queued balls below the grid. All positions
 * come from GameConf.startX, startY and cell size w, the same values getXY uses to map touches
 * back, so both must agree. setGameService must be called before the first draw.
 */
package com.zendenor.wuzi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
 * 显示层
 */
public class GameView extends View {
	/*
	 * 线画笔
	 */
	private Paint linePaint;
	/*
	 * 字画笔
	 */
	private Paint textPaint;
	/*
	 * 选中元素画笔
	 */
	private Paint choosePaint;
	/*
	 * 游戏逻辑
	 */
	private GameService gameService;
	/*
	 * 构造
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.RED);
		
		textPaint = new Paint();
		textPaint.setTextSize(22);
		textPaint.setStrokeWidth(3);
		textPaint.setColor(Color.RED);
		
		choosePaint = new Paint();
		choosePaint.setColor(Color.BLUE);
	}
	/*
	 * DRAW
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//画得分
		canvas.drawText("得分:" + gameService.getScore(), GameConf.fx,GameConf.fy, textPaint);

		// 画横线
		for(int i = 0; i <= 9; i++){//10条线
			canvas.drawLine(GameConf.startX, GameConf.w*i+GameConf.startY, GameConf.startX+GameConf.w*9, GameConf.w*i+GameConf.startY, linePaint);
		}
		// 画竖线
		for(int i = 0; i <= 9; i++){
			canvas.drawLine(GameConf.w*i+GameConf.startX, GameConf.startY, GameConf.w*i+GameConf.startX, GameConf.w*9+GameConf.startY, linePaint);
		}
		
		//显示被选中的元素
		MyPoint ch = gameService.getChoose();
		// The square is drawn before the balls, so a selected ball stays visible on top of it.
		if(ch.x >= 0){
			canvas.drawRect(GameConf.startX+ch.x*GameConf.w, GameConf.startY+ch.y*GameConf.w, GameConf.startX+ch.x*GameConf.w+GameConf.w, GameConf.startY+ch.y*GameConf.w+GameConf.w, choosePaint);
		}
		//画地图
		int[][] map = gameService.getMap();
		for(int i = 0; i < 9; i++){
			for(int j = 0; j < 9; j++){
				//有小球
				if(map[i][j] > 0){
					int x = GameConf.w * i;
					int y = GameConf.w * j;
					// Colour code v uses tile v-1; the +1 offset sets the w-1 pixel tile just
					// inside the grid lines.
					canvas.drawBitmap(ImageUtil.getBitmap(map[i][j]-1), x + GameConf.startX +1, y + GameConf.startY +1, linePaint);
				}
			}
		}
		//显示下一组小球
		canvas.drawText("下一组:",GameConf.w/2, GameConf.w*9+GameConf.startY+40, textPaint);
		int[] next = gameService.getNext();
		canvas.drawBitmap(ImageUtil.getBitmap(next[0]-1), GameConf.w/2+80,GameConf.w*9+GameConf.startY+10, linePaint);
		canvas.drawBitmap(ImageUtil.getBitmap(next[1]-1), GameConf.w/2+GameConf.w+80,GameConf.w*9+GameConf.startY+10, linePaint);
		canvas.drawBitmap(ImageUtil.getBitmap(next[2]-1), GameConf.w/2+GameConf.w*2+80,GameConf.w*9+GameConf.startY+10, linePaint);
	}
	public void setGameService(GameService gameService) {
		this.gameService = gameService;
	}

}
