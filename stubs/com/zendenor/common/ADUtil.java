/*
 * Stand-in for the ad library: plain, it loads no configuration and shows no ad.
 */
package com.zendenor.common;

import android.app.Activity;
import android.content.Context;

public class ADUtil {

	public static void loadConifg(Context context) {
	}

	public static void addAdView(Activity activity) {
	}
}
