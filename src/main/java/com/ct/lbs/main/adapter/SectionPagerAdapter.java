/*
 * Supplies a fixed list of TopicFragment pages to a ViewPager by position.
 */
package com.ct.lbs.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ct.lbs.main.fragment.TopicFragment;

import java.util.List;

/**
 * 引导页的翻页适配器
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

	private List<TopicFragment> list;

	/**
	 * The list is stored as given, not copied, so later changes to it show only once the pager
	 * refreshes.
	 */
	public SectionPagerAdapter(FragmentManager fm, List<TopicFragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager never asks getItem for any position.
		return list == null ? 0 : list.size();
	}
}
