/*
 * ListView that expands to show every item, for use inside a ScrollView.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容撑开高度的ListView, 用于放在ScrollView里
 */
public class ShopListView extends ListView {

	public ShopListView(Context context) {
		super(context);
	}

	public ShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold its mode, so the size is shifted right by 2.
		// AT_MOST lets all items count.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
