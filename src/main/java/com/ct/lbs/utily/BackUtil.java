/*
 * Implements press back twice to exit. The first press records the time and shows a hint, and a
 * second press within the interval returns true.
 */
package com.ct.lbs.utily;

import android.app.Activity;

import com.ct.lbs.component.NewToast;

/**
 * 连按两次返回键退出
 */
public class BackUtil {

	/** 两次按键的最大间隔（毫秒） */
	private static final long INTERVAL = 2000;
	/**
	 * Static, so every instance and activity shares the timestamp.
	 */
	private static long sLastBackTime = 0;

	/**
	 * @return true 表示2秒内第二次按下，应当退出
	 */
	public boolean doubleClickBackExit(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - sLastBackTime < INTERVAL) {
			// Reset so a third quick press starts over instead of exiting again.
			sLastBackTime = 0;
			return true;
		}
		sLastBackTime = now;
		NewToast.show(activity, "再按一次退出程序");
		return false;
	}
}
