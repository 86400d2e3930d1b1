/*
 * Reads the screen size in pixels from the context's display metrics, and converts
 * density-independent pixels to pixels.
 */
package com.ct.lbs.vehicle.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class LocationUtily {

	public static int getScreenW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds a positive result to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5, so 5 px.
		return (int) (dip * scale + 0.5f);
	}
}
