/*
 * Sets a ListView's height to the summed natural heights of all its rows plus the dividers;
 * without an adapter it returns early.
 */
package com.ct.lbs.gourmet.sidemenu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表放在 ScrollView 中时，把列表的高度设为全部行的高度之和
 */
public class ListAdapterUtility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs mean unspecified, which gives each row its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three 50 px rows with a 2 px divider give 150 + 2 * 2 = 154; no rows give 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
