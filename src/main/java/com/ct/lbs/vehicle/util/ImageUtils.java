/*
 * Reads the screen size of an Activity's display and writes a bitmap to a file as PNG. Each size
 * method fills a new DisplayMetrics from the window manager's default display.
 */
package com.ct.lbs.vehicle.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 屏幕尺寸与图片保存
 */
public class ImageUtils {

	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 把图片以PNG存到文件
	 */
	public static boolean storeImage(Bitmap image, File file) {
		try {
			// Creates the file or overwrites it.
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not affect the output. The result is
			// whatever compress reports.
			boolean ok = image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
