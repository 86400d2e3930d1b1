/*
 * Bottom popup for choosing a parking type. Its three buttons forward to the host activity, which
 * distinguishes them by view id.
 */
package com.ct.lbs.vehicle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

/**
 * 停车场类型选择（免费 / 收费 / 不限）。按钮的点击交给宿主 Activity 处理，
 * 所以 activity 必须实现 View.OnClickListener。
 */
public class ParkTypeDialog {

	private PopupWindow popWindow;

	public ParkTypeDialog(Activity activity) {
		View layout = activity.getLayoutInflater().inflate(R.layout.vehicle_park_helper_dialog, null);
		// Each cast fails with ClassCastException during construction if the activity is not a
		// listener, so an unsuitable host fails early.
		layout.findViewById(R.id.free).setOnClickListener((OnClickListener) activity);
		layout.findViewById(R.id.charge).setOnClickListener((OnClickListener) activity);
		layout.findViewById(R.id.all).setOnClickListener((OnClickListener) activity);
		popWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// The background is needed so a touch outside dismisses the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(View parent) {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void hidden() {
		// Dismisses only when the popup is actually showing.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
}
