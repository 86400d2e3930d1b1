/*
 * Gives the display width in pixels from the system-wide Resources, usable where no activity is at
 * hand.
 */
package com.ct.lbs.utily;

import android.content.res.Resources;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * 屏幕宽度（像素），不需要 Context
	 */
	public static int getScreenW() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
