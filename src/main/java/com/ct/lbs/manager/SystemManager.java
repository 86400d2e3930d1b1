/*
 * Lazily creates one process-wide holder for the image cache manager and the user data manager.
 */
package com.ct.lbs.manager;

import android.content.Context;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.manager.client.UserManager;

/**
 * 全局管理器入口
 */
public class SystemManager {

	private static SystemManager sInstance;

	public ImageCacheManager imgCacheMgr;
	public UserManager userMgr;

	/**
	 * Building UserManager here reads its cache at once, so the first getInstance call bears that
	 * cost.
	 */
	private SystemManager(Context context) {
		imgCacheMgr = new ImageCacheManager();
		userMgr = new UserManager(context);
	}

	/**
	 * context 可以为空，此时使用 LBSApplication
	 */
	public static synchronized SystemManager getInstance(Context context) {
		// Only the first call's context is used and later arguments are ignored; storing the
		// application context keeps the singleton from holding an Activity.
		if (sInstance == null)
			sInstance = new SystemManager(context != null ? context.getApplicationContext() : LBSApplication.getInstance());
		return sInstance;
	}
}
