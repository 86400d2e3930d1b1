/*
 * Covers the whole window with a full-screen image added to the decor view; a tap on it, or a call
 * to onDestory, takes it off again.
 */
package com.ct.lbs.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 帮助页：在界面上层盖一张帮助图，点击后消失
 */
public class HelpPage {

	private ImageView mImage;

	/**
	 * @param drawableRes 帮助图
	 * @param bgColor 帮助图下的底色
	 */
	public HelpPage(Activity activity, int drawableRes, int bgColor) {
		mImage = new ImageView(activity);
		mImage.setImageResource(drawableRes);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mImage.setBackgroundColor(bgColor);
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDestory();
			}
		});
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view is a FrameLayout, so FrameLayout params make the image fill the window
		// above all content.
		decor.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void onDestory() {
		// The null checks make repeat calls do nothing after the first removal.
		if (mImage != null && mImage.getParent() != null)
			((ViewGroup) mImage.getParent()).removeView(mImage);
		mImage = null;
	}
}
