/*
 * Hands out the shared image loader, restarting it through SystemInit when it has been destroyed,
 * along with two cached sets of display options chosen by image size.
 */
package com.ct.lbs.manager.client;

import android.graphics.Bitmap;

import com.ct.lbs.manager.SystemInit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片缓存管理：共用的 ImageLoader 和显示参数
 */
public class ImageCacheManager {

	/**
	 * Each options set is built on its first request and reused for every later call of the same
	 * kind.
	 */
	private DisplayImageOptions mSmallOptions;
	private DisplayImageOptions mLargeOptions;

	/**
	 * 被 destroy 后再次使用时重新初始化
	 */
	public ImageLoader getImageLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			SystemInit.getInstance().init();
		return loader;
	}

	/**
	 * @param type 1 头像、小图；其他为大图
	 */
	public DisplayImageOptions getOptions(int type) {
		// Small images scale exactly to the view; large ones are downsampled by powers of two and
		// decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888, which drops
		// alpha.
		if (type == 1) {
			if (mSmallOptions == null)
				mSmallOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY).build();
			return mSmallOptions;
		}
		// Any type other than 1, for example 0 or 2, gets the large-image options.
		if (mLargeOptions == null)
			mLargeOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		return mLargeOptions;
	}
}
