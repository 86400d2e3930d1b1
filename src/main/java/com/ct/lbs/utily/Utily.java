/*
 * Stateless helpers for this app, layered on the shared library class, for images, toasts and
 * sharing. A bundled QR code is written to external storage once and its path is reused after
 * that. Bitmaps are reshaped through an offscreen canvas. Image URLs get a size suffix, and share
 * intents go through the system chooser.
 */
package com.ct.lbs.utily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct.lbs.component.NewToast;
import com.ct.vehicle.R;
import com.funlib.file.FileUtily;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本应用的工具方法（设备、网络地址等通用方法见 com.funlib.utily.Utily）
 */
public class Utily extends com.funlib.utily.Utily {

	/** 分享用二维码图片的文件名（在应用SD目录下） */
	public static final String SHARE_QRCODE_NAME = "share_qrcode.png";

	/**
	 * 把分享用的二维码图片复制到SD卡应用目录，已存在时不再复制
	 * @return 图片路径，没有SD卡时为null
	 */
	public static String copyShareQRCodeToSDCard(Context context) {
		String dir = FileUtily.getAppSDPath();
		if (dir == null)
			return null;
		File file = new File(dir, SHARE_QRCODE_NAME);
		// An existing file is returned as is, so the drawable is decoded and written only on the
		// first call.
		if (file.exists())
			return file.getAbsolutePath();
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_qrcode);
		if (bmp == null)
			return null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed whether or not writing succeeded. A failure on close is
			// ignored, and a path already returned above still stands.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 上边两个角为圆角的图片
	 */
	public static Bitmap getTopRoundCornerImage(Bitmap bitmap, int roundPx) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// ARGB_8888 keeps an alpha channel so the cut corners can be transparent.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		// Paints an opaque mask with all four corners rounded. The next line squares off the lower
		// two corners.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// 下半部分补成直角
		canvas.drawRect(new Rect(0, h / 2, w, h), paint);
		// SRC_IN keeps the source bitmap only where the mask is already drawn, so pixels outside
		// the rounded top corners become transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 积分变化提示，如 "+5"
	 */
	public static void showMyToast(Context context, String text) {
		NewToast.show(context, text);
	}

	/**
	 * 图片地址换成指定尺寸的版本：renameImgUrl("a.jpg", 3) 为 "a_003.jpg"
	 */
	public static String renameImgUrl(String url, int size) {
		if (TextUtils.isEmpty(url))
			return url;
		int dot = url.lastIndexOf('.');
		// %03d pads to three digits: size 3 gives "_003" and 12 gives "_012". Larger numbers keep
		// all their digits.
		String suffix = String.format("_%03d", size);
		// A dot at or before the last slash belongs to a directory, or there is none (-1), so the
		// suffix goes at the end: "img/a" gives "img/a_003".
		if (dot <= url.lastIndexOf('/'))
			return url + suffix;
		return url.substring(0, dot) + suffix + url.substring(dot);
	}

	/**
	 * 通过系统分享选择框分享文字（和图片地址）
	 */
	public static void shareMsg(Activity activity, String chooserTitle, String title, String text, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// With no image the intent is plain text. With one, it is typed as an image and the path
		// goes in EXTRA_STREAM. Subject and text are sent in both cases.
		if (TextUtils.isEmpty(imgPath)) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgPath));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
