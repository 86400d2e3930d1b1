/*
 * Pages the expression panel by handing a ViewPager a fixed list of prebuilt GridViews, one per
 * page.
 */
package com.ct.lbs.usercenter.session;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 表情面板的分页, 每页一个GridView
 */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<GridView> grids;

	public MyPagerAdapter(ArrayList<GridView> grids) {
		this.grids = grids;
	}

	@Override
	public int getCount() {
		return grids.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The prebuilt GridView itself is the page key, which is why isViewFromObject compares by
		// identity. A view can have only one parent, so destroyItem must remove it before it is
		// added again.
		container.addView(grids.get(position));
		return grids.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(grids.get(position));
	}
}
