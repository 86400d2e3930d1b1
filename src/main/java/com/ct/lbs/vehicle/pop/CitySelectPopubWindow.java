/*
 * Shows a white drop-down list of city names under a given view and sends item taps to the host
 * activity. The constructor builds a ListView in a fixed-width PopupWindow and attaches an
 * anonymous adapter that reads the city list passed in. show(View) and hidden() act only when the
 * visibility would actually change.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.CityVideoInfo;

import java.util.List;

public class CitySelectPopubWindow {

	private final PopupWindow popWindow;
	/**
	 * Kept by reference, so the adapter reads whatever this list holds when rows are laid out.
	 */
	private List<CityVideoInfo> city;

	public CitySelectPopubWindow(Activity activity, List<CityVideoInfo> city) {
		this.city = city;
		ListView list = new ListView(activity);
		list.setBackgroundColor(Color.WHITE);

		// Width is a fixed 200 px, not density-scaled; height follows the list content.
		popWindow = new PopupWindow(list, 200, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// Focusable lets the list take touch and key input, so the back key dismisses the popup
		// too.
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The adapter field initialiser runs before this constructor body, so it is already
		// non-null here.
		list.setAdapter(adapter);
		// The activity must implement AdapterView.OnItemClickListener; the position it receives
		// indexes directly into the city list.
		list.setOnItemClickListener((AdapterView.OnItemClickListener) activity);

		list.setCacheColorHint(0); // 滚动时不显示缓存底色
	}

	public void show(View parent) {
		if (!popWindow.isShowing()) {
			popWindow.showAsDropDown(parent);
		}
	}

	public void hidden() {
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is built on every call and convertView is not reused; each row is a
			// centred 18 sp city name with 15 px vertical padding.
			CityVideoInfo info = city.get(position);
			LinearLayout linear = new LinearLayout(parent.getContext());
			AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			linear.setLayoutParams(aParams);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setGravity(Gravity.CENTER);
			linear.setPadding(0, 15, 0, 15);
			TextView txt = new TextView(parent.getContext());
			txt.setText(info.getCityname());
			txt.setTextSize(18);
			LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			txt.setGravity(Gravity.CENTER);
			linear.addView(txt, lParams);
			return linear;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids match list indexes.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return city.get(position);
		}

		@Override
		public int getCount() {
			return city.size();
		}
	};
}
