/*
 * Holds the board layout in static fields, set by init from the screen width and read when drawing
 * and mapping touches.
 */
package com.zendenor.wuzi;

import android.util.DisplayMetrics;

/*
 * 分辨率配置
 */
public class GameConf {
	/*
	 * 棋盘左上角
	 */
	public static int startX;
	public static int startY;
	/*
	 * 格子边长
	 */
	public static int w;
	/*
	 * 得分文字位置
	 */
	public static int fx;
	public static int fy;
	/*
	 * 由屏幕宽度算出格子边长,九格居中,两边留边;得分在棋盘上方
	 */
	public static void init(DisplayMetrics dm) {
		// At 320 px wide: w = 310 / 9 = 34, and startX = (320 - 306) / 2 = 7.
		w = (dm.widthPixels - 10) / 9;
		startX = (dm.widthPixels - w * 9) / 2;
		fx = startX;
		fy = 40;
		startY = 50;
	}
}
