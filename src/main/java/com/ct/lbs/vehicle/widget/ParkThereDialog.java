/*
 * Bottom popup that shows a destination address. Unlike the other dialogs, it handles its own
 * clicks, and its confirm button closes it.
 */
package com.ct.lbs.vehicle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct.vehicle.R;

/**
 * "到这里去"窗口：显示目的地地址，点确定关闭。
 */
public class ParkThereDialog implements View.OnClickListener {

	private PopupWindow popWindow;

	public ParkThereDialog(Activity activity, String address) {
		View layout = activity.getLayoutInflater().inflate(R.layout.vehicle_park_detail_there_dialog, null);
		((TextView) layout.findViewById(R.id.address)).setText(address);
		// Only the confirm button is registered, so onClick needs no id check.
		layout.findViewById(R.id.sure).setOnClickListener(this);
		popWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// The background is what lets an outside touch dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(View parent) {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// This is the only way to close it besides an outside touch. There is no hidden method.
		popWindow.dismiss();
	}
}
