/*
 * Crops a bitmap to its centred square and rounds the corners, returning a new ARGB_8888 bitmap. A
 * null input returns null.
 */
package com.ct.lbs.usercenter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 把头像裁成圆角(圆角不小于半边长时为圆形)
 */
public class SetRoundBitmap {

	public static Bitmap round(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clamps the radius to half the side: size 200 with radius 500 gives 100, a full circle.
		float r = Math.min(radius, size / 2f);
		canvas.drawRoundRect(new RectF(0, 0, size, size), r, r, paint);
		// Draw order matters. The rounded shape goes down first, then SRC_IN keeps source pixels
		// only where that shape exists, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// For a 200x300 source, the window starts at top (300-200)/2 = 50.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
