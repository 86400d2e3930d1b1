// Stand-in for org.taptwo.android.widget.UserMainListView (outside widget library): a ListView that shows all its rows, for use inside a scrolling page.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UserMainListView extends ListView {

	public UserMainListView(Context context) {
		super(context);
	}

	public UserMainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按全部行的高度测量，不自己滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
