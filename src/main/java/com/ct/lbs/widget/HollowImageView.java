/*
 * An ImageView that reports the side of its square map frame.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 城市图片，中间镂空处露出下层的地图
 */
public class HollowImageView extends ImageView {

	public HollowImageView(Context context) {
		super(context);
	}

	public HollowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HollowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 镂空的地图框为正方形，边长等于图片宽度（尚未布局时按屏幕宽度）
	 */
	public int getMapFrameWidth() {
		int w = getWidth();
		// Before layout getWidth returns 0, so the screen width is used instead.
		if (w <= 0)
			w = getResources().getDisplayMetrics().widthPixels;
		return w;
	}
}
