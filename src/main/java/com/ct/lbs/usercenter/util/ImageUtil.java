/*
 * Loads images from files, byte arrays or content Uris and shrinks them to a size limit.
 * getResizedBitmap and setMyImage both decode twice. The first pass reads only the bounds to learn
 * the dimensions; the second does a real decode with a power-of-two sample size. A final exact
 * scale follows when the sampled image is still too big. findPathByUri turns a gallery Uri into a
 * file path for code that needs one.
 */
package com.ct.lbs.usercenter.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取和压缩本地图片
 */
public class ImageUtil {

	/**
	 * 按RGB_565读取图片文件
	 */
	public static Bitmap readBitmap(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses half the memory of ARGB_8888 but drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 从文件路径、字节数组或Uri(依次取第一个不为空的)读取图片, 最长边缩到maxSize以内;
	 * square为true时再居中裁成正方形
	 */
	public static Bitmap getResizedBitmap(String path, byte[] data, Context context, Uri uri, int maxSize, boolean square) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		decode(path, data, context, uri, opt);
		int longest = Math.max(opt.outWidth, opt.outHeight);
		int sample = 1;
		// Doubles the sample while the halved longest side still reaches maxSize. For example,
		// longest 3000 with maxSize 800 gives sample 2 (3000/4 = 750 < 800), so the decode is
		// about 1500 px. If the bounds pass failed, outWidth is -1 and sample stays 1.
		while (longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		// A fresh Options object, so inJustDecodeBounds from the first pass isn't carried over and
		// real pixels get decoded.
		opt = new BitmapFactory.Options();
		opt.inSampleSize = sample;
		Bitmap bitmap = decode(path, data, context, uri, opt);
		if (bitmap == null) {
			return null;
		}
		longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Finishes the exact fit: a decoded 1500x1000 with maxSize 800 scales by 0.533 to 800x533.
		// max(1, …) keeps a very thin image at least one pixel wide.
		if (longest > maxSize) {
			float scale = (float) maxSize / longest;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		if (square) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Crops the centre square: 800x533 gives size 533 and a left offset of (800-533)/2 =
			// 133.
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		}
		return bitmap;
	}

	/**
	 * Sources are tried in the order path, data, uri. When path and data are both null, context
	 * and uri must be non-null. Read errors return null.
	 */
	private static Bitmap decode(String path, byte[] data, Context context, Uri uri, BitmapFactory.Options opt) {
		if (path != null) {
			return BitmapFactory.decodeFile(path, opt);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Each call opens a new stream, because the stream consumed by the bounds pass can't
			// be read again.
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 相册Uri对应的文件路径
	 */
	public static String findPathByUri(Context context, Uri uri) {
		// A file Uri already carries the path and needs no provider query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		// If the provider gives no cursor, fall back to the Uri's own path.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			// An empty result returns null, so callers must handle a missing path.
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读取图片并缩到width*height以内(保持比例)
	 */
	public static Bitmap setMyImage(String path, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		// Halves only while both sides stay at or above the target, so sampling never takes either
		// side below it. For example, 4000x3000 into 500x500 stops at sample 4 (3000/8 = 375 <
		// 500) and decodes 1000x750.
		while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opt = new BitmapFactory.Options();
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps the aspect ratio: 1000x750 gives min(0.5, 0.667) = 0.5, so the
		// result is 500x375. Images already inside the box are never enlarged.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
}
