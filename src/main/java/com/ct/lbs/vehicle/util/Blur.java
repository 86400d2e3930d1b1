/*
 * Blurs a copy of a bitmap by averaging each pixel with its neighbours within a radius. fastblur
 * runs boxBlur twice, once along rows and once along columns, passing pixels between two int
 * arrays.
 */
package com.ct.lbs.vehicle.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class Blur {

	/**
	 * 返回 sentBitmap 的模糊副本：横向、纵向各做一次半径为 radius 的均值模糊
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// Works on a mutable ARGB_8888 copy, so the bitmap passed in is left unchanged. When
		// radius is below 1 that copy is returned unblurred.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Horizontal pass: each of the h rows has w points 1 apart, and rows start w apart. It
		// reads pix and writes tmp.
		boxBlur(pix, tmp, w, h, radius, 1, w);
		// Vertical pass: width and height swap roles. Each of the w columns has h points w apart,
		// and columns start 1 apart. It writes the result back into pix.
		boxBlur(tmp, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向模糊：每行 len 个点，点距 step，行距 lineStep
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines,
			int radius, int step, int lineStep) {
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clamped at the edges, so edge pixels average fewer samples. With
				// radius 2, point 0 averages points 0 to 2, that is 3 samples instead of 5.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					// The unsigned shift keeps alpha in 0 to 255, because a signed shift would
					// make opaque pixels negative.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Integer division truncates, so each channel average rounds down.
				out[base + i * step] = ((a / n) << 24) | ((r / n) << 16)
						| ((g / n) << 8) | (b / n);
			}
		}
	}
}
