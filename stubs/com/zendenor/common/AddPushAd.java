/*
 * Stand-in for the push-ad library: plain, it registers nothing and shows no notification.
 */
package com.zendenor.common;

import android.content.Context;

public class AddPushAd {

	public static void addPushAd(Context context) {
	}
}
