/*
 * Highlights the dot that matches the selected expression page and dims every other dot. Scroll
 * callbacks are ignored.
 */
package com.ct.lbs.usercenter.session;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ct.lbs.usercenter.UserSessionActivity;
import com.ct.vehicle.R;

/**
 * 表情翻页时移动会话页下方的圆点
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageSelected(int position) {
		// Reads the dot row through the static UserSessionActivity.self, so that field must be set
		// before any page changes. Dot i lights up when page i is selected, so the dot count
		// should match the page count.
		LinearLayout dots = UserSessionActivity.self.ll_vp_selected_index;
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.page_focused : R.drawable.page_unfocused);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
