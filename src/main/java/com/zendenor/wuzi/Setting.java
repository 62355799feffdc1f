package com.zendenor.wuzi;

/*
 * 设置
 */
public class Setting {
	/*
	 * 背景音乐
	 */
	public static boolean music = true;
	/*
	 * 音效
	 */
	public static boolean audio = true;
}
