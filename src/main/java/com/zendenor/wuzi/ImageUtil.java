/*
 * Builds seven ball tiles once and serves them by index 0 to 6, which GameView reaches as colour
 * code minus one. load decodes each drawable and copies it onto a new transparent ARGB_8888 square
 * of side GameConf.w - 1, so GameConf must already be initialised. A larger source is cropped at
 * its right and bottom, and a smaller one leaves transparent margin.
 */
package com.zendenor.wuzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * 小球工具类
 */
public class ImageUtil {
	private static Bitmap[] tiles = new Bitmap[7];
	/*
	 * 从中获取图片
	 */
	public static Bitmap getBitmap(int i){
		// Returns null for any index until load has run.
		return tiles[i];
	}
	/*
	 * 载入时需加载进来
	 */
	public static void load(Context c){
		Paint p = new Paint();
		// One Canvas is retargeted with setBitmap at each new tile before drawing the source into
		// it.
		Canvas ca = new Canvas();
		Bitmap blue = BitmapFactory.decodeResource(c.getResources(), R.drawable.blue);
		Bitmap green = BitmapFactory.decodeResource(c.getResources(), R.drawable.green);
		Bitmap light = BitmapFactory.decodeResource(c.getResources(), R.drawable.light);
		Bitmap orange = BitmapFactory.decodeResource(c.getResources(), R.drawable.orange);
		Bitmap purple = BitmapFactory.decodeResource(c.getResources(), R.drawable.purple);
		Bitmap red = BitmapFactory.decodeResource(c.getResources(), R.drawable.red);
		Bitmap yellow = BitmapFactory.decodeResource(c.getResources(), R.drawable.yellow);
		
		tiles[0] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[0]);
		ca.drawBitmap(blue, 0, 0, p);
		
		tiles[1] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[1]);
		ca.drawBitmap(green, 0, 0, p);
		
		tiles[2] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[2]);
		ca.drawBitmap(light, 0, 0, p);
		
		tiles[3] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[3]);
		ca.drawBitmap(orange, 0, 0, p);
		
		tiles[4] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[4]);
		ca.drawBitmap(purple, 0, 0, p);
		
		tiles[5] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[5]);
		ca.drawBitmap(red, 0, 0, p);
		
		tiles[6] = Bitmap.createBitmap(GameConf.w-1, GameConf.w-1, Bitmap.Config.ARGB_8888);
		ca.setBitmap(tiles[6]);
		ca.drawBitmap(yellow, 0, 0, p);

	}
}
