/*
 * Bottom popup offering current position, pick on map or cancel. All three buttons report to the
 * host activity, which must implement View.OnClickListener, so the activity tells them apart by
 * view id.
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
 * 公交查询选择起终点的方式：当前位置 / 地图选点 / 取消。点击交给宿主 Activity 处理。
 */
public class BussPositionDialog {

	private PopupWindow popWindow;

	public BussPositionDialog(Activity activity) {
		View layout = activity.getLayoutInflater().inflate(R.layout.vehicle_buss_helper_dialog, null);
		// Each of these casts throws ClassCastException during construction if the activity is not
		// a listener.
		layout.findViewById(R.id.now_position).setOnClickListener((OnClickListener) activity);
		layout.findViewById(R.id.select_by_map).setOnClickListener((OnClickListener) activity);
		layout.findViewById(R.id.quxiao).setOnClickListener((OnClickListener) activity);
		popWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// The background makes outside touches dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(View parent) {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void hidden() {
		// The check makes hidden safe to call when the popup is already closed.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
}
