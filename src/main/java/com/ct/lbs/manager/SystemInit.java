/*
 * Lazily creates one shared helper that starts the global image loader with default settings built
 * from the application context, and that can destroy it again.
 */
package com.ct.lbs.manager;

import com.ct.lbs.LBSApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局系统初始化：图片加载器
 */
public class SystemInit {

	private static SystemInit sInstance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized SystemInit getInstance() {
		if (sInstance == null)
			sInstance = new SystemInit();
		return sInstance;
	}

	public void init() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The guard makes init idempotent, so it can run again after destory to bring the loader
		// back.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(LBSApplication.getInstance()));
	}

	public void destory() {
		// the vehicle channel's main screen may have destroyed it already
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}
}
